package torrenix.lanrinix.karte;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener for a view in a map info window (touches come through
 * {@link MapWrapperLayout}). A press shows the pressed background, a release inside the view
 * restores the normal one and confirms the click; leaving the view or a cancel only restores it.
 * The marker's info window is shown again after each change, so the map draws the new background.
 */
public abstract class OnInfoWindowElemTouchListener implements OnTouchListener {

	private final View view;
	private final Drawable bgDrawableNormal;
	private final Drawable bgDrawablePressed;

	/** Marker des offenen Info-Fensters */
	private Marker marker;

	/** Gedrueckt seit ACTION_DOWN */
	private boolean pressed = false;

	public OnInfoWindowElemTouchListener(View view, Drawable bgDrawableNormal, Drawable bgDrawablePressed) {
		this.view = view;
		this.bgDrawableNormal = bgDrawableNormal;
		this.bgDrawablePressed = bgDrawablePressed;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	/**
	 * Never consumes the touch, so the map behind the window gets it as well.
	 */
	@Override
	public boolean onTouch(View vv, MotionEvent event) {
		if (0 <= event.getX() && event.getX() <= view.getWidth()
				&& 0 <= event.getY() && event.getY() <= view.getHeight()) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startPress();
				break;
			case MotionEvent.ACTION_UP:
				// Nur ein Druck, der in der View begann, ist ein Klick
				if (endPress()) {
					onClickConfirmed(view, marker);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				endPress();
				break;
			default:
				break;
			}
		} else {
			// Finger hat die View verlassen: Druck aufheben
			endPress();
		}
		return false;
	}

	private void startPress() {
		if (!pressed) {
			pressed = true;
			view.setBackground(bgDrawablePressed);
			if (marker != null) {
				marker.showInfoWindow();
			}
		}
	}

	/**
	 * @return true if the view was pressed
	 */
	private boolean endPress() {
		if (pressed) {
			pressed = false;
			view.setBackground(bgDrawableNormal);
			if (marker != null) {
				marker.showInfoWindow();
			}
			return true;
		}
		return false;
	}

	/**
	 * Called on a release inside the view after a press in it.
	 */
	protected abstract void onClickConfirmed(View v, Marker marker);
}
