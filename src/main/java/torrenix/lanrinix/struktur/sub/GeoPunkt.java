/*
 * Geographic point with longitude (laenge) and latitude (breite) stored as integer micro-degrees
 * plus a timestamp, offering degree getters, a great-circle distance in meters and a JSON round
 * trip.
 */
package torrenix.lanrinix.struktur.sub;

import torrenix.lanrinix.struktur.methoden.GsonHelper;

public class GeoPunkt implements Cloneable {
    protected int laenge;
    protected int breite;
    protected long zeitstempel;
    protected static final Double RADIUS = 6371.009;

    // ALLES IN GRAD!!!!!
    public GeoPunkt(Double laenge, Double breite) {
    // Degrees times one million, truncated toward zero; plus or minus 180 degrees becomes
    // 180000000, well within int range.
    this.laenge = (int) (laenge*1000000);
    this.breite = (int) (breite*1000000);
    this.zeitstempel = 0;
    }
    public GeoPunkt(int laenge, int breite) {
        this.laenge = laenge;
        this.breite = breite;
        this.zeitstempel = 0;
        }

    public void setGeo(Double laenge, Double breite) {
    this.laenge = (int) (laenge*1000000);
    this.breite = (int) (breite*1000000);
    }
    
    public void setGeo(int laenge, int breite) {
        this.laenge = laenge;
        this.breite = breite;
        }

    public Double getLaenge() {
    return (double) laenge/1000000;
    }

    public Double getBreite() {
    return (double) breite/1000000;
    }
    public int getLaengeInt() {
    return laenge;
    }

    public int getBreiteInt() {
    return breite;
    }

    public int getAbstand(GeoPunkt p2) {
    // Rückgabe in Metern
    double breite1 = this.getBreite();
    double breite2 = p2.getBreite();
    double laenge1 = this.getLaenge();
    double laenge2 = p2.getLaenge();

    double diffbreite = Math.toRadians((breite2-breite1)); // Erst die Winkeldifferenz der Punkte, dann in Rad
    double difflaenge = Math.toRadians((laenge2-laenge1)); // Erst in Grad, dann in Radiant

    // Haversine formula: the central angle is multiplied by the mean Earth radius in km, then by
    // 1000 for meters, e.g. 0.001 degrees of latitude apart gives about 111 m.
    double c = 2 * Math.asin(Math.sqrt(Math.sin(diffbreite/2)*Math.sin(diffbreite/2)+Math.cos(Math.toRadians(breite1))*Math.cos(Math.toRadians(breite2))*Math.sin(difflaenge/2)*Math.sin(difflaenge/2))) * RADIUS * 1000;
    int dist = (int) Math.round(c);
    // Distances that round to 0 are reported as 1 meter, so the result is never zero.
    if (dist == 0) dist = 1;
    return dist;
    }

    public String toJson() {
		String s = null;
		try {
			s = GsonHelper.toGsonString(this.clone());
		}
		catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return s;
	}
	
	public GeoPunkt fromJson(String json) {
		return (GeoPunkt) GsonHelper.fromGsonString(json, GeoPunkt.class);
	}

	public long getZeitstempel() {
		return zeitstempel;
	}
	
	public void setZeitstempel(long zeitstempel) {
		this.zeitstempel = zeitstempel;
	}
	
	public boolean isSet() {
		// The point (0, 0) counts as unset.
		if(laenge != 0 || breite != 0)
			return true;
		return false;
	}
}
