package torrenix.lanrinix.fehler.melden;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lanrinix.deutschland.R;
import torrenix.lanrinix.deutschland.Act_Informationen;
import torrenix.lanrinix.deutschland.Act_Karte;
import torrenix.lanrinix.start.Start;

@RunWith(RobolectricTestRunner.class)
public class FehlerMeldenTest {

	/** Picks the menu item and returns the mail inside the chooser it started. */
	private static Intent meldung(Activity act, int menuId) {
		shadowOf(act).clickMenuItem(menuId);
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { act.getString(R.string.email_info) }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		return mail;
	}

	@Test
	public void fehlerMeldenMitUndOhneBild() throws Exception {
		Start.dienste();
		// the info page gives no part of the screen: a mail naming the page, no picture
		Activity info = Robolectric.buildActivity(Act_Informationen.class).setup().get();
		Intent mail = meldung(info, R.id.act_info_menu_fehler_melden);
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Informationsseite"));
		assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));

		// the map gives its layout: its picture is attached
		Activity karte = Robolectric.buildActivity(Act_Karte.class).setup().get();
		Uri bild = meldung(karte, R.id.act_parkhausliste_menu_fehler_melden).getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(bild.getPath()).length() > 0);
	}
}
