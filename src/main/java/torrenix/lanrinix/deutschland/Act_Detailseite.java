package torrenix.lanrinix.deutschland;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;

import torrenix.lanrinix.datenbank.ParkhausReceiver;
import torrenix.lanrinix.detailseite.ParkhausInterface;
import torrenix.lanrinix.fehler.melden.FehlerMelden;
import torrenix.lanrinix.karte.MapContent;
import torrenix.lanrinix.karte.MapWrapperLayout;
import torrenix.lanrinix.parkauser.sub.ParkhausListe;
import torrenix.lanrinix.struktur.Parkhaus;
import torrenix.lanrinix.struktur.sub.Oeffnung;
import torrenix.lanrinix.struktur.sub.OeffnungsListe;
import torrenix.lanrinix.support.display.DeviceDisplay;

import lanrinix.deutschland.R;

/*
 * Diese Klasse stellt die Detailseite dar.
 * 
 */
public class Act_Detailseite extends BinderFragmentActivity implements ParkhausReceiver {

	//Beinhaltet den dataUpdateReceiver
	private DataUpdateReceiver dataUpdateReceiver;

	//GoogleMap und Zugehörige Klasse
	private GoogleMap mapView;
	/**
	 * Created lazily in karteAktView on the first data update and reused on later updates.
	 */
	MapContent mapcontent;

	//Parkhaus
	private Parkhaus parkhaus;
	/**
	 * Null when the starting intent had no "pid"; fuelleDetailSeite then draws nothing.
	 */
	private Integer pid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before setOrientation, which looks up this layout and toggles its
		// visibility.
		adLayoutId=R.id.activity_detailseite_werbung_linearlayout;

		// The content view must be in place before uebernehmeIntent and setOrientation, since both
		// look up views in it. The landscape layout is always used; setOrientation only shows or
		// hides parts of it.
		setContentView(R.layout.activity_detailseite_layout_landscape);


		//Es wird übernommen, um welches Parkhaus es sich handelt
		uebernehmeIntent();

