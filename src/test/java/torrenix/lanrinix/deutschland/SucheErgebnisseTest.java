/*
 * Tests the search result page against the shared StandinServer. A search term is passed as the
 * start page would pass it, and the list and markers are read once the adapter is set; successful
 * searches are stored as recent searches. The error cases break the connection by pointing the
 * certificate system property at a missing file or clearing it. They also build
 * OrtSucheListAdapter directly with a null list or null request, and make the server forget the
 * user. @Before saves the certificate property after waiting for the first sync, and @After
 * restores it.
 */
package torrenix.lanrinix.deutschland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lanrinix.deutschland.R;
import torrenix.lanrinix.datenbank.ServiceDatenbank;
import torrenix.lanrinix.start.Start;
import torrenix.lanrinix.struktur.netzwerk.AnfrageOrtsuche;
import torrenix.lanrinix.struktur.netzwerk.Benutzer;
import torrenix.lanrinix.suchergebnis.OrtSucheListAdapter;
import webservice.standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class SucheErgebnisseTest {
	/**
	 * Name of the system property through which the certificate path is read; fehler changes it.
	 */
	private static final String ZERT = StandinServer.CERT_PROPERTY;
	private ServiceDatenbank db;
	private ActivityController<Act_Suche_Ergebnisse> seite;
	/**
	 * Value of that property at test start.
	 */
	private String zert;

	@Before
	public void dienste() throws Exception {
		db = Start.dienste();
		zert = System.getProperty(ZERT);
		// erst nach dem Abgleich des ersten Starts: dann ist der Benutzer angelegt
		assertTrue(Start.warte(() -> Start.gemeldet() && db.getBenutzer().getGid() != 0));
	}

	@After
	public void zertifikat() {
		System.setProperty(ZERT, zert);
	}

	/** Die Ergebnisseite, wie die Startseite sie startet, bis ihre Liste steht. */
	private ListView suche(String begriff) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Act_Suche_Ergebnisse.class).putExtra("suche", begriff);
		// The controller is kept so treffer can stop and start the page and fehler can build views
		// in its context.
		seite = Robolectric.buildActivity(Act_Suche_Ergebnisse.class, i).setup();
		Act_Suche_Ergebnisse act = seite.get();
		ListView lv = (ListView) act.findViewById(R.id.act_suche_ergebnisse_listview);
		assertTrue(Start.warte(() -> lv.getAdapter() != null));
		return lv;
	}

	/** Die Texte der Zeilen, jede als "Text|Text|..." (leere Texte übergangen). */
	private static List<String> zeilen(ListView lv) {
		List<String> zeilen = new ArrayList<>();
		for (int p = 0; p < lv.getAdapter().getCount(); p++)
			zeilen.add(texte(lv.getAdapter().getView(p, null, lv)).replaceFirst("^\\|", ""));
		return zeilen;
	}

	private static String texte(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().length() == 0 ? "" : "|" + ((TextView) v).getText();
		String s = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += texte(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/** Treffer mit Name, Straße + Nummer, Stadt, Land und Nummer, Credits, nummerierte Marker, letzte Suche. */
	@Test
	public void treffer() throws Exception {
		ListView lv = suche("markt");
		// Rows carry a running number, name, street, city and country; the last row is the credits
		// line.
		assertEquals(Arrays.asList("1|Altmarkt|Altmarkt 1|Dresden|Deutschland", "2|Neumarkt|Neumarkt|Dresden|Deutschland",
				"3|Neumarkt|Neumarkt|Köln|Deutschland", "Ortsdaten: Testdaten des Webservice-Stand-ins"), zeilen(lv));
		List<Marker> marker = KarteTest.map((Act_Suche_Ergebnisse) lv.getContext()).getMarkers();
		assertEquals(3, marker.size());
		// Markers follow the row order: the first belongs to result 1 and the third to result 3.
		assertEquals(51.0499, marker.get(0).getPosition().latitude, 1e-6);
		assertEquals(6.9475, marker.get(2).getPosition().longitude, 1e-6);
		assertTrue(db.getLetzteSuchen().contains("markt"));
		// wieder sichtbar: die Antwort kommt erneut, ihre Marker ersetzen die alten
		ListAdapter erste = lv.getAdapter();
		// Stopping and starting sends the search again; a new adapter shows that the answer has
		// been bound once more.
		seite.stop().start();
		assertTrue(Start.warte(() -> lv.getAdapter() != erste));
		assertEquals(3, KarteTest.map(seite.get()).getMarkers().size());
	}

	/** Keine Treffer, nicht erreichbarer Webservice (444, 408), abgelehnter Benutzer (401). */
	@Test
	public void fehler() throws Exception {
		// A search without hits shows a single message row.
		assertEquals(Arrays.asList("Keine Einträge|Probiere es mit einem anderen Suchbegriff"), zeilen(suche("Xyzzy")));
		System.setProperty(ZERT, "/nicht/da.pem");
		// Without a readable certificate the request ends as a connection error, and an empty row
		// follows the message.
		assertEquals(Arrays.asList("Verbindungsfehler|Probiere es erneut", ""), zeilen(suche("Köln")));
		System.clearProperty(ZERT); // das eingebaute Zertifikat passt nicht zum Stand-in
		assertEquals(Arrays.asList("Netzwerkfehler|Probiere es erneut", ""), zeilen(suche("Köln")));
		System.setProperty(ZERT, zert);
		// A request without a list and with error 408 shows the network error; a null request
		// shows the no-entries message.
		AnfrageOrtsuche ohneListe = new AnfrageOrtsuche(new Benutzer());
		ohneListe.setOrtsucheliste(null);
		ohneListe.setFehler(408);
		ListView lv = new ListView(seite.get());
		assertEquals("|Netzwerkfehler|Probiere es erneut", texte(new OrtSucheListAdapter(seite.get(), ohneListe).getView(0, null, lv)));
		assertEquals("|Keine Einträge|Probiere es mit einem anderen Suchbegriff", texte(new OrtSucheListAdapter(seite.get(), null).getView(0, null, lv)));
		// After the server forgets the user, the search returns no entries and the app registers a
		// new user with a higher gid.
		StandinServer.gemeinsamer().vergesseBenutzer();
		int gid = db.getBenutzer().getGid();
		assertEquals("Keine Einträge|Probiere es mit einem anderen Suchbegriff", zeilen(suche("Köln")).get(0));
		assertTrue(Start.warte(() -> db.getBenutzer().getGid() > gid));
		// Searches that failed or found nothing are not kept as recent searches.
		assertFalse(db.getLetzteSuchen().contains("Xyzzy") || db.getLetzteSuchen().contains("Köln"));
	}
}
