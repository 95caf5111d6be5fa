/*
 * Shows the places that match a search term as a list and as numbered markers on a Google map, and
 * opens Act_SuchListe for the chosen place. The search term comes from the starting intent. Once
 * the database service connects, srvBoundDB reads the user and ladeOrte sends a signed place
 * request, whose answer arrives in WSReceive. A signed answer fills a clickable list, adds markers
 * and records the search; an unsigned one fills a list without tap handling. List taps and marker
 * taps share aktListItem and the adapter's position to highlight one row, and a second tap on the
 * same row opens the place.
 */
package torrenix.lanrinix.deutschland;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import torrenix.lanrinix.geld.werbung.admob;
import torrenix.lanrinix.netzwerk.NetzwerkAsync;
import torrenix.lanrinix.netzwerk.WSReceiver;
import torrenix.lanrinix.netzwerk.WSTyp;
import torrenix.lanrinix.struktur.Ortsuche;
import torrenix.lanrinix.struktur.netzwerk.Anfrage;
import torrenix.lanrinix.struktur.netzwerk.AnfrageOrtsuche;
import torrenix.lanrinix.struktur.netzwerk.Benutzer;
import torrenix.lanrinix.struktur.sub.BoundingBox;
import torrenix.lanrinix.struktur.sub.Ort;
import torrenix.lanrinix.suchergebnis.OrtSucheListAdapter;
import torrenix.lanrinix.support.display.DeviceDisplay;

import lanrinix.deutschland.R;

public class Act_Suche_Ergebnisse extends BinderFragmentActivity implements WSReceiver, OnMarkerClickListener {

	private Benutzer benutzer;
	
	private String ziel;
	
	private AnfrageOrtsuche ortsuche;
	
	private OrtSucheListAdapter oAdapter;
	
	/**
	 * Position of the last selected row, -1 while none is selected; a row tap whose position
	 * equals it counts as the second tap.
	 */
	private Integer aktListItem = -1;
	private Toast aktToast;
	
	private ListView lv;
	private GoogleMap mapView;
	/**
	 * Markers in the order they were added, so onMarkerClick can turn a tapped marker into a list
	 * position with indexOf.
	 */
	private ArrayList<Marker> mapMarker = new ArrayList<Marker>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setUpMapIfNeeded, which looks up the map fragment inside
		// it.
		inflateCorrectLayout();
		
		benutzer = null;
		
		uebernehmeIntent();
		setUpMapIfNeeded();

