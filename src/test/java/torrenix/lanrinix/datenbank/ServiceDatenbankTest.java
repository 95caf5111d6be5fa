package torrenix.lanrinix.datenbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;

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
import org.robolectric.shadows.ShadowNotificationManager;

import torrenix.lanrinix.start.Start;
import torrenix.lanrinix.struktur.Parkhaus;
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

	/** Job 9: ein erster Start legt den Benutzer an, holt Belegung und Parkhäuser und meldet es. */
	@Test
	public void ersterStart() throws Exception {
		ServiceDatenbank db = Start.dienste();
		assertTrue(Start.warte(() -> Start.gemeldet() && anzahl(db) == 6));
		assertEquals("Parkhaus am Dom", db.getParkhaus(201).getName());
		List<String> a = anfragen();
		assertEquals(Arrays.asList("GetFrei -> 200", "GetParkhaus pids=6 -> 200"), a.subList(a.size() - 2, a.size()));
		assertTrue(a.subList(0, a.size() - 2).contains("GetBenutzer -> 200"));
	}

	/** Job 9: mehr als 50 neue Parkhäuser kommen in Stapeln zu höchstens 50. */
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
	}

	/**
	 * Job 9: höchstens ein GetFrei in 250 s, außer aus dem Menü; danach Belegung neu, ein neueres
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
}
