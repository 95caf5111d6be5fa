// Stand-in for the Google Maps Android API (a renderer, not served): keeps what the app draws,
// renders nothing. LatLngBounds: a latitude/longitude rectangle, possibly across the 180th
// meridian (then southwest.longitude > northeast.longitude).
package com.google.android.gms.maps.model;

public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static Builder builder() {
		return new Builder();
	}

	/** Latitude midpoint and longitude midpoint (eastwards from southwest to northeast). */
	public LatLng getCenter() {
		double west = southwest.longitude;
		double east = northeast.longitude;
		if (west > east) {
			east += 360.0;
		}
		return new LatLng((southwest.latitude + northeast.latitude) / 2.0, (west + east) / 2.0);
	}

	static boolean lngInRange(double west, double east, double lng) {
		if (west <= east) {
			return lng >= west && lng <= east;
		}
		return lng >= west || lng <= east;
	}

	/** Degrees going east from a to b, in [0, 360). */
	static double eastwards(double a, double b) {
		return ((b - a) % 360.0 + 360.0) % 360.0;
	}

	public static final class Builder {
		private double south = Double.POSITIVE_INFINITY;
		private double north = Double.NEGATIVE_INFINITY;
		private double west = Double.NaN;
		private double east = Double.NaN;

		public Builder() {
		}

		/** Grows the bounds to hold the point, towards the side that keeps them smaller. */
		public Builder include(LatLng point) {
			south = Math.min(south, point.latitude);
			north = Math.max(north, point.latitude);
			double lng = point.longitude;
			if (Double.isNaN(west)) {
				west = lng;
				east = lng;
			} else if (!lngInRange(west, east, lng)) {
				if (eastwards(lng, west) < eastwards(east, lng)) {
					west = lng;
				} else {
					east = lng;
				}
			}
			return this;
		}

		public LatLngBounds build() {
			if (Double.isNaN(west)) {
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}
