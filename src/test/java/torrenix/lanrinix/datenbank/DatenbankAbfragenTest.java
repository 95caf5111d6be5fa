package torrenix.lanrinix.datenbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torrenix.lanrinix.parkauser.sub.ParkhausListe;
import torrenix.lanrinix.start.Start;
import torrenix.lanrinix.struktur.Parkhaus;

@RunWith(RobolectricTestRunner.class)
public class DatenbankAbfragenTest {

	/**
	 * Joins pid=name; for each garage in list order, so a single string or regex check covers both
	 * ids and names.
	 */
	private static String namen(ParkhausListe l) {
		StringBuilder s = new StringBuilder();
		for (Parkhaus p : l.getParkhausListe())
			s.append(p.getPid()).append('=').append(p.getName()).append(';');
		return s.toString();
	}

	@Test
	public void zusaetzlicheAbfragen() throws Exception {
		ServiceDatenbank db = Start.dienste();
		// the first sync
		assertTrue(Start.abgeglichen(db));
		ParkhausDatenQuelle quelle = new ParkhausDatenQuelle(RuntimeEnvironment.getApplication());
		quelle.open();
		assertEquals(6, quelle.getAllParkhaus(null).size());

		// a new garage beside Köln cathedral, then renamed
		Parkhaus neu = db.getParkhaus(201);
		neu.setPid(900);
		neu.setName("Neu am Dom");
		db.createParkhaus(neu);
		neu.setName("Domgarage");
		db.updateParkhaus(neu);
		// Waited for, since the service's writes need not be finished when createParkhaus and
		// updateParkhaus return; the second name must be the one that shows.
		assertTrue(Start.warte(() -> namen(quelle.getAllParkhaus(null)).contains("900=Domgarage;")));
		assertEquals(7, quelle.getMapLayoutParkhaeuser().size());

		Location dom = new Location("gps");
		dom.setLatitude(50.9420);
		dom.setLongitude(6.9570);
		ParkhausListe naechste = db.getNextParkhauser(3, dom);
		assertEquals(3, naechste.size());
		// 900 is a copy of 201 and has the same position, so those two may come in either order;
		// 203 must be third.
		assertTrue(namen(naechste).matches("(201|900)=[^;]*;(201|900)=[^;]*;203=Parkhaus Hohe Straße;"));

		quelle.deleteParkhaus(neu);
		// Stripping the six original pids must leave an empty string, so 900 is gone and no other
		// garage has appeared.
		assertEquals("", namen(quelle.getAllParkhaus(null)).replaceAll("(10[123]|20[123])=[^;]*;", ""));
		quelle.close();
	}
}
