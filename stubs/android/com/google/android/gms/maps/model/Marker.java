// Stand-in for the Google Maps Android API (a renderer, not served): keeps what the app draws,
// renders nothing. Marker: one marker on a GoogleMap; its info window is shown through the map.
package com.google.android.gms.maps.model;

public final class Marker {

	/** What a marker needs from its map (the stand-in GoogleMap implements it). */
	public interface Host {
		void showInfoWindow(Marker marker);

		void hideInfoWindow(Marker marker);

		boolean isInfoWindowShown(Marker marker);

		void remove(Marker marker);
	}

	private final Host host;
	private final LatLng position;
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;

	/** Made by the stand-in GoogleMap.addMarker; the app never calls it. */
	public Marker(Host host, MarkerOptions options) {
		if (options.getPosition() == null) {
			throw new IllegalArgumentException("no position is set for this marker");
		}
		this.host = host;
		this.position = options.getPosition();
		this.title = options.getTitle();
		this.snippet = options.getSnippet();
		this.icon = options.getIcon();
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

	/** Stand-in getter: the icon given in MarkerOptions, or null for the default marker. */
	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void showInfoWindow() {
		host.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		host.hideInfoWindow(this);
	}

	public boolean isInfoWindowShown() {
		return host.isInfoWindowShown(this);
	}

	public void remove() {
		host.remove(this);
	}

	@Override
	public String toString() {
		return "Marker{title=" + title + ", snippet=" + snippet + ", position=" + position + "}";
	}
}
