/*
 * Opens the information page after the services start and checks that its WebView loaded the
 * imprint page. It also checks that the menu's error report builds a mail with a fixed subject,
 * addressed to the email_info string resource.
 */
package torrenix.lanrinix.deutschland;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lanrinix.deutschland.R;
import torrenix.lanrinix.start.Start;

@RunWith(RobolectricTestRunner.class)
public class InformationenTest {

	@Test
	public void impressumUndFehlerMelden() throws Exception {
		Start.dienste();
		Act_Informationen act = Robolectric.buildActivity(Act_Informationen.class).setup().get();
		assertEquals("http://app.stellplatz.example/impressum.html",
				shadowOf((WebView) act.findViewById(R.id.webview_impressum)).getLastLoadedUrl());
		shadowOf(act).clickMenuItem(R.id.act_info_menu_fehler_melden);
		// The started intent is a wrapper; the mail itself sits under EXTRA_INTENT.
		Intent mail = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Fehler melden: Informationsseite", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertArrayEquals(new String[] { act.getString(R.string.email_info) }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
