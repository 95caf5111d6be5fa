/*
 * Request holding a place-search string and an Ortsuche result object, which the constructor sets
 * to a fresh instance so it is not null until replaced; hash data stays the base class's empty
 * text.
 */
package torrenix.lanrinix.struktur.netzwerk;

import torrenix.lanrinix.struktur.Ortsuche;

public class AnfrageOrtsuche extends Anfrage {
	private String ortsuche;
	private Ortsuche ortsucheliste;
	
	public AnfrageOrtsuche(Benutzer benutzer) {
		super(benutzer);
		this.setOrtsucheliste(new Ortsuche());
	}
	
	public Ortsuche getOrtsucheliste() {
		return ortsucheliste;
	}

	public void setOrtsucheliste(Ortsuche ortsucheliste) {
		this.ortsucheliste = ortsucheliste;
	}

	public String getOrtsuche() {
		return ortsuche;
	}

	public void setOrtsuche(String ortsuche) {
		this.ortsuche = ortsuche;
	}
	
}
