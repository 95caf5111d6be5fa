// Stand-in for the Google Maps Android API (a renderer, not served): keeps what the app draws,
// renders nothing. Projection: a snapshot of the camera that maps a point to pixels of the map
// view, in Web Mercator with 256 dp per world width at zoom 0 and the camera target at the view's
// centre (north up, no tilt).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
	private final LatLng target;
	private final double worldPixels;
	private final int width;
	private final int height;

	Projection(LatLng target, float zoom, float density, int width, int height) {
		this.target = target;
		this.worldPixels = 256.0 * density * Math.pow(2.0, zoom);
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng location) {
		double dx = location.longitude - target.longitude;
		// the shorter way round the globe
		if (dx > 180.0) dx -= 360.0;
		if (dx < -180.0) dx += 360.0;
		double x = width / 2.0 + dx / 360.0 * worldPixels;
		double y = height / 2.0 + (mercatorY(location.latitude) - mercatorY(target.latitude)) * worldPixels;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	/** 0 at the top of the world (about 85 degrees north), 1 at its bottom. */
	static double mercatorY(double latitude) {
		double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
		double sin = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
	}
}
