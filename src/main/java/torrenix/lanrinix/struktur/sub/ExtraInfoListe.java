/*
 * List of ExtraInfo entries that can be filtered by type into a new, sort-ordered sublist and
 * round-tripped through JSON.
 */
package torrenix.lanrinix.struktur.sub;

import java.util.ArrayList;
import java.util.Collections;

import torrenix.lanrinix.struktur.methoden.GsonHelper;

public class ExtraInfoListe implements Cloneable {
	private ArrayList<ExtraInfo> liste = new ArrayList<ExtraInfo>();
	
	public ArrayList<ExtraInfo> getListe() {
		return liste;
	}
	
	public void setListe(ArrayList<ExtraInfo> liste) {
		this.liste = liste;
	}
	
	public void addEntry(ExtraInfo extra) {
		liste.add(extra);
	}
	
	/**
	 * Compares numeric type codes; the InfoTyp overload below compares enum constants directly.
	 */
	@Deprecated
	public Boolean containsEntry(int value) {
		for(int i = 0; i < liste.size(); i++)
			if((liste.get(i).getTyp().value() == value))
				return true;
		return false;
	}
	
	public Boolean containsEntry(InfoTyp typ) {
		for(int i = 0; i < liste.size(); i++)
			if((liste.get(i).getTyp() == typ))
				return true;
		return false;
	}
	
	@Deprecated
	public ExtraInfoListe getSubListe(int typ) {
		ExtraInfoListe subliste = new ExtraInfoListe();
		
		for(int a = 0; a < liste.size(); a++)
			if((liste.get(a).getTyp().value() == typ))
				subliste.addEntry(liste.get(a));
		subliste.sort();
		return subliste;
	}
	
	/**
	 * Returns a new list sharing the same ExtraInfo objects, sorted by sort number; the source
	 * list keeps its order, and a type with no entries gives an empty list.
	 */
	public ExtraInfoListe getSubListe(InfoTyp typ) {
		ExtraInfoListe subliste = new ExtraInfoListe();
		
		for(int a = 0; a < liste.size(); a++)
			if((liste.get(a).getTyp() == typ))
				subliste.addEntry(liste.get(a));
		subliste.sort();
		return subliste;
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
	
	/**
	 * Ignores this instance and returns a newly parsed object, so callers must use the return
	 * value.
	 */
	public ExtraInfoListe fromJson(String json) {
		return (ExtraInfoListe) GsonHelper.fromGsonString(json, ExtraInfoListe.class);
	}
	
	public void sort() {
		Collections.sort(liste);
	}
}