		if(ortsuche != null)
			fuelleList(true);

	}
	
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Re-reads the orientation so list and map sit side by side in landscape and stacked in
		// portrait.
		setOrientation();
		
	}
	
	private void setOrientation()
	{
		DeviceDisplay disp = new DeviceDisplay();
		if(disp.getScreenOrientation(this) == Configuration.ORIENTATION_LANDSCAPE)
			((LinearLayout) findViewById(R.id.act_suche_ergebnisse_linearlayout)).setOrientation(LinearLayout.HORIZONTAL);
		else
			((LinearLayout) findViewById(R.id.act_suche_ergebnisse_linearlayout)).setOrientation(LinearLayout.VERTICAL);
	}
	
	private void inflateCorrectLayout()
	{
		DeviceDisplay disp = new DeviceDisplay();
		if(disp.getScreenOrientation(this) == Configuration.ORIENTATION_LANDSCAPE)
		{
			// Both orientations use the same layout; only landscape switches the container to
			// horizontal.
			setContentView(R.layout.activity_suchergebnisse_layout);
			((LinearLayout) findViewById(R.id.act_suche_ergebnisse_linearlayout)).setOrientation(LinearLayout.HORIZONTAL);
		}
		else
			setContentView(R.layout.activity_suchergebnisse_layout);
	}
	
	
	private void uebernehmeIntent()
	{
		Bundle bun = getIntent().getExtras();
		// Expects the starting intent to carry extras with a "suche" entry; if there are no
		// extras, getExtras returns null and this line throws.
		ziel = (String)bun.get("suche");
	}
	
	private void fuelleList(Boolean klickbar)
	{
		
		
		if(ortsuche != null || ortsuche.getOrtsucheliste().size() == 0)
			bewegeKameraZuBoundingBox(ortsuche.getOrtsucheliste().getBounds());

		((RelativeLayout)findViewById(R.id.act_suche_ergebnisse_rellayout))
		.removeView(findViewById(R.id.act_suche_ergebnisse_progressbar));
		
		lv = (ListView) findViewById(R.id.act_suche_ergebnisse_listview);
		
		// A new adapter is built for every answer, so any row selection held by an earlier adapter
		// is dropped.
		oAdapter = new OrtSucheListAdapter(this, ortsuche);
		lv.setAdapter(oAdapter);
		
		// klickbar is false for an unsigned answer. The list is still shown, but its rows do not
		// react to taps.
		if(klickbar)
		{
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// Each row carries its Ort as the view tag; taps on rows without one are
					// ignored.
					Ort ort = (Ort) view.getTag();
					
					if(ort != null)
					{
						// Zweiter Klick auf denselben Eintrag wechselt zur Ergebnisliste
						if(aktListItem == position)
						{
							if(aktToast != null)
							{
								aktToast.cancel();
							}
							wechselnApplication(ort);
						}
						else
						{
							toastErneutKlick();
						}
						
						// Runs on first and second taps alike, moving the highlight to this row
						// and the camera to the place's bounding box.
						setzeListPositionSichtbar(oAdapter, position, view);
						bewegeKameraZuBoundingBox(ort.getBoundingbox());
					}
				}			
			});
		}
	}
	
	protected void toastErneutKlick()
	{

		// Cancels any toast still showing, so repeated taps do not queue up toasts.
		if(aktToast != null)
		{
			aktToast.cancel();
		}
		aktToast = Toast.makeText(this, "Erneut klicken um Ergebnis auszuwählen.", Toast.LENGTH_LONG);
		admob adm = new admob();
		
		// The value from getPixels(60, ...) becomes the toast's offset from the top edge.
		int pixel = adm.getPixels(60, getResources());
		
		aktToast.setGravity(Gravity.TOP, 0, pixel);
		
		
		aktToast.show();
	}
	
	protected void setzeListPositionSichtbar(OrtSucheListAdapter oAdapter, int position, View view)
	{
		// The old highlight must be reset before the adapter's position is overwritten, because
		// the reset reads the old position.
		setzeListPositionNaechsteAnzeige(oAdapter);

		oAdapter.setPosition(position);
		
		if(view != null)
		{
			// Colours the new row grey; with a null view, for example a row that is off-screen,
			// only the stored positions change.
			view.findViewById(R.id.weisser_kasten)
			.setBackgroundResource(R.color.farbe_lokationseite_kasten_hintergrund_grau);	
		}
		
		aktListItem = position;
	}
	
	private void setzeListPositionNaechsteAnzeige(OrtSucheListAdapter oAdapter)
	{
		if(oAdapter.getPosition() >= 0)
		{
			// Turns the stored adapter position into an index among the visible child views. For
			// example, first visible position 5, no headers and stored position 7 give child 2. A
			// row outside the visible range is left unchanged here.
			int firstPosition = lv.getFirstVisiblePosition() - lv.getHeaderViewsCount();
			int wantedChild = oAdapter.getPosition() - firstPosition;
			 
			if (wantedChild >= 0 && wantedChild < lv.getChildCount()) 
			{
				View wantedView = lv.getChildAt(wantedChild); 
				wantedView.findViewById(R.id.weisser_kasten).setBackgroundResource(R.color.farbe_detailseite_rahmen_bild_weiss);

			}
		}
	}

	public boolean onMarkerClick(Marker aktMarker)
	{
		int position = mapMarker.indexOf(aktMarker);
		
		lv.smoothScrollToPosition(position);
		
		int firstPosition = lv.getFirstVisiblePosition() - lv.getHeaderViewsCount();
		// getChildAt returns null when the row is not on-screen yet, and setzeListPositionSichtbar
		// then skips the highlight.
		int wantedChild = position - firstPosition;
		
		View wantedView = lv.getChildAt(wantedChild);
		setzeListPositionSichtbar(oAdapter, position, wantedView);
		
		toastErneutKlick();
		
		// Returning false keeps the map's default marker handling, which moves the camera to the
		// marker and shows its info window.
		return false;
	}
	
	protected void wechselnApplication(Ort ort)
	{
		Intent SwitchIntent = new Intent(this, Act_SuchListe.class);
		// Latitude first and longitude second, the same order used for the marker LatLng.
		Double[] loc = {ort.getLocation().getBreite(), ort.getLocation().getLaenge()};
		SwitchIntent.putExtra("ort", ort.getName());
        SwitchIntent.putExtra("location", loc);
		startActivity(SwitchIntent);
	}
	
	/**
	 * Numbers markers from 1 in list order, so mapMarker index i matches list position i. Markers
	 * of an earlier answer are removed first.
	 */
	private void setzeIcons(Ortsuche ortsuche)
	{
		// Removes every marker from the map, so markers from an earlier answer do not remain.
		mapView.clear();
		mapMarker.clear();
		for(int i = 0; i < ortsuche.size(); i++)
		{
			setzeOrtIcon(ortsuche.getOrt(i), i+1);
		}
	}

	protected void setzeOrtIcon(Ort ort, Integer nummer)
    {
		MarkerOptions mOptions = new MarkerOptions();
        mOptions.position(new LatLng(ort.getLocation().getBreite(), ort.getLocation().getLaenge()));
    	
    	// Inflated without a parent, so createIcon sets the layout params itself before measuring.
    	@SuppressLint("InflateParams")
    	RelativeLayout icon = (RelativeLayout) ImageView.inflate(this, R.layout.activity_suchergebnisse_standort_image, null);
    	
    	// Labels show one digit: places 1 to 9 show their number, and place 10 and later show "-".
    	if(nummer < 10)
    		((TextView) icon.findViewById(R.id.nummer)).setText(String.valueOf(nummer));
    	else
    		((TextView) icon.findViewById(R.id.nummer)).setText("-");
    	
    	Bitmap bm = createIcon(icon);
    		
    	mOptions.icon(BitmapDescriptorFactory.fromBitmap(bm));

        
        Marker aktMarker = mapView.addMarker(mOptions);
        mapMarker.add(aktMarker);

    }
	
	private Bitmap createIcon(View v)
	{
	    v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    // UNSPECIFIED lets the view take its natural size, which then sets the bitmap size. layout
	    // must run before draw so the child views have positions.
	    v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	    v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

	    Bitmap bm = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bm);
	    v.draw(canvas);
	    
	    return bm;
	}
	
	protected void bewegeKameraZuBoundingBox(BoundingBox bb)
	{
		bb.setMinSize(5000);
		LatLngBounds bounds = new LatLngBounds(new LatLng(bb.getEckeSW().getBreite(), bb.getEckeSW().getLaenge()), 
											   new LatLng(bb.getEckeNO().getBreite(), bb.getEckeNO().getLaenge())); 
	    // 30 dp of padding, converted to pixels, keeps markers away from the map edge while the
	    // camera animates to fit the bounds.
	    mapView.animateCamera( CameraUpdateFactory.newLatLngBounds( bounds, DeviceDisplay.getPixelsFromDp(this, 30)));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	private void ladeOrte()
	{
		// Nothing is requested until the database service has supplied a user; srvBoundDB is the
		// caller.
		if(benutzer != null)
		{
			AnfrageOrtsuche anfrage = new AnfrageOrtsuche(benutzer);
			anfrage.setOrtsuche(ziel);
			
			// The request is signed with the same user that WSReceive later uses to check the
			// answer's signature.
			anfrage.signieren(benutzer);
						
			// Runs asynchronously; the result comes back through WSReceive with WSTyp.GET_ORT.
			new NetzwerkAsync(this, "GetOrt", WSTyp.GET_ORT, AnfrageOrtsuche.class, anfrage, 0).execute();
		}
	}
	
	public void WSReceive(WSTyp id, Anfrage antwort)
	{
		if(id == WSTyp.GET_ORT && antwort != null)
		{		
			// An answer that arrives while the database service is not bound is dropped entirely.
			if(srv_db_bound && antwort.isSigniert(benutzer))
			{
				ortsuche = (AnfrageOrtsuche) antwort;
				fuelleList(true);
				setzeIcons(ortsuche.getOrtsucheliste());
				// Only searches that found at least one place are added to the recent searches.
				if(ortsuche.getOrtsucheliste().size() > 0)
					srv_db_service.addLetzteSuchen(ortsuche.getOrtsuche());
			}
			else if(srv_db_bound)
			{
				ortsuche = (AnfrageOrtsuche) antwort;
				fuelleList(false);
				
				// An answer with error 401 also resets the user stored in the database service.
				if(ortsuche.getFehler() == 401)
				{
					srv_db_service.resetBenutzer();
				}
			}
		}
	}
	
	private void setUpMapIfNeeded() {
        if (mapView == null) {
            // The map comes from the fragment in the layout. mapView stays set afterwards, so this
            // lookup runs only once.
            mapView = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            mapView.setMyLocationEnabled(true);
            mapView.setOnMarkerClickListener(this);
        }
    }
	
	public void srvBoundDB()
	{
		// Called by the base class each time the database service connects, which can happen after
		// onCreate; loading starts only here.
		benutzer = srv_db_service.getBenutzer();
		ladeOrte();
	}
}
