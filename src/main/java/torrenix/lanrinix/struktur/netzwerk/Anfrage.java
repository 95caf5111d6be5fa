/*
 * Base network request. The constructor copies the user's id and type, records the creation time
 * in milliseconds and sets the status code to 200. signieren hashes the header data, a fixed salt
 * and the subclass's getHashData text with SHA-512, then has the user sign that hash; isSigniert
 * repeats this to check the stored pair. toJson serializes the runtime object with Gson, so
 * subclass fields, hash and signature are all included.
 */
package torrenix.lanrinix.struktur.netzwerk;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class Anfrage {
	protected String hash;
	protected String signatur;
	protected int gid;
	protected int btyp;
	protected long zeit;
	protected int fehler;
	
	public Anfrage(Benutzer benutzer) {
		gid = benutzer.getGid();
		btyp = benutzer.getBtyp();
		zeit = new Date().getTime();
		fehler = 200;
	}
	
	public String toJson() {
		Gson gson = new GsonBuilder().create();
		return gson.toJson(this);
	}
	
	protected String getHeaderData() {
		return (Long.toString(gid)+Long.toString(zeit)+Long.toString(btyp)+Integer.toString(btyp));
	}
	
	protected String getHashData() {
		return "";
	}
	
	public int getGID() {
		return gid;
	}
	
	public void signieren(Benutzer benutzer) {
		btyp = benutzer.getBtyp();
		hash = hash(getHeaderData()+"SALT_PLACEHOLDER"+getHashData());
		signatur = benutzer.signiereHash(hash);
	}
	
	/**
	 * Recomputes hash and signature with the given user, compares them with the stored pair, then
	 * puts the stored pair back; btyp keeps the value signieren copied from the user.
	 */
	public boolean isSigniert(Benutzer benutzer) {
		boolean signatur_richtig = false;
		if(this.hash == null || this.signatur == null)
			return false;
		String hash_alt = hash;
		String signatur_alt = signatur;
		
		signieren(benutzer);
		if(hash_alt.equals(hash) && signatur_alt.equals(signatur))
			signatur_richtig = true;
		hash = hash_alt;
		signatur = signatur_alt;
		return signatur_richtig;
	}
	
	public void setFehler(int fehler) {
		this.fehler = fehler;
	}
	
	public int getFehler() {
		return fehler;
	}
	
	/**
	 * Returns 128 lowercase hex characters, each digest byte padded to two digits, e.g. byte 0x0f
	 * becomes 0f.
	 */
	public static String hash(String preHash) {
		// SHA-512 als Hex-String
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA-512");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	   	 md.update(preHash.getBytes());
	   	 byte byteData[] = md.digest();
	   	 StringBuffer hexString = new StringBuffer();
	   	 for (int i=0;i<byteData.length;i++) {
	   	  	 String hex=Integer.toHexString(0xff & byteData[i]);
	   	     if(hex.length()==1) hexString.append('0');
	   	     hexString.append(hex);
	   	 }
	   	 return hexString.toString();
	}
}
