package com.CymeRen;

import android.webkit.JavascriptInterface;

// Functions that the web pages' java script calls
public class JsInterface {
	MainActivity activity;

	public JsInterface(MainActivity activity) {
		this.activity = activity;
	}

	// Set the index of the item selected in the list page
	@JavascriptInterface
	public void setDetailsInd(int ind) {
		// @JavascriptInterface calls arrive on a WebView thread, not the main thread.
		activity.detailsResultInd = ind;
	}
}
