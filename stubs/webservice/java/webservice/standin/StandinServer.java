package webservice.standin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import torrenix.lanrinix.struktur.Frei;
import torrenix.lanrinix.struktur.Ortsuche;
import torrenix.lanrinix.struktur.Parkhaus;
import torrenix.lanrinix.struktur.netzwerk.Anfrage;
import torrenix.lanrinix.struktur.netzwerk.AnfrageBenutzer;
import torrenix.lanrinix.struktur.netzwerk.AnfrageFrei;
import torrenix.lanrinix.struktur.netzwerk.AnfrageOrtsuche;
import torrenix.lanrinix.struktur.netzwerk.AnfrageParkhaus;
import torrenix.lanrinix.struktur.netzwerk.Benutzer;
import torrenix.lanrinix.struktur.netzwerk.ServerDefaults;
import torrenix.lanrinix.struktur.sub.ExtraInfo;
import torrenix.lanrinix.struktur.sub.ExtraInfoListe;
import torrenix.lanrinix.struktur.sub.Ort;

/**
 * STAND-IN (stubs/): a small working replacement for the app's web service
 * (https://api.service.example/api/ + GetBenutzer, GetFrei, GetParkhaus, GetOrt), written from the
 * app's callers (NetzwerkAsync, ServiceDatenbank, Act_Suche_Ergebnisse). It is not the real
 * service; it uses the app's own classes for JSON and signatures.
 *
 * <ul>
 * <li>HTTPS (the JDK's com.sun.net.httpserver) on 127.0.0.1 only, key and certificate for
 * CN=localhost (SAN localhost, 127.0.0.1) in stubs/webservice/data/localhost.p12 (password
 * "standin") and localhost.pem, made with:
 * {@code keytool -genkeypair -alias localhost -keyalg RSA -keysize 2048 -startdate "2020/01/01 00:00:00"
 * -validity 16000 -dname "CN=localhost" -ext "SAN=dns:localhost,ip:127.0.0.1" -keystore localhost.p12
 * -storetype PKCS12 -storepass standin -keypass standin} and
 * {@code keytool -exportcert -rfc -alias localhost -keystore localhost.p12 -storepass standin -file localhost.pem}.</li>
 * <li>POST /api/&lt;Name&gt; with the request class's JSON; the answer is the same class's JSON with
 * HTTP 200 and the status in its {@code fehler} field (NetzwerkAsync turns any other HTTP status into
 * 408, so a 401 must travel in the JSON, as ServiceDatenbank and Act_Suche_Ergebnisse read it).</li>
 * <li>Every request must be signed ({@link Anfrage#isSigniert}): GetBenutzer with gid 0 against
 * {@link ServerDefaults#getBenutzer()}, everything else against the user this server made for that
 * gid. Otherwise: fehler 401, unsigned. GetBenutzer answers are signed with ServerDefaults, all others
 * with the user. f_akt is "now" in seconds (System.currentTimeMillis, i.e. the device clock when this
 * class runs inside a Robolectric sandbox).</li>
 * <li>GetParkhaus takes 1 to 50 pids (else fehler 400); unknown pids are left out. GetOrt returns the
 * places whose name contains the search term (case-insensitive), possibly none (status 200).</li>
 * <li>Data: a JSON file (default stubs/webservice/data/daten.json, found from the working directory or
 * one of its parents) with "parkhaeuser" (Parkhaus JSON), "orte" (Ort JSON), "credits",
 * "credits_link". A test may replace the garages with {@link #setzeParkhaeuser(List)}.</li>
 * </ul>
 *
 * Use from a test: {@code StandinServer s = StandinServer.gemeinsamer();} (one server per JVM on a
 * free port; it sets the system properties {@value #URL_PROPERTY} and {@value #CERT_PROPERTY} that
 * NetzwerkAsync reads; base_path is read once when NetzwerkAsync is loaded, so call this before).
 */
public class StandinServer {
	public static final String URL_PROPERTY = "lanrinix.webservice.url";
	public static final String CERT_PROPERTY = "lanrinix.webservice.cert";
	private static final char[] PASSWORT = "standin".toCharArray();
	private static final Map<String, Class<? extends Anfrage>> KLASSEN = new HashMap<String, Class<? extends Anfrage>>();
	static {
		KLASSEN.put("GetBenutzer", AnfrageBenutzer.class);
		KLASSEN.put("GetFrei", AnfrageFrei.class);
		KLASSEN.put("GetParkhaus", AnfrageParkhaus.class);
		KLASSEN.put("GetOrt", AnfrageOrtsuche.class);
	}
	private static StandinServer gemeinsam;

	/** The data file's shape. Unknown fields (such as "_beschreibung") are ignored. */
	static class Daten {
		String credits = "";
		String credits_link = "";
		List<Parkhaus> parkhaeuser = new ArrayList<Parkhaus>();
		List<Ort> orte = new ArrayList<Ort>();
	}

