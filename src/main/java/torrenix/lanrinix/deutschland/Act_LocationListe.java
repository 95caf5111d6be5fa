package torrenix.lanrinix.deutschland;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;

import torrenix.lanrinix.parkauser.Act_ParkhausListe;

/**
 * <b>Act_LocationListe</b> extends 
 * {@link torrenix.lanrinix.parkauser.Act_ParkhausListe Act_ParkhausListe}
 * <p>
 * Dieses Activity zeigt die Liste der Parkhäuser in direkter Umgebung.
 * Nutzt den GPS-Service, um den Gerätestandort zu erhalten.
 */
public class Act_LocationListe extends Act_ParkhausListe {
	/**
	 * {@link android.content.BroadcastReceiver BroadcastReceiver} 
	 * um aktuelle Position zu erhalten
	 */
	private LocationUpdateReceiver locationUpdateReceiver;
	
	
	/**
	 * Initialisiert {@link android.content.BroadcastReceiver BroadcastReceiver},
	 * 
	 * Service GPS noch nicht gebunden!
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered in onCreate and unregistered only in onDestroy. Position updates refresh the
        // list even while the activity is stopped.
        super.onCreate(savedInstanceState);
        
        if (locationUpdateReceiver == null) {
			locationUpdateReceiver = new LocationUpdateReceiver();
		}
		IntentFilter intentFilter = new IntentFilter("AktualisierePosition");
		registerReceiver(locationUpdateReceiver, intentFilter);
		initialisiereLayout();
    }
	/**
	 * Meldet den {@link android.content.BroadcastReceiver BroadcastReceiver} ab.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guard against a receiver that never got registered.
		if (locationUpdateReceiver != null)
			unregisterReceiver(locationUpdateReceiver);
		
	}
	
	/**
	 * Takes the service's current position as soon as the GPS service is bound, so the list does
	 * not wait for the next broadcast.
	 */
	@Override
	public void srvBoundGPS() {
		location =  srv_gps_service.getLocation();
		listeAkt();
		
	}
	
	/**
	 * Empfängt Update des Location Services, Liste wird aktualisiert bei neuer
	 * Position.
	 */
	private class LocationUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("AktualisierePosition")) {
				
				Location loc = new Location("gps");
				// Missing "lon" or "lat" extras become 0, and the list is refreshed for that
				// position.
				loc.setLongitude(intent.getDoubleExtra("lon", 0));
				loc.setLatitude(intent.getDoubleExtra("lat", 0));
				location = loc;
				listeAkt(loc);
			}
		}
	}
}
