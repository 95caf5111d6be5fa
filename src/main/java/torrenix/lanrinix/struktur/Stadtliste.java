/*
 * Wraps a list of Stadt entries and returns null from getStadt for positions past the end. The
 * no-argument constructor leaves the list null until setList is called.
 */
package torrenix.lanrinix.struktur;

import java.util.ArrayList;

import torrenix.lanrinix.struktur.sub.Stadt;

public class Stadtliste {

	private ArrayList<Stadt> list;
	
	public Stadtliste(){
		
	}
	
	public Stadtliste(ArrayList<Stadt> list){
		this.setList(list);
	}
	
	public ArrayList<Stadt> getList() {
		return list;
	}

	public void setList(ArrayList<Stadt> list) {
		this.list = list;
	}

	public Stadt getStadt(int position){
		// Only positions at or past the end give null. A negative position still reaches
		// ArrayList.get, which throws IndexOutOfBoundsException.
		return position >= this.getList().size() ? null : this.getList().get(position);
	}
}
