/*
 * Each JavaScript method of GdtModule is driven through GdtModuleExample.call. The callback adds
 * every reply to one list as ret, then a space and err when there is one. The tests check those
 * replies and the text that state() gives for the window. JUnit makes a new instance for each
 * test, so every test starts with its own Activity, module and empty reply list. The permission
 * test plays the host's part with answerPermissions.
 */
package com.dorrobex.GdtBanner;

import static com.dorrobex.GdtBanner.GdtModuleExample.state;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.uzmap.pkg.uzcore.UZWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each JavaScript method of GdtModule, with the window and the host's answers as GdtModuleExample gives them. */
@RunWith(RobolectricTestRunner.class)
public class GdtModuleTest {
	
	static final String OK = "{\"status\":true}";
	/**
	 * The closing brace is left off so each test can append more fields or just "}". Both ids are
	 * all digits, so AdError.forIds passes them.
	 */
	static final String IDS = "{\"appId\":\"12\",\"posId\":\"34\"";
	
	private final Activity window = Robolectric.buildActivity(Activity.class).setup().get();
	private final GdtModule module = new GdtModule(new UZWebView(window));
	private final List<String> replies = new ArrayList<>();
	
	/**
	 * Returns the latest reply so far, so a call that replies nothing returns the previous reply,
	 * or null when there is none yet.
	 */
	private String call(String method, String json) throws Exception {
		GdtModuleExample.call(module, method, json, (ret, err, delete) -> replies.add(ret + (err == null ? "" : " " + err)));
		return replies.isEmpty() ? null : replies.get(replies.size() - 1);
	}
	
	/**
	 * Matches the reply format in call: error(-1, "m") is {"status":false} {"code":-1,"msg":"m"}.
	 */
	private static String error(int code, String msg) {
		return "{\"status\":false} {\"code\":" + code + ",\"msg\":\"" + msg + "\"}";
	}
	
	@Test
	public void requestPermissionRepliesTheUsersAnswer() throws Exception {
		// Denied first gives false, then allowed gives true.
		call("requestPermission", "{}");
		GdtModuleExample.answerPermissions(window, module, false);
		call("requestPermission", "{}");
		GdtModuleExample.answerPermissions(window, module, true);
		// granted already: the activity answers with no dialog
		call("requestPermission", "{}");
		GdtModuleExample.answerPermissions(window, module, false);
		// A cancelled result with null data must add no reply: the list below holds exactly three.
		module.onActivityResult(GdtModule.ACTIVITY_PERMISSION_CODE_A, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("{\"status\":false}", OK, OK), replies);
	}
	
	@Test
	public void startBannerPutsTheAdInTheWindow() throws Exception {
		assertEquals(OK, call("startBanner", IDS + ",\"x\":20,\"y\":100,\"w\":640,\"h\":100}"));
		assertEquals("banner visible at x=20 y=100 w=640 h=100; interstitial: none", state(window));
		// With no x, y, w or h the frame sits at 0,0 with -2 (WRAP_CONTENT) for both sizes. The
		// second start leaves one banner frame, not two.
		call("startBanner", IDS + "}");
		assertEquals("banner visible at x=0 y=0 w=-2 h=-2; interstitial: none", state(window));
	}
	
	@Test
	public void startBannerErrors() throws Exception {
		assertEquals(error(-1, "appId不能为空"), call("startBanner", "{\"posId\":\"\"}"));
		assertEquals(error(-1, "posId不能为空"), call("startBanner", "{\"appId\":\"12\"}"));
		// posId "x" fails with code 500, but the message in the reply is not the one AdError
		// gives.
		assertEquals(error(500, "广告位错误：建议检查广告位是否正确"), call("startBanner", "{\"appId\":\"12\",\"posId\":\"x\"}"));
		// For a bad appId, AdError's own code 4001 and message come through unchanged.
		assertEquals(error(4001, "appId is not valid: x"), call("startBanner", "{\"appId\":\"x\",\"posId\":\"34\"}"));
	}
	
	@Test
	public void hideShowAndCloseBanner() throws Exception {
		for (String method : new String[] {"hideBanner", "showBanner", "closeBanner"}) {
			assertEquals(error(-1, "横幅广告未开启"), call(method, "{}"));
		}
		call("startBanner", IDS + "}");
		assertEquals(OK, call("hideBanner", "{}"));
		assertEquals("banner gone at x=0 y=0 w=-2 h=-2; interstitial: none", state(window));
		assertEquals(OK, call("showBanner", "{}"));
		assertEquals("banner visible at x=0 y=0 w=-2 h=-2; interstitial: none", state(window));
		assertEquals(OK, call("closeBanner", "{}"));
		assertEquals("no banner; interstitial: none", state(window));
	}
	
	@Test
	public void showInterstitialShowsOneAd() throws Exception {
		// isPopupWindow false shows a Dialog; leaving it out shows a PopupWindow.
		assertEquals(OK, call("showInterstitial", IDS + ",\"isPopupWindow\":false}"));
		assertEquals("no banner; interstitial: dialog", state(window));
		assertEquals(OK, call("showInterstitial", IDS + "}"));
		assertEquals("no banner; interstitial: popup window", state(window));
		assertEquals(error(-1, "appId不能为空"), call("showInterstitial", "{}"));
		assertEquals(error(-1, "posId不能为空"), call("showInterstitial", "{\"appId\":\"12\"}"));
		assertEquals(error(500, "广告位错误：建议检查广告位是否正确"), call("showInterstitial", "{\"appId\":\"12\",\"posId\":\"x\"}"));
	}
	
	@Test
	public void closeInterstitial() throws Exception {
		assertEquals(error(-1, "插屏广告未开启"), call("closeInterstitial", "{}"));
		call("showInterstitial", IDS + "}");
		assertEquals(OK, call("closeInterstitial", "{}"));
		assertEquals("no banner; interstitial: none", state(window));
	}
	
	@Test
	public void closingTheWindowRemovesTheBanner() throws Exception {
		call("startBanner", IDS + "}");
		// Plays the host closing the window.
		module.onClean();
		assertEquals("no banner; interstitial: none", state(window));
	}
}
