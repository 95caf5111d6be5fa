/*
 * Taps start-page buttons and checks the activity each one starts. Contact starts a mail chooser,
 * and the social button starts a web or app link depending on whether that app is installed. The
 * rating button starts a store link that depends on the installer package, or shows a toast when
 * no activity takes it. The field act is built on the first tap, so taps within one test reuse the
 * same start page.
 */
package torrenix.lanrinix.startseite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lanrinix.deutschland.R;
import torrenix.lanrinix.Beruehrung;
import torrenix.lanrinix.deutschland.Act_Startseite;
import torrenix.lanrinix.start.Start;

@RunWith(RobolectricTestRunner.class)
public class StartseitenKnoepfeTest {

	private Act_Startseite act;

	/** Drückt den Knopf der Startseite (DOWN, dann UP) und gibt die gestartete Activity zurück. */
	private Intent tippe(int id) throws Exception {
		// JUnit makes a new instance for each test method, so each test builds its own start page
		// on its first tap.
		if (act == null) {
			Start.dienste();
			act = Robolectric.buildActivity(Act_Startseite.class).setup().get();
		}
		View v = act.findViewById(id);
		Beruehrung.tippe(v, 1, 1);
		Intent i = null;
		// Takes every started activity and keeps the last one, so none is left over for the next
		// tap; the result is null if nothing was started.
		for (Intent n; (n = shadowOf(act).getNextStartedActivity()) != null;)
			i = n;
		return i;
	}

	@Test
	public void kontakt() throws Exception {
		Intent i = tippe(R.id.startseite_button_kontakt_button);
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		Intent mail = i.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { act.getString(R.string.email_info) }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Service-Anfrage", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void facebook() throws Exception {
		assertEquals("https://www.facebook.com/FACEBOOK_PAGE_ID", tippe(R.id.startseite_button_facebook_button).getDataString());
		PackageInfo fb = new PackageInfo();
		fb.packageName = "com.facebook.katana";
		shadowOf(act.getPackageManager()).installPackage(fb);
		assertEquals("fb://profile/FACEBOOK_PAGE_ID", tippe(R.id.startseite_button_facebook_button).getDataString());
	}

	@Test
	public void bewerten() throws Exception {
		String paket = RuntimeEnvironment.getApplication().getPackageName();
		assertEquals("market://details?id=" + paket, tippe(R.id.startseite_button_market_button).getDataString());
		PackageManager pm = act.getPackageManager();
		// With that installer package set, the link changes to the other store's scheme.
		pm.setInstallerPackageName(paket, "com.amazon.venezia");
		assertEquals("amzn://apps/android?p=" + paket, tippe(R.id.startseite_button_market_button).getDataString());
		// Keine App nimmt das Intent an: ein Hinweis statt eines Absturzes.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertNull(tippe(R.id.startseite_button_market_button));
		assertEquals(act.getString(R.string.couldnt_launch_market), ShadowToast.getTextOfLatestToast());
		// Clearing the installer tests the default market link as well; ShadowToast.reset ensures
		// the check after it cannot pass on the earlier toast.
		pm.setInstallerPackageName(paket, null);
		ShadowToast.reset();
		assertNull(tippe(R.id.startseite_button_market_button));
		assertEquals(act.getString(R.string.couldnt_launch_market), ShadowToast.getTextOfLatestToast());
	}
}
