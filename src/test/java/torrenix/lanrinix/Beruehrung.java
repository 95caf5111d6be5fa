package torrenix.lanrinix;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Ein Tippen, wie es die OnTouchListener der App bekommen: ACTION_DOWN, dann ACTION_UP. */
public final class Beruehrung {
	private Beruehrung() {
	}

	public static void tippe(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
