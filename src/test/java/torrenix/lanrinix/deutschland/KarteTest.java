/*
 * Exercises the map page: each test syncs the garage data, opens Act_Karte with the given extras
 * and waits until every garage on the shared server has a marker. GPS fixes are fed straight into
 * the page's location listener. The camera, markers, info window, circle and started intents are
 * then compared with expected values. The first test also triggers a new free-count request
 * through the menu and waits for the updated count to reach the marker.
 */
package torrenix.lanrinix.deutschland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lanrinix.deutschland.R;
import torrenix.lanrinix.Beruehrung;
import torrenix.lanrinix.datenbank.ServiceDatenbank;
import torrenix.lanrinix.parkauser.ParkhausListeTest;
import torrenix.lanrinix.start.Start;
import torrenix.lanrinix.support.display.DeviceDisplay;
import webservice.standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class KarteTest {

	/** Act_Karte with the given extras (none: the start page's map button); waits for the garage markers. */
	private static Act_Karte karte(Intent extras) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Act_Karte.class).putExtras(extras);
		Act_Karte act = Robolectric.buildActivity(Act_Karte.class, i).setup().get();
		// The wait succeeds only once the marker count equals the server's garage count, so extra
		// or missing markers end in a timeout.
		int n = StandinServer.gemeinsamer().getParkhaeuser().size();
		assertTrue(Start.warte(() -> map(act).getMarkers().size() == n));
		return act;
	}

	/** The map of the page's map fragment (id map). */
	public static GoogleMap map(FragmentActivity act) {
		return ((SupportMapFragment) act.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** A GPS fix as ServiceLokalisierung gets it from the LocationManager. */
	private static void gps(Act_Karte act, double lat, double lon) throws Exception {
		Location l = new Location("gps");
		l.setLatitude(lat);
		l.setLongitude(lon);
		// Calls the listener directly instead of going through the LocationManager.
		act.srv_gps_service.onLocationChanged(l);
		// Its condition is always true, so the result is not checked.
		Start.warte(() -> true);
	}


	/** All garages as markers, centred on the first GPS fix, the info window opens the detail page; the menu. */
	@Test
	public void karteMitAllenParkhaeusern() throws Exception {
		ParkhausListeTest.synchronisiert();
		long synchronisiert = System.currentTimeMillis();
		Act_Karte act = karte(new Intent());
		GoogleMap map = map(act);

		gps(act, 50.94, 6.95);
		// The first fix centres the map at zoom 10.
		assertEquals(new CameraPosition(new LatLng(50.94, 6.95), 10), map.getCameraPosition());
		gps(act, 51.05, 13.74);
		// A later fix leaves the camera where the first one put it.
		assertEquals(new LatLng(50.94, 6.95), map.getCameraPosition().target);

		Marker marker = null;
		// Markers carry the pid after a % in the title, and the snippet holds free%total, for
		// example 20%300.
		for (Marker m : map.getMarkers())
			if (m.getTitle().endsWith("%102"))
				marker = m;
		assertEquals("Parkhaus Frauenkirche/Neumarkt%102", marker.getTitle());
		assertEquals("20%300", marker.getSnippet());
		map.clickMarker(marker);
		View fenster = map.getInfoWindowView();
		assertEquals("Parkhaus Frauenkirche/Neumarkt", ((TextView) fenster.findViewById(R.id.act_karte_iw_name)).getText());
		assertEquals("20", ((TextView) fenster.findViewById(R.id.act_karte_iw_frei_zahl)).getText());
		assertEquals("300", ((TextView) fenster.findViewById(R.id.act_karte_iw_gesamt_zahl)).getText());
		Point p = map.getProjection().toScreenLocation(marker.getPosition());
		// The tap point is moved up from the marker's screen position by 59 dp plus half the info
		// window's height, so it lands on the window rather than on the marker.
		Beruehrung.tippe(act.findViewById(R.id.map_relative_layout), p.x,
				p.y - DeviceDisplay.getPixelsFromDp(act, 59) - fenster.getHeight() / 2f);
		Intent detail = shadowOf(act).getNextStartedActivity();
		assertEquals(Act_Detailseite.class.getName(), detail.getComponent().getClassName());
		// The detail page receives the garage as extra pid.
		assertEquals(102, detail.getIntExtra("pid", 0));

		// menu: an error report; free counts (the map asks at most once in 5 s after an answer),
		// the new count shows in the garage's marker
		shadowOf(act).clickMenuItem(R.id.act_parkhausliste_menu_fehler_melden);
		Intent mail = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Fehler melden: ParkhausListe", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		StandinServer server = StandinServer.gemeinsamer();
		// Requests logged before this point are skipped below, so only a new request counts.
		int anfragen = server.getProtokoll().size();
		server.setzeFrei(102, 17);
		// Sleeps until just over five seconds have passed since the sync. For example, 2 s after
		// it this sleeps 3.1 s, and once that time has passed it sleeps 0.
		Thread.sleep(Math.max(0, synchronisiert + 5100 - System.currentTimeMillis()));
		shadowOf(act).clickMenuItem(R.id.act_parkhausliste_menu_aktualisiere_belegungszahlen);
		// Done means a GetFrei request reached the server and the service's request flag has been
		// cleared again.
		assertTrue(Start.warte(() -> server.getProtokoll().stream().skip(anfragen).anyMatch(s -> s.startsWith("GetFrei"))
				&& !ServiceDatenbank.getfrei_active));
		assertTrue(Start.warte(() -> map.getMarkers().stream().anyMatch(m -> m.getTitle().endsWith("%102")
				&& m.getSnippet().equals("17%300"))));
	}

	/** A passed place (from the list) or garage (from the detail page) centres the map, and GPS then does not. */
	@Test
	public void mitteAusDemIntent() throws Exception {
		ParkhausListeTest.synchronisiert();
		// The location extra is a Double[] of latitude then longitude.
		Intent ort = new Intent().putExtra("anzahl", 100).putExtra("location", new Double[] { 50.9381, 6.9583 });
		Act_Karte act = karte(ort);
		gps(act, 51.05, 13.74);
		assertEquals(new CameraPosition(new LatLng(50.9381, 6.9583), 10), map(act).getCameraPosition());

		// With a garage id, the map zooms to 15 on that garage and draws a circle of radius 50
		// around it; the GPS fix that follows does not move it.
		act = karte(new Intent().putExtra("anzahl", 100).putExtra("id", 203));
		gps(act, 51.05, 13.74);
		CameraPosition kamera = map(act).getCameraPosition();
		assertEquals(15, kamera.zoom, 0);
		assertEquals(50.9385, kamera.target.latitude, 1e-9);
		assertEquals(6.9555, kamera.target.longitude, 1e-9);
		Circle kreis = map(act).getCircles().get(0);
		assertEquals(kamera.target, kreis.getCenter());
		assertEquals(50, kreis.getRadius(), 0);
	}
}
