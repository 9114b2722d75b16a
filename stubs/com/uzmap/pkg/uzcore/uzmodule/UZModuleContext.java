// Stand-in of the APICloud engine's UZModuleContext: the parameters of one JavaScript call, and the
// way its reply goes back to the callback that the call came with.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext extends JSONObject {

	/** The JavaScript side of the call: it gets ret, and err when the call failed. */
	public interface Callback {
		void reply(JSONObject ret, JSONObject err, boolean delete);
	}

	private final Callback mCallback;

	public UZModuleContext(String json, Callback callback) throws JSONException {
		super(json);
		mCallback = callback;
	}

	public void success(JSONObject ret, boolean delete) {
		mCallback.reply(ret, null, delete);
	}

	public void error(JSONObject ret, JSONObject err, boolean delete) {
		mCallback.reply(ret, err, delete);
	}
}
