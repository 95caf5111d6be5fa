// Stand-in for the Google Maps Android API (a renderer, not served): keeps what the app draws,
// renders nothing. UiSettings: the map's controls and gestures; there are none to switch here.
package com.google.android.gms.maps;

public final class UiSettings {

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setAllGesturesEnabled(boolean enabled) {
	}
}
