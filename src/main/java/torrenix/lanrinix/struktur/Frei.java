/*
 * Holds the free-space count of one parking facility with two Unix-second timestamps: f_akt for
 * the count itself and akt for the facility data. getFrei(long) hides counts whose f_akt is 30
 * minutes or older by returning -1. getHashData and toJson turn the values into a plain string and
 * a Gson string.
 */
package torrenix.lanrinix.struktur;

import java.util.Date;

import torrenix.lanrinix.struktur.methoden.GsonHelper;

public class Frei implements Cloneable {
	private int pid;
	private int frei;
    private long f_akt;
    private long akt;
    
    public Frei(){
    	
    }
    
    public Frei(int pid, int frei,
    		Date aktualisiert, Date parkhaus_aktualisiert){
    	this.pid = pid;
    	this.frei = frei;
    	// Integer division turns milliseconds into whole seconds, e.g. 90500 ms becomes 90. This
    	// gives the seconds unit that getFrei(long) compares against.
    	this.f_akt = aktualisiert.getTime()/1000;
    	this.akt = parkhaus_aktualisiert.getTime()/1000;
    }
    
    /**
     * Values are stored unchanged, so callers must already pass Unix seconds.
     */
    public Frei(int pid, int frei,
    		long aktualisiert, long parkhaus_aktualisiert){
    	this.pid = pid;
    	this.frei = frei;
    	this.f_akt = aktualisiert;
    	this.akt = parkhaus_aktualisiert;
    }

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getFrei(){
		return frei;
	}
	
	/**
	 * Liefert die Anzahl freier Plätze, oder -1, wenn die Information (f_akt, Unix-Zeit in Sekunden)
	 * 30 Minuten oder älter ist.
	 * @param time aktuelle Systemzeit in Millisekunden
	 * @return freie Plätze oder -1
	 */
	public int getFrei(long time){
		// Example: time 2000000 ms is 2000 s. With f_akt 200 the age is 1800, which equals 30*60,
		// so the result is -1. With f_akt 201 the age is 1799 and frei is returned. A f_akt later
		// than time gives a negative age, and frei is returned.
		if((time/1000-f_akt)>=(30*60)) return -1;
		else return frei;
	}
	
	

	public void setFrei(int frei) {
		this.frei = frei;
	}

	public long getF_akt() {
		return f_akt;
	}

	public void setF_akt(long f_akt) {
		this.f_akt = f_akt;
	}

	public long getAkt() {
		return akt;
	}

	public void setAkt(long akt) {
		this.akt = akt;
	}

	/**
	 * Appends akt, f_akt, frei and pid in that order with no separators between them.
	 */
	public String getHashData(){
		StringBuilder result = new StringBuilder();
		result.append(Long.toString(akt));
		result.append(Long.toString(f_akt));
		result.append(Integer.toString(frei));
		result.append(Integer.toString(pid));
		return result.toString();
	}
	public String toJson(){
		String result = null;
		try {
			// Gson gets a clone, not this. If clone throws, the trace is printed and null is
			// returned.
			result = GsonHelper.toGsonString(this.clone());
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Returns the Frei that GsonHelper builds from json. This method does not change the
	 * receiver's fields.
	 */
	public Frei fromJson(String json){
		return (Frei) GsonHelper.fromGsonString(json, Frei.class);
	}
}
