/*
 * Holds a car park's opening periods in a list and converts them to and from JSON through
 * GsonHelper. It checks whether the park is open at the current local time and builds a condensed
 * view in which consecutive days with identical hours become day ranges. The condensed view sorts
 * a copy of the list and merges runs. It then splits ranges at every day where another entry
 * begins or ends, so all returned ranges line up on common day boundaries.
 */
package torrenix.lanrinix.struktur.sub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.ListIterator;

import torrenix.lanrinix.struktur.methoden.GsonHelper;

/**
 * L'interface pour une liste des heures d'ouverture de parkings
 */
public class OeffnungsListe implements Cloneable {
    private ArrayList<Oeffnung> oeffnungsliste;

    public OeffnungsListe() {
        this.oeffnungsliste = new ArrayList<Oeffnung>();
    }

    public ArrayList<Oeffnung> getOeffnungsliste() {
        return oeffnungsliste;
    }

    public void setOeffnungsliste(ArrayList<Oeffnung> oeffnungsliste) {
        this.oeffnungsliste = oeffnungsliste;
    }

    public void addOeffnung(Oeffnung oeffnung) {
        this.oeffnungsliste.add(oeffnung);
    }

    /**
     * Erstellt mit clone() eine Kopie der Oeffnungsliste und wandelt sie mit GsonHelper um
     *
     * @return Einen JSON-Codierten String
     */
    public String toJson() {
        // Serializes a shallow clone made by Object.clone(); if cloning throws, the stack trace is
        // printed and null is returned.
        String s = null;
        try {
            s = GsonHelper.toGsonString(this.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Builds a new instance from the JSON text; this object's own list is neither read nor
     * changed.
     */
    public OeffnungsListe fromJson(String json) {
        return (OeffnungsListe) GsonHelper.fromGsonString(json, OeffnungsListe.class);
    }

    public boolean isEmpty() {
        return this.oeffnungsliste == null ? true : this.oeffnungsliste.isEmpty();
    }

    public boolean isOffen() {
        Calendar kal = new GregorianCalendar();
        // Calendar: Sonntag = 1 bis Samstag = 7; umrechnen auf Montag = 1 bis Sonntag = 7
        int wt = kal.get(Calendar.DAY_OF_WEEK) - 1;
        if (wt == 0) wt = 7;
        // Packs the current time the same way as Oeffnung times, e.g. 14:05 becomes 1405, and
        // matches it inclusively against start and end on the same weekday.
        int zeit = kal.get(Calendar.HOUR_OF_DAY) * 100 + kal.get(Calendar.MINUTE);

        for (Oeffnung offen : this.oeffnungsliste) {
            if (wt == offen.getWochentag() && offen.getStart() <= zeit && zeit <= offen.getEnde()) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<Oeffnung> getOeffnungslisteKlein() {

        ArrayList<Oeffnung> ergarr = new ArrayList<Oeffnung>();
        // The LinkedList copies only references, so setting wochentagende below also changes the
        // Oeffnung objects stored in this list.
        LinkedList<Oeffnung> tempstack = new LinkedList<Oeffnung>(this.oeffnungsliste);
        // Marks each day on which a range starts and each day after a range ends. A range ending
        // on Sunday reaches index 8, which fits weekday values 1 to 7.
        boolean[] splitstack = new boolean[10];

        for (int i = 0; i < splitstack.length; i++) {
            splitstack[i] = false;
        }

        Collections.sort(tempstack);

        while (!tempstack.isEmpty()) {
            Oeffnung toeff = tempstack.removeFirst();
            toeff.setWochentagEnde(toeff.getWochentag());

            ListIterator<Oeffnung> itr = tempstack.listIterator();
            // Because the list is sorted, one forward pass extends a run through several days: Mo,
            // Di and Mi at 0800-1800 merge into Mo-Mi, and each matched entry is removed.
            while (itr.hasNext()) {
                Oeffnung o = itr.next();
                if (toeff.getWochentagEnde() + 1 == o.getWochentag()) {
                    if (toeff.getStart() == o.getStart()) {
                        if (toeff.getEnde() == o.getEnde()) {
                            toeff.setWochentagEnde(o.getWochentag());
                            itr.remove();
                        }
                    }
                }
            }

            ergarr.add(toeff);
            splitstack[toeff.getWochentag()] = true;
            splitstack[toeff.getWochentagEnde() + 1] = true;
        }

        {
            // Splits each range at every marked inner day. ListIterator.add inserts the new piece
            // behind the cursor, so next() does not visit it again, and o is reassigned so that
            // later splits cut the newest piece. Example: Mo-Mi 0800-1800 together with Di
            // 1900-2200 marks days 2 and 3, which yields Mo, Di and Mi as single-day entries.
            ListIterator<Oeffnung> itr = ergarr.listIterator();
            while (itr.hasNext()) {
                Oeffnung o = itr.next();
                int endtag = o.getWochentagEnde();
                for (int i = o.getWochentag() + 1; i <= endtag; i++) {
                    if (splitstack[i]) {
                        o.setWochentagEnde(i - 1);
                        o = new Oeffnung(i, o.getStart(), o.getEnde());
                        o.setWochentagEnde(endtag);
                        itr.add(o);
                    }
                }
            }
        }

        Collections.sort(ergarr);

        return ergarr;
    }
}
