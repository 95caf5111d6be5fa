package torrenix.lanrinix.parkauser.sub;

import java.util.Comparator;

import torrenix.lanrinix.struktur.Parkhaus;

/**
 * Comparator, der Parkhaeuser nach ihrem Abstand vergleicht.
 * @implements Comparator<Parkhaus> 
 */
public class ParkhausComparator implements Comparator<Parkhaus> 
{

    /**
     * Orders by ascending distance, so the nearest car park comes first. Equal distances give 0,
     * and Collections.sort is stable, so such car parks keep their previous order.
     */
    @Override
    /**
     * Hilfsmethode fuer Collections.sort() auf einer ArrayList von Parkhaeusern. Es fungiert quasi
     * als callback-Methode und sortiert die Parkhaeuser nach ihrem Abstand.
     * @param lhs Parkhaus das erste Parkhaus.
     * @param rhs Parkhaus das zweite Parkhaus.
     * @return int -1 fuer lhs < rhs und 1 fuer lhs > rhs und 0 fuer lhs = rhs.
     */
    public int compare(Parkhaus lhs, Parkhaus rhs) {
    	Integer compWert = 0;
    	
    	// getAbstand() is only meaningful after setAbstand() has been called for the reference
    	// point.
    	Integer lhsAbstand = lhs.getAbstand();
    	Integer rhsAbstand = rhs.getAbstand();
    	
    	if(lhsAbstand < rhsAbstand){
    		compWert = -1;
    	}else if(lhsAbstand > rhsAbstand){
    		compWert = 1;
    	}    	

        return compWert;
    }
}
