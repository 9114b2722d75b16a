// Stand-in of the GDT ad SDK's banner view (the SDK is not served by any registry): it fetches no ad.
// loadAD answers at once from the ids (AdError.forIds); an ad that loads is a plain blue box with
// the word AD.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

	private final String mAppId;
	private final String mPosId;
	private final UnifiedBannerADListener mListener;

	public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
		super(activity);
		mAppId = appId;
		mPosId = posId;
		mListener = listener;
	}

	/** Seconds between two ads; the stand-in shows the one ad it has. */
	public void setRefresh(int seconds) {
	}

	public void loadAD() {
		AdError error = AdError.forIds(mAppId, mPosId);
		if (error != null) {
			mListener.onNoAD(error);
			return;
		}
		TextView ad = new TextView(getContext());
		ad.setText("AD");
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.rgb(21, 101, 192));
		addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mListener.onADReceive();
	}

	public void destroy() {
		removeAllViews();
	}
}
