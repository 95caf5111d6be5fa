/*
 * Tests the start page: its search field, position field and buttons, the suggestions built from
 * recent searches and city names, and the ways a search is started. Started activities are read
 * through gestartet as simple class name and suche extra, joined by a colon, so each check is a
 * single string comparison.
 */
package torrenix.lanrinix.deutschland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lanrinix.deutschland.R;
import torrenix.lanrinix.Beruehrung;
import torrenix.lanrinix.datenbank.ServiceDatenbank;
import torrenix.lanrinix.start.Start;

@RunWith(RobolectricTestRunner.class)
public class StartseiteTest {

	private static Act_Startseite seite() throws Exception {
		Act_Startseite act = Robolectric.buildActivity(Act_Startseite.class).setup().get();
		// The page loads its suggestions asynchronously; an adapter on the field shows they are in
		// place.
		assertTrue(Start.warte(() -> suchfeld(act).getAdapter() != null));
		return act;
	}

	private static AutoCompleteTextView suchfeld(Act_Startseite act) {
		return (AutoCompleteTextView) act.findViewById(R.id.startseite_suche_mittelteil);
	}


	private static List<String> vorschlaege(Act_Startseite act) {
		ListAdapter a = suchfeld(act).getAdapter();
		List<String> l = new ArrayList<>();
		// Each suggestion is cast to String, so a non-String item fails the test.
		for (int i = 0; i < a.getCount(); i++)
			l.add((String) a.getItem(i));
		return l;
	}

	/** Ziel und Extra "suche" der nächsten gestarteten Activity. */
	private static String gestartet(Act_Startseite act) {
		Intent i = shadowOf(act).getNextStartedActivity();
		// The regex drops everything up to the last dot, leaving the simple class name; a missing
		// extra prints as null.
		return i == null ? null : i.getComponent().getClassName().replaceAll(".*\\.", "") + ":" + i.getStringExtra("suche");
	}

	/** Kein Abgleich läuft über das Testende hinaus. */
	@After
	public void abgleich() throws Exception {
		Start.warte(Start::gemeldet);
	}

	/** Suchfeld, Standortfeld, sechs Knöpfe; startet den Datenbank-Service. */
	@Test
	public void startseite() throws Exception {
		Start.dienste();
		Act_Startseite act = seite();
		// The page starts the database service itself.
		assertEquals(ServiceDatenbank.class.getName(), shadowOf(act).getNextStartedService().getComponent().getClassName());
		assertEquals("Ort suchen", suchfeld(act).getHint().toString());
		int[] knoepfe = { R.id.startseite_button_karte_button, R.id.startseite_button_facebook_button,
				R.id.startseite_button_kontakt_button, R.id.startseite_button_gopro_button,
				R.id.startseite_button_market_button, R.id.startseite_button_info_button };
		List<String> texte = new ArrayList<>();
		for (int id : knoepfe)
			texte.add(((Button) act.findViewById(id)).getText().toString());
		assertEquals(Arrays.asList("Karte", "Facebook", "Kontakt", "Go Pro", "Bewerten", "Info"), texte);
		Beruehrung.tippe(act.findViewById(R.id.startseite_position_rellayout), 1, 1);
		// The position field opens the location list without a search extra.
		assertEquals("Act_LocationListe:null", gestartet(act));
	}

	/** Letzte Suchen zuerst, dann die Städte ohne Doppelte; eine neue Suche bleibt vor den Städten. */
	@Test
	public void suchvorschlaege() throws Exception {
		ServiceDatenbank db = Start.dienste();
		// Recent searches keep insertion order and come first, ahead of the city names.
		db.addLetzteSuchen("Berlin");
		db.addLetzteSuchen("Dresden");
		List<String> l = vorschlaege(seite());
		assertEquals(Arrays.asList("Berlin", "Dresden", "Aachen"), l.subList(0, 3));
		// One of the two recent searches is also a city name and is listed only once, so the
		// length is 2 + parsernamen.length - 1.
		assertEquals(2 + Act_Startseite.parsernamen.length - 1, l.size());
		db.addLetzteSuchen("Neumarkt");
		// The newest search goes after the older ones but still before the first city.
		assertEquals(Arrays.asList("Berlin", "Dresden", "Neumarkt", "Aachen"), vorschlaege(seite()).subList(0, 4));
	}

	/** Lupe, ENTER und Vorschlag starten die Suche; ein leeres Feld startet nichts. */
	@Test
	public void suche() throws Exception {
		Start.dienste();
		Act_Startseite act = seite();
		AutoCompleteTextView feld = suchfeld(act);
		View lupe = act.findViewById(R.id.startseite_suche_rechts_icon);
		Beruehrung.tippe(lupe, 1, 1);
		feld.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// With an empty field, neither the magnifier nor ENTER starts anything.
		assertNull(gestartet(act));
		feld.setText("Altmarkt");
		Beruehrung.tippe(lupe, 1, 1);
		assertEquals("Act_Suche_Ergebnisse:Altmarkt", gestartet(act));
		feld.setText("Köln");
		feld.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		feld.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// The down and up events together start exactly one search, as the next line confirms.
		assertEquals("Act_Suche_Ergebnisse:Köln", gestartet(act));
		assertNull(gestartet(act));
		feld.requestFocus();
		feld.setText("Dres");
		// The results of these waits are not checked; if one times out, the assertion after
		// performCompletion fails instead.
		Start.warte(() -> feld.getAdapter().getCount() == 1);
		feld.showDropDown();
		Start.warte(feld::isPopupShowing);
		feld.setListSelection(0);
		Start.warte(() -> feld.getListSelection() == 0);
		// Completing the single suggestion starts the search with the full city name.
		feld.performCompletion();
		assertEquals("Act_Suche_Ergebnisse:Dresden", gestartet(act));
	}
}
