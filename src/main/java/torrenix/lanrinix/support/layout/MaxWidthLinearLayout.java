package torrenix.lanrinix.support.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import torrenix.lanrinix.support.display.DeviceDisplay;

/**
 * LinearLayout mit einer maximalen Breite (400dp), damit die Parkhausliste im Querformat neben der
 * Karte Platz lässt. Im Hochformat wird die Grenze aufgehoben und die Liste nutzt die ganze Breite.
 */
public class MaxWidthLinearLayout extends LinearLayout {

	private static final int maxBreiteDp = 400;

	private final int standardMaxBreite;

	/**
	 * Maximale Breite in Pixeln, 0 heißt ohne Grenze.
	 */
	private int maxBreite;

	public MaxWidthLinearLayout(Context context) {
		super(context);
		standardMaxBreite = DeviceDisplay.getPixelsFromDp(context, maxBreiteDp);
		maxBreite = standardMaxBreite;
	}

	public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		standardMaxBreite = DeviceDisplay.getPixelsFromDp(context, maxBreiteDp);
		maxBreite = standardMaxBreite;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (maxBreite > 0 && MeasureSpec.getSize(widthMeasureSpec) > maxBreite)
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxBreite, MeasureSpec.getMode(widthMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Hochformat: die Grenze wird auf 0 gesetzt, also aufgehoben.
	 */
	public void setWidthAndHeightZero() {
		maxBreite = 0;
		requestLayout();
	}

	/**
	 * Querformat: die maximale Breite gilt wieder.
	 */
	public void resetWidthAndHeight() {
		maxBreite = standardMaxBreite;
		requestLayout();
	}
}
