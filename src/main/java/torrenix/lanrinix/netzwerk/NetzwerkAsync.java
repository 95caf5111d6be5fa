/*
 * Sends one JSON request to a web service as an HTTPS POST on a worker thread and hands the parsed
 * reply back on the UI thread. The constructor joins a base path with the service path into a URL.
 * doInBackground may sleep first and then calls load(), which posts anfrage.toJson(), reads the
 * body through inputStreamToString and has Gson turn it into an instance of klasse. When a step
 * fails, load() builds a fallback instance through klasse's Benutzer constructor and gives it an
 * error code. onPostExecute shows a toast for any code other than 200 and passes id and reply to
 * the context, which must implement WSReceiver.
 */
package torrenix.lanrinix.netzwerk;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import torrenix.lanrinix.struktur.netzwerk.Anfrage;
import torrenix.lanrinix.struktur.netzwerk.Benutzer;

public class NetzwerkAsync extends AsyncTask<Void, Void, String>
{
	/**
	 * Passed back unchanged to the receiver so it can tell which request finished.
	 */
	private WSTyp id;
	private Anfrage anfrage;
	/**
	 * Written in load() on the worker thread and read in onPostExecute; it stays null when no
	 * reply object could be built.
	 */
	private Anfrage antwort;
	private Context context;
	/**
	 * Gson target for the reply; it must be an Anfrage subtype with a public constructor taking a
	 * Benutzer, or no fallback object can be built.
	 */
	private Class<?> klasse;
	private int verzoegerung;
	/**
	 * Read once when the class loads, from a system property or the default; ws_pfad is appended
	 * with no separator, so the base has to end in a slash.
	 */
	private static String base_path = System.getProperty("lanrinix.webservice.url", "https://api.service.example/api/");
	private URL url;
	/**
	 * When false, load() does nothing and the receiver gets a null reply.
	 */
	private boolean url_valid;
	
	// Timeouts (in Millisekunden)
	private int READ_TIMEOUT = 10000;
	private int CONNECT_TIMEOUT = 15000;
	
	// Konstruktor
	public NetzwerkAsync(Context context, String ws_pfad, WSTyp ws_id, Class<?> klasse_, Anfrage anfrage_, int verzoegerung_)
	{
		verzoegerung = verzoegerung_;
		
		id = ws_id;
		anfrage = anfrage_;
		klasse = klasse_;
		
		this.context=context;
		url_valid=true;
		
		// A malformed URL is not thrown to the caller; it only clears url_valid.
		try 
		{	url = new URL(base_path+ws_pfad);
		} catch (MalformedURLException e) {
			url_valid=false;
		}
	}
	
