package com.dorrobex.GdtBanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The example that does the APICloud engine's part; not a test. A plain Activity is the app's window;
 * GdtModule is loaded into it and gets the calls of a file (-Dcalls=FILE, else calls.txt beside this),
 * one a line: "method {json}" calls jsmethod_method as the engine does, then the reply and the
 * window's state are printed. "allow" / "deny" set how the user answers the next permission dialog;
 * "close" closes the window.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtModuleExample {
	
	@Test
	public void run() throws Exception {
		Activity window = Robolectric.buildActivity(Activity.class).setup().get();
		GdtModule module = new GdtModule(new UZWebView(window));
		boolean allow = true;
		String file = System.getProperty("calls");
		BufferedReader calls = file != null ? Files.newBufferedReader(Paths.get(file))
				: new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("calls.txt"), StandardCharsets.UTF_8));
		for (String line; (line = calls.readLine()) != null; ) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			if (line.equals("allow") || line.equals("deny")) {
				allow = line.equals("allow");
				continue;
			}
			if (line.equals("close")) {
				module.onClean();
			} else {
				String[] call = line.split(" ", 2);
				call(module, call[0], call.length > 1 ? call[1] : "{}",
						(ret, err, delete) -> System.out.println("  reply: ret " + ret + (err == null ? "" : " err " + err)));
				answerPermissions(window, module, allow);
			}
			System.out.println("  window: " + state(window));
		}
	}
	
	/** What the engine does for a JavaScript call: jsmethod_method gets the JSON and the callback. */
	static void call(GdtModule module, String method, String json, UZModuleContext.Callback callback) throws Exception {
		GdtModule.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, new UZModuleContext(json, callback));
	}
	
	/**
	 * What Android and the engine do when the module has started RequestPermissionActivity: run it,
	 * answer its permission dialog as the user (a user who allows leaves the permissions granted),
	 * and hand its result to the module.
	 */
	static void answerPermissions(Activity window, GdtModule module, boolean allow) {
		ShadowActivity.IntentForResult started = shadowOf(window).getNextStartedActivityForResult();
		if (started == null) {
			return;
		}
		Activity asking = Robolectric.buildActivity(RequestPermissionActivity.class, started.intent).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
		if (request != null) {
			if (allow) {
				shadowOf(window.getApplication()).grantPermissions(request.requestedPermissions);
			}
			int[] results = new int[request.requestedPermissions.length];
			Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
			asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		}
		module.onActivityResult(started.requestCode, shadowOf(asking).getResultCode(), shadowOf(asking).getResultIntent());
	}
	
	/** The banner (each frame the module put in the window that holds an ad view) and the interstitial. */
	static String state(Activity window) {
		StringBuilder state = new StringBuilder();
		ViewGroup content = window.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			ViewGroup frame = (ViewGroup) content.getChildAt(i);
			if (frame.getChildCount() > 0) {
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frame.getLayoutParams();
				state.append("banner ").append(frame.getVisibility() == View.VISIBLE ? "visible" : "gone")
						.append(" at x=").append(params.leftMargin).append(" y=").append(params.topMargin)
						.append(" w=").append(params.width).append(" h=").append(params.height).append("; ");
			}
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		String interstitial = dialog != null && dialog.isShowing() ? "dialog" : "none";
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
				interstitial = "popup window";
			}
		}
		return (state.length() == 0 ? "no banner; " : state) + "interstitial: " + interstitial;
	}
}
