// Stand-in for the Google Maps Android API (a renderer, not served): keeps what the app draws,
// renders nothing. Circle: one circle on a GoogleMap.
package com.google.android.gms.maps.model;

public final class Circle {
	private final LatLng center;
	private final double radius;

	/** Made by the stand-in GoogleMap.addCircle; the app never calls it. */
	public Circle(CircleOptions options) {
		this.center = options.center;
		this.radius = options.radius;
	}

	public LatLng getCenter() {
		return center;
	}

	/** Radius in metres. */
	public double getRadius() {
		return radius;
	}

	/** Nothing is drawn, so showing or hiding changes nothing. */
	public void setVisible(boolean visible) {
	}
}