	private final Gson gson = new Gson();
	private final SecureRandom zufall = new SecureRandom();
	private final Map<Integer, Benutzer> benutzer = new ConcurrentHashMap<Integer, Benutzer>();
	private final AtomicInteger naechsteGid = new AtomicInteger(1);
	private final List<String> protokoll = Collections.synchronizedList(new ArrayList<String>());
	private Daten daten;
	private HttpsServer server;

	/** Loads the data file, stubs/webservice/data/daten.json. */
	public StandinServer() throws IOException {
		ladeDaten(datenVerzeichnis().resolve("daten.json"));
	}

	/** stubs/webservice/data under the working directory or the nearest parent that has it. */
	public static Path datenVerzeichnis() {
		Path start = Paths.get("").toAbsolutePath();
		for (Path p = start; p != null; p = p.getParent())
			if (Files.isDirectory(p.resolve("stubs/webservice/data"))) return p.resolve("stubs/webservice/data");
		return start.resolve("stubs/webservice/data");
	}

	/** The certificate (PEM) the app must trust for this server. */
	public static Path zertifikat() {
		return datenVerzeichnis().resolve("localhost.pem");
	}

	/** One started server per JVM (class loader), with the app's system properties set to it. */
	public static synchronized StandinServer gemeinsamer() throws IOException {
		if (gemeinsam == null) {
			gemeinsam = new StandinServer().start(0);
			gemeinsam.setzeAppEinstellungen();
		}
		return gemeinsam;
	}

	/** Starts on 127.0.0.1:port; port 0 picks a free port. */
	public synchronized StandinServer start(int port) throws IOException {
		server = httpsServer(port);
		server.createContext("/api/", this::behandle);
		ExecutorService executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-webservice");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.start();
		return this;
	}

	/** An HTTPS server on 127.0.0.1:port with this stand-in's certificate, not yet started. */
	public static HttpsServer httpsServer(int port) throws IOException {
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = Files.newInputStream(datenVerzeichnis().resolve("localhost.p12"))) {
				ks.load(in, PASSWORT);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, PASSWORT);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
			s.setHttpsConfigurator(new HttpsConfigurator(ssl));
			return s;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** e.g. https://127.0.0.1:43210/api/ (ends in "/", as NetzwerkAsync's base_path). */
	public String getBaseUrl() {
		return "https://127.0.0.1:" + getPort() + "/api/";
	}

	/** Points the app (NetzwerkAsync) at this server. */
	public void setzeAppEinstellungen() {
		System.setProperty(URL_PROPERTY, getBaseUrl());
		System.setProperty(CERT_PROPERTY, zertifikat().toString());
	}

	// Data and test helpers ////////////////////////////////////////////

	public synchronized void ladeDaten(Path datei) throws IOException {
		try (Reader r = Files.newBufferedReader(datei, StandardCharsets.UTF_8)) {
			Daten d = gson.fromJson(r, Daten.class);
			if (d == null) throw new IOException("empty data file " + datei);
			for (Ort o : d.orte)
				if (o.getBoundingboxArray() != null) o.setBoundingbox(o.getBoundingboxArray());
			daten = d;
			setzeParkhaeuser(d.parkhaeuser);
		} catch (JsonParseException e) {
			throw new IOException("bad data file " + datei, e);
		}
	}

	/** Replaces the garages (e.g. more than 50 for a batching test). */
	public synchronized void setzeParkhaeuser(List<Parkhaus> liste) {
		List<Parkhaus> neu = new ArrayList<Parkhaus>();
		for (Parkhaus p : liste) {
			Parkhaus k = gson.fromJson(gson.toJson(p), Parkhaus.class);
			if (k.getFrei() == null) k.setFrei(new Frei());
			// The app's ExtraInfoApp trims value and text, so neither may be null.
			ExtraInfoListe extra = new ExtraInfoListe();
			if (k.getExtrainfo() != null)
				for (ExtraInfo e : k.getExtrainfo().getListe())
					extra.addEntry(new ExtraInfo(e.getTyp(), e.getSort(), e.getValue() == null ? "" : e.getValue(), e.getText() == null ? "" : e.getText()));
			k.setExtrainfo(extra);
			neu.add(k);
		}
		daten.parkhaeuser = neu;
	}

	public synchronized List<Parkhaus> getParkhaeuser() {
		return new ArrayList<Parkhaus>(daten.parkhaeuser);
	}

	/** Sets the free count of one garage. */
	public synchronized void setzeFrei(int pid, int frei) {
		for (Parkhaus p : daten.parkhaeuser)
			if (p.getPid() == pid) p.getFrei().setFrei(frei);
	}

	/** Forgets all users made so far: their next request is answered with 401. */
	public void vergesseBenutzer() {
		benutzer.clear();
	}

	/** One line per request, e.g. "GetParkhaus gid=1 pids=50 -> 200". */
	public List<String> getProtokoll() {
		synchronized (protokoll) {
			return new ArrayList<String>(protokoll);
		}
	}

	// HTTP ///////////////////////////////////////////////////////////////

