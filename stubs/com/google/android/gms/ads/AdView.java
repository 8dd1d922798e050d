// Stand-in for the Google Mobile Ads SDK (not on Maven Central; ad services are not rebuilt):
// an empty view that keeps the last request.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdRequest request;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/**
	 * Loads nothing, unlike the SDK.
	 */
	public void loadAd(AdRequest request) {
		this.request = request;
	}
}
