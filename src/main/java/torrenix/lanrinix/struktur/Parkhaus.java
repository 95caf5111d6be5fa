/*
 * Describes one parking facility. Most numbers default to -1 and the strings to "" when not yet
 * known. getBelegungsfarbe combines the Frei object with gesamt into an occupancy level 0 to 3.
 * Other methods format the distance and prices as German strings and round the distance up to a
 * 1-2-3-5 step series. The String setters for frei, offen and extrainfo call fromJson on the
 * object already held, so those fields must not be null when the setters are called.
 */
package torrenix.lanrinix.struktur;

import torrenix.lanrinix.struktur.sub.ExtraInfoListe;
import torrenix.lanrinix.struktur.sub.GeoPunkt;
import torrenix.lanrinix.struktur.sub.OeffnungsListe;

public class Parkhaus {
	/**
	 * Neither constructor sets parkhaustyp or upid, so they stay 0 until their setters are called.
	 */
	private int parkhaustyp;
	private int upid;
	private int pid;
	private GeoPunkt standort;
	private int abstand;
	private String name;
	private int gesamt;
	private Frei frei;
	private int anzahl_handicap;
	private int anzahl_frauen;
	private int einfahrthoehe;
	private String foto;
	private OeffnungsListe offen;
	private int preis_stunde;
	private int preis_tag;
	private ExtraInfoListe extrainfo;
	private long akt;

	/**
	 * Creates the sub-objects up front so that the String setters and setStandort have an object
	 * to work on.
	 */
	public Parkhaus() {

		this.pid = -1;
		this.standort = new GeoPunkt((double) 0, (double) 0);
		this.abstand = -1;
		this.name = "";
		this.gesamt = -1;
		this.frei = new Frei();
		this.anzahl_handicap = -1;
		this.anzahl_frauen = -1;
		this.einfahrthoehe = -1;
		this.foto = "";
		this.offen = new OeffnungsListe();
		this.preis_stunde = -1;
		this.preis_tag = -1;
		this.extrainfo = new ExtraInfoListe();
		this.akt = -1;
	}

	public Parkhaus(
			Integer pid,
			GeoPunkt standort,
			Integer abstand,
			String name,
			Integer gesamt,
			Frei frei,
			Integer anzahl_handicap,
			Integer anzahl_frauen,
			Integer einfahrthoehe,
			String foto,
			OeffnungsListe offen,
			Integer preis_stunde,
			Integer preis_tag,
			ExtraInfoListe extrainfo,
			Integer akt
			) {
		this.pid = pid;
		this.standort = standort;
		this.abstand = abstand;
		this.name = name;
		this.gesamt = gesamt;
		this.frei = frei;
		this.anzahl_handicap = anzahl_handicap;
		this.anzahl_frauen = anzahl_frauen;
		this.einfahrthoehe = einfahrthoehe;
		this.foto = foto;
		this.offen = offen;
		this.preis_stunde = preis_stunde;
		this.preis_tag = preis_tag;
		this.extrainfo = extrainfo;
		// All Integer parameters are unboxed, so passing null for any of them throws
		// NullPointerException.
		this.akt = akt.longValue();
	}

	/**
	 Berechnet die Belegungsstufe entsprechend dem Anteil der freien Plätze und dem Alter der letzten Aktualisierung.
	 Gibt 0-3 zurück:
	 * 0 = veraltet oder unbekannt
	 * 1 = > 40 % frei
	 * 2 = > 10 % frei
	 * 3 = <= 10 % frei

	 * @param time aktuelle Systemzeit
	 */
	public Integer getBelegungsfarbe(long time) {

		Integer result;
		// time must be in milliseconds, as Frei.getFrei(long) expects. A stale count or a negative
		// count gives level 0. The check gesamt<=0 prevents division by zero in the next branch.
		if (frei.getFrei(time)<0) result = 0;
		else if (gesamt<=0) result = 0;
		else {

			// Integer division truncates. Example: frei 41 of 100 gives 41, so level 1. Frei 5 of
			// 60 gives 500/60 = 8, so level 3.
			Integer prozentFrei = frei.getFrei()*100/gesamt;

			if (prozentFrei>40) result = 1;
			else if (prozentFrei<=40 && prozentFrei>10) result = 2;
			else if (prozentFrei<=10 && prozentFrei>=0) result = 3;
			else result = 0;
		}

		return result;
	}

	public GeoPunkt getStandort() {
		return standort;
	}

	public void setStandort(Double laenge, Double breite) {
		// Changes the existing GeoPunkt in place, so any holder of the object from getStandort
		// sees the new position.
		standort.setGeo(laenge, breite);
	}