		//Je nach Orientation wird das Layout angepasst
		setOrientation();


	}

	/*
	 * Wenn die Person ihr Handy dreht, soll das Layout angepasst werden
	 * 
	 * (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only visibilities change here; the layout is not inflated again.
		setOrientation();
	}

	/*
	 * Die Orientation auslesen und Anpassungen am Layout vornehmen
	 */
	private void setOrientation() {
		DeviceDisplay disp = new DeviceDisplay();

		// Landscape shows the map and hides the ad; any other orientation does the reverse. The
		// map view may be absent from the layout, hence the null checks.
		if (disp.getScreenOrientation(this) == Configuration.ORIENTATION_LANDSCAPE ){
			//Die Karte muss angezeigt werden
			//GoogleDaten Laden
			LinearLayout ll = (LinearLayout) findViewById(R.id.activity_detailseite_layout);
			MapWrapperLayout fr= (MapWrapperLayout) ll.findViewById(R.id.act_detailseite_karte);
			if (fr != null)
				fr.setVisibility(View.VISIBLE);
			((LinearLayout) findViewById(adLayoutId)).setVisibility(View.GONE);

		}else{
			//GoogleDaten ausblenden
			LinearLayout ll = (LinearLayout) findViewById(R.id.activity_detailseite_layout);
			MapWrapperLayout fr= (MapWrapperLayout) ll.findViewById(R.id.act_detailseite_karte);
			if (fr != null)
				fr.setVisibility(View.GONE);
			((LinearLayout) findViewById(adLayoutId)).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Übernimmt das gesendete Intent
	 * hier muss z.Z. die ID des Parkhauses mit gegeben worden sein.
	 * Ansonsten kann es zu Fehlern kommen
	 */
	private void uebernehmeIntent(){
		//Bundle auslesen
		Bundle intent = getIntent().getExtras(); //Was wird übertragen
		// The starting intent must carry extras: getExtras() returns null when there are none.
		if (intent.containsKey("pid")){
			// The extra has to be stored as an Integer, or this cast fails.
			pid = (Integer) intent.get("pid"); //Hier wird die Parkhaus ID gespeichert
		}else {
			pid = null; //Sagt: Es konnte kein Parkhaus ermittelt werden
		}


		//ID des Parkhauses auf die Navigation setzen
		findViewById(R.id.activity_detailseite_layout_oberlayout_navigation).setTag(pid);
	}

	/**
	 * Erzeugt das Übliche Menue im Actionbar und verweist auf das Menue, welches definiert werden muss.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.act_detailseite_menu, menu);
		return true;
	}

	/**
	 * Behandelt die Items, welche im Menue angezeigt werden Können
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.act_parkhausliste_menu_act_karte :
			offneKarte(null);
			return true;
		case R.id.act_parkhausliste_menu_fehler_melden:
			FehlerMelden fehl = new FehlerMelden();
			// The pid goes into the report text; without one it reads "Pid: null".
			fehl.fehlermelden("Pid: "+pid, this,(ScrollView) findViewById(R.id.activity_detailseite_layout_oberlayout_scrollview) );
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Unregistry Receiver, da dieser nicht mehr aktualisieren muss.
	 */
	@Override
	protected void onStop(){
		super.onStop();
		// Pairs with the registration in onStart. Unregistering a receiver that is not registered
		// throws IllegalArgumentException, so both calls must stay balanced.
		unregisterReceiver(dataUpdateReceiver);
	}

	/**
	 * Register Broadcast Receiver.
	 */
	@Override
	protected void onStart (){
		super.onStart();
		registerBroadcastReceiver();

	}


	/**
	 * Datenbankreceiver bekommt bescheid, wenn er verarbeiten soll.
	 */
	private void registerBroadcastReceiver() {
		// Kept across start/stop cycles so that onStop unregisters the same instance that was
		// registered.
		if ( dataUpdateReceiver == null )
			dataUpdateReceiver = new DataUpdateReceiver();
		// This action string must match both the broadcast sender and the check in onReceive.
		IntentFilter intentFilter = new IntentFilter("AktualisiereParkhausListe");
		registerReceiver(dataUpdateReceiver, intentFilter);
	}


	/**
	 * DataUpdateReceiver wird geladen.
	 * Aktualisiere das Ganze.
	 * Löst erst die Datenbankaktion aus.
	 * 
	 */
	private class DataUpdateReceiver extends BroadcastReceiver {
		//Beim Empfangen des Intents die Datenbank laden
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("AktualisiereParkhausListe"))		
				srvBoundDB();
		}
	}

	/**
	 * Fordert die Datenbank Liste an.
	 */
	@Override
	public void srvBoundDB(){
		//Empfängt die Daten von der Datenbank
		srv_db_service.getParkhausListe(this, pid);
	}


	/*
	 * Die Detailseite wird mit Daten gefüllt
	 * 
	 */
	@SuppressLint("NewApi") 
	private void fuelleDetailSeite(){
		//Detailseite muss gefüllt werden
		if (pid == null)
			return ; // keine pid
		// Set only by setParkhausListe; before the first data update there is nothing to show.
		if (parkhaus == null)
			return; // kein parkhaus zum darstellen

		//BELEGUNG: Bild, Zahlenverhältnis, Name
		ImageView iView = (ImageView) findViewById(R.id.activity_detailseite_layout_oberlayout_relbildubewertung_extra_status);
		//Hier sonlte der Sttatus Abfragen
		iView.setImageResource(selectDrawable(parkhaus));

		//BELEGUNG: TextView
		TextView tvfrei = (TextView) findViewById(R.id.activity_detailseite_layout_oberlayout_belegungszahl);
		String gesamt = String.valueOf(parkhaus.getGesamt());

		// A negative count means no known free count and is shown as "-". For example, -1 free of
		// 250 displays "- / 250".
		int freiInt = parkhaus.getFrei().getFrei(System.currentTimeMillis());
		String frei = (freiInt<0) ? "-" : String.valueOf(freiInt);

		tvfrei.setText(frei+" / "+gesamt);

		((TextView) findViewById(R.id.activity_detailseite_layout_oberlayout_parkhausname)).setText(parkhaus.getName());

		// getActionBar() exists from API 11 onward; older versions fall back to the window title.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			//Actionbar wird benötigt
			if ( getActionBar() != null)
				getActionBar().setTitle("Details - "+parkhaus.getName());
		}else
			setTitle("Details - "+parkhaus.getName());


		//Die Oeffnungsszeiten:
		//Farbe, die Arrays beinhalten die Zeiten...
		((TextView) ((LinearLayout) findViewById(R.id.activity_detailseite_layout_oberlayout_oeffnzeiten)).findViewById(R.id.activity_detailseite_liste_bestandteil_bezeichnung)).setText("Öffnungszeiten"); //Bezeichnung eintragen
		LinearLayout l1 = (LinearLayout) findViewById(R.id.activity_detailseite_layout_oberlayout_oeffnzeiten_linl);
		// Without opening hours, the old rows are cleared and only the "-" placeholder is shown.
		if (!parkhaus.getOffen().isEmpty())
			//Daten...
			fillOeffn(l1);
		else {
			//Strich
			l1.removeAllViews();
			setzeAbstandhalter(l1);
		}




		//Die Preise:
		//Farbe, die Arrays beinhalten die Zeiten...
		((TextView) ((LinearLayout) findViewById(R.id.activity_detailseite_layout_oberlayout_preise)).findViewById(R.id.activity_detailseite_liste_bestandteil_bezeichnung)).setText("Preise"); //Bezeichnung eintragen
		LinearLayout l3 = (LinearLayout) findViewById(R.id.activity_detailseite_layout_oberlayout_preise_linl);
		// A negative price means no price. The section is filled if at least one of the two is
		// set.
		if (parkhaus.getPreisStunde() >= 0 || parkhaus.getPreisTag() >= 0)
			//Eigentliche Preise fuellen
			fillPreise(l3);
		else {
			l3.removeAllViews();
			setzeAbstandhalter(l3);
		}



		//Die Zusatzdaten: Torrenix

		ViewGroup ll=  (ViewGroup) findViewById(R.id.activity_detailseite_layout_oberlayout_relbildubewertung_linlayout_liste);
		// Extra sections are appended only while the list holds exactly four children, so a
		// repeated data update does not add them a second time.
		if (ll.getChildCount()==4){
			ParkhausInterface inter= new ParkhausInterface(parkhaus, this, ll);
			ArrayList<View> views = inter.getAllExtraViews();
			for (View view:views){
				ll.addView(view);
			}

		}

		//Hoehe, Frauen und Behinderte:
		setHoeBehFrau((ViewGroup) findViewById(R.id.activity_detailseite_layout_oberlayout_scrollview));




	}

	/**
	 * @param ll Layout, indemes eingetragen werden soll
	 */
	private void setHoeBehFrau(ViewGroup ll){
		//Todo es wird das inflate verwendet, muss incude sein...
		//higth
		Double hoehe =  (double) parkhaus.getEinfahrthoehe();
		// The height is stored in thousandths of a metre: 2100 shows "2.1m". 5000 or more shows
		// "unbegrenzt", and 0 or less leaves the text unchanged.
		if ( parkhaus != null && hoehe != null)
		{
			TextView txtHoehe = (TextView) ll.findViewById(R.id.detailseite_einfahrhoehe);
			String hoehezeichen = String.valueOf(hoehe/1000)+"m";

			//Annahme 5m ist gleich unbegrenzt
			if (hoehe >= 5000)
				hoehezeichen = "unbegrenzt";
			if ( hoehe >0)
				txtHoehe.setText(hoehezeichen);
		}

		//Frauen
		Integer frau = parkhaus.getAnzahl_frauen();
		if ( parkhaus != null && frau != null)
		{
			TextView txtFrauen = (TextView) ll.findViewById(R.id.detailseite_frauenparkplaetze);
			// A count above 0 is shown as a number, but exactly 1 is overwritten with "ja". 0
			// leaves the text unchanged.
			if (frau.intValue() > 0)
				txtFrauen.setText(String.valueOf(frau));
			if (frau.intValue() == 1)
				txtFrauen.setText("ja");

		}	

		//Handicapped
		Integer beh = parkhaus.getAnzahl_handicap();
		if ( parkhaus != null && beh != null)
		{
			TextView txtBehindert = (TextView) ll.findViewById(R.id.detailseite_behindertenparkplaetze);
			if (beh.intValue() > 0)
				txtBehindert.setText(String.valueOf(beh));
			if (beh.intValue() == 1)
				txtBehindert.setText("ja");
		}
	}


	private void fillOeffn(LinearLayout ll){
		OeffnungsListe ol = parkhaus.getOffen();
		if ( ol.isOffen())
			Log.d("offen", "Parkhaus hat geöffnet.");
		else 
			Log.d("offen", "Parkhaus hat geschlossen.");

		// Rows are only added when ll is empty, so repeated updates do not duplicate them.
		ArrayList<Oeffnung> oal = ol.getOeffnungslisteKlein();

		//Nur fuellen, wenn es noch keinen Eintrag gibt
		if (ll.getChildCount() == 0){
			String lastoeff ="";
			for (int index = 0; index < oal.size(); index++){

				//Aktuelle Oeffnungszeit
				Oeffnung on = oal.get(index);

				RelativeLayout oefn = (RelativeLayout) RelativeLayout.inflate(this, R.layout.activity_detailseite_oeffnungszeiten, null);

				//Gleicher Wochentag wie in der vorigen Zeile wird nicht erneut angezeigt
				String aktoeff = on.getWochentagShort(null);
				// When two consecutive entries share a weekday, the day is shown only on the first
				// row. Non-adjacent repeats show it again.
				if ( aktoeff.equals(lastoeff))
				{
					((TextView) oefn.findViewById(R.id.detailseite_oeffn_tag)).setText("");
				} else
					((TextView) oefn.findViewById(R.id.detailseite_oeffn_tag)).setText(aktoeff);
				lastoeff = aktoeff;

				String start = on.getStart(null);
				String stop = on.getEnde(null);
				((TextView) oefn.findViewById(R.id.detailseite_oeffn_start)).setText(start);
				((TextView) oefn.findViewById(R.id.detailseite_oeffn_ende)).setText(stop);


				ll.addView(oefn);

			}

		}
	}

	/**
	 * Preise werden gefuellt
	 * 
	 * @param ll Linearlayout
	 */
	private void fillPreise(LinearLayout ll){
		//Wenn es keinen Eintrag gibt...
		if (ll.getChildCount() == 0){
			//Preise
			//Stunde
			if (parkhaus.getPreisStunde() >= 0 ){
				TextView tw = new TextView(this);
				// getPreisStunde() decides whether a price exists; getPreisStunde(null) supplies
				// the displayed text.
				tw.setText("Maximaler Stundenpreis:   "+parkhaus.getPreisStunde(null) );
				tw.setTextColor(getResources().getColor(R.color.farbe_lokationseite_text_grau));
				ll.addView(tw);
			}
			//Tag
			if (parkhaus.getPreisTag() >= 0){
				TextView tw = new TextView(this);
				tw.setText("Tagespreis:   "+parkhaus.getPreisTag(null) );
				tw.setTextColor(getResources().getColor(R.color.farbe_lokationseite_text_grau));
				ll.addView(tw);
			}
		}
	}


	/*
	 * Initialisiert die Google Map.
	 * Fügt den Standort des Parkhauses als Marker hinzu. 
	 */
	protected void karteAktView() {
		//GoogleDaten Laden
		if (mapcontent == null)
			mapcontent = new MapContent( mapView, this,srv_db_bound, srv_db_service);
		//Karte	
		MapWrapperLayout mapWrapperLayout = (MapWrapperLayout) findViewById(R.id.act_detailseite_karte);
		// mapView is null on the first call when MapContent is constructed, and it is assigned
		// here from setUpMap.
		mapView = mapcontent.setUpMap(this, srv_db_bound, parkhaus, true, mapWrapperLayout);
		//Hereinzoomen auf das Parkhaus
		mapcontent.zoomToParkhaus(parkhaus);
		//Funktionen aktivieren
		mapcontent.enableCommonFeatures(mapView, this);

	}


	/**
	 * @param ll
	 * Fügt einen Strich falls keiner eingefügt wurde.
	 */
	private void setzeAbstandhalter(LinearLayout ll){   
		//der unsichtbare Strich muss erhalten bleiben!
		if (ll.getChildCount() <= 2){
			TextView tw = new TextView(this);
			tw.setText("  -");
			ll.addView(tw);
		}
	}




	/*
	 * Soll auf Tabellennamen gesetzt werden
	 * Zurzeit FID statt Namen. 
	 * allerdings keine feste Ausgabe, da die Namen sich ändern können
	 * Liefert die Farb-Resource entsprechend zu AuslastungsInt.
	 */
	private int selectDrawable(Parkhaus parkhaus) {
		// 1 maps to green, 2 to yellow, 3 to red and anything else to grey. ausl must not be null,
		// since intValue() is called on it.
		Integer ausl = parkhaus.getBelegungsfarbe(System.currentTimeMillis());
		//hier muessen die Auszuwaehlen TAbellen Namen hin

		return  (ausl.intValue() == 1) 	? R.color.farbe_detailseite_auslastung_gruen  : 
			(ausl.intValue() ==2) 	? R.color.farbe_detailseite_auslastung_gelb  : 
				(ausl.intValue() ==3) 	? R.color.farbe_detailseite_auslastung_rot  :
					R.color.farbe_detailseite_auslastung_grau;



	}

	@Override
	public void setParkhausListe(ParkhausListe parkhausliste) {
		// Takes the last Parkhaus of the list. The page is filled before the map is set up.
		parkhaus=parkhausliste.getLetztesParkhaus();
		fuelleDetailSeite();
		karteAktView();
	}

	@Override
	public void setVisibleParkhaus(Parkhaus parkhaus) {
		// Diese Information interessiert die Detailseite nicht
	}
	
	/**
	 * Navigation wird zu dem Parkhausort durchgeführt.
	 * @param v
	 */
	public void navigiereZu(View v){
		// The URI is latitude first, then longitude. It needs parkhaus, which is only set after
		// the first data update; before that the tap does nothing.
		if (parkhaus == null)
			return;
		System.out.println("google.navigation:q="+parkhaus.getStandort().getBreite()+","+parkhaus.getStandort().getLaenge());
		startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
				Uri.parse("google.navigation:q="+parkhaus.getStandort().getBreite()+","+parkhaus.getStandort().getLaenge()) ));
	}

	/**
	 * Die Karte wird fuer den Nutzer geöffnet. Das aktuelle Parkhaus wird angezeigt.
	 * 
	 * @param v
	 */
	public void offneKarte (View v){
		Intent MapIntent = new Intent(this, Act_Karte.class);
		// und dann abschicken
		MapIntent.putExtra("anzahl", 100);
		MapIntent.putExtra("id",pid);
		startActivity(MapIntent);
	}
}