	/**
	 * Builds a socket factory whose trust store holds a single certificate, so the server's chain
	 * must lead to it; any failure is printed and null is returned.
	 */
	private SSLSocketFactory getSSLCa() 
	{  
		SSLSocketFactory result = null;
		try 
		{
			// Load CAs from an InputStream
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			InputStream caInput = new ByteArrayInputStream(
					"-----BEGIN CERTIFICATE-----\nMIIDpzCCAo+gAwIBAgIJAMSJdCEzR5JtMA0GCSqGSIb3DQEBBQUAMGoxCzAJBgNV\nBAYTAkRFMRAwDgYDVQQIDAdTYWNoc2VuMRAwDgYDVQQHDAdEcmVzZGVuMSYwJAYD\nVQQKDB1TZWV3ZXMgVUcgaGFmdHVuZ3NiZXNjaHJhZW5rdDEPMA0GA1UEAwwGc2Vl\nd2VzMB4XDTEzMTIwMjE3NTcwOFoXDTIzMTEzMDE3NTcwOFowajELMAkGA1UEBhMC\nREUxEDAOBgNVBAgMB1NhY2hzZW4xEDAOBgNVBAcMB0RyZXNkZW4xJjAkBgNVBAoM\nHVNlZXdlcyBVRyBoYWZ0dW5nc2Jlc2NocmFlbmt0MQ8wDQYDVQQDDAZzZWV3ZXMw\nggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDpXtNh0oQUhOUzCiAg2On5\nGNYtl1hDWkVjN+Raa7lrMw3OJNLtQnYHq3VKHbWxRK5FwaG4nLJvFEaUvFpq8CzA\ny3PGIceCAnOzPYMSoUBiwzh5QK4EJiVaEz6DEj/KCPj1v/7DbCm3ReF5cfN42z7o\nlEa5340QYxby4zSBKvPvcOCCtvHTam8l5E8Mr7C99TO76ohCcULNUB9d7eRBnFra\nPEQIYolETPZgnmQZe9HKk5nNNz8KKBqjUH3QHWaIxL5IyX5JSLA1zr5pguJECBe3\njGPjsFvWUL4y/19WwRHKh7fnnCCe1qTKxN6vi7wY6ERhsjfabD6VgMviI2KlRZbz\nAgMBAAGjUDBOMB0GA1UdDgQWBBS13pw5tieBJWVxhb+Pilsgrk9UODAfBgNVHSME\nGDAWgBS13pw5tieBJWVxhb+Pilsgrk9UODAMBgNVHRMEBTADAQH/MA0GCSqGSIb3\nDQEBBQUAA4IBAQDejLj4jF1u9Twle8Qp8n3OQy4w8j34HvM3SwW/Yf+ADlHUOVvX\nNEqxyE/4LeUmOIFNRiDg9yvXy8SbGEMUDqTH+j2kx5ajcNRzKeyJcmNaf6uPh5nY\nueQXXh3khqzzfA1KPPptYH5MTwNaSoerPRGfh7zJKJlorOZ0tZfFdeS8QQWK6+7F\nSMpQqiJj89ExFgn/XLDlqhCKqvPJ8e0XKs8mU8t9TVp9SsTNklpC4xa+igezLGAX\nqgheEYEORViAG20cbnLqjvy6oRaodMZujhnL0h9aQYW45w28uLenWNGxzBgy1C8n\nI5Qd5rpRdbpNm+/K9+a6rWyENGSxR+DVWb0C\n-----END CERTIFICATE-----".getBytes("UTF-8"));
			// A file path in the property lanrinix.webservice.cert replaces the embedded
			// certificate; the file must hold one X.509 certificate.
			if (System.getProperty("lanrinix.webservice.cert") != null) caInput = new java.io.FileInputStream(System.getProperty("lanrinix.webservice.cert"));
			Certificate ca = null;
			ca = cf.generateCertificate(caInput);

			String keyStoreType = KeyStore.getDefaultType();
			KeyStore keyStore = KeyStore.getInstance(keyStoreType);
			// Loading with null creates an empty key store; setCertificateEntry throws on a store
			// that was never loaded.
			keyStore.load(null, null);
			keyStore.setCertificateEntry("ca", ca);

			// Create a TrustManager that trusts the CAs in our KeyStore
			String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
			tmf.init(keyStore);

			// Create an SSLContext that uses our TrustManager
			SSLContext context = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate is sent, and a null random source
			// selects the default one.
			context.init(null, tmf.getTrustManagers(), null);

			result = context.getSocketFactory();
		}
		catch (CertificateException e) 
		{	e.printStackTrace();
		}
		catch (UnsupportedEncodingException e) 
		{	e.printStackTrace();
		}
		catch (KeyStoreException e) 
		{	e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e) 
		{	e.printStackTrace();
		}
		catch (IOException e) 
		{	e.printStackTrace();
		}
		catch (KeyManagementException e) 
		{	e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Fills antwort with either the parsed reply or a fallback object that carries an error code.
	 */
	private void load() 
	{
		if(url_valid)
		{
			// "Error" is the sentinel for "no body read", so a body that is literally Error takes
			// the same fallback path.
			String response = "Error";
	        // Stays 0 unless a timeout or an illegal argument occurs; it decides whether the
	        // fallback carries 444 or 408.
	        Integer fehler_code = 0;
			HttpsURLConnection http = null;
			
			antwort=null;
	
			try 
			{	http = (HttpsURLConnection)url.openConnection();
	        
				try
				{	http.setReadTimeout(READ_TIMEOUT);
		            http.setConnectTimeout(CONNECT_TIMEOUT);
		            http.setRequestMethod("POST");
		            http.setDoInput(true);
		            http.setDoOutput(true);
		            // If getSSLCa returned null, this call throws IllegalArgumentException, which
		            // the catch below turns into code 444.
		            http.setSSLSocketFactory(getSSLCa());

		            // Schreibe Parameter
		            OutputStream os = http.getOutputStream();
		            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
		            String parameter = anfrage.toJson();
		            writer.write(parameter);
		            // Closing the writer flushes the JSON body, which has to happen before the
		            // response is read.
		            writer.close();
		            os.close();
		    
		            // getOutputStream has already opened the connection, so this call has no
		            // further effect.
		            http.connect();
		            
		            // Lese Server Antwort
		            response = inputStreamToString(http.getInputStream(), "UTF-8").toString(); 
					}	
				catch(IOException e)
		        {	e.printStackTrace();
		        	// Only connect or read timeouts get 444; other I/O errors, such as
		        	// getInputStream throwing on an HTTP error status, keep 0 and end up as 408.
		        	if(e instanceof SocketTimeoutException) fehler_code = 444;
		        }
				catch(IllegalArgumentException e)
				{	e.printStackTrace();
					fehler_code = 444;
				}
		        finally
		        {	http.disconnect();
		        }
			}
			catch (IOException e1) 
			{	e1.printStackTrace();
			}
	        
			// Konvertiere Json Antwort zu Objekt
			if(!response.equals("Error"))
			{
				Gson gson = new Gson();
		        try
		        {	antwort = (Anfrage)gson.fromJson(response, klasse);
		        }
		        catch(JsonParseException e)
		        {	e.printStackTrace();
		        	// A body that is no JSON, e.g. a proxy's error page, counts as a failed request.
		        	response = "Error";
		        }
			}
			if(response.equals("Error"))
			{
				Constructor<?> cons;
				try 
				{	cons = klasse.getConstructor(Benutzer.class);
			    	   try 
			    	   {	antwort = (Anfrage) cons.newInstance(new Benutzer());
					       antwort.setFehler(408);
			    	   } 
			    	   catch (InstantiationException e)
			    	   {	e.printStackTrace();
			    	   } catch (IllegalAccessException e) 
			    	   {	e.printStackTrace();
			    	   } catch (IllegalArgumentException e) 
			    	   {	e.printStackTrace();
			    	   } catch (InvocationTargetException e) 
			    	   {	e.printStackTrace();
			    	   }
				} 
				catch (NoSuchMethodException e1) 
				{	e1.printStackTrace();
				}
				// A read timeout, for example, sets fehler_code to 444, keeps response as "Error",
				// builds the fallback with 408 and then overwrites it with 444.
				if(antwort!=null)
				{	if(fehler_code==444)antwort.setFehler(444);
				}
			}
		}
	}
	
	/**
	 * readLine drops line breaks, so the lines are joined with no separator; after a read error,
	 * the text read so far is returned.
	 */
	private static StringBuilder inputStreamToString(InputStream is, String _charset) 
    {   
        String line = "";
        StringBuilder total = new StringBuilder();
        BufferedReader rd;
        
        // Reader mit dem gewünschten Charset, sonst Standard-Charset
       	try 
        {	rd = new BufferedReader(new InputStreamReader(is, _charset));
	    }
        catch (UnsupportedEncodingException e1) 
        {	rd = new BufferedReader(new InputStreamReader(is));
        	e1.printStackTrace();
        }
 
        try 
        {	while ((line = rd.readLine()) != null) 
            {  	total.append(line);
            }
        } 
        catch (IOException e)
        {	e.printStackTrace();
        }
        return total;
    }

	@Override
	protected String doInBackground(Void... params) 
	{
		System.out.println("Async Task");
		// The value is a delay in milliseconds before the request.
		if(verzoegerung>0)
		{	try 
			{	Thread.sleep(verzoegerung);
			}
			catch(Exception e){}
		}
		// Runs on the worker thread; the null return makes ergebnis unused, since onPostExecute
		// reads antwort instead.
		load();
		return null;
	}
	
	@Override
    protected void onPostExecute(String ergebnis) 
	{
		// Fallback objects always carry 408 or 444, so each failed request shows the toast; a null
		// reply skips it but is still delivered to the receiver.
		if(antwort  != null)
		{	if(antwort.getFehler()!=200)
			{	Toast.makeText(context, "Fehler "+antwort.getFehler()+" beim Verbindungsaufbau zum Server", Toast.LENGTH_LONG).show();
			}
		}
		((WSReceiver)context).WSReceive(id, antwort);
    }
}
