/*
 * Typed, sortable info entry whose constructor trims value and text, so null for either throws a
 * NullPointerException; compareTo orders entries by ascending sort number.
 */
package torrenix.lanrinix.struktur.sub;

public class ExtraInfo implements Comparable<ExtraInfo> {
	protected InfoTyp typ;
	protected int sort;
	protected String value;
	protected String text;
	
	public ExtraInfo(InfoTyp typ, int sort, String value, String text) {
		this.typ = typ;
		this.sort = sort;
		this.value = value.trim();
		this.text = text.trim();
	}
	
	public String getText() {
		return text;
	}
	
	public InfoTyp getTyp () {
		return typ;
	}
	
	public String getValue() {
		return value;
	}
	
	public int getSort() {
		return sort;
	}
	
	@Override
	public int compareTo(ExtraInfo comp) {
		return sort - comp.getSort();
	}
}
