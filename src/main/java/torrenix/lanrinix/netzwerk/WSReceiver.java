/*
 * Callback receiving each finished request's type tag and reply, possibly null.
 */
package torrenix.lanrinix.netzwerk;

import torrenix.lanrinix.struktur.netzwerk.Anfrage;

public interface WSReceiver 
{
	public void WSReceive(WSTyp id, Anfrage antwort);
	
}
