/*
 * Screen that lists nearby car parks grouped by distance and, in landscape, shows them on a map
 * beside the list. Once the database service is bound, or a refresh broadcast arrives, listeAkt
 * asks the service for up to anzahl_eintraege entries around the stored location. The service
 * answers through setParkhausListe, which rebuilds the list through Act_ParkhausListeLayout and
 * then the map through MapContent. The location field is shared by all these steps, and a latitude
 * of 0.0 is treated as having no position yet.
 */
package torrenix.lanrinix.parkauser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.maps.GoogleMap;

import torrenix.lanrinix.datenbank.ParkhausReceiver;
import torrenix.lanrinix.datenbank.ServiceDatenbank;
import torrenix.lanrinix.deutschland.Act_Karte;
import torrenix.lanrinix.fehler.melden.FehlerMelden;
import torrenix.lanrinix.karte.MapContent;
import torrenix.lanrinix.karte.MapWrapperLayout;
import torrenix.lanrinix.parkauser.sub.ParkhausListe;
import torrenix.lanrinix.struktur.Parkhaus;
import torrenix.lanrinix.struktur.sub.GeoPunkt;
import torrenix.lanrinix.support.display.DeviceDisplay;
import torrenix.lanrinix.support.layout.MaxWidthLinearLayout;

import lanrinix.deutschland.R;

