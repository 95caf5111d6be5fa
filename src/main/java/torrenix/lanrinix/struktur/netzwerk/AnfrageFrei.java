/*
 * Request carrying a list of Frei entries that starts empty; getHashData supplies a fixed text as
 * the subclass part of the signed data.
 */
package torrenix.lanrinix.struktur.netzwerk;

import java.util.ArrayList;

import torrenix.lanrinix.struktur.Frei;

public class AnfrageFrei extends Anfrage {
	private ArrayList<Frei> freiliste = new ArrayList<Frei>();
	
	public AnfrageFrei(Benutzer benutzer) {
		super(benutzer);
	}
	
	public void setFreiListe(ArrayList<Frei> freiliste) {
		this.freiliste = freiliste;
	}
	
	public ArrayList<Frei> getFreiListe() {
		return this.freiliste;
	}
	
	@Override
	public String getHashData() {
		return "freilistehash";
	}
}
