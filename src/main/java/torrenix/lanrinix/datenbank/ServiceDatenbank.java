package torrenix.lanrinix.datenbank;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.ListIterator;

import torrenix.lanrinix.netzwerk.NetzwerkAsync;
import torrenix.lanrinix.netzwerk.WSReceiver;
import torrenix.lanrinix.netzwerk.WSTyp;
import torrenix.lanrinix.netzwerk.notifications.Notification_StatusBar;
import torrenix.lanrinix.netzwerk.notifications.Notification_StatusBar_Static;
import torrenix.lanrinix.parkauser.sub.ParkhausListe;
import torrenix.lanrinix.struktur.Parkhaus;
import torrenix.lanrinix.struktur.netzwerk.Anfrage;
import torrenix.lanrinix.struktur.netzwerk.AnfrageBenutzer;
import torrenix.lanrinix.struktur.netzwerk.AnfrageFrei;
import torrenix.lanrinix.struktur.netzwerk.AnfrageParkhaus;
import torrenix.lanrinix.struktur.netzwerk.Benutzer;
import torrenix.lanrinix.struktur.netzwerk.ServerDefaults;
import torrenix.lanrinix.struktur.sub.BoundingBox;
import torrenix.lanrinix.struktur.sub.GeoPunkt;

import lanrinix.deutschland.R;

/**
 * @brief Diese Klasse stellt die Datenbank Schnittstelle für alle Benötigten einträge im System zur Verfügung.
 * 
 */
public class ServiceDatenbank extends Service implements WSReceiver {
	
	// <Variablen>
	private final IBinder mBinder = new LocalBinder();
	
	/**
	 * Milliseconds, that is 250 seconds between free-count refreshes.
	 */
	public static final int refreshTime = 250000;
	private static int bindCounter = 0; //Wieviele mussLeben() fehlen noch für das runterfahren.
	private static boolean bindStatus = false;
	private static ParkhausDatenQuelle datasource;
	private static String TAG = "Allgemeiner Datenbank Service";
	public static boolean getfrei_active;
	private static final String[] COUNTRIES = {"Belgium", "France", "Italy", "Germany", "Spain", "Bern", "Bayern",
			"Baden", "Bumm"};
	
	/**
	 * Time in ms of the last GET_FREI answer, persisted as "to_bd_getfrei".
	 */
	private long to_getfrei;
	
	private LinkedList<Integer> pid_update_list; //Liste der aus der DB zu updatenden PIDs
	private int ph_update_anzahl = 0;
	private Notification_StatusBar notStatus;
	private Notification_StatusBar_Static notStatusFrei;
	
	private Benutzer benutzer;
	private LinkedList<String>letztesuchen;
	
	// </Ende Variablen>
	
	@Override
	public void onCreate(){
		// The data source is static: it is created once per process and reused by later service
		// instances, but opened in each onCreate and closed in onDestroy.
		if(datasource==null) datasource = new ParkhausDatenQuelle(this);
		
		datasource.open();
		
		benutzer = new Benutzer(0);
		pid_update_list = new LinkedList<Integer>();
		letztesuchen = new LinkedList<String>();
		
		getEinstellungen();
		// gid 0 means no stored or valid user was found, so a new one is requested from the
		// server.
		if(benutzer.getGid() == 0){
			benutzer.setMerkmal(getDeviceBenutzer());
			updatecreateBenutzer();
		}
		
	}
	
	public class LocalBinder extends Binder {
		/**
		 * Diese Methode liefert eine instanz des Allgemeinen Datenbank Services
		 * @return Liefert die Instanz des Datenbank Services zurück
		 */
        public ServiceDatenbank getService(){
            Log.d(TAG, "AllgemeinerDatenbankService hat Instanz zurück gegeben.");
            return ServiceDatenbank.this;
        }
    }
	
	@Override
    public IBinder onBind(Intent intent) {
		bindStatus=true;
		Log.d(TAG, "AllgemeinerDatenbankService Binder wurde angefragt und zurück gegeben.");
		// Each bind asks for a refresh. ladeFreiListe itself skips it inside the refreshTime
		// interval.
		ladeFreiListe();
        return mBinder;
    }

	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Service läuft bereits wurde aber nochmal aufgerufen.");
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

