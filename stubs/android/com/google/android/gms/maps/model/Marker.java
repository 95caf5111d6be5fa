// Stand-in for the Google Maps Android API (a renderer, not served): keeps what the app draws,
// renders nothing. Marker: one marker on a GoogleMap; its info window is shown through the map.
package com.google.android.gms.maps.model;

public final class Marker {

	/** What a marker needs from its map (the stand-in GoogleMap implements it). */
	public interface Host {
		void showInfoWindow(Marker marker);

		boolean isInfoWindowShown(Marker marker);
	}

	private final Host host;
	private final LatLng position;
	private final String title;
	private final String snippet;

	/** Made by the stand-in GoogleMap.addMarker; the app never calls it. */
	public Marker(Host host, MarkerOptions options) {
		this.host = host;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void showInfoWindow() {
		host.showInfoWindow(this);
	}

	public boolean isInfoWindowShown() {
		return host.isInfoWindowShown(this);
	}
}
