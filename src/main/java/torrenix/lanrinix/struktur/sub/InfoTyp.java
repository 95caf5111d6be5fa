/*
 * Kinds of extra information with codes 0 to 10; getInfoTyp searches the values linearly and
 * returns NULL for an unknown code.
 */
package torrenix.lanrinix.struktur.sub;

public enum InfoTyp {
	NULL     ( 0),
	INFO     ( 1),
	ADRESSE  ( 2),
	TELEFON  ( 3),
	FAX	     ( 4),
	HANDY	 ( 5),
	EMAIL	 ( 6),
	WEBSEITE ( 7),
	PREIS	 ( 8),
	ZAHLUNG	 ( 9),
	QUELLE	 (10);

	private final int value;

	private InfoTyp(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
	
	public static InfoTyp getInfoTyp(int zahl) {
		for(InfoTyp typ : InfoTyp.values())
			if(typ.value() == zahl)
				return typ;
		return InfoTyp.NULL;
	}
}
