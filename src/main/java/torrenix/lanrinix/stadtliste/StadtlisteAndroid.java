/*
 * Extends Stadtliste with pictures kept by image ID, so a city's Drawable is found through the
 * image ID the city itself carries.
 */
package torrenix.lanrinix.stadtliste;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

import torrenix.lanrinix.struktur.Stadtliste;
import torrenix.lanrinix.struktur.sub.Stadt;

public class StadtlisteAndroid extends Stadtliste {
	
	private HashMap<Integer, Drawable> bilder = new HashMap<Integer, Drawable>();

	/**
	 * Returns null if no Drawable was added under the city's image ID.
	 */
	public Drawable getDrawable(Stadt stadt){
		return bilder.get(stadt.getImageID());
	}
	
	public void addDrawable(Integer id, Drawable bild){
		bilder.put(id, bild);
	}
	
	public void removeDrawable(Integer id){
		bilder.remove(id);
	}
}
