/*
 * Tags naming which request finished, passed back unchanged to WSReceiver.
 */
package torrenix.lanrinix.netzwerk;

public enum WSTyp 
{
	NULL,
	
	// GET Anfragen
	GET_FREI,
	GET_PARKHAUS,
	GET_ORT,
	GET_BENUTZER;
}
