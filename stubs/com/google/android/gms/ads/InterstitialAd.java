// Stand-in for the Google Mobile Ads SDK (not on Maven Central; ad services are not rebuilt):
// a request makes an ad loaded; show() shows nothing, uses the ad up and counts as closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	public int shown;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Loaded at once, unlike the SDK's asynchronous load.
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		shown++;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onAdClosed();
			}
		});
	}
}
