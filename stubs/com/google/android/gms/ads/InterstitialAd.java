// Stand-in for AdMob's InterstitialAd (com.google.android.gms.ads), which no registry here serves.
// No ad network is reachable, so an ad never loads and isLoaded() stays false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	/**
	 * Ignores the request and never calls the listener, unlike the real loadAd.
	 */
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
