/*
 * Builds new Benutzer objects from built-in keys: one with the mutable static GID and type 1, one
 * with id 0 and type 2.
 */
package torrenix.lanrinix.struktur.netzwerk;

public class ServerDefaults {
	private static String HASH_BASIS = "PRIVATE_KEY_BASIS_PLACEHOLDER";
	private static String HASH_PPC = "PRIVATE_KEY_PPC_PLACEHOLDER";
	public static int GID = 0;
	
	public static Benutzer getBenutzer() {
		return new Benutzer(GID, HASH_BASIS, 1);
	}

	public static Benutzer getNewPPClientBenutzer() {
		return new Benutzer(0, HASH_PPC, 2);
	}
}
