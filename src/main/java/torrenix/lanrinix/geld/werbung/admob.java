package torrenix.lanrinix.geld.werbung;

import android.app.Activity;
import android.content.res.Resources;
import android.location.Location;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import torrenix.lanrinix.struktur.netzwerk.Benutzer;

/**
 * Setzt ein Werbebanner in das Werbe-Layout einer Seite.
 */
public class admob {

	/**
	 * Entfernt das zuvor gesetzte Banner und setzt ein neues, außer das Premium des Benutzers ist
	 * jetzt gültig.
	 * @param layout Werbe-Layout der Seite, null = keine Werbung
	 * @param benutzer null zählt als kein Premium
	 */
	public void AddWerbung(LinearLayout layout, Activity act, Location loc, Benutzer benutzer) {
		if(layout == null) return;

		// Altes Banner entfernen, bindAdv läuft bei jedem Binden und jeder Konfigurationsänderung
		for(int i = layout.getChildCount() - 1; i >= 0; i--) {
			View v = layout.getChildAt(i);
			if(v instanceof AdView)
				layout.removeViewAt(i);
		}

		// Premium-Zeiten sind Sekunden
		if(benutzer != null && benutzer.getPremium(System.currentTimeMillis() / 1000L))
			return;

		AdView adView = new AdView(act);
		adView.setAdSize(AdSize.BANNER);
		layout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		AdRequest.Builder builder = new AdRequest.Builder();
		// Ohne Fix (Breite und Länge 0) keinen Standort mitgeben
		if(loc != null && (loc.getLatitude() != 0 || loc.getLongitude() != 0))
			builder.setLocation(loc);
		adView.loadAd(builder.build());
	}

	public int getPixels(int dipValue, Resources r) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, r.getDisplayMetrics());
	}
}
