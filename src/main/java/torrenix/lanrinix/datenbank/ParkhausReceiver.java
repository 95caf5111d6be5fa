package torrenix.lanrinix.datenbank;

import torrenix.lanrinix.parkauser.sub.ParkhausListe;
import torrenix.lanrinix.struktur.Parkhaus;

/**
 * Interface um nach Ausführung von Datenbankabfragen auf Daten zugreifen zu
 * können. Activities müssen dieses Interface implementieren um z.B. Daten aus
 * einer asynchron ausgeführten Datenbankabfrage auf der Map zeichnen zu können.
 * 
 */
public interface ParkhausReceiver {
	/**
	 * Called with the list a query produced.
	 */
	public void setParkhausListe(ParkhausListe ListeParkhaus);

	/**
	 * Called with a single Parkhaus to show.
	 */
	public void setVisibleParkhaus(Parkhaus parkhaus);
}