	@Override
    public boolean onUnbind(Intent intent) {
		bindStatus=false;
		// Shutdown is only considered when no operation still holds the counter.
		if(bindCounter<=0) {
			beendeServiceFallsNoetig();
			Log.d(TAG, "Service destroyed through unBind (BindCounter)");
		}
        return false;
    }
	
	/**
	 * Wartet eine Sekunde und ruft danach beendeService() auf.
	 * 
	 *
	 */
	private class Sleeper extends AsyncTask<String, Void, String>{
		private static final int CORE_POOL_SIZE = 5;
		Sleeper(){
		}
		@Override
		protected String doInBackground(String... urls) {
		    Log.d(TAG, "Warte 5 Sekunden um Bind erneu zu prüfen. Oops eine reicht^^");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		    return null;
		}

		@Override
		protected void onPostExecute(String result) {
		    beendeService();
		}
		
	}
	
	/**
	 * Startet den Sleeper, der nach einer Sekunde die Methode zum selbst zerstören von diesem Service aufruft
	 *@see ServiceDatenbank#beendeService()
	 */
	private void beendeServiceFallsNoetig(){
		if(bindCounter<=0 && bindStatus==false) new Sleeper().execute(new String[]{null,null});
	}
	
	/**
	 * Diese Methode beendet diesen Service wenn nicht mehr mindestens ein Klient an ihm gebunden ist.
	 * Sie wird erst nach einer Sekunde von Sleeper gestartet. 
	 */
	private void beendeService(){
		if(bindCounter<=0 && bindStatus==false){
			Log.d(TAG, "Service zerstört weil nach 5 Sekunden nicht mehr gebunden.");
			stopSelf();
		}
	}
	
	@Override
	public void onDestroy() {
		Log.d(TAG, "Datenbank-Service onDestroy aufgerufen");
		datasource.close();
		speichereEinstellungen();
		super.onDestroy();
	}
	
	/**
	 * Diese Klasse lädt eine Liste von Parkhäusern aus der Datenbank
	 * 
	 *
	 */
	public class AsyncParkhausListe extends AsyncTask<Void,Void,ParkhausListe> {
		private ParkhausReceiver context;
		private int anzahl;
		private int pid;
		boolean details, sortiert, ortsbasiert;
		int laenge,breite;
		BoundingBox boundingbox_a; 
		BoundingBox boundingbox_i;
		
		
		/**
		 * Der Konstruktor, der eine AsyncParkhausListe erstellt
		 * @param c Context aus dem die Instanz was geerbt hat auf das der AsyncTask dann callbacks senden kann
		 * @param anzahl Integer, Anzahl der Parkhäuser die enthalten sein sollen
		 * @param pid Integer, PID des Parkhauses das enthalten sein soll 
		 * @param details boolean, Details anfordern oder nicht
		 * @param sortiert boolean, sollen die Parkhäuser Sortiert sein?
		 * @param ortsbasiert boolean, sollen die PArkhäuser ortsbasiert sein?
		 * @param laenge Integer, Längengrad 
		 * @param breite Integer, Breitengrad
		 * @param boundingbox_a Bounding Box maximalAusmesung 
		 * @param boundingbox_i Bounding Box minimalAusmessung
		 */
		public AsyncParkhausListe(Context c, int anzahl, int pid, boolean details, boolean sortiert, boolean ortsbasiert, 
				int laenge, int breite, BoundingBox boundingbox_a, BoundingBox boundingbox_i) {
			// c must implement ParkhausReceiver. Otherwise this cast throws in the caller's
			// thread.
			context = (ParkhausReceiver) c;
			this.anzahl=anzahl;
			this.pid = pid;
			this.details = details;
			this.sortiert = sortiert;
			this.ortsbasiert = ortsbasiert;
			this.laenge = laenge;
			this.breite = breite;
			this.boundingbox_a = boundingbox_a; 
			this.boundingbox_i = boundingbox_i;	
		}
		
		@Override
		protected ParkhausListe doInBackground(Void... urls) {
		     // This runs on a background thread, and the result is delivered on the main thread in
		     // onPostExecute.
		     return datasource.getParkhausListe(anzahl, pid, details, sortiert, ortsbasiert, laenge, breite, boundingbox_a, boundingbox_i);
		}

