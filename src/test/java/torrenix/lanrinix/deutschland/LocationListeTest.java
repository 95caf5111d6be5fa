/*
 * Checks the list of garages around the current position. A GPS fix is stored in the shadow
 * LocationManager before the services start, the start page's position field opens
 * Act_LocationListe, and the first garage row is read as name plus distance. Each expected row
 * shows a distance of 1 m, so each fix is taken at or beside the expected garage. One test moves
 * the fix to another city and waits for the list to follow; the other runs in landscape and checks
 * the narrowed list next to a visible map.
 */
package torrenix.lanrinix.deutschland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lanrinix.deutschland.R;
import torrenix.lanrinix.Beruehrung;
import torrenix.lanrinix.datenbank.ServiceDatenbank;
import torrenix.lanrinix.start.Start;

@RunWith(RobolectricTestRunner.class)
public class LocationListeTest {

	private static Location fix(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		// The fix carries the current time rather than 0.
		l.setTime(System.currentTimeMillis());
		return l;
	}

	/** Name and distance of the first garage row, or null while the list has none. */
	private static String erstesParkhaus(Act_LocationListe act) {
		ExpandableListView list = (ExpandableListView) act.findViewById(R.id.expandableListView_phausliste);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		// Groups without children are skipped. With no adapter or no filled group the method
		// returns null, which the callers' waits treat as not ready yet.
		for (int i = 0; a != null && i < a.getGroupCount(); i++) {
			if (a.getChildrenCount(i) == 0)
				continue;
			// A fresh group view is built from the adapter, independent of what is laid out on
			// screen.
			View zeile = a.getGroupView(i, false, null, list);
			return ((TextView) zeile.findViewById(R.id.parkhausseite_liste_bestandteil_name)).getText() + " ("
					+ ((TextView) zeile.findViewById(R.id.parkhausseite_liste_bestandteil_position)).getText() + ")";
		}
		return null;
	}

	/** A fix at lat/lon before the services start; after the first sync the start page's location field opens the list. */
	private static Act_LocationListe oeffneListe(double lat, double lon) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Permissions, provider and last known fix are set before Start.dienste, so the location
		// service can read the fix when it starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(lat, lon));
		ServiceDatenbank db = Start.dienste();
		Act_Startseite start = Robolectric.buildActivity(Act_Startseite.class).setup().get();
		// the first sync
		assertTrue(Start.abgeglichen(db));
		View feld = start.findViewById(R.id.startseite_position_rellayout);
		// Only the intent started by the tap is taken; it is then launched as its own activity.
		Beruehrung.tippe(feld, 5, 5);
		Intent intent = shadowOf(start).getNextStartedActivity();
		assertEquals(Act_LocationListe.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Act_LocationListe.class, intent).setup().get();
	}

	@Test
	public void listeUmMeinePositionFolgtDemGps() throws Exception {
		Act_LocationListe act = oeffneListe(51.0503, 13.7375);
		assertTrue(Start.warte(() -> "Tiefgarage Altmarkt (1 m)".equals(erstesParkhaus(act))));

		// a new fix in Köln (the list refreshes at most once a second): the service broadcasts
		// "AktualisierePosition", the list follows
		Thread.sleep(1100);
		LocationManager lm = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix(50.9360, 6.9470));
		assertTrue(Start.warte(() -> "Tiefgarage Neumarkt Köln (1 m)".equals(erstesParkhaus(act))));
	}

	@Test
	@Config(qualifiers = "land")
	public void listeAuchImQuerformat() throws Exception {
		Act_LocationListe act = oeffneListe(50.9420, 6.9570);
		assertTrue(Start.warte(() -> "Parkhaus am Dom (1 m)".equals(erstesParkhaus(act))));
		View liste = act.findViewById(R.id.activity_parkhausliste_layout_maxwidthlayout);
		// In landscape the max-width container is narrower than the full layout, and the map
		// beside the list is shown.
		assertTrue(liste.getWidth() > 0 && liste.getWidth() < act.findViewById(R.id.activity_parkhausliste_layout).getWidth());
		assertEquals(View.VISIBLE, act.findViewById(R.id.act_parkhausliste_karte).getVisibility());
	}
}
