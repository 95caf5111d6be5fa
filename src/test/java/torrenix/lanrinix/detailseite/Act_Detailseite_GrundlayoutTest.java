/*
 * Checks two static helpers of Act_Detailseite_Grundlayout on a bare LinearLayout inside a
 * Robolectric activity: fuegeSeperatorEin appends an ImageView divider, and fuegeListenInhalteEin
 * appends one row per section of a Parkhaus. Both calls write into the same layout, so child
 * counts accumulate from step to step.
 */
package torrenix.lanrinix.detailseite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lanrinix.deutschland.R;
import torrenix.lanrinix.struktur.Parkhaus;

@RunWith(RobolectricTestRunner.class)
public class Act_Detailseite_GrundlayoutTest {

	@Test
	public void trennerUndListeninhalte() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout ll = new LinearLayout(act);
		Act_Detailseite_Grundlayout.fuegeSeperatorEin(ll, act);
		assertTrue(ll.getChildAt(0) instanceof ImageView);

		// A null garage adds nothing, so the divider stays the only child.
		Act_Detailseite_Grundlayout.fuegeListenInhalteEin(act, null, ll);
		assertEquals(1, ll.getChildCount());
		Act_Detailseite_Grundlayout.fuegeListenInhalteEin(act, new Parkhaus(), ll);
		// An empty Parkhaus still yields two sections, opening hours and prices, placed after the
		// divider at indexes 1 and 2.
		assertEquals(3, ll.getChildCount());
		int id = R.id.activity_detailseite_liste_bestandteil_bezeichnung;
		assertEquals("Öffnungszeiten", ((TextView) ll.getChildAt(1).findViewById(id)).getText().toString());
		assertEquals("Preise", ((TextView) ll.getChildAt(2).findViewById(id)).getText().toString());
	}
}