		@Override
		protected void onPostExecute(ParkhausListe pliste) {
		    context.setParkhausListe(pliste);
		}
	}
	
	/**
	 * Diese Methoden liefern eine ParkhausListe mit den nächst nahen Parkhäuser von der Location an
	 * @param anzahl Integer Anzahl der nahe Parkhäuser die gesucht werden
	 * @param location Location von wo man aus die Parkhäuser haben will
	 * @return Liefert die Parkhausliste der Parkhäuser zurück
	 */
	public ParkhausListe getNextParkhauser(Integer anzahl, Location location){
		return datasource.getXnaheParkhaeuser(anzahl, location);
	}
	
	/**
	 * Diese Methode lädt das Parkhaus aus der Datenbank mit der mitgegebenen PID
	 * @param pid , Integer, PID des Parkhauses welches gesucht wird 
	 * @return Parkhaus .. Liefert das Parkhaus mit der PID als Parkhausobjekt
	 */
	public Parkhaus getParkhaus(Integer pid){
		// Raising the counter around the synchronous read makes a shutdown check that runs
		// meanwhile find the service busy.
		mussLeben(true);
		Parkhaus parkhaus = datasource.getParkhaus(pid);
		mussLeben(false);
		return parkhaus;
	}
	
	/**
	 * Diese Methode mit dem Kontext des Empfängers erstellt eine AsyncParkhausListe
	 * @param c , Die Liste wird zurückgegeben
	 */
	public void getParkhausListe(Context c){
		getParkhausListe(c, 0, 0, false, false, false, 0, 0);
	}
	
	/**
	 * Diese Methode mit dem Kontext des Empfängers erstellt eine AsyncParkhausListe mit der PID der zu suchenden Parkhäuser
	 * @param c Liefert die Liste mit den Zurückgegebenen Parkhäuser 
	 * @param pid Integer, PID der Parkhäuser die gesucht werden sollen 
	 */
	public void getParkhausListe(Context c, int pid){
		getParkhausListe(c, 1 , pid, true , false, false, 0, 0);
	}
	
	/**
	 * Diese Methode mit dem Kontext des Empfängers erstellt eine AsyncParkhausListe ortsbasiert
	 * @param c Verweis wohin die Liste geliefert wird
	 * @param anzahl Fragt nur eine bestimmte Anzahl an Parkhäusern ab
	 * @param geop ... Geoepunkt, Longitude und Latitude des Parkhäusers 
	 */
	public void getParkhausListe(Context c, int anzahl, GeoPunkt geop){
		// Coordinates are passed as the integer form from GeoPunkt.
		getParkhausListe(c, anzahl, 0, false , true, true, geop.getLaengeInt(), geop.getBreiteInt());
	}
	
	/**
	 * Diese Methode mit dem Kontext des Empfängers erstellt eine AsyncParkhausListe mit Boundingboxen
	 * @param c Liefert die Liste mit den Zurückgegebenen Parkhäuser 
	 *@param anzahl Integer, Anzahl der Parkhaus Objecte
	 *@param boundingbox_a Bounding Box maximalAusmesung 
	 *@param boundingbox_i Bounding Box minimalAusmessung 
	 */
	public void getParkhausListe(Context c, int anzahl, GeoPunkt gp, BoundingBox boundingbox_a, BoundingBox boundingbox_i){
		getParkhausListe(c, anzahl, 0, false , false, false, gp.getLaengeInt(), gp.getBreiteInt(), boundingbox_a, boundingbox_i);
	}
	
	/**
	 * Diese methode erstellt eine AsyncParkhausListe für den Aufrufer der den Kontext mitgibt und definiert durch seine Parameter in welcher Parkhausliste
	 * er einträge bekommen will
	 * @param c , Der Kontext des Aufrufers, Wohin die AsyncParkhausListe ihren Befehl zurücksenden soll, wenn die Liste geladen wurde
	 * @param anzahl , Integer, Anzahl der Parkhäuser in der Liste 
	 * @param pid , Integer, Parkhaus ID der gesuchten Parkhäuser
	 * @param details , boolean, gibt an ob  Details angefordert werden können
	 * @param sortiert , Diese Parkhäuser in der Liste sollen sortiert sein
	 * @param ortsbasiert , boolean, Liste soll ortsbasiert sein
	 * @param laenge , Longitude vom Parkhaus
	 * @param breite , Latitude vom Parkhaus
	 */
	private void getParkhausListe(Context c, int anzahl, int pid, boolean details, boolean sortiert, boolean ortsbasiert, 
			int laenge, int breite){
		// Lists without bounding boxes pass null for both.
		getParkhausListe(c, anzahl, pid, details, sortiert, ortsbasiert, laenge, breite, null, null);
	}
	
