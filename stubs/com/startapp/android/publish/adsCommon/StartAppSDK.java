// Stand-in for StartApp's StartAppSDK (com.startapp.android.publish.adsCommon), which no registry
// here serves.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

	/**
	 * Ignores all arguments, unlike StartApp's, which starts the SDK with appId.
	 */
	public static void init(Context context, String appId, boolean returnAds) {
	}
}
