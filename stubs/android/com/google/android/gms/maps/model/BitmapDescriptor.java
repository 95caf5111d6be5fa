// Stand-in for the Google Maps Android API (a renderer, not served): keeps what the app draws,
// renders nothing. BitmapDescriptor: the image of a marker, kept as given (a drawable resource id
// or a Bitmap); the getters are the stand-in's, so that a run or a test can read the icon back.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	private final int resourceId;
	private final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

	/** The drawable resource id given to fromResource, else 0. */
	public int getResourceId() {
		return resourceId;
	}

	/** The Bitmap given to fromBitmap, else null. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public String toString() {
		return bitmap != null ? "BitmapDescriptor{bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "}"
				: "BitmapDescriptor{resource 0x" + Integer.toHexString(resourceId) + "}";
	}
}
