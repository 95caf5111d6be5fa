/*
 * Checks how results on the search result page are chosen. A first tap on a row, or on its map
 * marker, only highlights that row grey and shows a hint toast. A second tap on the highlighted
 * row opens Act_SuchListe with the search term and the result's coordinates, while the credits row
 * at the end opens nothing.
 */
package torrenix.lanrinix.deutschland;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lanrinix.deutschland.R;
import torrenix.lanrinix.parkauser.ParkhausListeTest;
import torrenix.lanrinix.start.Start;

@RunWith(RobolectricTestRunner.class)
public class SuchErgebnisAuswahlTest {

	private static void tippe(ListView lv, int zeile) {
		// Clearing toasts first makes getTextOfLatestToast report only what this tap shows.
		ShadowToast.reset();
		// The row's position doubles as its id.
		lv.performItemClick(lv.getChildAt(zeile), zeile, zeile);
	}

	/** The row's background colour: grey when highlighted. */
	private static int farbe(ListView lv, int zeile) {
		return ((ColorDrawable) lv.getChildAt(zeile).findViewById(R.id.weisser_kasten).getBackground()).getColor();
	}

	/** A first tap highlights a result with the hint, a second opens the garage list; also marker then row. */
	@Test
	public void ergebnisAuswaehlen() throws Exception {
		ParkhausListeTest.synchronisiert();
		Intent suche = new Intent(RuntimeEnvironment.getApplication(), Act_Suche_Ergebnisse.class).putExtra("suche", "Neumarkt");
		Act_Suche_Ergebnisse act = Robolectric.buildActivity(Act_Suche_Ergebnisse.class, suche).setup().get();
		ListView lv = (ListView) act.findViewById(R.id.act_suche_ergebnisse_listview);
		// Two result rows must be laid out and the adapter must hold three items: the two results
		// and the credits row.
		assertTrue(Start.warte(() -> lv.getChildCount() >= 2 && lv.getAdapter().getCount() == 3));
		int grau = act.getResources().getColor(R.color.farbe_lokationseite_kasten_hintergrund_grau);
		int weiss = act.getResources().getColor(R.color.farbe_detailseite_rahmen_bild_weiss);

		// Dresden, then Köln: each first tap only highlights its row (the other turns white again) with the hint
		tippe(lv, 0);
		tippe(lv, 1);
		assertEquals("Erneut klicken um Ergebnis auszuwählen.", ShadowToast.getTextOfLatestToast());
		assertEquals(weiss, farbe(lv, 0));
		assertEquals(grau, farbe(lv, 1));
		// This row view comes from the adapter rather than from the laid-out children.
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2); // the credits row picks nothing
		assertNull(shadowOf(act).getNextStartedActivity());

		tippe(lv, 1);
		Intent liste = shadowOf(act).getNextStartedActivity();
		// A second tap on the highlighted row opens the list for that place.
		assertEquals(Act_SuchListe.class.getName(), liste.getComponent().getClassName());
		assertEquals("Neumarkt", liste.getStringExtra("ort"));
		// The location extra is an array of two Doubles, latitude then longitude.
		assertArrayEquals(new Double[] { 50.9357, 6.9475 }, (Object[]) liste.getExtras().get("location"));

		// the marker of the first result, then its row
		GoogleMap map = KarteTest.map(act);
		ShadowToast.reset();
		map.clickMarker(map.getMarkers().get(0));
		assertEquals("Erneut klicken um Ergebnis auszuwählen.", ShadowToast.getTextOfLatestToast());
		// The marker click highlights its result's row as a first tap would, so a single tap on
		// the row then opens the list.
		assertEquals(grau, farbe(lv, 0));
		assertNull(shadowOf(act).getNextStartedActivity());
		tippe(lv, 0);
		liste = shadowOf(act).getNextStartedActivity();
		assertArrayEquals(new Double[] { 51.0513, 13.7419 }, (Object[]) liste.getExtras().get("location"));
	}
}
