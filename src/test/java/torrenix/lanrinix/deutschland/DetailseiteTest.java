/*
 * Drives the garage detail page against the shared StandinServer. The database service syncs, and
 * the page is started with a pid extra, as the list starts it. The test then compares the
 * flattened text of the page's list, the occupancy colour, the map marker and the intents of its
 * buttons and menu. regeln swaps the server's garage list for three hand-built garages to check
 * formatting rules, and the @After method puts the previous list back so later tests see the usual
 * data. vorDenDaten covers handler calls made before any data has arrived.
 */
package torrenix.lanrinix.deutschland;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lanrinix.deutschland.R;
import torrenix.lanrinix.datenbank.ServiceDatenbank;
import torrenix.lanrinix.start.Start;
import torrenix.lanrinix.struktur.Parkhaus;
import torrenix.lanrinix.struktur.sub.ExtraInfo;
import torrenix.lanrinix.struktur.sub.InfoTyp;
import torrenix.lanrinix.struktur.sub.Oeffnung;
import webservice.standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class DetailseiteTest {

	/**
	 * Server garage list saved by regeln before it is replaced; it stays null in the other tests,
	 * and zurueck then leaves the server alone.
	 */
	private List<Parkhaus> alt;

	@After
	public void zurueck() throws Exception {
		if (alt != null)
			StandinServer.gemeinsamer().setzeParkhaeuser(alt);
	}

	/** Die Texte aller TextViews unter v, je mit "|" abgeschlossen. */
	private static String text(View v) {
		// Buttons are TextViews too, so their labels appear in the result; views that are neither
		// TextView nor ViewGroup contribute nothing.
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		String s = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += text(((ViewGroup) v).getChildAt(i));
		return s;
	}

	private static String liste(Act_Detailseite act) {
		return text(act.findViewById(R.id.activity_detailseite_layout_oberlayout_relbildubewertung_linlayout_liste));
	}

	private static boolean farbe(Act_Detailseite act, int farbe) {
		// Throws ClassCastException, failing the test, if the status image's drawable is not a
		// ColorDrawable.
		return act.getResources().getColor(farbe) == ((ColorDrawable) ((ImageView) act
				.findViewById(R.id.activity_detailseite_layout_oberlayout_relbildubewertung_extra_status)).getDrawable()).getColor();
	}

	private static void synchronisiere() throws Exception {
		ServiceDatenbank db = Start.dienste();
		// Requests the free counts, then waits until Start reports the sync as done, so the page
		// finds current data.
		db.ladeFreiListe();
		assertTrue(Start.abgeglichen(db));
	}

	/** Startet die Detailseite wie die Liste (Extra "pid") und wartet, bis sie gefüllt ist. */
	private static Act_Detailseite seite(int pid) throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Act_Detailseite.class).putExtra("pid", pid);
		Act_Detailseite act = Robolectric.buildActivity(Act_Detailseite.class, in).setup().get();
		TextView name = (TextView) act.findViewById(R.id.activity_detailseite_layout_oberlayout_parkhausname);
		// The page fills asynchronously; a non-empty name shows that the data has been bound.
		assertTrue(Start.warte(() -> name.getText().length() > 0));
		return act;
	}

	@Test
	public void detailseite() throws Exception {
		synchronisiere();
		Act_Detailseite act = seite(101);
		// 250 free of 400 is shown green.
		assertTrue(farbe(act, R.color.farbe_detailseite_auslastung_gruen));
		assertEquals("250 / 400|Tiefgarage Altmarkt|Navigation|Karte|"
				+ "Öffnungszeiten|Mo-Fr|6:00|24:00|Sa|7:00|24:00|So|9:00|22:00|"
				+ "Preise|Maximaler Stundenpreis:   2,50 €|Tagespreis:   18,00 €|2.0m|20|8|"
				+ "Preisstaffelung|jede angefangene Stunde 2,50 €|Tageshöchstsatz 18,00 €|"
				+ "Informationen|Videoüberwacht, Aufzug zum Altmarkt|Adresse|Altmarkt 1, 01067 Dresden|"
				+ "Kontakt|Telefon: +49 351 5550101|E-Mail: altmarkt@parken.example|"
				+ "Zahlungsarten|Bar, EC-Karte, Kreditkarte|Datenquelle|Testdaten|", liste(act));
		LatLng ort = new LatLng(51.0503, 13.7375);
		assertEquals(ort, KarteTest.map(act).getMarkers().get(0).getPosition());

		View navi = act.findViewById(R.id.activity_detailseite_layout_oberlayout_navigation);
		navi.performClick();
		// The navigation intent carries the garage's coordinates as lat,lon.
		assertEquals("google.navigation:q=51.0503,13.7375", shadowOf(act).getNextStartedActivity().getDataString());
		((ViewGroup) navi.getParent()).getChildAt(4).performClick(); // Knopf "Karte"
		// The map button passes the garage under extra id, not pid.
		assertEquals(101, shadowOf(act).getNextStartedActivity().getIntExtra("id", 0));
		shadowOf(act).clickMenuItem(R.id.act_parkhausliste_menu_act_karte);
		// The intent started from the menu is launched as a real Act_Karte to check that it
		// centres on the garage.
		Act_Karte ka = Robolectric.buildActivity(Act_Karte.class, shadowOf(act).getNextStartedActivity()).setup().get();
		assertTrue(Start.warte(() -> ort.equals(KarteTest.map(ka).getCameraPosition().target)));

		shadowOf(act).clickMenuItem(R.id.act_parkhausliste_menu_fehler_melden);
		// The started intent wraps the mail under EXTRA_INTENT, so the subject is read from the
		// inner intent.
		Intent mail = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Fehler melden: Pid: 101", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/** Vor den ersten Daten: die Navigation wartet, "Karte" öffnet die Karte zur pid, Drehen (auch der Startseite) geht. */
	@Test
	public void vorDenDaten() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Act_Detailseite.class).putExtra("pid", 101);
		// Only create() runs, so the page holds no garage data when its handlers are called below
		// with a null view.
		ActivityController<Act_Detailseite> c = Robolectric.buildActivity(Act_Detailseite.class, in).create();
		c.get().navigiereZu(null);
		// Without coordinates, navigation starts nothing.
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		c.get().offneKarte(null);
		// The map can still open, since it needs only the pid from the intent.
		assertEquals(101, shadowOf(c.get()).getNextStartedActivity().getIntExtra("id", 0));
		for (ActivityController<?> a : Arrays.asList(c, Robolectric.buildActivity(Act_Startseite.class).create())) {
			Configuration quer = new Configuration(a.get().getResources().getConfiguration());
			quer.orientation = Configuration.ORIENTATION_LANDSCAPE;
			// Rotation must not crash the half-started detail page or the start page.
			a.configurationChange(quer);
		}
	}

	/**
	 * Builds a minimal garage with 100 spaces and the given free count; -1 is used below for an
	 * unknown count.
	 */
	private static Parkhaus ph(int pid, int frei) {
		Parkhaus p = new Parkhaus();
		p.setPid(pid);
		p.setName("P" + pid);
		p.setGesamt(100);
		p.getFrei().setFrei(frei);
		p.setStandort(13737500, 51050300);
		p.setAkt(1700000000);
		return p;
	}

	/** Verkürzte Öffnungszeiten, Preistexte, Kontaktzeilen, Belegungsfarbe, "-" ohne Angaben. */
	@Test
	public void regeln() throws Exception {
		// Saved for zurueck, because the shared server is changed for all later tests.
		alt = StandinServer.gemeinsamer().getParkhaeuser();
		Parkhaus a = ph(901, 40), b = ph(902, 10), c = ph(903, -1);
		for (int tag = 1; tag <= 5; tag++)
			a.getOffen().addOeffnung(new Oeffnung(tag, 800, 1800));
		// A second Wednesday interval splits the Monday to Friday run. The expected text shows
		// Mo-Di, then Mi with both intervals, the second under an empty day label, then Do-Fr.
		a.getOffen().addOeffnung(new Oeffnung(3, 2000, 2200));
		// 200 is shown as 2,00 €.
		a.setPreisStunde(200);
		a.setEinfahrthoehe(5000);
		a.setAnzahl_frauen(1);
		// The contact entries are expected in the order telephone, fax, mobile, which is not
		// insertion order. The telephone entry shows its fourth argument as given, while the other
		// two numbers get a country prefix in place of the leading 0.
		a.getExtrainfo().addEntry(new ExtraInfo(InfoTyp.FAX, 1, "0351 5550199", ""));
		a.getExtrainfo().addEntry(new ExtraInfo(InfoTyp.HANDY, 0, "0170 5550201", ""));
		a.getExtrainfo().addEntry(new ExtraInfo(InfoTyp.TELEFON, 2, "0351 1", "Zentrale 0351 1"));
		StandinServer.gemeinsamer().setzeParkhaeuser(Arrays.asList(a, b, c));
		synchronisiere();

		Act_Detailseite act = seite(901);
		String erwartet = "40 / 100|P901|Navigation|Karte|Öffnungszeiten|Mo-Di|8:00|18:00|Mi|8:00|18:00||20:00|22:00|"
				+ "Do-Fr|8:00|18:00|Preise|Maximaler Stundenpreis:   2,00 €|unbegrenzt|ja|-|"
				+ "Kontakt|Zentrale 0351 1|Telefax: +49 351 5550199|Mobil: +49 170 5550201|";
		assertEquals(erwartet, liste(act));
		// 40 of 100 is yellow. Below, 10 of 100 is red, and an unknown count of -1 is grey with -
		// in place of the number.
		assertTrue(farbe(act, R.color.farbe_detailseite_auslastung_gelb));
		// Ein weiterer Abgleich füllt die Seite neu, ohne etwas doppelt einzufügen.
		TextView name = (TextView) act.findViewById(R.id.activity_detailseite_layout_oberlayout_parkhausname);
		// Clearing the name lets the wait below detect the refill triggered by the broadcast.
		name.setText("");
		act.sendBroadcast(new Intent("AktualisiereParkhausListe"));
		assertTrue(Start.warte(() -> name.getText().length() > 0));
		// Identical text after the refill shows that rows were replaced, not appended.
		assertEquals(erwartet, liste(act));

		act = seite(902);
		assertTrue(farbe(act, R.color.farbe_detailseite_auslastung_rot));
		// A garage without hours, prices or details shows "  -" for the empty sections and - in
		// each detail cell.
		assertEquals("10 / 100|P902|Navigation|Karte|Öffnungszeiten|  -|Preise|  -|-|-|-|", liste(act));
		act = seite(903);
		assertTrue(farbe(act, R.color.farbe_detailseite_auslastung_grau));
		assertTrue(liste(act).startsWith("- / 100|"));
	}
}
