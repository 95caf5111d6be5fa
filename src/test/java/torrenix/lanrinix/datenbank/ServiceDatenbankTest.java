package torrenix.lanrinix.datenbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.provider.Settings;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpsServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import lanrinix.deutschland.R;
import torrenix.lanrinix.netzwerk.NetzwerkAsync;
import torrenix.lanrinix.netzwerk.notifications.Notification_StatusBar_Static;
import torrenix.lanrinix.start.Start;
import torrenix.lanrinix.struktur.Parkhaus;
import torrenix.lanrinix.struktur.netzwerk.Anfrage;
import webservice.standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceDatenbankTest {
	private StandinServer server;
	private List<Parkhaus> daten;
	private int gelesen;

	@Before
	public void merke() throws Exception {
		server = StandinServer.gemeinsamer();
		daten = server.getParkhaeuser();
		gelesen = server.getProtokoll().size();
	}

	@After
	public void zurueck() {
		server.setzeParkhaeuser(daten);
	}

	/** Die Anfragen an den Stand-in seit dem letzten Aufruf, ohne gid. */
	private List<String> anfragen() {
		List<String> p = server.getProtokoll();
		List<String> neu = new ArrayList<>();
		for (String z : p.subList(gelesen, p.size()))
			neu.add(z.replaceAll(" gid=\\d+", ""));
		gelesen = p.size();
		return neu;
	}

	private static int anzahl(ServiceDatenbank db) {
		return db.getNextParkhauser(1000, new Location("gps")).getParkhausListe().size();
	}

	/**
	 * Ein erster Start legt den Benutzer an (ohne Google-Konto mit der ANDROID_ID), holt
	 * Belegung und Parkhäuser und meldet es; der nächste Start schreibt den privaten Schlüssel in kein Log.
	 */
	@Test
	public void ersterStart() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "geraet-1");
		ServiceDatenbank db = Start.dienste();
		assertEquals(Anfrage.hash("geraet-1"), db.getBenutzer().getMerkmal());
		assertTrue(Start.warte(() -> Start.gemeldet() && anzahl(db) == 6));
		assertEquals("Parkhaus am Dom", db.getParkhaus(201).getName());
		List<String> a = anfragen();
		assertEquals(Arrays.asList("GetFrei -> 200", "GetParkhaus pids=6 -> 200"), a.subList(a.size() - 2, a.size()));
		assertTrue(a.subList(0, a.size() - 2).contains("GetBenutzer -> 200"));
		String schluessel = db.getBenutzer().getPrivate_key();
		assertEquals(db.getBenutzer().getGid(), Start.dienste().getBenutzer().getGid());
		assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(schluessel)));
	}

	/** Mehr als 50 neue Parkhäuser kommen in Stapeln zu höchstens 50. */
	@Test
	public void stapel() throws Exception {
		Gson gson = new Gson();
		List<Parkhaus> viele = new ArrayList<>();
		for (int i = 0; i < 120; i++) {
			Parkhaus p = gson.fromJson(gson.toJson(daten.get(i % daten.size())), Parkhaus.class);
			p.setPid(1000 + i);
			viele.add(p);
		}
		server.setzeParkhaeuser(viele);
		ServiceDatenbank db = Start.dienste();
		assertTrue(Start.warte(() -> anzahl(db) == 120));
		List<Integer> stapel = new ArrayList<>();
		for (String z : anfragen()) {
			Matcher m = Pattern.compile("GetParkhaus pids=(\\d+)").matcher(z);
			if (m.find())
				stapel.add(Integer.valueOf(m.group(1)));
		}
		assertEquals(Arrays.asList(50, 50, 20), stapel);
		// in der Statusleiste bleibt nur die Meldung zu den Parkhäusern, am Ende "Aktualisierung beendet"
		ShadowNotificationManager nm = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		assertTrue(Start.warte(() -> nm.size() == 1));
		assertEquals("Aktualisierung beendet", nm.getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// eine weitere Meldung lässt die erste antippbar
		Notification_StatusBar_Static erste = new Notification_StatusBar_Static(db, "a", "b", R.drawable.ic_launcher);
		new Notification_StatusBar_Static(db, "c", "d", R.drawable.ic_launcher);
		assertFalse(Shadows.shadowOf(nm.getNotification(erste.getNotificationId()).contentIntent).isCanceled());
	}

	/**
	 * Höchstens ein GetFrei in 250 s, außer aus dem Menü; danach Belegung neu, ein neueres
	 * Parkhaus neu geholt, ein nicht mehr genanntes gelöscht; eine 401-Antwort macht einen neuen Benutzer.
	 */
	@Test
	public void abgleich() throws Exception {
		ServiceDatenbank db = Start.dienste();
		assertTrue(Start.warte(() -> Start.gemeldet() && anzahl(db) == 6));
		List<Parkhaus> neu = new ArrayList<>(daten);
		neu.remove(5); // 203
		Parkhaus p = new Gson().fromJson(new Gson().toJson(neu.get(1)), Parkhaus.class); // 102
		p.setName("Neuer Name");
		p.setAkt(p.getAkt() + 1);
		neu.set(1, p);
		server.setzeParkhaeuser(neu);
		server.setzeFrei(101, 7);
		anfragen();
		db.ladeFreiListe();
		assertFalse(ServiceDatenbank.getfrei_active);
		db.ladeFreiListe(System.currentTimeMillis() + 250000); // wie das Menü
		assertTrue(ServiceDatenbank.getfrei_active);
		assertTrue(Start.warte(() -> anzahl(db) == 5 && "Neuer Name".equals(db.getParkhaus(102).getName())));
		assertEquals(7, db.getParkhaus(101).getFrei().getFrei());
		assertEquals(Arrays.asList("GetFrei -> 200", "GetParkhaus pids=1 -> 200"), anfragen());

		int gid = db.getBenutzer().getGid();
		server.vergesseBenutzer();
		db.ladeFreiListe(System.currentTimeMillis() + 250000);
		assertTrue(Start.warte(() -> db.getBenutzer().getGid() != gid && db.getBenutzer().getGid() != 0));
		assertEquals(Arrays.asList("GetFrei -> 401", "GetBenutzer -> 200"), anfragen());
	}

	/** Eine Antwort mit Status 200, die kein JSON oder leer ist, gibt den Abruf der Belegung wieder frei. */
	@Test
	public void antwortOhneJson() throws Exception {
		ServiceDatenbank db = Start.dienste();
		assertTrue(Start.abgeglichen(db));
		Field basis = NetzwerkAsync.class.getDeclaredField("base_path");
		basis.setAccessible(true);
		Object alt = basis.get(null);
		for (String text : new String[] { "<html>Proxy-Fehler</html>", "" }) {
			HttpsServer proxy = antwortet(text);
			try {
				basis.set(null, "https://127.0.0.1:" + proxy.getAddress().getPort() + "/api/");
				db.ladeFreiListe(System.currentTimeMillis() + 250000);
				assertTrue(ServiceDatenbank.getfrei_active);
				assertTrue(text, Start.warte(() -> !ServiceDatenbank.getfrei_active));
			} finally {
				basis.set(null, alt);
				proxy.stop(0);
			}
		}
	}

	/** Ein Server mit dem Zertifikat des Stand-ins, der jede Anfrage mit Status 200 und diesem Text beantwortet. */
	private static HttpsServer antwortet(String text) throws Exception {
		HttpsServer s = StandinServer.httpsServer(0);
		s.createContext("/api/", ex -> {
			byte[] b = text.getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		s.start();
		return s;
	}
}
