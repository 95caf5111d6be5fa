/*
 * Request holding an array of ids to ask for and a list of Parkhaus results; results are pushed
 * and popped at the list's front, so they come out in reverse order of adding.
 */
package torrenix.lanrinix.struktur.netzwerk;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedList;

import torrenix.lanrinix.struktur.Parkhaus;

public class AnfrageParkhaus extends Anfrage {
	private int[] pidliste;
	private LinkedList<Parkhaus> parkhausliste;
	
	// Konstruktoren /////////////////
	public AnfrageParkhaus(Benutzer benutzer) {
		super(benutzer);
		parkhausliste = new LinkedList<Parkhaus>();
	}
	
	public void addParkhaus(Parkhaus parkhaus) {
		parkhausliste.addFirst(parkhaus);
	}
	
	public boolean istLeer() {
		return parkhausliste.isEmpty();
	}
	
	public Parkhaus getParkhaus() {
		// Removes and returns the most recently added entry; LinkedList throws
		// NoSuchElementException when empty, so check istLeer first.
		return parkhausliste.removeFirst();
	}

	public int[] getPidliste() {
		return pidliste;
	}

	public void setPidliste(int[] pidliste) {
		this.pidliste = pidliste;
	}
	
	public int getParkhausAnzahl() {
		return parkhausliste.size();
	}
	
	public void setParkhausListe(LinkedList<Parkhaus> pliste) {
		parkhausliste = pliste;
	}
	
	/**
	 * Joins the ids with commas, e.g. {3, 7, 9} gives 3,7,9; an empty array or one with more than
	 * 50 ids gives an empty string.
	 */
	public String getPidStringListe() {
		String inarr = "";
		if(pidliste.length > 50 || pidliste.length < 1)
			return "";
		inarr = Integer.toString(pidliste[0]);
		for(int a = 1; a < pidliste.length; a++)
			inarr += ","+Integer.toString(pidliste[a]);
		return inarr;
	}
	
	@Override
	public String toJson() {
		Gson gson = new GsonBuilder().create();
		return gson.toJson(this);
	}
}
