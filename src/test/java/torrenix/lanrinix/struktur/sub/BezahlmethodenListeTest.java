/*
 * Checks that BezahlmethodenListe records accepted payment methods by value and answers per
 * method, that getAkzeptiert(true) gives texts only for known methods in the order they were
 * added, and that a JSON round trip keeps them.
 */
package torrenix.lanrinix.struktur.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class BezahlmethodenListeTest {

	@Test
	public void texteDerZahlarten() {
		BezahlmethodenListe liste = new BezahlmethodenListe();
		liste.akzeptiere(Bezahlmethode.BAR.value());
		liste.akzeptiere(Bezahlmethode.EC.value());
		liste.akzeptiere(9); // unbekannt: kein Text
		assertTrue(liste.istAkzeptiert(Bezahlmethode.BAR));
		assertFalse(liste.istAkzeptiert(Bezahlmethode.VISA));
		assertEquals(Arrays.asList("Barzahlung möglich.", "EC-Kartenzahlung möglich."), liste.getAkzeptiert(true));
		// fromJson is called on an instance and its result replaces liste, so the check below
		// reads the restored list.
		liste = liste.fromJson(liste.toJson());
		assertTrue(liste.istAkzeptiert(Bezahlmethode.BAR));
	}
}
