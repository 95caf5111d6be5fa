/*
 * Shows a map of parking garages and keeps it in step with position and data broadcasts. On
 * creation it reads the starting intent's extras, which may carry a location or a garage id, and
 * asks MapContent to set up the map with the database service's binding state. Between onStart and
 * onStop two receivers are registered: one stores each new position and centers the map on the
 * first one, the other reloads the garage list. The setParkhausListe callback builds the map from
 * a delivered list and then calls InitLocation with the id and no location.
 */
package torrenix.lanrinix.deutschland;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;

import torrenix.lanrinix.datenbank.ParkhausReceiver;
import torrenix.lanrinix.datenbank.ServiceDatenbank;
import torrenix.lanrinix.fehler.melden.FehlerMelden;
import torrenix.lanrinix.karte.MapContent;
import torrenix.lanrinix.karte.MapWrapperLayout;
import torrenix.lanrinix.parkauser.sub.ParkhausListe;
import torrenix.lanrinix.struktur.Parkhaus;

import lanrinix.deutschland.R;

/**
 * <b>Act_Karte</b>
 * <br>
 * <br>
 * <b>Activity</b>
 * mit Parkhauskarte.
 * <br>
 * <br>
 * Nutzt {@link android.content.BroadcastReceiver BroadcastReceiver}
 * 
 * @see MapContent MapContent
 */
public class Act_Karte extends BinderFragmentActivity implements ParkhausReceiver {

	
	private MapContent mapcontent;
	private GoogleMap mapView;
	/**
	 * Filled from the intent's location extra or replaced by each position broadcast; until then
	 * it holds the coordinates a new Location starts with.
	 */
	private Location location = new Location("gps");
	private Integer id;
	private Integer anzahl;
	private ParkhausListe pListe = new ParkhausListe();	
	/**
	 * Once true, position broadcasts only update location and no longer recenter the map.
	 */
	private boolean locationInit = false;

	/**
	 * TAG für Logging-out
	 */
	private static String TAGlok = "Allgemeiner Lokalisierungs Service";
	private LocationUpdateReceiver locationUpdateReceiver;
	/**
	 * TAG für Logging-out
	 */
	private static String TAGdat = "Allgemeiner Datenbank Service";
	private DataUpdateReceiver dataUpdateReceiver;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adLayoutId =  R.id.act_suche_ergebnisse_linearlayout;
		setContentView(R.layout.activity_karte_oberlayout);

