// Stand-in of the APICloud engine's UZWebView (the engine is not served by any registry): a plain
// view made from the Activity that is the app's window, which it holds as its context.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.view.View;

public class UZWebView extends View {

	public UZWebView(Activity activity) {
		super(activity);
	}
}
