// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdRequest), with only what
// torrenix.lanrinix.geld.werbung.admob calls. Nothing is sent anywhere, so the location is dropped.
package com.google.android.gms.ads;

import android.location.Location;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public Builder setLocation(Location location) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
