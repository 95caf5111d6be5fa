package torrenix.lanrinix.parkauser.sub;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;

import torrenix.lanrinix.struktur.Parkhaus;
import torrenix.lanrinix.struktur.sub.GeoPunkt;

/**
 * Eine Liste von Parkhaeusern bzw. eine Liste die Strings enthaehlt(fuer eine Trennzeile)
 */
public class ParkhausListe {
	/**
	 * liste, typ and text are parallel lists of the same length. Index i describes one row: typ 0
	 * is a car park, typ 1 a header and typ 2 a text block. Non-car-park rows hold null in liste.
	 */
	ArrayList<Parkhaus> liste = new ArrayList<Parkhaus>();
	ArrayList<Integer> typ = new ArrayList<Integer>();
	ArrayList<String> text = new ArrayList<String>();
	/** Enhaelt den Entfernungsbereich einer Gruppe von Parkhaeusern */
	private int entfernung;
	/**
	 * Leerer Konstruktor. Erstellt eine leere Liste.
	 */
	public ParkhausListe(){}
	
	/**
	 * Kopierkonstruktor.
	 * @param otherParkhausListe ParkhausListe zum kopieren.
	 */
	public ParkhausListe(ParkhausListe otherParkhausListe){
		// The copy shares the same ArrayList objects as the source, so changes to one show in the
		// other.
		liste = otherParkhausListe.getParkhausListe();
		typ = otherParkhausListe.typ;
		text = otherParkhausListe.text;
		entfernung = otherParkhausListe.getGroupEntfernung();
	}
	
	/**
	 * Fuegt ein einzelnes Parkhaus hinzu.
	 * @param parkhaus Parkhaus hinzufuegen.
	 */
	public void addParkhaus(Parkhaus parkhaus){
		liste.add(parkhaus);
		typ.add(0);
		text.add(null);
	}
	
	/**
	 * Fuegt einen Header hinzu.
	 * @param text String.
	 */
	public void addHeader(String text){
		liste.add(null);
		typ.add(1);
		this.text.add(text);
	}
	
	/**
	 * Fuegt einen Header EntfernungsText hinzu.
	 * @param group Entfernungsgruppe
	 */
	public void addHeaderEntfernung(Integer group){
		addHeader(EntfernungsText(group));
	}
	
	/**
	 * Fuegt einen neuen allgemeinen Text hinzu.
	 * @param text String.
	 */
	public void addTextBlock(String text) {
		liste.add(null);
		typ.add(2);
		this.text.add(text);
	}

	/**
	 * Beschreibender Text fuer den Abstand
	 * @param abstand Abstand in m
	 * @return String "bis n m" bzw. "bis n km"
	 */
	public String EntfernungsText(int abstand) {
		// Below 1000 the value is shown in metres. From 1000 on, integer division truncates: 999
		// gives "bis 999 m", 1500 gives "bis 1 km".
		String abstandstr = "bis " + abstand + " m";
		if(abstand >= 1000){
			abstandstr = "bis " + abstand/1000+" km";
		}
		return abstandstr;
	}

	/**
	 * Leert die Liste der Parkhaeuser.
	 */
	public void clearListe(){
		// All three lists are cleared together so they stay the same length.
		liste.clear();
		typ.clear();
		text.clear();
	}
	
	/**
	 * Gibt die Liste zurueck.
	 */
	public ArrayList<Parkhaus> getParkhausListe(){
		return liste;
	}
	
	/**
	 * Counts every row, including headers and text blocks.
	 */
	public int size(){
		return liste.size();
	}
	
	/**
	 * Liefert ein Parkhaus bestimmter stelle zurueck.
	 * @param stelle
	 * @return Parkhaus.
	 */
	public Parkhaus getParkhaus(Integer stelle){
		return liste.get(stelle);
	}

	public Parkhaus getLetztesParkhaus(){
		// Throws IndexOutOfBoundsException on an empty list. Returns null if the last row is a
		// header or text.
		return liste.get(liste.size()-1);
	}
	
	/**
	 * Sortiert die Eintraege in einer Liste nach dem Abstand zu einem bestimmten Geo-Punkt.
	 * Ruft die setzeEntfernung() Methode.
	 * @param geop GeoPunkt als Bezugspunkt
	 */
	public void sortiereListe(GeoPunkt geop){
		// Distances must be set before sorting, because the comparator reads getAbstand().
		setzeEntfernung(geop);
		Collections.sort(liste, new ParkhausComparator());
	}

	/**
	 * Sortiert die Eintraege in einer Liste nach dem Abstand zu einem bestimmten Standort.
	 * Ruft die setzeEntfernung() Methode.
	 * @param location Location als Bezugspunkt
	 */
	public void sortiereListe(Location location){
		sortiereListe(new GeoPunkt(Double.valueOf(location.getLongitude()),Double.valueOf(location.getLatitude())));
	}
	
	/**
	 * Setzt den Abstand in der Liste.
	 * @param geop Bezugspunkt
	 */
	public void setzeEntfernung(GeoPunkt geop) {
		for(int i = 0;i < liste.size(); i++){
			liste.get(i).setAbstand(geop);
		}
	}
	
	/**
	 * Setzt den Abstand in der Liste.
	 * @param location Bezugspunkt
	 */
	public void setzeEntfernung(Location location) {
		setzeEntfernung(new GeoPunkt(Double.valueOf(location.getLongitude()),Double.valueOf(location.getLatitude())));
	}
	
	/**
	 * Bestimmt, ob die Liste leer ist.
	 * @return Boolean true - wenn Liste leer und false, wenn gefuellt.
	 */
	public boolean isEmpty(){
		// Header and text rows also count, since they add a null entry to liste.
		if(liste.size() == 0){
			return true;
		}else{
			return false;
		}
	}

	public int getGroupEntfernung() {
		return this.entfernung;
	}
	
	public void setGroupEntfernung(int entfernung) {
		this.entfernung = entfernung;
	}

	public Boolean isParkhaus(Integer position) {
		// Throws IndexOutOfBoundsException for a position outside the list.
		return typ.get(position) == 0 ? true:false;
	}
	public Boolean isHeader(Integer position) {
		return typ.get(position) == 1 ? true:false;
	}
	public String getHeader(Integer position) {
		return text.get(position);
	}
	public String getText(Integer position) {
		return text.get(position);
	}

}
