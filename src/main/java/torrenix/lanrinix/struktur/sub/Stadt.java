/*
 * Plain holder for a city's name, position, number of car parks and an image id. No setter checks
 * its input, so the numbers stay 0 and the references stay null until they are set.
 */
package torrenix.lanrinix.struktur.sub;

/*
 * Diese Struktur Klasse wird benutzt um den vorhandenen Staedten Informationen zu geben
 */
public class Stadt {

    private int imageID;
    private String name;
    private GeoPunkt standort;
    /**
     * The count is stored as given and is not derived from other data here.
     */
    private int anzahlParkhaeuser;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GeoPunkt getStandort() {
        return standort;
    }

    public void setStandort(GeoPunkt standort) {
        this.standort = standort;
    }

    public int getAnzahlParkhaeuser() {
        return anzahlParkhaeuser;
    }

    public void setAnzahlParkhaeuser(int anzahlParkhaeuser) {
        this.anzahlParkhaeuser = anzahlParkhaeuser;
    }

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

}
