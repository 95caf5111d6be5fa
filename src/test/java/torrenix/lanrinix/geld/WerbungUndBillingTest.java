/*
 * Checks through Robolectric activities that the start page shows exactly one ad banner, also
 * after a rotation, and that the go-pro button opens the billing page. An unpaid purchase there
 * keeps the ads, and a paid one grants premium and leaves a newly opened info page without a
 * banner. It also checks that the analytics tracker counts the starts and stops of each page. Each
 * test first calls Start.dienste and only then builds activities. The helpers count AdView
 * children in a layout and read the user's premium flag at the current time in seconds.
 */
package torrenix.lanrinix.geld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.lang.reflect.Field;

import com.android.vending.billing.BezahlterBillingClient;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import lanrinix.deutschland.R;
import torrenix.lanrinix.Beruehrung;
import torrenix.lanrinix.datenbank.ServiceDatenbank;
import torrenix.lanrinix.deutschland.Act_Informationen;
import torrenix.lanrinix.deutschland.Act_Karte;
import torrenix.lanrinix.deutschland.Act_Startseite;
import torrenix.lanrinix.geld.werbung.inapbilling.Act_Billing;
import torrenix.lanrinix.start.Start;

@RunWith(RobolectricTestRunner.class)
public class WerbungUndBillingTest {

	/**
	 * Counts only direct children of the layout that are AdView instances, so a banner nested one
	 * level deeper is not counted.
	 */
	private static int banner(Activity act, int zeile) {
		ViewGroup layout = (ViewGroup) act.findViewById(zeile);
		int n = 0;
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof AdView)
				n++;
		return n;
	}

	/** Banners on an info page opened now. */
	private static int infoBanner() {
		// A fresh activity is built on every call, so its banner reflects the premium state at
		// that moment; this is how the go-pro test sees the change.
		Activity info = Robolectric.buildActivity(Act_Informationen.class).setup().get();
		return banner(info, R.id.activity_info_layout_werbung_linearlayout);
	}

	private static boolean premium(ServiceDatenbank db) {
		// getPremium takes seconds, not milliseconds: for example 5 500 ms divided by 1000L gives
		// 5 s.
		return db.getBenutzer().getPremium(System.currentTimeMillis() / 1000L);
	}

	@Test
	public void werbungOhnePremiumEinBanner() throws Exception {
		Start.dienste();
		ActivityController<Act_Startseite> c = Robolectric.buildActivity(Act_Startseite.class).setup();
		Act_Startseite act = c.get();
		// The count is checked through Start.warte rather than right after setup, since the banner
		// may be placed after setup returns.
		assertTrue(Start.warte(() -> banner(act, R.id.startseite_werbung_linearlayout) == 1));
		// a rotation puts the banner anew, it stays one
		Configuration land = new Configuration(act.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The rotated configuration goes through the controller; the check after it fails if a
		// second banner ends up in the same layout.
		c.configurationChange(land);
		assertEquals(1, banner(act, R.id.startseite_werbung_linearlayout));
	}

	@Test
	public void goProUnbezahltUndBezahlt() throws Exception {
		ServiceDatenbank db = Start.dienste();
		Act_Startseite start = Robolectric.buildActivity(Act_Startseite.class).setup().get();
		View gopro = start.findViewById(R.id.startseite_button_gopro_button);
		// Taps at offset 5,5 inside the button instead of calling performClick, so the button is
		// reached through a touch.
		Beruehrung.tippe(gopro, 5, 5);
		Intent intent = shadowOf(start).getNextStartedActivity();
		assertEquals(Act_Billing.class.getName(), intent.getComponent().getClassName());
		Act_Billing billing = Robolectric.buildActivity(Act_Billing.class, intent).setup().get();
		// The buy button is taken as child 1 of the first child of the content root, so this
		// depends on the view order the billing page builds.
		ViewGroup inhalt = (ViewGroup) ((ViewGroup) billing.findViewById(android.R.id.content)).getChildAt(0);
		Button kaufen = (Button) inhalt.getChildAt(1);
		// The buy button is only expected to become enabled after setup has finished, so the test
		// waits for it.
		assertTrue(Start.warte(kaufen::isEnabled));

		// the stand-in answers unpaid: a toast, no premium, the banner stays
		kaufen.performClick();
		// The BillingClient the page holds at first reports USER_CANCELED with an empty list
		// before launchBillingFlow returns, so the toast, premium and banner can be checked right
		// after the click.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("nicht"));
		assertFalse(premium(db));
		assertEquals(1, infoBanner());

		// paid: billing (test only) sells one purchase to the page
		Field client = Act_Billing.class.getDeclaredField("billing");
		client.setAccessible(true);
		client.set(billing, new BezahlterBillingClient(billing, System.currentTimeMillis()));
		kaufen.performClick();
		// After the paid flow, premium is expected at once, the buy button is disabled, and a
		// newly built info page has no banner.
		assertTrue(premium(db));
		assertFalse(kaufen.isEnabled());
		assertEquals(0, infoBanner());
	}

	@Test
	public void analyseStartUndStopJederSeite() throws Exception {
		Start.dienste();
		ActivityController<Act_Startseite> s = Robolectric.buildActivity(Act_Startseite.class).setup();
		// EasyTracker keeps one instance per application context, so both pages in this test add
		// to the same counters.
		EasyTracker tracker = EasyTracker.getInstance(s.get());
		// setup starts the activity once, giving one start; pause then stop gives one stop.
		assertEquals(1, tracker.getActivityStarts());
		s.pause().stop();
		assertEquals(1, tracker.getActivityStops());
		// a page on the fragment base class counts as well
		Robolectric.buildActivity(Act_Karte.class).setup().pause().stop();
		assertEquals(2, tracker.getActivityStarts());
		assertEquals(2, tracker.getActivityStops());
	}
}
