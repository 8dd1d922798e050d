// Stand-in for the Google Mobile Ads SDK (not on Maven Central; ad services are not rebuilt).
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
