/*
 * Stores and reads single objects in app-private files through Java serialization: speichern
 * writes one object, laden reads it back or returns null on failure, and dateivorhanden reports
 * whether a file can be opened and deserialized.
 */
package torrenix.lanrinix.support.speicher;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Speicherklasse {

	//Datei abspeichern
	public static void speichern(String filename, Object zuSpeicherndesObjekt, Context context){

		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name, so each call keeps only the
			// latest object.
			fos = context.openFileOutput(filename, Context.MODE_PRIVATE);

			ObjectOutputStream obOut = new ObjectOutputStream(fos);
			
			obOut.writeObject(zuSpeicherndesObjekt);
			
			
		} catch (IOException e) {
			// Datei konnte nicht geschrieben werden
			System.err.println(e);
			
		}finally {
			// If openFileOutput threw, fos is still null; the broad catch swallows that and any
			// close failure.
			try {fos.close();}catch(Exception e) {}
		}
		
	}
	
	public static Object laden(String filename, Context context){
		
		InputStream fis = null;
		// Stays null unless readObject succeeds, so null covers missing, unreadable or
		// unknown-class data as well as a stored null.
		Object rueckgabe = null;
		Object zuLadenesObjekt;
		
		try {
			fis  = context.openFileInput(filename);
			
			ObjectInputStream oIn = new ObjectInputStream(fis);
			
			zuLadenesObjekt = oIn.readObject();
			
			rueckgabe = zuLadenesObjekt;
			
			System.out.println("Laden der Datei " + filename + " erfolgreich.");
			
		} catch (IOException e) {
			// Datei wurde nicht gefunden oder war nicht lesbar
			System.err.println(e);
			
		} catch (ClassNotFoundException e) {
			System.err.println(e);
			
			
		}finally {
			try {fis.close();}catch(Exception e) {}
		}
		
			return rueckgabe;
		
		
	}
	
	public static boolean dateivorhanden(String filename, Context context){
		
		InputStream fis = null;
		Object zuLadenesObjekt;
		
		try {
			 fis  = context.openFileInput(filename);
			
			ObjectInputStream oIn = new ObjectInputStream(fis);
			
			// The object is read only to prove the file deserializes, then discarded.
			zuLadenesObjekt = oIn.readObject();
			
			
			System.out.println("Laden der Datei " + filename + " erfolgreich.");
			
		} catch (IOException e) {
			// Datei wurde nicht gefunden oder war nicht lesbar
			System.err.println(e);
			return false;
			
		} catch (ClassNotFoundException e) {
			System.err.println(e);
			
			return false;
			
		}finally {
			try {fis.close();}catch(Exception e) {}
		}
		
			 
			// Reached only when opening and reading both succeeded.
			return true;
			
		
	}
	
}
