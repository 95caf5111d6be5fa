/*
 * Checks that StadtListAdapter shows each city of a StadtlisteAndroid with its name, with the
 * drawable registered under its image id and with the Stadt itself as row tag. It checks that a
 * start row passed in for reuse is not returned for the middle row. It also checks that the first
 * and last rows get uneven vertical padding while a middle row gets even padding.
 */
package torrenix.lanrinix.stadtliste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lanrinix.deutschland.R;
import torrenix.lanrinix.struktur.sub.Stadt;

@RunWith(RobolectricTestRunner.class)
public class StadtListAdapterTest {

	@Test
	public void startMitteUndEnde() {
		Context c = RuntimeEnvironment.getApplication();
		StadtlisteAndroid liste = new StadtlisteAndroid();
		ArrayList<Stadt> staedte = new ArrayList<Stadt>();
		Drawable[] bilder = new Drawable[3];
		for (int i = 0; i < 3; i++) {
			Stadt s = new Stadt();
			s.setName(new String[] { "Dresden", "Köln", "Bonn" }[i]);
			s.setImageID(i + 1);
			staedte.add(s);
			// Image ids 1 to 3 map to three distinct ColorDrawables, so assertSame can tell which
			// one each row received.
			liste.addDrawable(i + 1, bilder[i] = new ColorDrawable(i));
		}
		liste.setList(staedte);
		StadtListAdapter adapter = new StadtListAdapter(c, liste);
		assertEquals(3, adapter.getCount());

		View[] zeilen = new View[3];
		for (int i = 0; i < 3; i++) {
			// a reused start row must not come back for the middle row
			zeilen[i] = adapter.getView(i, i == 1 ? zeilen[0] : null, null);
			assertEquals(staedte.get(i).getName(),
					((TextView) zeilen[i].findViewById(R.id.suchergebnisse_liste_bestandteil_eintragname)).getText());
			assertSame(bilder[i],
					((ImageView) zeilen[i].findViewById(R.id.activity_detailseite_layout_oberlayout_relbildubewertung_bild)).getDrawable());
			// The tag is the same Stadt object, so code holding only the row can get back to its
			// city.
			assertSame(staedte.get(i), zeilen[i].getTag());
		}
		assertNotSame(zeilen[0], zeilen[1]);
		// start row: more space above, end row: more space below, middle: even
		assertTrue(zeilen[0].getPaddingTop() > zeilen[0].getPaddingBottom());
		assertEquals(zeilen[1].getPaddingTop(), zeilen[1].getPaddingBottom());
		assertTrue(zeilen[2].getPaddingBottom() > zeilen[2].getPaddingTop());
	}
}
