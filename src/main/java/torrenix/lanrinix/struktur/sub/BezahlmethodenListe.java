/*
 * Set of accepted payment methods kept as integer codes, with a JSON round trip through GsonHelper
 * and a conversion of the codes into German display texts.
 */
package torrenix.lanrinix.struktur.sub;

import java.util.ArrayList;

import torrenix.lanrinix.struktur.methoden.GsonHelper;

public class BezahlmethodenListe implements Cloneable {
	Bezahlmethode bezm;
	private ArrayList<Integer> akzeptiert = new ArrayList<Integer>();
	
	public void akzeptiere(Integer art) {
		akzeptiert.add(art);
	}
	
	/**
	 * Matches by code, so a list built from raw integers works with the enum; contains compares
	 * the boxed values with equals.
	 */
	public boolean istAkzeptiert(Bezahlmethode art) {
		return akzeptiert.contains(art.value());
	}
	
	public ArrayList<Integer> getAkzeptiert() {
		return akzeptiert;
	}
	
	/**
	 * Builds one text per stored code in list order; codes 0 to 3 all give the cash text, so [1,
	 * 2] yields it twice, and codes outside 0 to 7 are skipped.
	 */
	public ArrayList<String> getAkzeptiert(Boolean bool) {
		ArrayList<String> aList = new ArrayList<String>();
		
		for (int a = 0; a < akzeptiert.size(); a++) {
			Integer aktInt = akzeptiert.get(a);
			switch(aktInt) {
				case 0: // NULL SOLLTE EENTFERNT WERDEN
					aList.add("Barzahlung m\u00f6glich.");
					break;
				case 1:
				case 2:
				case 3:
					aList.add("Barzahlung m\u00f6glich.");
					break;
				case 4:
					aList.add("EC-Kartenzahlung m\u00f6glich.");
					break;
				case 5:
					aList.add("VISA-Kartenzahlung m\u00f6glich.");
					break;
				case 6:
					aList.add("Mastercard-Kartenzahlung m\u00f6glich.");
					break;
				case 7:
					aList.add("Zahlung \u00fcber die ParkhausKarte m\u00f6glich.");
					break;
			}
		}
		
		return aList;
	}
	
	public void setAkzeptiert(ArrayList<Integer> akzeptiert) {
		this.akzeptiert = akzeptiert;
	}
	
	public String toJson() {
		String s = null;
		try {
			// Serializes a shallow copy made by Object.clone; the class implements Cloneable, so
			// the catch does not fire.
			s = GsonHelper.toGsonString(this.clone());
		}
		catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return s;
	}
	
	public BezahlmethodenListe fromJson(String json) {
		return (BezahlmethodenListe) GsonHelper.fromGsonString(json, BezahlmethodenListe.class);
	}
	
	public Boolean isEmpty() {
		return akzeptiert.isEmpty();
	}
}
