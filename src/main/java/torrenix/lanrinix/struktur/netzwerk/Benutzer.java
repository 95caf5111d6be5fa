package torrenix.lanrinix.struktur.netzwerk;

import torrenix.lanrinix.struktur.methoden.GsonHelper;

public class Benutzer implements Cloneable {
	private int gid;
	private String private_key;
	private int btyp;
	private String merkmal;
	
	/**
	 * 0 = kein Premium, 1 = immer,
	 * sonst Zeitstempel, bis zu dem das Premium gültig ist
	 */
	private long premium;
	
	// Konstruktoren ///////////
	public Benutzer() {
		
	}
	
	public Benutzer(int gid) { // BTYP: ERROR
		this.gid = gid;
	}
	
	public Benutzer(int gid, String private_key) { // BTYP: ERROR
		this(gid);
		this.private_key = private_key;
	}
	
	/**
	 * Standard-Konstruktor
	 */
	public Benutzer(int gid, String private_key, int btyp) {
		this(gid, private_key);
		setBtyp(btyp);
	}
	
	public int getGid() {
		return gid;
	}
	
	public void setGid(int gid) {
		this.gid = gid;
	}
	
	public void setPrivate_key(String key) {
		this.private_key = key;
	}
	
	public String getPrivate_key() {
		return this.private_key;
	}
	
	public String signiereHash(String hash) {
		// Eine Signatur ist ein Hash des zu signierenden Hashes
		// plus dem privaten Key des Besitzers
		
		return Anfrage.hash        (hash+this.private_key); 
	}
	
	public int getBtyp() {
		return btyp;
	}
	
	public void setBtyp(int btyp) {
		this.btyp = btyp;
	}
	
	public String getMerkmal() {
		return merkmal;
	}
	
	public void setMerkmal(String merkmal) {
		this.merkmal = merkmal;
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
	
	public Benutzer fromJson(String json) {
		return (Benutzer) GsonHelper.fromGsonString(json, Benutzer.class);
	}
	
	public long getPremium() {
		return this.premium;
	}
	
	public void setPremium(long premium) {
		this.premium = premium;
	}
	
	/**
	 * Wird benötigt, denn manche Dinge sind nur mit Premium möglich
	 * @param time 0 für nur ob Premium gesetzt wurde, sonst Zeitstempel zum Vergleich
	 */
	public boolean getPremium(long time) {
		boolean premium = false;
		
		if(this.premium == 0L)
			premium = false;
		else {
			if(this.premium == 1L)
				premium = true;
			else {
				if(this.premium >= time)
					premium = true;
				else
					premium = false;
			}
		}
		
		return premium;
	}
	
	public void setPremiumFromStart(long premiumTimeStart) {
		if(premiumTimeStart > 1) // 1 wäre ja immer
			this.premium = (premiumTimeStart/1000) + 31536000L;
	}
	
	public String getBenutzerHash() {
		return Anfrage.hash     (Integer.toString(gid)+Integer.toString(btyp)+"BENUTZER_SALT_A_PLACEHOLDER"+Long.toString(this.premium)+merkmal+"BENUTZER_SALT_B_PLACEHOLDER"+this.private_key);
	}
}