	private void behandle(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getPath().substring("/api/".length());
			Class<? extends Anfrage> klasse = KLASSEN.get(name);
			if (klasse == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			if (!"POST".equals(ex.getRequestMethod())) {
				ex.sendResponseHeaders(405, -1);
				return;
			}
			String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Anfrage anfrage = null;
			try {
				anfrage = gson.fromJson(text, klasse);
			} catch (JsonParseException e) {
				// answered with 400 below
			}
			Anfrage antwort = anfrage == null ? fehler(klasse, 0, 400) : beantworte(name, anfrage);
			protokoll.add(name + " gid=" + (anfrage == null ? "-" : anfrage.getGID())
					+ (anfrage instanceof AnfrageParkhaus ? " pids=" + laenge(((AnfrageParkhaus) anfrage).getPidliste()) : "")
					+ " -> " + antwort.getFehler());
			byte[] aus = antwort.toJson().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, aus.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(aus);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private static int laenge(int[] a) {
		return a == null ? 0 : a.length;
	}

	/** The user the request is signed by, or null. gid 0 is only accepted for GetBenutzer. */
	private Benutzer absender(String name, Anfrage anfrage) {
		if (anfrage.getGID() == 0)
			return "GetBenutzer".equals(name) && anfrage.isSigniert(ServerDefaults.getBenutzer()) ? ServerDefaults.getBenutzer() : null;
		Benutzer b = benutzer.get(anfrage.getGID());
		return b != null && anfrage.isSigniert(b) ? b : null;
	}

	private synchronized Anfrage beantworte(String name, Anfrage anfrage) {
		Benutzer absender = absender(name, anfrage);
		if (absender == null) return fehler(anfrage.getClass(), anfrage.getGID(), 401);
		long jetzt = System.currentTimeMillis() / 1000;

		if (anfrage instanceof AnfrageBenutzer) {
			Benutzer b = absender;
			if (anfrage.getGID() == 0) {
				Benutzer alt = ((AnfrageBenutzer) anfrage).getBenutzer();
				String merkmal = alt == null ? null : alt.getMerkmal();
				// The same device (merkmal) gets its user back, so that two requests of one start
				// answer one user.
				b = null;
				for (Benutzer bekannt : benutzer.values())
					if (merkmal != null && merkmal.equals(bekannt.getMerkmal())) b = bekannt;
				if (b == null) {
					b = new Benutzer(naechsteGid.getAndIncrement(), new BigInteger(256, zufall).toString(16), 1);
					b.setMerkmal(merkmal);
					benutzer.put(b.getGid(), b);
				}
			}
			AnfrageBenutzer antwort = new AnfrageBenutzer(b);
			antwort.setBenutzer(b);
			antwort.signieren(ServerDefaults.getBenutzer());
			return antwort;
		}

		if (anfrage instanceof AnfrageFrei) {
			ArrayList<Frei> liste = new ArrayList<Frei>();
			for (Parkhaus p : daten.parkhaeuser)
				liste.add(new Frei(p.getPid(), p.getFrei().getFrei(), jetzt, p.getAkt()));
			AnfrageFrei antwort = new AnfrageFrei(absender);
			antwort.setFreiListe(liste);
			antwort.signieren(absender);
			return antwort;
		}

		if (anfrage instanceof AnfrageParkhaus) {
			int[] pids = ((AnfrageParkhaus) anfrage).getPidliste();
			AnfrageParkhaus antwort = new AnfrageParkhaus(absender);
			antwort.setPidliste(pids);
			if (pids == null || pids.length < 1 || pids.length > 50) {
				antwort.setFehler(400);
			} else {
				LinkedList<Parkhaus> liste = new LinkedList<Parkhaus>();
				for (int pid : pids)
					for (Parkhaus p : daten.parkhaeuser)
						if (p.getPid() == pid) {
							Parkhaus k = gson.fromJson(gson.toJson(p), Parkhaus.class);
							k.setFrei(new Frei(pid, p.getFrei().getFrei(), jetzt, p.getAkt()));
							liste.add(k);
						}
				antwort.setParkhausListe(liste);
			}
			antwort.signieren(absender);
			return antwort;
		}

		AnfrageOrtsuche suche = (AnfrageOrtsuche) anfrage;
		String begriff = suche.getOrtsuche() == null ? "" : suche.getOrtsuche().trim().toLowerCase(Locale.GERMAN);
		Ortsuche orte = new Ortsuche();
		orte.setCredits(daten.credits);
		orte.setCreditsLink(daten.credits_link);
		if (!begriff.isEmpty())
			for (Ort o : daten.orte)
				if (o.getName() != null && o.getName().toLowerCase(Locale.GERMAN).contains(begriff)) orte.addOrt(o);
		AnfrageOrtsuche antwort = new AnfrageOrtsuche(absender);
		antwort.setOrtsuche(suche.getOrtsuche());
		antwort.setOrtsucheliste(orte);
		antwort.signieren(absender);
		return antwort;
	}

	/** An unsigned answer of the request's class with the given status. */
	private static Anfrage fehler(Class<? extends Anfrage> klasse, int gid, int code) {
		try {
			Anfrage a = klasse.getConstructor(Benutzer.class).newInstance(new Benutzer(gid));
			a.setFehler(code);
			return a;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
