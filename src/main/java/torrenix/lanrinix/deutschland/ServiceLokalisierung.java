package torrenix.lanrinix.deutschland;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * Gebundener Service, der die Position des Geräts vom LocationManager bezieht. Jede neue Position
 * wird gespeichert und als Broadcast "AktualisierePosition" mit den double-Extras "lat" und "lon"
 * verschickt.
 */
public class ServiceLokalisierung extends Service implements LocationListener {

	private static String TAG = "Allgemeiner Lokalisierungs Service";
	private static final long minZeit = 5000;
	private static final float minAbstand = 10;

	private final IBinder mBinder = new LokalisierungsBinder();
	private LocationManager locationManager;

	/**
	 * Breite und Länge 0 bis zur ersten Position, damit getLocation nie null liefert.
	 */
	private Location location = new Location("gps");

	public class LokalisierungsBinder extends Binder {
		/**
		 * @return Liefert die Instanz des Lokalisierungs Services zurück
		 */
		public ServiceLokalisierung getService() {
			return ServiceLokalisierung.this;
		}
	}

	/**
	 * Fordert Positionen von GPS und Netzwerk an, soweit eingeschaltet. Die letzte bekannte
	 * Position gilt als erste Position.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (!locationManager.isProviderEnabled(provider))
				continue;
			try {
				Location letzte = locationManager.getLastKnownLocation(provider);
				if (letzte != null && letzte.getTime() > location.getTime())
					onLocationChanged(letzte);
				locationManager.requestLocationUpdates(provider, minZeit, minAbstand, this);
			} catch (SecurityException e) {
				Log.e(TAG, "Keine Berechtigung für " + provider);
			}
		}
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Aktuelle Position, Breite 0 solange noch keine bekannt ist.
	 */
	public Location getLocation() {
		return location;
	}

	@Override
	public void onLocationChanged(Location loc) {
		location = loc;
		// Die Empfänger melden sich mit registerReceiver an, daher ein normaler Broadcast.
		Intent uebergabe = new Intent("AktualisierePosition");
		uebergabe.putExtra("lat", loc.getLatitude());
		uebergabe.putExtra("lon", loc.getLongitude());
		sendBroadcast(uebergabe);
	}

	// Vor API 30 sind diese Methoden abstrakt.
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
