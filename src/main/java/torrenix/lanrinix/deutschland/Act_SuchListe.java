package torrenix.lanrinix.deutschland;

import android.os.Bundle;

import torrenix.lanrinix.parkauser.Act_ParkhausListe;

/**
* <b>Act_SuchListe</b>
*<p>
* Liste der Suchergebnisse. Ort bezogen.
* <p>
* Dieses Activity nutzt
* {@link torrenix.lanrinix.parkauser.Act_ParkhausListe Act_ParkhausListe}
* zur Erzeugung
*/
public class Act_SuchListe extends Act_ParkhausListe {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent must be read before initialisiereLayout so the layout uses the passed
        // location and place name.
        super.onCreate(savedInstanceState);
        
		uebernehmeIntent();
		initialisiereLayout();
    }
    /**
	 * Übernimt Daten von der Activity, welche das Activity erzeugt hat.
	 * 
	 *  Hier den Ort
	 */
	private void uebernehmeIntent() {
		// Requires extras with a "location" Object[] of latitude and longitude Doubles. Missing
		// extras or a missing "location" throws NullPointerException. A missing "ort" leaves
		// standort null.
		Bundle intent = getIntent().getExtras();
		Object[] locD = (Object[]) intent.get("location");
		location.setLatitude((Double) locD[0]);
		location.setLongitude((Double) locD[1]);
		standort = intent.getString("ort");
		
	
	}

}
