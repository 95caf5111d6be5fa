// Stand-in for the Google Maps Android API (a renderer, not served): keeps what the app draws,
// renders nothing. CircleOptions: what GoogleMap.addCircle puts on the map; the colours are not
// kept, as nothing is drawn.
package com.google.android.gms.maps.model;

public final class CircleOptions {
	LatLng center;
	double radius;

	public CircleOptions() {
	}

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	/** Radius in metres. */
	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		return this;
	}

	public CircleOptions fillColor(int color) {
		return this;
	}
}
