package torrenix.lanrinix.karte;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Container of the map fragment. The map draws an info window only as a picture, so touches on
 * the open info window are handed to its view here, before the normal dispatch, so that elements
 * in it (see {@link OnInfoWindowElemTouchListener}) can react.
 */
public class MapWrapperLayout extends RelativeLayout {

	/** Die Karte, deren Projektion die Lage des Markers liefert */
	private GoogleMap map;

	/** Abstand zwischen Markerpunkt und Unterkante des Info-Fensters (Markerhoehe) in Pixeln */
	private int bottomOffsetPixels;

	/** Der Marker, dessen Info-Fenster zuletzt angezeigt wurde */
	private Marker marker;

	/** Die View des Info-Fensters dieses Markers */
	private View infoWindow;

	public MapWrapperLayout(Context context) {
		super(context);
	}

	public MapWrapperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapWrapperLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Must be called before the info window's view can get touches.
	 */
	public void init(GoogleMap map, int bottomOffsetPixels) {
		this.map = map;
		this.bottomOffsetPixels = bottomOffsetPixels;
	}

	/**
	 * Called from the info window adapter each time the window of a marker is built, so the
	 * current marker and view are known here.
	 */
	public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
		this.marker = marker;
		this.infoWindow = infoWindow;
	}

	/**
	 * While the marker's info window is open, the touch goes to the info window's view first, moved
	 * so that (0,0) is the window's top left corner: the window sits centred above the marker
	 * point, bottomOffsetPixels higher. The map gets the touch unless that view consumes it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		if (map != null && marker != null && infoWindow != null && marker.isInfoWindowShown()) {
			// Lage des Markers auf dem Bildschirm
			Point point = map.getProjection().toScreenLocation(marker.getPosition());

			MotionEvent copyEv = MotionEvent.obtain(ev);
			copyEv.offsetLocation(-point.x + (infoWindow.getWidth() / 2f),
					-point.y + infoWindow.getHeight() + bottomOffsetPixels);
			ret = infoWindow.dispatchTouchEvent(copyEv);
			copyEv.recycle();
		}
		return ret || super.dispatchTouchEvent(ev);
	}
}