		// MapContent must exist before uebernehmeIntent, which calls it when a location extra is
		// present.
		mapcontent = new MapContent();
		uebernehmeIntent();
		mapcontent.setUpMapIfNeeded(mapView, this,srv_db_bound,srv_db_service);
	}


	/**
	 * Übernimmt Intent, nach dem Aufruf der Karte durch ein Parkhaus, darstellen
	 * des Parkhaus nächster Abruf vom Location Service neue Position.
	 */
	private void uebernehmeIntent() {
		Bundle intent = getIntent().getExtras();
		if (intent != null && intent.containsKey("anzahl"))
			anzahl = (Integer) intent.get("anzahl");
		if (intent != null && intent.containsKey("location")) {
			// Expects latitude at index 0 and longitude at index 1, both as Double.
			Object[] locD = (Object[]) intent.get("location");
			location.setLatitude((Double) locD[0]);
			location.setLongitude((Double) locD[1]);

			mapcontent.setUpMapIfNeeded(mapView, this,srv_db_bound,srv_db_service);
			mapcontent.InitLocation(location, id,srv_db_service);
			locationInit = true;
		}
		// An id marks the location as initialized, so later position broadcasts will not recenter
		// the map. Centering on the garage is left to setParkhausListe and the data receiver.
		if (intent != null && intent.containsKey("id")) {
			id = (Integer) intent.get("id");

			locationInit = true;
		}
	}

	@Override
	public void setParkhausListe(ParkhausListe pliste) {
		pListe = pliste;
		// The returned GoogleMap becomes mapView, which onStop needs in order to switch off the
		// my-location layer.
		MapWrapperLayout mapWrapperLayout = (MapWrapperLayout) this.findViewById(R.id.map_relative_layout);
		mapView = mapcontent.setUpMap(this, srv_db_bound,pliste, true, mapWrapperLayout);
		mapcontent.InitLocation(null, id,srv_db_service);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.act_karte_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Opens the error report for this screen inside the top-level RelativeLayout.
		case R.id.act_parkhausliste_menu_fehler_melden:
			FehlerMelden fehl = new FehlerMelden();
			fehl.fehlermelden("ParkhausListe", Act_Karte.this, (RelativeLayout) findViewById(R.id.act_karte_oberlayout_rl));
			return true;
		case R.id.act_parkhausliste_menu_aktualisiere_belegungszahlen:
			// Only reload while the database service is bound. The argument is the current time
			// plus 245000 ms (refreshTime - 5000).
			if (srv_db_bound)
				srv_db_service.ladeFreiListe(System.currentTimeMillis()+ServiceDatenbank.refreshTime-5000);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}



	@Override
	protected void onStop() {
		super.onStop();
		// Both receivers are registered again in each onStart, so unregistering them here keeps
		// registrations paired. Without the null checks, a stop before any start would fail.
		if (dataUpdateReceiver != null)
			unregisterReceiver(dataUpdateReceiver);
		if (locationUpdateReceiver != null)
			unregisterReceiver(locationUpdateReceiver);
		if (mapView != null && mapView.isMyLocationEnabled())
			mapView.setMyLocationEnabled(false);
	}

	/**
	 * Registriert diese {@link android.content.BroadcastReceiver BroadcastReceiver}
	 * und Initiert die KartenView.
	 */
	@Override
	protected void onStart() {
		
		super.onStart();
		// Each receiver is created only once and then reused across start/stop cycles.
		if (locationUpdateReceiver == null) {
			locationUpdateReceiver = new LocationUpdateReceiver();
		}
		IntentFilter intentFilter_lok = new IntentFilter("AktualisierePosition");
		registerReceiver(locationUpdateReceiver, intentFilter_lok);

		if (dataUpdateReceiver == null) {
			dataUpdateReceiver = new DataUpdateReceiver();
		}
		IntentFilter intentFilter = new IntentFilter("AktualisiereParkhausListe");
		registerReceiver(dataUpdateReceiver, intentFilter);

		// Runs on every start, so the map is set up again if it was not available during onCreate.
		mapcontent.setUpMapIfNeeded(mapView, this,srv_db_bound,srv_db_service);
	}

	private void mapNichtVerfuegbar() {
	}


	/**
	 * Empfängt Update des Location Services. {@link android.location.Location Location}
	 * dieser .class wird aktualisiert, die Karte wird bei der ersten Position
	 * darauf ausgerichtet.
	 */
	private class LocationUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("AktualisierePosition")) {

				// Missing lat or lon extras default to 0.
				Location loc = new Location("gps");
				loc.setLongitude(intent.getDoubleExtra("lon", 0));
				loc.setLatitude(intent.getDoubleExtra("lat", 0));
				location = loc;
				// Only the first position after startup centers the map, and only if neither the
				// intent nor a list update has already done so.
				if (!locationInit) {
					locationInit = true;
					mapcontent.InitLocation(loc, id,srv_db_service);
				}
			}
		}
	}


	private class DataUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("AktualisiereParkhausListe")) {

				// Reloads the list on every update broadcast. With an id, it then recenters on
				// that garage and blocks any recentering from position updates.
				mapcontent.ladeParkhausListe(Act_Karte.this,srv_db_bound,srv_db_service);
				if (id != null) {
					locationInit = true;
					mapcontent.InitLocation(null, id,srv_db_service);
				}
			}
		}

	}


	@Override
	public void setVisibleParkhaus(Parkhaus parkhaus) {

	}


	@Override
	public void srvBoundDB() {
		// Runs once the database service is bound, so the list is loaded with the live service
		// instead of the values available during onCreate.
		mapcontent.ladeParkhausListe(this,srv_db_bound,srv_db_service);

	}




}
