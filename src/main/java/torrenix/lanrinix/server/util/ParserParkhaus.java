package torrenix.lanrinix.server.util;

/**
 * Ein Parkhaus so wie es ein WebParser benoetigt.
 */
public class ParserParkhaus {
	private int pid;
	private int gesamt;
	private int frei;
	/**
	 * typ selects how frei is read in getFrei(). It is 0 unless setTyp() is called.
	 */
	private int typ;
	
	/**
	 * Erzeugt ein neues ParserParkhaus.
	 * Nicht-vollstaendiger Konstruktor. Setzt nur eindeutige PID.
	 * @param pid Eindeutige PID aus Datenbank.
	 */
	public ParserParkhaus(int pid){
		this.pid = pid;
	}
	
	/**
	 * Erzeugt ein neues ParserParkhaus.
	 * @param pid Eindeutige PID aus Datenbank.
	 * @param gesamt Gesamtkapazitaet.
	 */
	public ParserParkhaus(int pid, int gesamt){
		this.pid = pid;
		this.gesamt = gesamt;
	}
	
	/**
	 * Liefert die PID.
	 * @return PID
	 */
	public int getPid(){
		return this.pid;
	}
	
	/**
	 * Setzt die PID.
	 * @param pid
	 */
	public void setPid(int pid){
		this.pid = pid;
	}
	
	/**
	 * Liefert die Gesamt-Kapazitaet.
	 * @return Gesamt-Kapazitaet
	 */
	public int getGesamt(){
		return this.gesamt;
	}

	/**
	 * Setzt die Gesamt-Kapazitaet.
	 * @param gesamt
	 */
	public void setGesamt(int gesamt){
		this.gesamt = gesamt;
	}
	
	/**
	 * Liefert die Anzahl freier Parkplaetze.
	 * Je nach Typ ist der gespeicherte Wert die Zahl freier Plaetze (Standard),
	 * die Zahl belegter Plaetze (1) oder ein Prozentwert der Gesamt-Kapazitaet (2).
	 * @return Anzahl freier Parkplaetze
	 */
	public int getFrei(){
		int frei;
		
		// Without a known capacity, typ cannot be applied, so the stored value is returned as is.
		if(this.gesamt == 0){
			frei = this.frei;
		}else{
			switch(typ){
				case 1:
					// Example: gesamt 200, frei 50 occupied gives 150 free.
					frei = this.gesamt - this.frei;
					break;
			
				case 2:
					// Example: gesamt 200, frei 30 percent gives 200*30/100 = 60.
					frei = Math.round(this.gesamt * this.frei / 100);
					break;
					
				default:
					frei = this.frei;
					break;
			}
		}
		
		return frei;
	}
	
	public void setFrei(int frei){
		this.frei = frei;
	}
	
	public int getTyp(){
		return this.typ;
	}
	
	public void setTyp(int typ){
		this.typ = typ;
	}
	
}
