/*
 * Describes a place by name, address parts, type, importance, a GeoPunkt location and a bounding
 * box, with plain getters and setters. The box exists both as a raw double array and as a
 * BoundingBox object. The object is used when present, and the raw array is consulted only while
 * the object is null.
 */
package torrenix.lanrinix.struktur.sub;

public class Ort {

    private String name;
    private String strasse;
    private String hausnummer;
    private String stadt;
    private String bundesland;
    private String Land;
    private String typ;
    private GeoPunkt location;
    private double[] boundingbox;
    private Double importance;
    private BoundingBox bb;

    public Ort() {
    }

    public Ort(String name, String strasse, String stadt, String bundesland, String Land) {
        super();
        this.name = name;
        this.strasse = strasse;
        this.stadt = stadt;
        this.bundesland = bundesland;
        this.Land = Land;
        // The short constructor gives a box of zeros and leaves hausnummer, typ, importance and
        // location null.
        this.bb = new BoundingBox(0, 0, 0, 0);
    }

    public Ort(String name, String strasse, String hausnummer, String stadt, String bundesland, String Land,
               Double importance, String typ, double[] boundingbox, GeoPunkt location) {
        super();
        // Wraps the passed array in a new BoundingBox; the raw boundingbox field is not set here.
        this.bb = new BoundingBox(boundingbox);
        this.location = location;
        this.name = name;
        this.strasse = strasse;
        this.hausnummer = hausnummer;
        this.stadt = stadt;
        this.bundesland = bundesland;
        this.Land = Land;
        this.importance = importance;
        this.typ = typ;
    }

    public BoundingBox getBoundingbox() {
        // Builds bb lazily from the raw array on first access and keeps it, so later calls return
        // the same object.
        if (this.bb == null) this.bb = new BoundingBox(boundingbox);
        return bb;
    }

    public double[] getBoundingboxArray() {
        return (this.bb == null) ? boundingbox : this.bb.getBoundingBoxArray();

    }

    public void setBoundingbox(double[] boundingbox) {
        // An existing BoundingBox is updated in place, so any caller still holding the object from
        // getBoundingbox() sees the new values.
        if (this.bb == null) {
            this.bb = new BoundingBox(boundingbox);
        } else
            this.bb.setBoundingBox(boundingbox);
    }

    public void setBoundingbox(BoundingBox boundingbox) {
        // Stores the reference as given; passing null makes getBoundingbox() fall back to the raw
        // array again.
        this.bb = boundingbox;
    }

    public GeoPunkt getLocation() {
        return location;
    }

    public void setLocation(GeoPunkt location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getImportance() {
        return importance;
    }

    public void setImportance(Double importance) {
        this.importance = importance;
    }

    public String getStrasse() {
        return strasse;
    }

    public void setStrasse(String strasse) {
        this.strasse = strasse;
    }

    public String getHausnummer() {
        return hausnummer;
    }

    public void setHausnummer(String hausnummer) {
        this.hausnummer = hausnummer;
    }

    public String getStadt() {
        return stadt;
    }

    public void setStadt(String stadt) {
        this.stadt = stadt;
    }

    public String getBundesland() {
        return bundesland;
    }

    public void setBundesland(String bundesland) {
        this.bundesland = bundesland;
    }

    public String getLand() {
        return Land;
    }

    public void setLand(String land) {
        Land = land;
    }

    public String getTyp() {
        return typ;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }

}
