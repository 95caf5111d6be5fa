package torrenix.lanrinix.support.display;

import android.app.Activity;
import android.content.Context;

import torrenix.lanrinix.struktur.Parkhaus;

import lanrinix.deutschland.R;

/**
 * Hilfsmethoden rund um den Bildschirm.
 */
public class DeviceDisplay {

	/**
	 * @return Configuration.ORIENTATION_PORTRAIT oder Configuration.ORIENTATION_LANDSCAPE
	 */
	public int getScreenOrientation(Activity act) {
		return act.getResources().getConfiguration().orientation;
	}

	/**
	 * Rechnet dp in Pixel dieses Geräts um.
	 */
	public static int getPixelsFromDp(Context context, int dp) {
		float dichte = context.getResources().getDisplayMetrics().density;
		return (int) (dp * dichte + 0.5f);
	}

	/**
	 * Liefert das Marker-Bild zur Belegungsfarbe: 1 grün, 2 gelb, 3 rot, sonst grau.
	 */
	public static int selectDrawable(Parkhaus parkhaus) {
		int ausl = parkhaus.getBelegungsfarbe(System.currentTimeMillis());
		return ausl == 1 ? R.drawable.karte_marker_gruen
				: ausl == 2 ? R.drawable.karte_marker_gelb
				: ausl == 3 ? R.drawable.karte_marker_rot
				: R.drawable.karte_marker_grau;
	}
}
