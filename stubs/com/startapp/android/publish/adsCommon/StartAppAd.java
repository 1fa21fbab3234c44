// Stand-in for StartApp's StartAppAd (com.startapp.android.publish.adsCommon), which no registry
// here serves. No ad network is reachable, so no ad shows.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

	/**
	 * Does nothing here, unlike StartApp's, which turns off the splash ad.
	 */
	public static void disableSplash() {
	}

	public static void showAd(Context context) {
	}
}
