package torrenix.lanrinix.karte;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class GeoHelper {
	
	/**
	 * The search stops within 1% of the half-distance, e.g. 5 m for a 1000 m span.
	 */
	private static final float ACCURACY = 0.01f;
	private static final double ASSUMED_INIT_LATLNG_DIFF = 1.0;

	/**
	 * Finds the degree offsets lying half the given distances from center in each direction and
	 * returns the bounds of those four points. Offsets are searched by measured distance because a
	 * degree covers different metres depending on latitude.
	 */
	public static LatLngBounds boundsWithCenterAndLatLngDistance(LatLng center, float latDistanceInMeters, float lngDistanceInMeters) {
		// Halved because each point lies from center to edge, e.g. 1000 m gives points 500 m away.
		final float lat_dist = latDistanceInMeters / 2;
		final float lng_dist = lngDistanceInMeters / 2;
		LatLngBounds.Builder builder = LatLngBounds.builder();

		float distance[] = new float[1];
		boolean foundMax;
		double assumedLngDiff, assumedLatDiff;
		// Find longitude difference whose distance from center matches lng_dist within ACCURACY, then add it to builder
		foundMax = false;
		assumedLngDiff = ASSUMED_INIT_LATLNG_DIFF;
		double foundMinDiff = 0.0f;
		// Doubles from 1 degree until the distance overshoots, then moves halfway between the last
		// two guesses until within ACCURACY.
		do {
			Location.distanceBetween(center.latitude, center.longitude, center.latitude, center.longitude + assumedLngDiff, distance);
			if ((distance[0] - lng_dist) < 0) {
				if (!foundMax) {
					// If last checked assumedLngDiff was not out of bounds, multiply it by 2
					foundMinDiff = assumedLngDiff;
					assumedLngDiff *= 2;
				} else {
					// Else step up by half the distance to the last lower bound
					double tmp = assumedLngDiff;
					assumedLngDiff += (assumedLngDiff - foundMinDiff) / 2;
					foundMinDiff = tmp;
				}
			} else {
				// And if we got too much, lower it again
				assumedLngDiff -= (assumedLngDiff - foundMinDiff) / 2;
				foundMax = true;
			}
		} while (Math.abs(distance[0] - lng_dist) > lng_dist * ACCURACY);
		// Now we have longitude here to the east, finally add it to builder
		LatLng item = new LatLng(center.latitude, center.longitude + assumedLngDiff);
		builder.include(item);
		// positive lng diff to the west analogically
		item = new LatLng(center.latitude, center.longitude - assumedLngDiff);
		builder.include(item);

		// now the same for latitude, to the north ...
		foundMax = false;
		foundMinDiff = 0.0f;
		assumedLatDiff = ASSUMED_INIT_LATLNG_DIFF;
		do {
			Location.distanceBetween(center.latitude, center.longitude, center.latitude + assumedLatDiff, center.longitude, distance);
			if ((distance[0] - lat_dist) < 0) {
				if (!foundMax) {
					foundMinDiff = assumedLatDiff;
					assumedLatDiff *= 2;
				} else {
					double tmp = assumedLatDiff;
					assumedLatDiff += (assumedLatDiff - foundMinDiff) / 2;
					foundMinDiff = tmp;
				}
			} else {
				assumedLatDiff -= (assumedLatDiff - foundMinDiff) / 2;
				foundMax = true;
			}
		} while (Math.abs(distance[0] - lat_dist) > lat_dist * ACCURACY);
		// Include that latitude in dem builder, done
		item = new LatLng(center.latitude + assumedLatDiff, center.longitude);
		builder.include(item);

		// ... and south
		foundMax = false;
		foundMinDiff = 0.0f;
		assumedLatDiff = ASSUMED_INIT_LATLNG_DIFF;
		do {
			Location.distanceBetween(center.latitude, center.longitude, center.latitude - assumedLatDiff, center.longitude, distance);
			if ((distance[0] - lat_dist) < 0) {
				if (!foundMax) {
					foundMinDiff = assumedLatDiff;
					assumedLatDiff *= 2;
				} else {
					double tmp = assumedLatDiff;
					assumedLatDiff += (assumedLatDiff - foundMinDiff) / 2;
					foundMinDiff = tmp;
				}
			} else {
				assumedLatDiff -= (assumedLatDiff - foundMinDiff) / 2;
				foundMax = true;
			}
		} while (Math.abs(distance[0] - lat_dist) > lat_dist * ACCURACY);

		// Include that latitude in dem builder, done
		item = new LatLng(center.latitude - assumedLatDiff, center.longitude);
		builder.include(item);

		return builder.build();
	}
}
