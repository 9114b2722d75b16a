// Stand-in of the GDT ad SDK's AdError: why an ad failed to load. The stand-in's ads load from their
// ids alone, as forIds tells.
package com.qq.e.comm.util;

import android.text.TextUtils;

public class AdError {

	private final int mCode;
	private final String mMsg;

	public AdError(int code, String msg) {
		mCode = code;
		mMsg = msg;
	}

	/** The error an ad with these ids fails with (ids are all digits), or null when it loads. */
	public static AdError forIds(String appId, String posId) {
		if (!TextUtils.isDigitsOnly(appId)) {
			return new AdError(4001, "appId is not valid: " + appId);
		}
		if (!TextUtils.isDigitsOnly(posId)) {
			return new AdError(500, "posId is not valid: " + posId);
		}
		return null;
	}

	public int getErrorCode() {
		return mCode;
	}

	public String getErrorMsg() {
		return mMsg;
	}
}