	/**
	 * Diese Methode erstellt eine neue AsyncParkhausListe mit dem Kontext des Aufrufers
	 * @param c , der Kontext wo bei dem er sich meldet, wenn die Liste fertig geladen wurde 
	 *@param anzahl , Integer, Anzahl der Parkhäuser in der Liste 
	 *@param pid , Integer, Parkhaus ID der gesuchten Parkhäuser
	 *@param details , boolean, gibt an ob  Details angefordert werden können
	 *@param sortiert , Diese Parkhäuser in der Liste sollen sortiert sein
	 *@param ortsbasiert , boolean, Liste soll ortsbasiert sein
	 *@param laenge , Longitude vom Parkhaus
	 *@param breite , Latitude vom Parkhaus
	 *@param boundingbox_a Bounding Box maximalAusmesung 
	 *@param boundingbox_i Bounding Box minimalAusmessung
	 */
	private void getParkhausListe(Context c, int anzahl, int pid, boolean details, boolean sortiert, 
			boolean ortsbasiert, int laenge, int breite, BoundingBox boundingbox_a, BoundingBox boundingbox_i){
		new AsyncParkhausListe(c, anzahl, pid, details, sortiert, ortsbasiert, laenge, breite, boundingbox_a, boundingbox_i).execute();
	}
	
	//Netzwerk--------------------------------------------
	
	/**
	 * Diese Methode überprüft ob bereits eine gewisse Zeit vergangen ist, seid der letzten Aktualisierung
	 * Sie erzeugt als nächsten ein Objekt zum Updaten der Datenbank und führt diese aus.
	 * 
	 * @param time die inmoment aktuelle Zeit, die mit der letzten Aktualisierung verglichen wird
	 */
	public void ladeFreiListe(long time){
		if(time - to_getfrei >= refreshTime){
			// Without a gid, free counts are not fetched. Once the user answer arrives,
			// ladeFreiListe is called again.
			if(benutzer.getGid()==0)	updatecreateBenutzer();
			else{
				// With refreshTime at 250000 ms, a call at t = 1000000 stores 755000, so the check
				// above passes again from t = 1005000 on. A failed or lost request can therefore
				// be retried after 5 seconds instead of 250.
				to_getfrei = System.currentTimeMillis() - refreshTime + 5000; // nächster Versuch frühestens nach 5 Sekunden
				// This counter raise is lowered in updateFreiListe, either in the 401 branch or at
				// the end of the worker thread, or at once when a GET_FREI is still in flight.
				mussLeben(true);
				// The static flag allows only one GET_FREI in flight. updateFreiListe clears it
				// when the answer arrives.
				if(!getfrei_active){
					
					getfrei_active = true;
					notStatusFrei = new Notification_StatusBar_Static(this, "Aktualisiere Belegungszahlen", "Downloade Daten", R.drawable.ic_launcher);
					AnfrageFrei anfrage = new AnfrageFrei(benutzer);
					anfrage.signieren(benutzer);
					new NetzwerkAsync(this,"GetFrei",WSTyp.GET_FREI, AnfrageFrei.class,anfrage,1500).execute();
				}else mussLeben(false);
			}
		}
	}
	
	/**
	 * Diese Methode führt ladeFreiListe() aus um die FreiListe unter anderem zu updaten
	 */
	public void ladeFreiListe(){
		ladeFreiListe(System.currentTimeMillis());
	}
	
