// Stand-in for Audience Network's InterstitialAd (com.facebook.ads), which no registry here
// serves. No ad network is reachable, so an ad never loads and isAdLoaded() stays false.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
	}

	/**
	 * Empty here, so the listener is never called; the real one reports load or error.
	 */
	public void loadAd() {
	}

	public boolean isAdLoaded() {
		return false;
	}

	public boolean show() {
		return false;
	}
}
