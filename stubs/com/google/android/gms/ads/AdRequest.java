// Stand-in for AdMob's AdRequest (com.google.android.gms.ads), which no registry here serves.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		/**
		 * Ignores the id here; the real builder marks that device for test ads.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