	/**
	 * Diese Methode wird durch das Netzwerk aufgerufen,
	 *   wenn Daten von WebService mitgeliefert wurden.
	 * @param id Typ der Anfrage
	 * @param antwort Antwort des WebService
	 */
	@Override
	public void WSReceive(WSTyp id, Anfrage antwort) {
		if(antwort!=null){
			switch(id){
				case GET_FREI: 
					updateFreiListe((AnfrageFrei)antwort); 
					break;
				case GET_PARKHAUS:
					// The reset happens before the signature check, so the check below runs
					// against the newly created user.
					if(antwort.getFehler() == 401) resetBenutzer(); //401: Anfrage abgelehnt, der Benutzer wird neu angelegt
					if(antwort.isSigniert(benutzer)){
						AnfrageParkhaus parkhausanfrage = (AnfrageParkhaus)antwort;
						updateParkhausListe(parkhausanfrage);
					}else{
						// An unsigned answer stops the chain: PIDs still queued stay in
						// pid_update_list and are not requested here.
						mussLeben(false);
					}
					break;
				case GET_BENUTZER: 
					// A user answer is accepted only when signed with the ServerDefaults user and
					// carrying status 200.
					if(antwort.isSigniert(ServerDefaults.getBenutzer()) && antwort.getFehler() == 200) 
					{
						benutzer = ((AnfrageBenutzer)antwort).getBenutzer();
						// A missing user in the answer falls back to gid 0, which makes the next
						// ladeFreiListe request a user again.
						if(benutzer==null) benutzer=new Benutzer(0);
						// The user is saved before ladeFreiListe, so the new identity is persisted
						// even if the refresh fails.
						speichereEinstellungen();
						ladeFreiListe();
						// This lowers the counter raised in updatecreateBenutzer.
						mussLeben(false);
						}else{
						mussLeben(false);
					}break;
				default: break;
			}
		}else{
			// No answer at all: release what the request raised, as updateFreiListe does.
			if(id == WSTyp.GET_FREI){
				getfrei_active = false;
				if(notStatusFrei!=null) notStatusFrei.removeStatusBar();
			}
			mussLeben(false);
		}
	}
	
	private void updateFreiListe(final AnfrageFrei antwort){
		
		Log.d(TAG, "Freiliste Start");
		// The interval is measured from the last answer, including a 401 answer, not from when the
		// request was sent.
		to_getfrei = System.currentTimeMillis();
		getfrei_active = false;
		
		if(antwort.getFehler() == 401){
			if(notStatusFrei!=null) notStatusFrei.removeStatusBar();
			resetBenutzer();
			mussLeben(false);
		}else{
			
			// The database write runs off the calling thread. The notification is updated from
			// that thread as well.
			new Thread(new Runnable() {
			     public void run() {
			    	 if(notStatusFrei != null) notStatusFrei.updateStatusBar(ServiceDatenbank.this, "Aktualisiere Belegungszahlen", "Aktualisiere Datenbank");
			    	 
			    	 if(antwort.isSigniert(benutzer)){
						// This inner pair keeps the counter raised during the database write. The
						// decrement at the end releases the raise from ladeFreiListe.
						mussLeben(true);
						datasource.updateFrei(antwort.getFreiListe());
						mussLeben(false);
					}
			    	 
			    	 if(notStatusFrei!=null) notStatusFrei.removeStatusBar();
			    	 mussLeben(false);
			     }
			}).start();
		}
	}
	
	/**
	 * Diese Methode setzt die pids, die aktualisiert werden sollen und ruft die Methode <b>rufePidsAb</b> um diese zu aktualisieren
	 * @param pids , LinkedList<Integer> , Liste der zurückgebenen Parkhäuser
	 * @see ServiceDatenbank#rufePidsAb(boolean)
	 */
	public void setPidstoUpdate(LinkedList<Integer> pids){
		// The caller's list object itself is kept and emptied by rufePidsAb. It must not be null.
		pid_update_list = pids;
		// The notification is only created for a non-empty list, and updateParkhausListe relies on
		// notStatus being set.
		if(pid_update_list.size() > 0) notStatus = new Notification_StatusBar(this, "Aktualisiere Parkhäuser", "Download läuft", "Aktualisierung beendet", R.drawable.ic_launcher, pid_update_list.size());
		Log.d(TAG, "Freiliste Stop");
		rufePidsAb(true);
	}
	
