/*
 * Models one opening period of a car park as a weekday number plus start and end times stored as
 * HHMM integers. An optional end weekday turns the entry into a run of consecutive days. The
 * numeric getters feed comparisons and merging, while the Boolean overloads format the same values
 * as German day names or "H:MM" text. Instances are mutable and are ordered by weekday first and
 * start time second, so sorting them yields a week schedule from Monday morning onward.
 */
package torrenix.lanrinix.struktur.sub;

/**
 * Ein Objekt für eine Parkhauszeit
 * <p/>
 * start und ende sind mit HHMM ausgezeichnet
 */
public class Oeffnung implements Comparable<Oeffnung> {
    /**
     * Last weekday of a run of days that share the same hours. The constructor sets it to 0, and
     * the short day label shows a range only when this value is greater than wochentag.
     */
    private int wochentagende;

    /**
     * Wochentag: Montag = 1 bis Sonntag = 7
     */
    private int start, ende, wochentag;

    public Oeffnung(int wochentag, int start, int ende) {
        this.wochentag = wochentag;
        this.setWochentagEnde(0);
        this.start = start;
        this.ende = ende;
    }

    /**
     * Montag = 1 bis Sonntag = 7
     */
    public int getWochentag() {
        return this.wochentag;
    }

    /**
     * Getter-Methode
     *
     * @return Wochentag als String: "Montag"-"Sonntag"
     */
    public String getWochentag(Boolean deutsch) {
        // Returns the German day name for values 1 to 7 and an empty string for any other value;
        // the Boolean argument is not read and only selects this overload.
        String name = "";
        switch (this.wochentag) {
            case 1:
                name = "Montag";
                break;
            case 2:
                name = "Dienstag";
                break;
            case 3:
                name = "Mittwoch";
                break;
            case 4:
                name = "Donnerstag";
                break;
            case 5:
                name = "Freitag";
                break;
            case 6:
                name = "Samstag";
                break;
            case 7:
                name = "Sonntag";
                break;
        }
        return name;
    }

    public String getWochentagShort(Boolean deutsch) {
        String name = "";
        switch (this.wochentag) {
            case 1:
                name += "Mo";
                break;
            case 2:
                name += "Di";
                break;
            case 3:
                name += "Mi";
                break;
            case 4:
                name += "Do";
                break;
            case 5:
                name += "Fr";
                break;
            case 6:
                name += "Sa";
                break;
            case 7:
                name += "So";
                break;
        }
        // Appends an end day only for a forward range: wochentag 1 with wochentagende 5 gives
        // "Mo-Fr", while an end of 0, or one not after the start, leaves just "Mo".
        if (this.wochentagende > this.wochentag) {
            name += "-";
            switch (this.wochentagende) {
                case 1:
                    name += "Mo";
                    break;
                case 2:
                    name += "Di";
                    break;
                case 3:
                    name += "Mi";
                    break;
                case 4:
                    name += "Do";
                    break;
                case 5:
                    name += "Fr";
                    break;
                case 6:
                    name += "Sa";
                    break;
                case 7:
                    name += "So";
                    break;
            }

        }
        return name;
    }

    /**
     * @param wochentag Montag = 1 bis Sonntag = 7
     */
    public void setWochentag(int wochentag) {
        this.wochentag = wochentag;
    }

    /**
     * Getter-Methode
     *
     * @return Integer der START-Uhrzeit
     */
    public int getStart() {
        return this.start;
    }

    /**
     * Getter-Methode
     *
     * @return Uhrzeit als String: "HH:MM"
     */
    public String getStart(Boolean deutsch) {
        // Hours below one are written as "00:" and other hours without padding, and minutes always
        // get two digits: 830 gives "8:30", 905 gives "9:05" and 45 gives "00:45".
        String zeit = "00:";
        if (this.start >= 100) {
            Integer startstunde = this.start / 100;
            zeit = startstunde.toString() + ":";
        }
        Integer minuten = this.start % 100;
        if (minuten < 10) {
            zeit += "0" + minuten.toString();
        } else zeit += minuten.toString();
        return zeit;
    }

    /**
     * @param start Uhrzeit in Form von HHMM
     */
    public void setStart(int start) {
        this.start = start;
    }

    /**
     * Getter-Methode
     *
     * @return Integer der ENDE-Uhrzeit
     */
    public int getEnde() {
        return this.ende;
    }

    /**
     * Getter-Methode
     *
     * @return Uhrzeit als String: "HH:MM"
     */
    public String getEnde(Boolean deutsch) {
        // Formats ende by the same rules as getStart(Boolean), so 2200 gives "22:00" and 5 gives
        // "00:05".
        String zeit = "00:";
        if (this.ende >= 100) {
            Integer endstunde = this.ende / 100;
            zeit = endstunde.toString() + ":";
        }
        Integer minuten = this.ende % 100;
        if (minuten < 10) {
            zeit += "0" + minuten.toString();
        } else zeit += minuten.toString();
        return zeit;
    }

    /**
     * @param ende Uhrzeit in Form von HHMM
     */
    public void setEnde(int ende) {
        this.ende = ende;
    }

    public int getWochentagEnde() {
        return this.wochentagende;
    }

    public void setWochentagEnde(int wochentagende) {
        this.wochentagende = wochentagende;
    }

    @Override
    public int compareTo(Oeffnung that) {
        // The weekday is weighted by 2400, which is above any HHMM start, so the day decides
        // first: Tuesday 08:00 gives 5600 and Monday 22:00 gives 4600, which puts Monday first.
        // wochentagende and ende play no part in the order.
        int compthis = this.wochentag * 2400 + this.start;
        int compthat = that.getWochentag() * 2400 + that.getStart();
        return compthis - compthat;
    }

}
