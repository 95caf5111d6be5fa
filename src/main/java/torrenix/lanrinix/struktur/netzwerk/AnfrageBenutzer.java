/*
 * Request carrying a user object and a premium code that starts as an empty string; it adds
 * nothing to the hashed data, so signing covers only the base header and salt.
 */
package torrenix.lanrinix.struktur.netzwerk;

public class AnfrageBenutzer extends Anfrage {
	private Benutzer benutzer;
	private String premiumcode = "";
	
	public AnfrageBenutzer(Benutzer benutzer) {
		super(benutzer);
	}
	
	public String getPremiumCode() {
		return premiumcode;
	}
	
	public void setPremiumCode(String premiumcode) {
		this.premiumcode = premiumcode;
	}
	
	public Benutzer getBenutzer() {
		return benutzer;
	}
	
	public void setBenutzer(Benutzer benutzer) {
		this.benutzer = benutzer;
	}
}
