package torrenix.lanrinix.detailseite;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import torrenix.lanrinix.struktur.Parkhaus;

import lanrinix.deutschland.R;

/*
 * Klasse zum Einladen und Verarbeiten des Grundlayouts
 * 
 */
public class Act_Detailseite_Grundlayout {

	/**
	 * Value in dp, not pixels; convert with the display density before using it as a margin.
	 */
	private static Integer Entfernungs_Kasten_margins = 10; //10dp = Uberall sind es 10dp

	/*
	 * Diese Methode sorgt dafür, dass innerhalb des Grundlayouts ein horinzontaler Trenner eingezogen wird.
	 * @param	ll: Layout, in das der Trenner zwischen den verschiedenen Abschnitten eingesetzt wird.
	 */
	public static void fuegeSeperatorEin(LinearLayout ll, Activity act){
		// Inflated without a parent, so the root's layout params are dropped and ll assigns
		// default LinearLayout params on addView.
		ImageView sep = (ImageView) act.getLayoutInflater().inflate(
				R.layout.activity_detailseite_layout_seperator, null);
		ll.addView(sep);
	}

	/*
	 * Diese Funktion muss uberall ausgeführt werden, wo die Kommentare und Zeiten eingetragen werden sollen.
	 * Es wird das Grundlayout eingebunden und an das übergebene ll gebunden.
	 * Dies wird Horizontal EInmittig in den Eintrag eingefügt. Mit Ubergebenem Text
	 * 
	 */
	public static void fuegeListenInhalteEin(Activity act, Parkhaus parkhaus, LinearLayout ll){

		//Prüfen der Daten
		if ( parkhaus == null)
			return ;



		// Each call appends two headed entries to ll, opening hours first, then prices. Calling it
		// again appends a second pair rather than replacing them.
		LinearLayout container = (LinearLayout) act.getLayoutInflater().inflate(
				R.layout.activity_detailseite_liste_eintrag, null);
		TextView name = (TextView) container.findViewById(R.id.activity_detailseite_liste_bestandteil_bezeichnung);
		name.setText(act.getResources().getString(R.string.activity_detailseite_extradaten_oeffn)); //Bezeichnung eintragen
		//Es werden noch Zeiten hinzugefuegt
		ll.addView(container);


		LinearLayout container2 = (LinearLayout) act.getLayoutInflater().inflate(
				R.layout.activity_detailseite_liste_eintrag, null);
		TextView preise = (TextView) container2.findViewById(R.id.activity_detailseite_liste_bestandteil_bezeichnung);
		preise.setText(act.getResources().getString(R.string.activity_detailseite_extradaten_preise)); //Bezeichnung eintragen
		ll.addView(container2);
	}


}