public class Act_ParkhausListe extends CustomOnClickListenerParkhausListe implements ParkhausReceiver {
	protected static String TAGlok = "Allgemeiner Lokalisierungs Service";
	protected static String TAGdat = "Allgemeiner Datenbank Service";	
    protected ParkhausListe pListe = new ParkhausListe();
    /**
     * Shown after "Standort: " in the list header; nothing in this class changes it from "-".
     */
    protected String standort = "-";
    protected  Integer anzahl_eintraege = 100;
    protected DataUpdateReceiver dataUpdateReceiver;
    protected Location location;
    /**
     * Time in milliseconds of the last list redraw, used by listeAkt to drop requests that come
     * within one second of it.
     */
    protected long zuletzt_aktualisiert = 0;
    protected Act_ParkhausListeLayout listelayout;
    private boolean locationInit;
    private GoogleMap mapView;
    /**
     * Becomes true the first time portrait is applied, so landscape only resets the width-limited
     * layout after portrait has set it to zero.
     */
    private Boolean initiatedVertical = false;
    MapContent mapcontent; 
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.adLayoutId = R.id.activity_parkhausliste_layout_werbung;
		location= new Location("gps");
		// The landscape layout is always inflated; setOrientation then hides or shows its parts to
		// fit the current orientation.
		setContentView(R.layout.activity_parkhausliste_layout_landscape);
		this.setOrientation();
		// The progress bar stays visible until listeAktView has drawn a list.
		activateProgressbar(true);
	} 
    
	@Override   
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.setOrientation();
    } 

    /**
     * Landscape shows the map and hides the ad area; portrait hides the map, collapses the
     * width-limited layout to zero and shows the ad area.
     */
    private void setOrientation(){
    	DeviceDisplay disp = new DeviceDisplay(); 
		if(disp.getScreenOrientation(this)==Configuration.ORIENTATION_LANDSCAPE){
	   		LinearLayout ll = (LinearLayout)findViewById(R.id.activity_parkhausliste_layout);
			MapWrapperLayout fr = (MapWrapperLayout) ll.findViewById(R.id.act_parkhausliste_karte);
			if(fr!=null){
				fr.setVisibility(View.VISIBLE);
			}
			if(initiatedVertical){
				MaxWidthLinearLayout layout= (MaxWidthLinearLayout) ll.findViewById(R.id.activity_parkhausliste_layout_maxwidthlayout);			
				layout.resetWidthAndHeight();
			}
	    	LinearLayout layout = (LinearLayout) this.findViewById(this.adLayoutId);
			layout.setVisibility(View.GONE);			
		}
		else{
			initiatedVertical=true;
	   		LinearLayout ll = (LinearLayout)findViewById(R.id.activity_parkhausliste_layout);
			MapWrapperLayout fr = (MapWrapperLayout) ll.findViewById(R.id.act_parkhausliste_karte);
			if(fr!=null){
				fr.setVisibility(View.GONE);				
			}
			MaxWidthLinearLayout layout = (MaxWidthLinearLayout) ll.findViewById(R.id.activity_parkhausliste_layout_maxwidthlayout);			
			layout.setWidthAndHeightZero();
	    	LinearLayout alayout = (LinearLayout) this.findViewById(this.adLayoutId);
			alayout.setVisibility(View.VISIBLE);
		}
    }
    
	protected void initialisiereLayout(){}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.act_parkhausliste_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    	case R.id.act_parkhausliste_menu_act_karte:
	            Intent MapIntent = new Intent(this, Act_Karte.class);
	            MapIntent.putExtra("anzahl", 100);
				// A position of exactly 0.0/0.0 counts as unknown, so the map activity then gets
				// only the "anzahl" extra.
				if(location.getLatitude()!=0.0 || location.getLongitude()!=0.0)
				{
					Double[] loc = new Double[]{location.getLatitude(), location.getLongitude()};
					MapIntent.putExtra("location", loc);
				}
				startActivity(MapIntent);
	            return true;		    		
	    	case R.id.act_parkhausliste_menu_fehler_melden:
				FehlerMelden fehl = new FehlerMelden();
				fehl.fehlermelden("ParkhausListe", this, (LinearLayout)findViewById(R.id.activity_parkhausliste_layout));
	            return true;
	    	case R.id.act_parkhausliste_menu_aktualisiere_belegungszahlen:
	    		// Without a bound service nothing is reloaded, but the progress bar is still shown
	    		// and stays up until a later list arrives.
	    		if(srv_db_bound)
	    			srv_db_service.ladeFreiListe(System.currentTimeMillis()+ServiceDatenbank.refreshTime);
	    		activateProgressbar(true);
	            return true;	    		
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

	protected void listeAkt(Location location) {
		this.location=location;
		listeAkt();
	}

	/**
	 * Throttled: with a last redraw at 5000 ms, a call at 5800 ms is dropped and one at 6200 ms
	 * sends a request.
	 */
	protected void listeAkt() {
		if((System.currentTimeMillis()-zuletzt_aktualisiert)>1000){			
			if(srv_db_service!=null && location.getLatitude()!=0.0){
	 			GeoPunkt gp = new GeoPunkt(location.getLongitude(), location.getLatitude());
				srv_db_service.getParkhausListe(this, anzahl_eintraege, gp);				
			}
		}
	}

	private void activateProgressbar(boolean b) {
		LinearLayout tl = (LinearLayout) this.findViewById(R.id.activity_parkhausliste_layout);
		ProgressBar bar = (ProgressBar) tl.findViewById(R.id.act_suche_ergebnisse_progressbar);
		if(b)
			bar.setVisibility(View.VISIBLE);
		else
			bar.setVisibility(View.INVISIBLE);			
	}

	/**
	 * Runs only with a service and a known latitude; otherwise the old list and the progress bar
	 * stay as they are.
	 */
	protected void listeAktView() {
	    	if(srv_db_service!=null && location.getLatitude()!=0.0){
				// The first list creates the layout helper and its adapter; later lists swap the
				// adapter and keep the scroll state.
				if(listelayout==null)
					listelayout = new Act_ParkhausListeLayout(this, pListe, new GeoPunkt(location.getLongitude(), location.getLatitude()));
				else
					listelayout.aktualisiereListe(this, pListe, new GeoPunkt(location.getLongitude(), location.getLatitude()));
				listelayout.changeStandort("Standort: "+standort);
				zuletzt_aktualisiert=System.currentTimeMillis();
				activateProgressbar(false);
	    	}
	}

	/**
	 * MapContent is built once; setUpMap hands back the map, which is kept for the calls that
	 * follow and for later refreshes.
	 */
	protected void karteAktView() {
		if(mapcontent==null)
			mapcontent = new MapContent(this.mapView, this, srv_db_bound, srv_db_service);
	    MapWrapperLayout mapWrapperLayout = (MapWrapperLayout) findViewById(R.id.act_parkhausliste_karte);
		this.mapView = mapcontent.setUpMap(this, srv_db_bound, this.pListe, false, mapWrapperLayout);
		mapcontent.enableCommonFeatures(this.mapView, this);
		if(!this.mapView.isMyLocationEnabled())
			this.mapView.setMyLocationEnabled(true);
		mapcontent.disableUserControll(this.mapView, this);	
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The receiver is registered again at every start and unregistered at every stop, so
		// refresh broadcasts only reach a visible screen.
		if(dataUpdateReceiver==null)
			dataUpdateReceiver = new DataUpdateReceiver();
		IntentFilter intentFilter = new IntentFilter("AktualisiereParkhausListe");
		registerReceiver(dataUpdateReceiver, intentFilter);		
	}
	
	@Override
	protected void onStop() {
	   super.onStop();
	   if(dataUpdateReceiver!=null)
		   unregisterReceiver(dataUpdateReceiver);
	}	
	
	/**
	 * Reacts to the "AktualisiereParkhausListe" broadcast by asking the service for a new list,
	 * still subject to the one-second throttle.
	 */
	private class DataUpdateReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// check if the correct action was used then do the following 
			if(intent.getAction().equals("AktualisiereParkhausListe")){
				listeAkt();
			}
		}		
	}

	/**
	 * Result callback from the database service: the new list replaces the old one before the list
	 * and the map are redrawn from it.
	 */
	@Override
	public void setParkhausListe(ParkhausListe parkhausliste) {
		this.pListe=parkhausliste;
		listeAktView();
		karteAktView();
	}
	
	/**
	 * Called by PHListAdapter for each car park row it draws, so the map follows the row drawn
	 * last; needs mapcontent, which karteAktView creates.
	 */
	@Override
	public void setVisibleParkhaus(Parkhaus parkhaus) {
		this.mapcontent.zoomToCircle(parkhaus, this.location);		 
	}

	/**
	 * Called once the database service is bound, which gives the first list request its chance to
	 * run.
	 */
	@Override
	public void srvBoundDB() {
		listeAkt();		
	} 
	
	
}
