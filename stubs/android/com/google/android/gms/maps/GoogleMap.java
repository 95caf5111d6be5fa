// Stand-in for the Google Maps Android API (a renderer, not served): keeps what the app draws,
// renders nothing. GoogleMap keeps its markers, circles, camera, my-location setting, listeners
// and the info window adapter, so that a run or a test can read them back (getMarkers,
// getCircles, getCameraPosition, getInfoWindowView) and play the user's part (clickMarker) the
// way the real map calls the app's listeners.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

	public interface OnMarkerClickListener {
		/** true consumes the click: no camera move, no info window. */
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface InfoWindowAdapter {
		/** The whole window, or null to use getInfoContents inside the default frame. */
		View getInfoWindow(Marker marker);

		/** The window's contents, or null for the default contents (title and snippet). */
		View getInfoContents(Marker marker);
	}

	private static final float MIN_ZOOM = 2.0f;
	private static final float MAX_ZOOM = 21.0f;

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Circle> circles = new ArrayList<Circle>();
	private final UiSettings uiSettings = new UiSettings();
	private final Host host = new Host();
	private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), MIN_ZOOM);
	private OnMarkerClickListener onMarkerClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private Marker infoWindowMarker;
	private View infoWindowView;
	private boolean myLocationEnabled;
	private View view;

	/** The map of a SupportMapFragment (getMap). */
	public GoogleMap() {
	}

	/** The view the map would draw into: gives the map its size in pixels. */
	void setView(View view) {
		this.view = view;
	}

	// --- Drawing ---

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(host, options);
		markers.add(marker);
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options);
		circles.add(circle);
		return circle;
	}

	/** Removes all markers and circles and closes the info window. */
	public void clear() {
		infoWindowMarker = null;
		infoWindowView = null;
		markers.clear();
		circles.clear();
	}

	// --- Camera (no animation: every move is applied at once) ---

	public void animateCamera(CameraUpdate update) {
		if (update.bounds != null) {
			camera = new CameraPosition(update.bounds.getCenter(), zoomForBounds(update.bounds, update.padding));
		} else {
			camera = new CameraPosition(update.target, update.zoom != null ? clampZoom(update.zoom) : camera.zoom);
		}
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		float density = view != null ? view.getResources().getDisplayMetrics().density : 1.0f;
		int width = view != null ? view.getWidth() : 0;
		int height = view != null ? view.getHeight() : 0;
		return new Projection(camera.target, camera.zoom, density, width, height);
	}

	// --- Settings and listeners ---

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	/** Nothing is drawn, so there is no traffic layer. */
	public void setTrafficEnabled(boolean enabled) {
	}

	/** Nothing is drawn, so there are no indoor maps; reports the setting as taken. */
	public boolean setIndoorEnabled(boolean enabled) {
		return true;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	/** Nothing is left to render, so the map counts as loaded and the callback runs at once. */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		if (callback != null) {
			callback.onMapLoaded();
		}
	}

	// --- Stand-in getters: what is on the map ---

	/** The markers in the order they were added. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	/** The circles in the order they were added, hidden ones included. */
	public List<Circle> getCircles() {
		return Collections.unmodifiableList(new ArrayList<Circle>(circles));
	}

	/**
	 * The view the adapter gave for the open info window (measured and laid out, as the real map
	 * does before drawing it), or null when none is open or the default window shows.
	 */
	public View getInfoWindowView() {
		return infoWindowView;
	}

	// --- Stand-in actions: the user's part ---

	/**
	 * A tap on the marker: the click listener runs first; unless it consumes the click, the camera
	 * centres on the marker (zoom kept) and the marker's info window opens. Returns whether the
	 * listener consumed it.
	 */
	public boolean clickMarker(Marker marker) {
		if (!markers.contains(marker)) {
			throw new IllegalArgumentException("marker is not on this map: " + marker);
		}
		if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
			return true;
		}
		camera = new CameraPosition(marker.getPosition(), camera.zoom);
		marker.showInfoWindow();
		return false;
	}

	// --- Inner workings ---

	private static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	/** The largest zoom at which the bounds fit the view less padding; the zoom stays without a laid-out view. */
	private float zoomForBounds(LatLngBounds bounds, int padding) {
		if (view == null) {
			return camera.zoom;
		}
		double width = view.getWidth() - 2.0 * padding;
		double height = view.getHeight() - 2.0 * padding;
		if (width <= 0 || height <= 0) {
			return camera.zoom;
		}
		double world = 256.0 * view.getResources().getDisplayMetrics().density;
		double lngSpan = ((bounds.northeast.longitude - bounds.southwest.longitude) % 360.0 + 360.0) % 360.0;
		double dx = lngSpan / 360.0 * world;
		double dy = (Projection.mercatorY(bounds.southwest.latitude) - Projection.mercatorY(bounds.northeast.latitude)) * world;
		double zoom = MAX_ZOOM;
		if (dx > 0) {
			zoom = Math.min(zoom, Math.log(width / dx) / Math.log(2.0));
		}
		if (dy > 0) {
			zoom = Math.min(zoom, Math.log(height / dy) / Math.log(2.0));
		}
		return clampZoom((float) zoom);
	}

	/** Opens the marker's info window through the adapter, as the real map renders it. */
	private void showInfoWindow(Marker marker) {
		if (!markers.contains(marker)) {
			return;
		}
		View window = null;
		if (infoWindowAdapter != null) {
			window = infoWindowAdapter.getInfoWindow(marker);
			if (window == null) {
				window = infoWindowAdapter.getInfoContents(marker);
			}
		}
		if (window == null && marker.getTitle() == null) {
			// the default window shows the title; without one there is no window
			infoWindowMarker = null;
			infoWindowView = null;
			return;
		}
		if (window != null) {
			window.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
		}
		infoWindowMarker = marker;
		infoWindowView = window;
	}

	private final class Host implements Marker.Host {

		@Override
		public void showInfoWindow(Marker marker) {
			GoogleMap.this.showInfoWindow(marker);
		}

		@Override
		public boolean isInfoWindowShown(Marker marker) {
			return infoWindowMarker == marker;
		}
	}
}
