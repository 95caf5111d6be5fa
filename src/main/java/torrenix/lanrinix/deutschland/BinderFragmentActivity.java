/*
 * Binds to the database and location services between onStart and onStop for fragment-based
 * screens such as Act_Suche_Ergebnisse, and reports start and stop to analytics. Each
 * ServiceConnection stores its service, sets its bound flag and calls the subclass hook srvBoundDB
 * or srvBoundGPS. The database connection first calls bindAdv, which is public here, so ads can be
 * placed once a container id is set.
 */
package torrenix.lanrinix.deutschland;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.location.Location;
import android.os.IBinder;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

import torrenix.lanrinix.datenbank.ServiceDatenbank;
import torrenix.lanrinix.geld.werbung.admob;

public class BinderFragmentActivity extends ActionBarActivity {
	protected ServiceDatenbank srv_db_service;
	protected ServiceLokalisierung srv_gps_service;
	/**
	 * Log tag for the service messages; a subclass can assign its own.
	 */
	protected String TAG = "Binder Activity -- sollte überschrieben werden";

	protected boolean srv_db_bound = false;
	protected boolean srv_gps_bound = false;
	
	/**
	 * Id of the LinearLayout that receives ads; while it stays 0, bindAdv adds nothing.
	 */
	protected int adLayoutId = 0;

	@Override
	protected void onStop() {
		super.onStop();

		Log.e(TAG, "Services onStop");

		if (srv_db_bound) {
			srv_db_service.mussLeben(false);
			srv_db_bound = false;
		}

		if (srv_gps_bound) {
			srv_gps_bound = false;
		}
		// onStart binds both every time, also when a connection has not arrived yet or was lost.
		unbindService(srv_db_conn);
		unbindService(srv_gps_conn);

		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		Intent intent_db = new Intent(this, ServiceDatenbank.class);
		bindService(intent_db, srv_db_conn, BIND_AUTO_CREATE);

		Intent intent_gps = new Intent(this, ServiceLokalisierung.class);
		bindService(intent_gps, srv_gps_conn, BIND_AUTO_CREATE);

		EasyTracker.getInstance(this).activityStart(this);
	}
	
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Places the ads again after a configuration change, with the current location if one is
        // available.
        bindAdv();
    }
    
    public void bindAdv()
    {
		if(adLayoutId != 0 && srv_db_service != null)
	    {
	    	admob adm = new admob();
			// Empty Location with provider "gps", used when the location service is not bound.
			Location loc = new Location("gps");
	    	if(srv_gps_bound)
	    		loc = srv_gps_service.getLocation();
	    	adm.AddWerbung(((LinearLayout) findViewById(adLayoutId)), this, loc, srv_db_service.getBenutzer());
	    }
    }

	private ServiceConnection srv_db_conn = new ServiceConnection() {
		@SuppressWarnings("static-access")
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			ServiceDatenbank.LocalBinder binder = (ServiceDatenbank.LocalBinder) service;
			Log.e(TAG, "onServiceConnected");
			srv_db_service = binder.getService();
			srv_db_bound = true;
			srv_db_service.mussLeben(true);
			srv_db_service.ladeFreiListe();
			bindAdv();
			
			// Subclasses start their work here; Act_Suche_Ergebnisse reads the user and requests
			// places.
			srvBoundDB();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			Log.e(TAG, "onServiceDisconnected");
			srv_db_bound = false;
			
		}
	};
	



	private ServiceConnection srv_gps_conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			
			ServiceLokalisierung.LokalisierungsBinder binder = (ServiceLokalisierung.LokalisierungsBinder) service;
			Log.e(TAG, "onServiceConnected");
			srv_gps_service = binder.getService();
			srv_gps_bound = true;
			srvBoundGPS();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			Log.e(TAG, "onServiceDisconnected");
			// After a disconnect, bindAdv stops asking this service for a location.
			srv_gps_bound = false;
		}
	};

	public void srvBoundDB()
	{
		
	}
	
	public void srvBoundGPS()
	{
		
	}

}
