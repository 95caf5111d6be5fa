/*
 * Rectangle in integer micro-degrees, stored as north, east (o), south and west edges. It can be
 * set from degrees, grown point by point and padded to a minimum size, and read back as degrees or
 * as corner points.
 */
package torrenix.lanrinix.struktur.sub;

public class BoundingBox {
    private int n;
    private int o;
    private int s;
    private int w;

    public BoundingBox() {
   n = 0;
   o = 0;
   s = 0;
   w = 0;
    }
    public BoundingBox(double n, double o, double s, double w) {
    setBoundingBox(n, o, s, w);
    }

    public BoundingBox(int n, int o, int s, int w) {
    this.n = n;
    this.o = o;
    this.s = s;
    this.w = w;
    }

    public BoundingBox(double bb[]) {  // STANDARDFORMAT: ATTENTION, DOUBLE!!
    setBoundingBox(bb);
    }

    /**
     * Array order is south, north, west, east; each degree value is multiplied by one million and
     * truncated, e.g. 48.1234567 becomes 48123456.
     */
    public void setBoundingBox(double bb[]) {   // STANDARDFORMAT: ATTENTION, DOUBLE!!
    this.s = (int) (bb[0]*1000000);
    this.n = (int) (bb[1]*1000000);
    this.w = (int) (bb[2]*1000000);
    this.o = (int) (bb[3]*1000000);
    }

    public void setBoundingBox(double n, double o, double s, double w) {
    this.n = (int) (n*1000000);
    this.o = (int) (o*1000000);
    this.s = (int) (s*1000000);
    this.w = (int) (w*1000000);
    }

    public void addPunkt(GeoPunkt gp) {
    int x = gp.getLaengeInt();
    int y = gp.getBreiteInt();
    
    // Zero counts as an unset edge, so the first point sets all four edges; GeoPunkt's laenge is
    // the x axis and its breite the y axis.
    if(y < s || s == 0)
        s = y;
    if(y > n || n == 0)
        n = y;
    if(x < w || w == 0)
        w = x;
    if(x > o || o == 0)
        o = x;
    }

    public double[] getBoundingBoxArray() {
    double[] bb = new double[4];
    bb[0] = (double) s/1000000;
    bb[1] = (double) n/1000000;
    bb[2] = (double) w/1000000;
    bb[3] = (double) o/1000000;
    return bb;
    }

    public void setMinSize(int minsize) {
    // If either span is below minsize, every edge moves outward by minsize, e.g. s 100 and n 150
    // with minsize 100 become 0 and 250.
    if(Math.abs(s-n) < minsize || Math.abs(w-o) < minsize) {
        s = s-minsize;
        n = n+minsize;
        w = w-minsize;
        o = o+minsize;
    }
    }

    public GeoPunkt getEckeSW() {
    return new GeoPunkt(w, s);
    }

    public GeoPunkt getEckeNO() {
    return new GeoPunkt(o, n);
    }
    
    public boolean isUnset() {
		return (n == 0 && o == 0 && s == 0 && w == 0);
	}
    
    public int getNint() {
		return n;
	}
    
    public int getOint() {
		return o;
	}
    
    public int getSint() {
		return s;
	}
    
    public int getWint() {
		return w;
	}
}
