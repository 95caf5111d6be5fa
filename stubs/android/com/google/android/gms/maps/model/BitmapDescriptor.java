// Stand-in for the Google Maps Android API (a renderer, not served): keeps what the app draws,
// renders nothing. BitmapDescriptor: the image of a marker; nothing is drawn, so it holds nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
