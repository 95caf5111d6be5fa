package torrenix.lanrinix.start;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import torrenix.lanrinix.datenbank.ServiceDatenbank;
import torrenix.lanrinix.deutschland.Act_Startseite;
import torrenix.lanrinix.deutschland.ServiceLokalisierung;
import webservice.standin.StandinServer;

import lanrinix.deutschland.R;

/**
 * Der Start: führt die Launcher-Activity Act_Startseite unter Robolectric (hier der Android-Host)
 * aus, mit dem Stand-in des Webservice auf diesem Rechner, und gibt aus, was die Startseite zeigt.
 * Die Tests nutzen denselben Host-Teil (dienste, warte).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Start.class);
		for (Failure f : result.getFailures())
			System.err.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Der Teil des Hosts: baut die Services des Manifests und meldet ihre Binder an, damit
	 * bindService der Activities sie wie unter Android erreicht. Der Webservice-Stand-in läuft
	 * vorher, damit NetzwerkAsync ihn findet.
	 */
	public static ServiceDatenbank dienste() throws Exception {
		StandinServer.gemeinsamer();
		// Was ein vorheriger Start (Test) im selben JVM noch unterwegs hat, endet erst bei dessen
		// Services, bevor der neue Prozess beginnt.
		ThreadPoolExecutor hintergrund = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int ruhig = 0; ruhig < 5; Thread.sleep(100)) {
			ShadowLooper.idleMainLooper();
			ruhig = hintergrund.getActiveCount() == 0 && hintergrund.getQueue().isEmpty() ? ruhig + 1 : 0;
		}
		// Ein neuer App-Prozess: die statischen Felder des Datenbank-Service beginnen leer.
		for (String feld : new String[] { "datasource", "bindCounter", "bindStatus", "getfrei_active" }) {
			java.lang.reflect.Field f = ServiceDatenbank.class.getDeclaredField(feld);
			f.setAccessible(true);
			f.set(null, f.getType() == int.class ? (Object) 0 : f.getType() == boolean.class ? (Object) false : null);
		}
		ServiceDatenbank db = Robolectric.buildService(ServiceDatenbank.class).create().get();
		melde(db);
		melde(Robolectric.buildService(ServiceLokalisierung.class).create().get());
		return db;
	}

	private static void melde(Service service) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, service.getClass());
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, service.getClass()), service.onBind(intent));
	}

	/**
	 * Lässt die Haupt-Schleife laufen, bis die Bedingung gilt (höchstens 20 Sekunden).
	 */
	public static boolean warte(BooleanSupplier bedingung) throws InterruptedException {
		long ende = System.nanoTime() + 20_000_000_000L;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (bedingung.getAsBoolean())
				return true;
			if (System.nanoTime() > ende)
				return false;
			Thread.sleep(20);
		}
	}

	/** Der Abgleich hat "AktualisiereParkhausListe" gemeldet. */
	public static boolean gemeldet() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "AktualisiereParkhausListe".equals(i.getAction()));
	}

	/**
	 * Wartet, bis der Abgleich "AktualisiereParkhausListe" gemeldet hat und die Datenbank alle
	 * Parkhäuser des Webservice hält (sie schreibt parallel zur Meldung).
	 */
	public static boolean abgeglichen(ServiceDatenbank db) throws Exception {
		int anzahl = StandinServer.gemeinsamer().getParkhaeuser().size();
		return warte(() -> gemeldet() && db.getNextParkhauser(1000, new Location("gps")).size() == anzahl);
	}

	@Test
	public void start() throws Exception {
		ServiceDatenbank db = dienste();
		Act_Startseite act = Robolectric.buildActivity(Act_Startseite.class).setup().get();
		AutoCompleteTextView suche = (AutoCompleteTextView) act.findViewById(R.id.startseite_suche_mittelteil);
		warte(() -> suche.getAdapter() != null);
		boolean abgeglichen = abgeglichen(db);

		System.out.println("Startseite");
		System.out.println("  Suchfeld: " + suche.getHint());
		System.out.println("  Standort: " + ((TextView) act.findViewById(R.id.startseite_position_mitte)).getText());
		int[] knoepfe = { R.id.startseite_button_karte_button, R.id.startseite_button_facebook_button,
				R.id.startseite_button_kontakt_button, R.id.startseite_button_gopro_button,
				R.id.startseite_button_market_button, R.id.startseite_button_info_button };
		for (int id : knoepfe)
			System.out.println("  Knopf: " + ((Button) act.findViewById(id)).getText());
		ListAdapter vorschlaege = suche.getAdapter();
		StringBuilder liste = new StringBuilder();
		for (int i = 0; i < vorschlaege.getCount(); i++)
			liste.append(i == 0 ? "" : ", ").append(vorschlaege.getItem(i));
		System.out.println("  Suchvorschläge: " + liste);
		System.out.println("Datenabgleich mit dem Webservice: " + (abgeglichen ? "fertig" : "nicht fertig"));
	}
}
