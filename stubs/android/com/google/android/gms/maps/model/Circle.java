// Stand-in for the Google Maps Android API (a renderer, not served): keeps what the app draws,
// renders nothing. Circle: one circle on a GoogleMap.
package com.google.android.gms.maps.model;

public final class Circle {

	/** What a circle needs from its map (the stand-in GoogleMap implements it). */
	public interface Host {
		void remove(Circle circle);
	}

	private final Host host;
	private final LatLng center;
	private final double radius;
	private final int strokeColor;
	private final int fillColor;
	private boolean visible;

	/** Made by the stand-in GoogleMap.addCircle; the app never calls it. */
	public Circle(Host host, CircleOptions options) {
		if (options.getCenter() == null) {
			throw new IllegalArgumentException("no center is set for this circle");
		}
		this.host = host;
		this.center = options.getCenter();
		this.radius = options.getRadius();
		this.strokeColor = options.getStrokeColor();
		this.fillColor = options.getFillColor();
		this.visible = options.isVisible();
	}

	public LatLng getCenter() {
		return center;
	}

	/** Radius in metres. */
	public double getRadius() {
		return radius;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public int getFillColor() {
		return fillColor;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void remove() {
		host.remove(this);
	}

	@Override
	public String toString() {
		return "Circle{center=" + center + ", radius=" + radius + ", visible=" + visible + "}";
	}
}
