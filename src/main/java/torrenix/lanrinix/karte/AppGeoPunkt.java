/*
 * Adapts GeoPunkt to Android Location. It converts between the inherited integer laenge/breite
 * fields, held in millionths of a degree, and the degree values that Location uses.
 */
package torrenix.lanrinix.karte;

import android.location.Location;

import torrenix.lanrinix.struktur.sub.GeoPunkt;

public class AppGeoPunkt extends GeoPunkt {

	public AppGeoPunkt(Location location) {
		super(Double.valueOf(location.getLongitude()), Double.valueOf(location.getLatitude()));
	}

	public AppGeoPunkt(int laenge, int breite) {
		super(laenge, breite);
	}
	
	public Location getLocation () {
		Location location = new Location("gps");
		location.setLongitude(laenge / 1E6);
		location.setLatitude(breite / 1E6);

		return location;
	}
	
	public void setLocation (Location location) {
		// The cast truncates toward zero, so 52.5200009 degrees is stored as 52520000.
		breite =(int) (location.getLatitude () * 1000000);
		laenge =(int) (location.getLongitude() * 1000000);
	}

}
