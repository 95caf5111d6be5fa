package torrenix.lanrinix.deutschland;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.LinkedList;
import java.util.ListIterator;

import torrenix.lanrinix.datenbank.ServiceDatenbank;
import torrenix.lanrinix.geld.werbung.inapbilling.Act_Billing;
import torrenix.lanrinix.startseite.CustomOnClickListener;

import lanrinix.deutschland.R;

/**
 * <b>Act_Startseite </b>extends
 * {@link torrenix.lanrinix.startseite.CustomOnClickListener
 * CustomOnClickListener}
 * <p>
 * Es dient als Navigation für alle Activitys.
 * 
 * <p>
 * Zeigt DropDownListe mit letzten Suchen und Orten für das Suchfeld.
 * 
 */
public class Act_Startseite extends CustomOnClickListener {

	public static final String[] parsernamen = { "Aachen", "Augsburg",
			"Basel", "Bielefeld", "Bonn", "Braunschweig", "Bremen",
			"Dortmund Flughafen", "Dortmund", "Dresden", "Düsseldorf Flughafen",
			"Düsseldorf", "Erfurt", "Frankfurt am Main", "Freiburg",
			"Flughafen Hamburg", "Hamburg", "Hamm", "Heidelberg", "Ingolstadt",
			"Karlsruhe", "Kassel", "Kiel", "Konstanz", "Köln", "Lübeck",
			"Maastricht", "Mannheim", "München P+R", "Münster", "Nürnberg",
			"Oldenburg", "Osnabrück", "Potsdam", "Reutlingen", "Rosenheim",
			"Stuttgart", "Trier", "Ulm", "Wiesbaden", "Wuppertal", "Würzburg",
			"Zürich" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		adLayoutId = R.id.startseite_werbung_linearlayout;
		setContentView(R.layout.activity_startseite_layout);

		initilisiereStartseite();
		// Started explicitly, not just bound, so the database service keeps running independently
		// of activity bindings.
		Intent itl = new Intent(this, ServiceDatenbank.class);
		startService(itl);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	/**
	 * Legt OnClick-Listener für die Buttons der Startseite an.
	 */
	private void initilisiereStartseite() {
		
		RelativeLayout startseite_position_rellayout = (RelativeLayout) findViewById(R.id.startseite_position_rellayout);
		LocationClickListener(startseite_position_rellayout, this, Act_LocationListe.class);

		ImageView startseite_suche_icon = (ImageView) findViewById(R.id.startseite_suche_rechts_icon);
		SucheKlickListener(startseite_suche_icon, this,Act_Suche_Ergebnisse.class);
	
	
		Button butt = (Button)findViewById(R.id.startseite_button_karte_button);
		mapButtonKlickListener(butt,this, Act_Karte.class, R.drawable.startseite_button_karte_klick, R.drawable.startseite_button_karte);

		Button face = (Button)findViewById(R.id.startseite_button_facebook_button);
		facebookButtonKlickListener(face,this,Act_Karte.class, R.drawable.startseite_button_facebook_klick,R.drawable.startseite_button_facebook);

		Button kontakt = (Button)findViewById(R.id.startseite_button_kontakt_button);
		KontaktButtonKlickListener(kontakt, this,R.drawable.startseite_button_kontakt_klick,R.drawable.startseite_button_kontakt);
		
		Button gopro = (Button)findViewById(R.id.startseite_button_gopro_button);
		mapButtonKlickListener(gopro,this, Act_Billing.class, R.drawable.startseite_button_pro_klick,R.drawable.startseite_button_pro);
		
		Button market = (Button)findViewById(R.id.startseite_button_market_button);
		RateButtonKlickListener(market, this, R.drawable.startseite_button_favoriten_klick,R.drawable.startseite_button_favoriten);
		
		Button info = (Button) findViewById(R.id.startseite_button_info_button);
		mapButtonKlickListener(info,this, Act_Informationen.class, R.drawable.startseite_button_letzteziele_klick, R.drawable.startseite_button_letzteziele);

	}

	/**
	 * Wird verwendet um DropDown-Feld für Suchfeld zu füllen
	 */
	@Override
	public void srvBoundDB() {

		/* Kompletter TextView neu erzeugen beim Start ! */
		LinkedList<String> ll = new LinkedList<String>(srv_db_service.getLetzteSuchen());
		/* Suchworte der Parser als häufig gesuchte Worte ! */
		for (String pn : parsernamen) {
			Boolean doppelt = false;
			// Exact, case-sensitive comparison. A city name that already appears among the recent
			// searches is not added a second time.
			for (ListIterator<String> it = ll.listIterator(); it.hasNext();) {
				if (it.next().equals(pn)) {
					doppelt = true;
					break;
				}
			}
			if (!doppelt) {
				// Recent searches stay first, and city names that are not duplicates are appended
				// after them in array order, in a copy of the service's list.
				ll.add(pn);
			}
		}

		// The adapter shows exactly this merged list. If there are no recent searches, it holds
		// only the city names.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
				android.R.layout.simple_dropdown_item_1line, ll);

		AutoCompleteTextView tvsuche = (AutoCompleteTextView) findViewById(R.id.startseite_suche_mittelteil);

		tvsuche.setThreshold(1); // Anzahl Zeichen, nach der der Vorschlag
									// angezeigt wird
		tvsuche.setAdapter(adapter); // Autocomplete TextView braucht ein
										// Adapter

		// Autocomplete TextView muss auch noch einen OnItemClickListener erhalten
		tvsuche.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long id) {
				String ort = (String) parent.getItemAtPosition(position);

				Intent SwitchIntent = new Intent(Act_Startseite.this,
						Act_Suche_Ergebnisse.class);
				// An empty entry starts no search.
				if (ort.length() > 0) {
					SwitchIntent.putExtra("suche", ort);
					startActivity(SwitchIntent);
				}
			}
		});

	}

}