	/**
	 * Diese Methode ruft Parkhäuser ab, deren PIDs in der Liste des Objektes sind,
	 * höchstens 50 pro Anfrage
	 * @param mehrere wird nicht ausgewertet
	 */
	private void rufePidsAb(boolean mehrere){ //Fall notwendig, daß die Liste zu lang ist.
		// The empty branch lowers this counter again. The non-empty branch leaves it raised for
		// the GET_PARKHAUS answer.
		mussLeben(true);
		if(!pid_update_list.isEmpty()){
			AnfrageParkhaus anfrage = new AnfrageParkhaus(benutzer);
			int anzahl = pid_update_list.size();
			// PIDs are sent in batches of at most 50. For example, 120 queued PIDs go out as 50,
			// 50 and 20, and each answer triggers the next call through updateParkhausListe.
			if(anzahl>50)anzahl = 50;
			int[] pidliste = new int[anzahl];
			for(int i=0; i<anzahl; i++){
				// removeFirst consumes the queue in order, so each PID is sent once.
				pidliste[i] = pid_update_list.removeFirst();
			}
			anfrage.setPidliste(pidliste);
			Log.d(TAG, "Hole Parkhaus " + anfrage.getPidStringListe());
			anfrage.signieren(benutzer);
			NetzwerkAsync net = new NetzwerkAsync(this,"GetParkhaus",WSTyp.GET_PARKHAUS, AnfrageParkhaus.class, anfrage, 0); 
			net.execute();
		}else{
			Log.d(TAG, "Keine neuen Parkhäuser");
			// An empty queue ends the chain and tells listeners to reload their lists.
			aktualisiereAnsicht();
			mussLeben(false);
		}
	}
	
	public void updateParkhaus(final Parkhaus parkhaus){
		
		// A PID of 0 or below is not written, but the fetch chain still continues below.
		if(parkhaus.getPid() > 0){
			new Thread(new Runnable() {
				public void run() {
					datasource.updateParkhaus(parkhaus);
					mussLeben(false);
				}
			}).start();
			
		}
		
		notStatus.updateStatusBar(this); //TODO kann man das beim Multithreading rausnehmen?
		// The next batch is requested right away while the database write may still be running.
		rufePidsAb(false);
	}
	
	public void updateParkhausListe(final AnfrageParkhaus parkhausantwort){
		if(!parkhausantwort.istLeer()){
			ph_update_anzahl = parkhausantwort.getParkhausAnzahl();
			new Thread(new Runnable() {
				public void run() {
					datasource.updateParkhausListe(parkhausantwort);
					mussLeben(false);
				}
			}).start();
			
			// This runs on the calling thread while the database update runs in parallel.
			notStatus.updateStatusBar(this, ph_update_anzahl);
		}else mussLeben(false);
		rufePidsAb(false);
	}
	
	public void createParkhaus(Parkhaus parkhaus){
		mussLeben(true);
		datasource.createParkhaus(parkhaus);
		mussLeben(false);
	}
	
	public void aktualisiereAnsicht(){
		// Receivers must register for this exact action string.
		Intent uebergabe = new Intent("AktualisiereParkhausListe");
		sendBroadcast(uebergabe);
	}
	
	//Notwendig, damit der Service nicht eher runterfährt als er muss
	public synchronized void mussLeben(boolean leben){
		// The counter is static and is also changed from the worker threads started in
		// updateFreiListe, updateParkhaus and updateParkhausListe.
		if(leben) this.bindCounter++;
		else {
			this.bindCounter--;
			// Every decrement may start shutdown, but Sleeper waits one second and beendeService
			// checks both conditions again. A bind or a new mussLeben(true) in that second keeps
			// the service alive.
			beendeServiceFallsNoetig();
		}
		Log.d(TAG, "Lebenslevel: "+bindCounter);
	}
	
	private void getEinstellungen(){
		SharedPreferences einst = PreferenceManager.getDefaultSharedPreferences(this);
		Gson gson = new Gson();
		// to_getfrei is restored only together with a stored user. Otherwise it stays 0 and the
		// first ladeFreiListe always refreshes.
		if(einst.contains("benutzer")){
			String benutzer_json = einst.getString("benutzer", "");
			String benutzer_hash = einst.getString("benutzer_hash", "nope");
			benutzer = gson.fromJson(benutzer_json, Benutzer.class);
			// Gespeicherter Benutzer wird nur mit passendem Hash übernommen
			if(!benutzer.getBenutzerHash().equals(benutzer_hash)) benutzer = new Benutzer(0);
			
			Log.d(TAG, "Gespeicherter Benutzer: " + benutzer.getGid());
			
			to_getfrei 	= einst.getLong("to_bd_getfrei", 0);
		}
		
		if(einst.contains("letztesuchen")){
			/////Last ///Suchen:
			String letztesuchen_json = einst.getString("letztesuchen", "");
			// The stored value is a JSON array of strings, which Gson reads back with String
			// elements.
			letztesuchen	= gson.fromJson(letztesuchen_json, LinkedList.class);
			Log.d(TAG, "Letzte Suchen: " + gson.toJson(letztesuchen));
		}
		
	}
	
