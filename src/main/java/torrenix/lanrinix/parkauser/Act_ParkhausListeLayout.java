/*
 * Fills the car park screen's expandable list and its location line. Each new list is wrapped in a
 * fresh PHListAdapter, which sorts and groups the entries by distance from the given point. The
 * list view's saved state is carried over each time the adapter is replaced.
 */
package torrenix.lanrinix.parkauser;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import torrenix.lanrinix.parkauser.sub.ParkhausListe;
import torrenix.lanrinix.struktur.sub.GeoPunkt;

import lanrinix.deutschland.R;

public class Act_ParkhausListeLayout {
	
	private ArrayList<Integer> abstandliste = new ArrayList<Integer>();
	private ArrayList<View> blocks = new ArrayList<View>();
	private static final int Entfernungs_Kasten_margins = 10;
	private static final String keineListenInhalte = "In dieser Entfernungsstufe sind keine Parkhäuser vorhanden.";
	private Activity act;
	private ParkhausListe pListe;
	private GeoPunkt geopunkt;
	private ArrayList<Integer> indexlist;
	
	/**
	 * Shows the placeholder "Standort: -" until the activity calls changeStandort with its own
	 * text.
	 */
	public Act_ParkhausListeLayout(Activity act, ParkhausListe pListe, GeoPunkt geopunkt) {
		this.act=act;
		this.pListe=pListe;
		this.geopunkt=geopunkt;
		addeaktuellenStandort("Standort: -");
		
		ExpandableListView list = (ExpandableListView) act.findViewById(R.id.expandableListView_phausliste);
		PHListAdapter adapter = new PHListAdapter(act,pListe,list,this.geopunkt);
		list.setAdapter(adapter);
	}
	
	/**
	 * Works only with its parameters; the activity, list and point kept by the constructor are
	 * left unchanged.
	 */
	public void aktualisiereListe(Activity act, ParkhausListe pListe, GeoPunkt geopunkt) {
		ExpandableListView list = (ExpandableListView) act.findViewById(R.id.expandableListView_phausliste);
		// keep the scroll and expansion state across the adapter swap
		Parcelable state = list.onSaveInstanceState();
		
		PHListAdapter adapter = new PHListAdapter(act,pListe,list,geopunkt);
		list.setAdapter(adapter);
		list.onRestoreInstanceState(state);
	}
	
	/**
	 * Needs the relative layout with the standort text view to be in the activity's current
	 * content view, or the lookup fails.
	 */
	private void addeaktuellenStandort(String standort) { 
		RelativeLayout rel = (RelativeLayout)this.act.findViewById(R.id.activity_parkhausliste_layout_rellayout);
    	TextView container = (TextView) rel.findViewById(R.id.standort); 
    	container.setText(standort);
	}
		
	public void changeStandort(String neuerStandort){
		this.addeaktuellenStandort(neuerStandort);
	}

	public ArrayList<Integer> getAbstandliste() {
		return abstandliste;
	}

	public void setAbstandliste(ArrayList<Integer> abstandliste) {
		this.abstandliste = abstandliste;
	}

	public ArrayList<View> getBlocks() {
		return blocks;
	}

	public void setBlocks(ArrayList<View> blocks) {
		this.blocks = blocks;
	}

}
