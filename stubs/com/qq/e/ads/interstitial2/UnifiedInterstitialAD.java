// Stand-in of the GDT ad SDK's interstitial ad (the SDK is not served by any registry): it fetches no
// ad. loadAD answers at once from the ids (AdError.forIds); the ad is a plain orange box with the word
// AD, shown in a Dialog or in a PopupWindow.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

	private final Activity mActivity;
	private final String mAppId;
	private final String mPosId;
	private final UnifiedInterstitialADListener mListener;
	private Dialog mDialog;
	private PopupWindow mPopupWindow;

	public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
		mActivity = activity;
		mAppId = appId;
		mPosId = posId;
		mListener = listener;
	}

	public void loadAD() {
		AdError error = AdError.forIds(mAppId, mPosId);
		if (error != null) {
			mListener.onNoAD(error);
		} else {
			mListener.onADReceive();
		}
	}

	private TextView ad() {
		TextView ad = new TextView(mActivity);
		ad.setText("AD");
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.rgb(230, 81, 0));
		ad.setMinimumWidth(600);
		ad.setMinimumHeight(500);
		return ad;
	}

	public void show() {
		mDialog = new Dialog(mActivity);
		mDialog.setContentView(ad());
		mDialog.show();
	}

	public void showAsPopupWindow() {
		mPopupWindow = new PopupWindow(ad(), 600, 500, true);
		mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	public void close() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}
}
