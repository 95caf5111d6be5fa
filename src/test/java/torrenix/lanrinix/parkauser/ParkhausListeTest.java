/*
 * Tests the garage list page, Act_SuchListe used as an Act_ParkhausListe, first against the
 * synchronised sample data and then against hand-built lists. The helpers synchronise the database
 * and start the search list with a place and coordinates. They also flatten the expandable list
 * into one string per group row: a distance header, the far-away hint, or name, free/total,
 * distance and occupancy colour. The first test checks the grouping, the map markers, opening a
 * detail page and the menu actions. The second sets lists directly through setParkhausListe to
 * check band limits, colours, stale counts and the hint.
 */
package torrenix.lanrinix.parkauser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lanrinix.deutschland.R;
import torrenix.lanrinix.Beruehrung;
import torrenix.lanrinix.datenbank.ServiceDatenbank;
import torrenix.lanrinix.deutschland.Act_Detailseite;
import torrenix.lanrinix.deutschland.Act_Karte;
import torrenix.lanrinix.deutschland.Act_SuchListe;
import torrenix.lanrinix.deutschland.KarteTest;
import torrenix.lanrinix.parkauser.sub.ParkhausListe;
import torrenix.lanrinix.start.Start;
import torrenix.lanrinix.struktur.Frei;
import torrenix.lanrinix.struktur.Parkhaus;
import torrenix.lanrinix.struktur.sub.ExtraInfoListe;
import torrenix.lanrinix.struktur.sub.GeoPunkt;
import torrenix.lanrinix.struktur.sub.OeffnungsListe;
import webservice.standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class ParkhausListeTest {

	/** The first start's sync with the stand-in has run: its garages are in the local database. */
	public static ServiceDatenbank synchronisiert() throws Exception {
		ServiceDatenbank db = Start.dienste();
		// Start.abgeglichen is asserted so that a test never runs against a database the sync has
		// not filled.
		assertTrue(Start.abgeglichen(db));
		return db;
	}

	/** Act_SuchListe as Act_Suche_Ergebnisse starts it. */
	public static Act_SuchListe suchListe(String ort, double lat, double lon) {
		// The extras "ort" and a boxed Double[] "location" of {lat, lon} are what the page is
		// given; the map test later expects the same Double[] to be passed on.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Act_SuchListe.class);
		i.putExtra("ort", ort);
		i.putExtra("location", new Double[] { lat, lon });
		return Robolectric.buildActivity(Act_SuchListe.class, i).setup().get();
	}

	/** Each row the list shows: a header or hint text, or "name frei/gesamt abstand farbe". */
	static List<String> zeilen(Act_ParkhausListe act) {
		ExpandableListView lv = (ExpandableListView) act.findViewById(R.id.expandableListView_phausliste);
		ExpandableListAdapter a = lv.getExpandableListAdapter();
		List<String> z = new ArrayList<String>();
		// A null adapter gives an empty list, so callers can poll zeilen until the page has filled
		// it.
		for (int g = 0; a != null && g < a.getGroupCount(); g++) {
			View v = a.getGroupView(g, false, null, lv);
			ImageView bild = (ImageView) v.findViewById(R.id.activity_detailseite_layout_oberlayout_relbildubewertung_bild);
			// Group rows without the occupancy image are either the hint, a plain TextView, or a
			// header layout whose band text sits in the sort value view.
			if (bild == null) { // the hint text or a header
				z.add(v instanceof TextView ? ((TextView) v).getText().toString()
						: text(v, R.id.activity_parkhausseite_liste_sortierung_wert));
				continue;
			}
			// The image's drawable is cast to ColorDrawable and its colour compared with the four
			// resource colours; "?" stays if none matches.
			int farbe = ((ColorDrawable) bild.getDrawable()).getColor();
			int[] ids = { R.color.farbe_detailseite_auslastung_gruen, R.color.farbe_detailseite_auslastung_gelb,
					R.color.farbe_detailseite_auslastung_rot, R.color.farbe_detailseite_auslastung_grau };
			String[] namen = { "grün", "gelb", "rot", "grau" };
			String f = "?";
			for (int k = 0; k < ids.length; k++)
				if (act.getResources().getColor(ids[k]) == farbe)
					f = namen[k];
			// Builds for example "Tiefgarage Altmarkt 250/400 49 m grün".
			z.add(text(v, R.id.parkhausseite_liste_bestandteil_name) + " " + text(v, R.id.parkhausseite_liste_frei_wert) + "/"
					+ text(v, R.id.parkhausseite_liste_bestandteil_gesamt_wert) + " "
					+ text(v, R.id.parkhausseite_liste_bestandteil_position) + " " + f);
		}
		return z;
	}

	/**
	 * Throws NullPointerException if the id is absent and ClassCastException if the view is not a
	 * TextView.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The garages around a searched place, beside the map (landscape); a row opens the detail page; the menu. */
	@Test
	@Config(qualifiers = "land")
	public void parkhaeuserUmDenGesuchtenOrt() throws Exception {
		// The "land" qualifier gives the landscape layout, in which the list sits beside the map
		// that KarteTest.map reads.
		synchronisiert();
		Act_SuchListe act = suchListe("Altmarkt", 51.0499, 13.7378);
		// Ten rows are four band headers plus six garages, which matches the six map markers
		// checked below.
		assertTrue(Start.warte(() -> zeilen(act).size() == 10));
		// A header appears only for bands that hold garages; distances under 1 km are in metres
		// and longer ones in km with a comma decimal, as in 1,1 km.
		assertEquals(Arrays.asList("bis 50 m", "Tiefgarage Altmarkt 250/400 49 m grün", "bis 500 m",
				"Parkhaus Frauenkirche/Neumarkt 20/300 338 m rot", "bis 2 km", "Parkhaus Hauptbahnhof Dresden 180/500 1,1 km gelb",
				"bis 500 km", "Parkhaus am Dom 420/600 475 km grün", "Parkhaus Hohe Straße 90/250 475 km gelb",
				"Tiefgarage Neumarkt Köln 5/350 475 km rot"), zeilen(act));
		assertEquals("Standort: Altmarkt", text(act.getWindow().getDecorView(), R.id.standort));
		assertEquals(6, KarteTest.map(act).getMarkers().size());

		// a tap on the row of the nearest garage opens its detail page
		ExpandableListView lv = (ExpandableListView) act.findViewById(R.id.expandableListView_phausliste);
		// Child 0 is the "bis 50 m" header, so child 1 is the nearest garage's row as long as the
		// list is not scrolled.
		View zeile = lv.getChildAt(1);
		assertEquals("Tiefgarage Altmarkt", text(zeile, R.id.parkhausseite_liste_bestandteil_name));
		Beruehrung.tippe(zeile, 5, 5);
		Intent detail = shadowOf(act).getNextStartedActivity();
		assertEquals(Act_Detailseite.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the tapped garage's id as the int extra "pid".
		assertEquals(101, detail.getIntExtra("pid", 0));

		// menu: the map around the same place, free counts now (inside the 250 s), an error report
		shadowOf(act).clickMenuItem(R.id.act_parkhausliste_menu_act_karte);
		Intent karteIntent = shadowOf(act).getNextStartedActivity();
		assertEquals(Act_Karte.class.getName(), karteIntent.getComponent().getClassName());
		// The map is started around the searched coordinates that came in the intent, not around
		// the device position.
		assertArrayEquals(new Double[] { 51.0499, 13.7378 }, (Object[]) karteIntent.getExtras().get("location"));
		StandinServer server = StandinServer.gemeinsamer();
		// Only requests logged after this point count, so a GetFrei from the earlier sync cannot
		// satisfy the wait.
		int anfragen = server.getProtokoll().size();
		shadowOf(act).clickMenuItem(R.id.act_parkhausliste_menu_aktualisiere_belegungszahlen);
		// Waits both for a new GetFrei request and for ServiceDatenbank.getfrei_active to turn
		// false, so the refresh has finished before the next menu item.
		assertTrue(Start.warte(() -> server.getProtokoll().stream().skip(anfragen).anyMatch(s -> s.startsWith("GetFrei"))
				&& !ServiceDatenbank.getfrei_active));
		shadowOf(act).clickMenuItem(R.id.act_parkhausliste_menu_fehler_melden);
		Intent mail = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The error report's subject names the list page.
		assertEquals("Fehler melden: ParkhausListe", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	private static Parkhaus parkhaus(int pid, int breite, int frei, long alterSekunden) {
		// The current time is in seconds; the Frei's first date lies alterSekunden before now and
		// the second is now, both turned back into milliseconds, so 31 * 60 makes the first date 1
		// 860 000 ms old.
		long jetzt = System.currentTimeMillis() / 1000;
		// Every garage here has longitude 13 000 000 microdegrees and capacity 100, so only the
		// latitude sets its distance from the searched point 51.0, 13.0.
		return new Parkhaus(pid, new GeoPunkt(13000000, breite), 0, "P" + pid, 100,
				new Frei(pid, frei, new Date((jetzt - alterSekunden) * 1000), new Date(jetzt * 1000)), -1, -1, -1, "", new OeffnungsListe(), -1, -1,
				new ExtraInfoListe(), 0);
	}

	/** Distance groups and their headers, colours by occupancy, "-" and grey for stale counts, the far-away hint. */
	@Test
	public void entfernungsgruppenBelegungUndHinweis() throws Exception {
		synchronisiert();
		Act_SuchListe act = suchListe("Irgendwo", 51.0, 13.0);
		ExpandableListView lv = (ExpandableListView) act.findViewById(R.id.expandableListView_phausliste);
		// Waits for the page's own first list from the synced data before it is replaced by hand.
		assertTrue(Start.warte(() -> lv.getExpandableListAdapter() != null));

		// about 4 km, 800 m, 180 m and 150 m north of the place; the first count is 31 minutes old
		ParkhausListe liste = new ParkhausListe();
		// Latitude offsets north of 51.0: 0.036 degrees is about 4 km, 0.0072 about 801 m, 0.00162
		// about 180 m and 0.00135 about 150 m.
		for (Parkhaus p : new Parkhaus[] { parkhaus(4, 51036000, 50, 31 * 60), parkhaus(3, 51007200, 5, 0),
				parkhaus(2, 51001620, 20, 0), parkhaus(1, 51001350, 60, 0) })
			liste.addParkhaus(p);
		// The copy constructor is expected to keep the garages, checked here by pid 3.
		assertTrue(new ParkhausListe(liste).isParkhaus(3));
		act.setParkhausListe(liste);
		// Bands up to 200 m, 1 km and 5 km; of 100 spaces, 60 free shows green, 20 yellow and 5
		// red, while the 31-minute-old count shows "-" and grey.
		assertEquals(Arrays.asList("bis 200 m", "P1 60/100 150 m grün", "P2 20/100 180 m gelb", "bis 1 km",
				"P3 5/100 801 m rot", "bis 5 km", "P4 -/100 4,0 km grau"), zeilen(act));

		// even the nearest garage is far away: the hint comes first
		liste = new ParkhausListe();
		liste.addParkhaus(parkhaus(5, 51225000, 60, 0));
		act.setParkhausListe(liste);
		assertEquals(Arrays.asList(
				"Es befinden sich leider (noch) keine von uns erfassten Parkhäuser in deiner unmittelbaren Nähe.",
				"bis 30 km", "P5 60/100 25 km grün"), zeilen(act));
	}
}
