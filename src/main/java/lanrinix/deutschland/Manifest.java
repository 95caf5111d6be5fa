/*
 * Exposes one permission name as a string constant under a nested class.
 */
package lanrinix.deutschland;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE = "lanrinix.deutschland.permission.MAPS_RECEIVE";
  }
}