	public void setStandort(int laenge, int breite) {
		standort.setGeo(laenge, breite);
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getAbstand() {
		return abstand;
	}

	public String getAbstand(Boolean nachkommaStellen) {

		String abst;
		// The Boolean argument only selects this overload; its value is not read. Examples: 850
		// gives "850 m". 2345 gives 23.45, rounded to 23, then 2.3, so "2,3 km". 2951 gives "3,0
		// km". 12600 gives 12.6, rounded to 13, so "13 km".
		if (this.abstand < 1000)
			abst = abstand + " m";
		else if (this.abstand < 10000) {
			Double gerundeterAbstand = (double) this.abstand / 100;
			gerundeterAbstand = (double) Math.round(gerundeterAbstand) / 10;
			abst = gerundeterAbstand.toString().replace(".", ",") + " km";
		} else {
			Double gerundeterAbstandDouble = (double) this.abstand / 1000;
			Integer gerundeterAbstand = (int) Math.round(gerundeterAbstandDouble);
			abst = gerundeterAbstand.toString().replace(".", ",") + " km";
		}

		return abst;
	}

	public void setAbstand(int abstand) {
		this.abstand = abstand;
	}

	public void setAbstand(GeoPunkt geop) {
		// Stores the distance from standort to geop as computed by GeoPunkt.getAbstand.
		setAbstand(standort.getAbstand(geop));
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGesamt() {
		return gesamt;
	}

	public void setGesamt(int gesamt) {
		this.gesamt = gesamt;
	}

	public int getAnzahl_handicap() {
		return anzahl_handicap;
	}

	public void setAnzahl_handicap(int anzahl_handicap) {
		this.anzahl_handicap = anzahl_handicap;
	}

	public int getAnzahl_frauen() {
		return anzahl_frauen;
	}

	public void setAnzahl_frauen(int anzahl_frauen) {
		this.anzahl_frauen = anzahl_frauen;
	}

	public int getEinfahrthoehe() {
		return einfahrthoehe;
	}

	public void setEinfahrthoehe(int einfahrthoehe) {
		this.einfahrthoehe = einfahrthoehe;
	}

	public String getFoto() {
		return foto;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}

	public OeffnungsListe getOffen() {
		return offen;
	}

	public void setOffen(OeffnungsListe offen) {
		this.offen = offen;
	}

	public void setOffen(String offen) {
		// Parses through the currently held OeffnungsListe. The full constructor may have stored
		// null here.
		this.offen = this.offen.fromJson(offen);
	}

	public ExtraInfoListe getExtrainfo() {
		return extrainfo;
	}

	public void setExtrainfo(ExtraInfoListe extrainfo) {
		this.extrainfo = extrainfo;
	}

	public void setExtrainfo(String extrainfo) {
		this.extrainfo = this.extrainfo.fromJson(extrainfo);
	}

	public long getAkt() {
		return akt;
	}

	public void setAkt(long akt) {
		this.akt = akt;
	}

	public Frei getFrei() {
		return frei;
	}

	public void setFrei(Frei frei) {
		this.frei = frei;
	}

	public void setFrei(String frei) {
		this.frei = this.frei.fromJson(frei);
	}

	public int getPreisStunde() {
		return preis_stunde;
	}

	public String getPreisStunde(Boolean bool) {
		// 295 -> "2,95 €", 200 -> "2,00 €"

		double pt = preis_stunde;
		// The appended ", €" supplies a separator, so splitting after the dot is replaced yields
		// whole part, decimals and " €". Example: 295 gives 2.95, then parts "2", "95", " €", so
		// "2,95 €". 200 gives 2.0, and the single decimal digit "0" is padded to give "2,00 €".
		String spt = new StringBuilder().append(pt / 100).append(", " + "€").toString();
		String[] splspt = spt.replace(".", ",").split(",");

		if (splspt.length == 2) {
			return splspt[0] + splspt[1];
		} else {
			if (splspt[1].length() == 1) {
				return splspt[0] + "," + splspt[1] + "0" + splspt[2];
			} else {
				return splspt[0] + "," + splspt[1] + splspt[2];
			}
		}
	}

	public void setPreisStunde(int preis_stunde) {
		this.preis_stunde = preis_stunde;
	}

	public int getPreisTag() {
		return preis_tag;
	}

	public String getPreisTag(Boolean bool) {
		// 295 -> "2,95 €", 200 -> "2,00 €"

		double pt = preis_tag;
		// Same formatting as getPreisStunde(Boolean), applied to preis_tag.
		String spt = new StringBuilder().append(pt / 100).append(", " + "€").toString();
		String[] splspt = spt.replace(".", ",").split(",");

		if (splspt.length == 2) {
			return splspt[0] + splspt[1];
		} else {
			if (splspt[1].length() == 1) {
				return splspt[0] + "," + splspt[1] + "0" + splspt[2];
			} else {
				return splspt[0] + "," + splspt[1] + splspt[2];
			}
		}
	}

	public void setPreisTag(int preis_tag) {
		this.preis_tag = preis_tag;
	}

	public int getParkhaustyp() {
		return parkhaustyp;
	}

	public void setParkhaustyp(int parkhaustyp) {
		this.parkhaustyp = parkhaustyp;
	}

	public int getUpid() {
		return upid;
	}

	public void setUpid(int upid) {
		this.upid = upid;
	}

	public Integer getAbstandGroup() {
		return getEntfernungsGruppe();
	}

	/**
	 Ordnet den Abstand einer Stufe der Reihe
	 * {1, 2, 3, 5, 10, 20, 30, 50, 100, 200, 300, 500, 1000, ...} zu.
	 */
	private Integer getEntfernungsGruppe() {
		// Examples: abstand 250 raises exp to 100, rest is 2, first step above 2 is 3, so 300.
		// Abstand 20 gives 30, 3 gives 5, 10 gives 10 and 100 gives 100. Values below 1, including
		// the default -1, give 1.
		int[] stufungsreihe = {1, 2, 3, 5};
		int stufe = 0;
		int exp = 1;
		int abstand = this.abstand;
		if (abstand >= stufungsreihe[stufe] * exp) {
			while (true) {
				// exp grows by tens until abstand <= exp*10, so rest below lies between 1 and 10.
				if (abstand > exp * 10)
					exp *= 10;
				else {
					int rest = abstand / exp;
					stufe = 0;
					do {
						if (rest < stufungsreihe[stufe]) {
							return stufungsreihe[stufe] * exp;
						}
						stufe += 1;
						// A rest of 5 or more runs past the series and returns the next power of
						// ten, e.g. 7 gives 10 and 60 gives 100.
						if (stufe == stufungsreihe.length) {
							stufe = 0;
							exp *= 10;
							return stufungsreihe[stufe] * exp;
						}
					} while (true);
				}
			}
		} else {
			return stufungsreihe[stufe] * exp;
		}
	}
}