	@SuppressLint("NewApi")
	private void speichereEinstellungen(){
		SharedPreferences einst = PreferenceManager.getDefaultSharedPreferences(this);
		
		
		Gson gson = new Gson();
		SharedPreferences.Editor editor = einst.edit();
		// The user and its hash are stored as a pair. getEinstellungen only restores the user when
		// the two match.
		editor.putString("benutzer",		benutzer.	toJson());
		editor.putString("benutzer_hash",	benutzer.getBenutzerHash());
		editor.putLong("to_bd_getfrei",		to_getfrei);
		
		/////Last ///Suchen:
		editor.putString("letztesuchen", gson.toJson(letztesuchen));
		
		// Commit the edits!
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)	editor.apply();
		else							editor.commit();
	}
	
	private static final String BENUTZER_ID_LEER = "nkjandskjhfasdkjfncdasjkdahfdfkajncska";
	
	private String getDeviceBenutzer(){
		Log.d(TAG, "Generiere Benutzer aus Gerätedaten");
		String googlemail = BENUTZER_ID_LEER;
		Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
		String[] names = new String[accounts.length];
		// Only the last Google account's name is kept. With no accounts, the marker value stays.
		for (int i = 0; i < names.length; i++) {
			googlemail =accounts[i].name;
		}
		
		if(googlemail.equals(BENUTZER_ID_LEER)){
			String merkmal = android.provider.Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			Log.d(TAG, "Keinen Google Benutzer gefunden nutze ANDROID_ID: " + merkmal);
			if(merkmal != null) googlemail = merkmal;
		}
		
		// The result is the hash of that account name, of the ANDROID_ID, or of the marker value.
		return Anfrage.hash(googlemail);
	}
	
	public void updatecreateBenutzer(){
		// Lowered again in WSReceive when the GET_BENUTZER answer arrives.
		mussLeben(true);
		AnfrageBenutzer anfrage = new AnfrageBenutzer(benutzer);
		anfrage.setBenutzer(benutzer);
		// A user without a gid is signed with the ServerDefaults user, the same one the
		// GET_BENUTZER answer is checked against.
		if(benutzer.getGid()==0) anfrage.signieren(ServerDefaults.getBenutzer());
		else anfrage.signieren(benutzer);
		Log.d(TAG, "Sende Anfrage für neuen Benutzer");
		new NetzwerkAsync(this,"GetBenutzer",WSTyp.GET_BENUTZER, AnfrageBenutzer.class, anfrage, 0).execute();
	}
	public Benutzer getBenutzer(){ return this.benutzer; }
	public void resetBenutzer(){ 
		// The old identity is dropped at once and is only persisted after the server's answer is
		// handled.
		benutzer = new Benutzer(0); 
		benutzer.setMerkmal(getDeviceBenutzer());
		updatecreateBenutzer();
	}  //alten Schlüssel verwerfen.
	public void setBenutzerGooglePremium(boolean p){
		speichereEinstellungen();
	}
	
	
	
	/**
	 * Duplicates are ignored and not moved to the end. The list holds at most 50 entries, dropping
	 * the oldest first.
	 */
	public void addLetzteSuchen(String s){
		boolean doppelt = false;
		//Doppelte vermeiden
		ListIterator<String> it = letztesuchen.listIterator();
		while(it.hasNext()){
			if(it.next().equals(s)){ doppelt = true; break;}
		}
		
		if(!doppelt){
			letztesuchen.add(s);
			//Max x einträge in der liste
			if(letztesuchen.size()>50) letztesuchen.removeFirst();
		}
	}
	
	/**
	 * The live list is returned, so callers' changes alter what speichereEinstellungen saves.
	 */
	public LinkedList<String> getLetzteSuchen(){
		return letztesuchen;
	}
	
	
	
}
