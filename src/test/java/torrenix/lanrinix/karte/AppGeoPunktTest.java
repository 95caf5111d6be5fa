/*
 * Checks that AppGeoPunkt turns a Location's degrees into integer microdegrees and back, both
 * through its constructor and through setLocation on an existing point.
 */
package torrenix.lanrinix.karte;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppGeoPunktTest {

	@Test
	public void zuUndVonLocation() {
		Location l = new Location("gps");
		l.setLatitude(51.0503);
		l.setLongitude(13.7375);
		AppGeoPunkt p = new AppGeoPunkt(l);
		// 13.7375 degrees times 1 000 000 gives 13 737 500; longitude goes to getLaengeInt and
		// latitude to getBreiteInt.
		assertEquals(13737500, p.getLaengeInt());
		assertEquals(51050300, p.getBreiteInt());
		Location zurueck = p.getLocation();
		assertEquals(51.0503, zurueck.getLatitude(), 1e-6);
		assertEquals(13.7375, zurueck.getLongitude(), 1e-6);

		l.setLatitude(50.942);
		l.setLongitude(6.957);
		p.setLocation(l);
		// A delta of 1 microdegree allows for rounding, since 6.957 has no exact binary value.
		assertEquals(6957000, p.getLaengeInt(), 1);
		assertEquals(50942000, p.getBreiteInt(), 1);
	}
}
