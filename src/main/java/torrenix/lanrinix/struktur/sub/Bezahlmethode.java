/*
 * Payment methods with fixed integer codes 0 to 7; getBezahlmethode searches the values linearly
 * and maps an unknown code to NULL.
 */
package torrenix.lanrinix.struktur.sub;

public enum Bezahlmethode {
	NULL     (0),
	BAR      (1),
	MUENZEN  (2),
	SCHEIN   (3),
	EC       (4),
	VISA     (5),
	MASTERCARD(6),
	PARKKARTE(7);

	private final int value;

	private Bezahlmethode(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
	
	public static Bezahlmethode getBezahlmethode(int zahl) {
		for(Bezahlmethode bm : Bezahlmethode.values())
			if(bm.value() == zahl)
				return bm;
		return Bezahlmethode.NULL;
	}
}
