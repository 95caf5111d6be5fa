/*
 * Collects Ort search results together with a credit text and link. getBounds builds a BoundingBox
 * around their locations, or a fixed box when there are no results.
 */
package torrenix.lanrinix.struktur;

import java.util.ArrayList;

import torrenix.lanrinix.struktur.sub.BoundingBox;
import torrenix.lanrinix.struktur.sub.Ort;

public class Ortsuche {
	private String credits;
	private String credits_link;
	/**
	 * setOrt and addOrt both append to this list, so setOrt never replaces an entry.
	 */
	ArrayList<Ort> liste;

	public Ortsuche() {
		liste = new ArrayList<Ort>();
	}

	public int size() {
		return liste.size();
	}

	public Ort getOrt(Integer position) {
		return liste.get(position);
	}

	public void setOrt(Ort ort) {
		liste.add(ort);
	}

	public void addOrt(Ort ort) {
		liste.add(ort);
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public String getCreditsLink() {
		return credits_link;
	}

	public void setCreditsLink(String credits_link) {
		this.credits_link = credits_link;
	}

	public BoundingBox getBounds() {
		BoundingBox bb = new BoundingBox();
		if (liste.isEmpty()) {
			// An empty result list falls back to this fixed box, labelled Deutschland.
			bb.setBoundingBox(55.634765625, 5.185546875, 46.845703125, 15.46875); // Deutschland
		} else {
			// The box is grown by each result's location in turn.
			for (Ort aktOrt : liste) {
				bb.addPunkt(aktOrt.getLocation());
			}
		}

		return bb;
	}
}
