// Stand-in of the APICloud engine's UZModule, the base of a module: it reaches the app's window (the
// Activity that the UZWebView was made from). It has no frames or page scrolling, so fixedOn and fixed
// change nothing. onActivityResult and onClean are the hooks the host calls.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

	private final Activity mActivity;

	public UZModule(UZWebView webView) {
		mActivity = (Activity) webView.getContext();
	}

	public Context context() {
		return mActivity;
	}

	public Activity activity() {
		return mActivity;
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		mActivity.startActivityForResult(intent, requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	protected void onClean() {
	}

	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
		mActivity.addContentView(view, params);
	}

	public void removeViewFromCurWindow(View view) {
		((ViewGroup) view.getParent()).removeView(view);
	}
}
