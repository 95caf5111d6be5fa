/*
 * Wraps the SQLite table db_parkhaus, reached through the helper SQL_Datenbank_Parkhaus_alle.
 * open() must run first, because every query uses the database field that it fills. Full records
 * come in through updateParkhausListe in one transaction, with extra info and opening hours stored
 * as Gson JSON. updateFrei refreshes the free-space counts, deletes rows the feed no longer lists
 * and passes the pids that need a full reload to the owning ServiceDatenbank. The getters build
 * ParkhausListe objects; coordinates are stored as integers, degrees times 1,000,000.
 */
package torrenix.lanrinix.datenbank;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.location.Location;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedList;

import torrenix.lanrinix.parkauser.sub.ParkhausListe;
import torrenix.lanrinix.struktur.Frei;
import torrenix.lanrinix.struktur.Parkhaus;
import torrenix.lanrinix.struktur.netzwerk.AnfrageParkhaus;
import torrenix.lanrinix.struktur.sub.BoundingBox;
import torrenix.lanrinix.struktur.sub.ExtraInfoListe;
import torrenix.lanrinix.struktur.sub.GeoPunkt;
import torrenix.lanrinix.struktur.sub.OeffnungsListe;

public class ParkhausDatenQuelle {

	// Database fields
	private SQLiteDatabase database;
	private SQL_Datenbank_Parkhaus_alle dbHelper;
	private Context context;
	
	/**
	 * Same order as the column list in the INSERT OR REPLACE statement in updateParkhausListe,
	 * with parkhaustyp at position 17.
	 */
	private String[] allColumns = { "pid", "name", "geo_laenge", "geo_breite", "gesamt",
			"frei", "frei_akt", "anzahl_behindert", "anzahl_frauen", "einfahrthoehe", "foto", "aktualisiert", "extrainfo", "offen", 
			"preis_stunde", "preis_tag", "parkhaustyp"};
	/**
	 * Same columns as MapLayoutColums: pid, name, position and the free counts only.
	 */
	private String[] EntfernungColums = {"pid", "name", "geo_laenge", "geo_breite", "gesamt", "frei", "frei_akt"};

	private String[] MapLayoutColums = {"pid", "name", "geo_laenge", "geo_breite", "gesamt", "frei", "frei_akt"}; 


	/**
	 * updateFrei casts this context to ServiceDatenbank, so passing any other Context makes that
	 * call throw ClassCastException.
	 */
	public ParkhausDatenQuelle(Context context) {
		this.context = context;
		dbHelper = new SQL_Datenbank_Parkhaus_alle(context);
	}

	/**
	 * Until this runs, database is null and every other method fails.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * The pid is concatenated into the WHERE clause, and only the first matching row is converted.
	 */
	public Parkhaus getParkhaus(Integer pid){
		Cursor cursor = database.query("db_parkhaus", allColumns, "pid = " + pid , null, null, null, null);

		cursor.moveToFirst();		
		Parkhaus parkhaus = new Parkhaus();
		parkhaus = ParkhausDatenQuelle_Content.cursorToParkhaus_alleInfos(cursor);		
		cursor.close();
		return parkhaus;
	}

	/**
	 * Works as an upsert: one lookup query, then either an update keyed on pid or a full insert.
	 */
	public void updateParkhaus(Parkhaus parkhaus) {
		if (containsParkhaus(parkhaus)){
			ContentValues values = ParkhausDatenQuelle_Content.addValues_alleInfos(parkhaus);
			database.update("db_parkhaus", values, "pid=" + parkhaus.getPid(), null);
		} else {
			createParkhaus(parkhaus);
		}
		

	}

	/**
	 * The loop ends only because getParkhaus drains the request until istLeer is true. If the
	 * database is closed, records are still drained but nothing is written.
	 */
	public void updateParkhausListe(AnfrageParkhaus parkhausanfrage) {
		if (parkhausanfrage.istLeer()){
			return;
		}
		
		Log.d("Update Parkhaeuser", "Die nächsten 50...");
		Parkhaus phaus;

		// Insert Parkhäuser
		database.beginTransaction();
		// Compiled once and rebound for each record; with INSERT OR REPLACE, a row that conflicts
		// on its key is replaced rather than causing an error.
		SQLiteStatement stmt = database.compileStatement("INSERT OR REPLACE INTO db_parkhaus(pid, name, geo_laenge, geo_breite, gesamt, frei, frei_akt, anzahl_behindert, anzahl_frauen, einfahrthoehe, foto, aktualisiert, extrainfo, offen, preis_stunde, preis_tag, parkhaustyp) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");	
		Gson gson = new Gson();
		while (!parkhausanfrage.istLeer()) {
			phaus = parkhausanfrage.getParkhaus();
			if (database.isOpen()){
				try {
					stmt.bindLong(1, phaus.getPid());
					stmt.bindString(2, phaus.getName());
					stmt.bindLong(3, phaus.getStandort().getLaengeInt());
					stmt.bindLong(4, phaus.getStandort().getBreiteInt());
					stmt.bindLong(5, phaus.getGesamt());
					stmt.bindLong(6, phaus.getFrei().getFrei());
					stmt.bindLong(7, phaus.getFrei().getF_akt());
					stmt.bindLong(8, phaus.getAnzahl_handicap());
					stmt.bindLong(9, phaus.getAnzahl_frauen());
					stmt.bindLong(10, phaus.getEinfahrthoehe());
					stmt.bindString(11, phaus.getFoto());
					stmt.bindLong(12, phaus.getAkt());
					// Extra info and opening hours are stored as JSON text; getParkhausListe reads
					// them back with fromJson.
					stmt.bindString(13, gson.toJson(phaus.getExtrainfo()));
					stmt.bindString(14, gson.toJson(phaus.getOffen()));
					stmt.bindLong(15, phaus.getPreisStunde());
					stmt.bindLong(16, phaus.getPreisTag());
					stmt.bindLong(17, phaus.getParkhaustyp());

					stmt.execute();
				} catch (Exception e) {
					// A failing record is only logged, so the transaction still commits every
					// other record.
					e.printStackTrace();
				}

			}
		}

		database.setTransactionSuccessful();
		database.endTransaction();

	}

	/**
	 * The suppression covers executeUpdateDelete, which needs API 11; the call is guarded by the
	 * SDK check below.
	 */
	@SuppressLint("NewApi")
	public void updateFrei(ArrayList<Frei> freiliste) {

		Cursor cursor;
		LinkedList<Integer> pid_neu = new LinkedList<Integer>();


		if(database.isOpen()){
			// Marks every row as not confirmed. Rows the feed updates are set back to 1, and the
			// rest are deleted afterwards; an empty freiliste therefore empties the table.
			database.execSQL("UPDATE db_parkhaus SET got_frei = 0");

			Log.d("Update Freiliste", "Spalte got_frei geleert");
			database.beginTransaction();
			SQLiteStatement stmt = database.compileStatement("UPDATE db_parkhaus SET frei = ?, aktualisiert_neu = ?, frei_akt = ?, got_frei = 1 WHERE pid = ?");
			for (Frei frei: freiliste) {
				try {
					stmt.bindLong(1, frei.getFrei());
					stmt.bindLong(2, frei.getAkt());
					stmt.bindLong(3, frei.getF_akt());
					stmt.bindLong(4, frei.getPid());
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
						// executeUpdateDelete returns the number of rows changed, so 0 means the
						// pid is not stored yet and needs a full download.
						if (stmt.executeUpdateDelete() == 0)
						{
							pid_neu.add(frei.getPid());
							Log.d("Update Freiliste", "Parkhaus nicht vorhanden: " + frei.getPid());
						}
					} 
					else {
						stmt.execute();

					}
				}

				catch (Exception e) {
					e.printStackTrace();
				}
			}
			database.setTransactionSuccessful();
			database.endTransaction();

		}
		
		//Fallscleife Für API bis Version 11 werden die PIDs nicht aus UpdateStatement.ExecUpdateDelete zurückgegeben		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){			
			// Older APIs give no row count. Instead, every stored pid is removed from this map of
			// incoming pids, and whatever is left is unknown locally.
			SparseArray<Frei> pidarr = new SparseArray<Frei>(freiliste.size());
			for (Frei frei: freiliste) {
				pidarr.append(frei.getPid(), frei);
			}
			
			if(database.isOpen()){
				cursor = database.rawQuery("SELECT pid FROM db_parkhaus", null);
				if (cursor.moveToFirst()){
					do
					{
						pidarr.remove(cursor.getInt(0));
					} while (cursor.moveToNext());
				}
				cursor.close();
				for (int i = 0; i < pidarr.size(); i++) {
					pid_neu.add(pidarr.keyAt(i));
					Log.d("Update Freiliste", "API<11 Parkhaus nicht vorhanden: " + pidarr.keyAt(i));

				}	
			}
		}


		if(database.isOpen()){
			// Runs outside the transaction and removes the rows the feed did not confirm.
			database.execSQL("DELETE FROM db_parkhaus WHERE got_frei = 0");
			Log.d("Update Freiliste", "Offline Parkhäuser gelöscht");
		}

		if(database.isOpen()){
			// aktualisiert_neu holds the feed's timestamp and aktualisiert the stored record's, so
			// a larger new value marks a record that must be reloaded.
			cursor = database.rawQuery("SELECT pid FROM db_parkhaus WHERE aktualisiert_neu > aktualisiert", null);
			if (cursor.moveToFirst()){
				do
				{
					pid_neu.add(cursor.getInt(0));
					Log.d("Update Freiliste", "Neuere Parkhaus Version: " + cursor.getInt(0)+"");
				} while (cursor.moveToNext());
			}
			cursor.close();

		}



		((ServiceDatenbank)context).setPidstoUpdate(pid_neu);
	}

	/**
	 * A plain insert, so it relies on the caller having checked that the pid is absent, as
	 * updateParkhaus does.
	 */
	public void createParkhaus(Parkhaus parkhaus) {
		ContentValues values = new ContentValues();
		values = ParkhausDatenQuelle_Content.addValues_alleInfos(parkhaus);

		database.insert("db_parkhaus", null, values);
	}



	public void deleteParkhaus(Parkhaus parkhaus) {
		long id = parkhaus.getPid();
		System.out.println("Comment deleted with id: " + id);
		database.delete("db_parkhaus", "pid = " + id, null);
	}

	/**
	 * True when at least one row has this pid.
	 */
	public boolean containsParkhaus(Parkhaus parkhaus){
		Boolean vorhanden = false;
		Integer id = parkhaus.getPid();

		String sql = "SELECT pid FROM db_parkhaus WHERE pid = '" + id + "'";
		Cursor data = database.rawQuery(sql, null);
		if (data.moveToFirst()){
			vorhanden = true;
		}
		data.close();
		System.out.println("Id  " + id + " wurde in der Datenbank gesucht und gefunden: " + vorhanden);
		return vorhanden;
	}

	/**
	 * anzahl picks the mode. 0 lists all rows in summary form; 1 loads the single pid, with
	 * details if asked; any other value uses the bounding box or the nearest rows, limited to
	 * anzahl. Summary rows get -1, "" and empty lists as placeholders.
	 */
	public ParkhausListe getParkhausListe (int anzahl, int pid, boolean details, boolean sortiert, boolean ortsbasiert, int laenge, int breite, BoundingBox boundingbox_a, BoundingBox boundingbox_i){

		String sql_where = "";
		String sql_i_b = " AND ";
		String sql_i_l = " AND ";
		String sql = "";

		ParkhausListe pListe = new ParkhausListe();

		if (database.isOpen()){

			switch (anzahl){
			case 0:
				// With ortsbasiert or details set, nothing is queried and an empty list is
				// returned.
				if (ortsbasiert || details){
					//TODO: Alternative zu SqlLite-Abfrage: Liste auf dem Telefon sortieren
				} else {
					sql = "SELECT pid, name, geo_laenge, geo_breite, gesamt, frei, aktualisiert, frei_akt FROM db_parkhaus";		
					Cursor cursor = database.rawQuery(sql, null);
					if (cursor.moveToFirst()){
						do 
						{
							// Cursor indices follow the SELECT order: 0 pid, 1 name, 2 length, 3
							// width, 4 gesamt, 5 frei, 6 aktualisiert, 7 frei_akt. Changing the
							// SELECT means changing these indices.
							pListe.addParkhaus(new Parkhaus(cursor.getInt(0), 
									new GeoPunkt(cursor.getInt(2), cursor.getInt(3)), 0, cursor.getString(1), cursor.getInt(4), new Frei(cursor.getInt(0),cursor.getInt(5),cursor.getLong(7),cursor.getLong(6)), -1, -1, -1, "",new OeffnungsListe(),-1,-1, new ExtraInfoListe(),cursor.getInt(6)));	        

						} while(cursor.moveToNext());
					}
					cursor.close();
				}

				break;

			case 1:
				// A pid of zero or less leaves the list empty.
				if (pid > 0){
					if (details)
					{
						sql = "SELECT pid, name, geo_laenge, geo_breite, gesamt, frei, aktualisiert, frei_akt, anzahl_behindert, anzahl_frauen, einfahrthoehe, foto, preis_stunde, preis_tag, offen, extrainfo FROM db_parkhaus WHERE pid = " + Integer.toString(pid);

						Cursor cursor = database.rawQuery(sql, null);
						if (cursor.moveToFirst()){
							do
							{
								OeffnungsListe loeff = new OeffnungsListe();
								// Columns 14 and 15 hold the JSON written by updateParkhausListe.
								loeff = loeff.fromJson(cursor.getString(14));
								ExtraInfoListe exlist = new ExtraInfoListe();
								exlist = exlist.fromJson(cursor.getString(15));

								pListe.addParkhaus(new Parkhaus(cursor.getInt(0), 
										new GeoPunkt(cursor.getInt(2), cursor.getInt(3)), 0, cursor.getString(1), cursor.getInt(4), new Frei(cursor.getInt(0),cursor.getInt(5),cursor.getLong(7),cursor.getLong(6)),cursor.getInt(8),cursor.getInt(9),cursor.getInt(10),cursor.getString(11), loeff, cursor.getInt(12),cursor.getInt(13), exlist,cursor.getInt(6)));	
							} while(cursor.moveToNext());
						}
						cursor.close();
					} else {
						sql = "SELECT pid, name, geo_laenge, geo_breite, gesamt, frei, aktualisiert, frei_akt FROM db_parkhaus WHERE pid = " + Integer.toString(pid);
						Cursor cursor = database.rawQuery(sql, null);
						if (cursor.moveToFirst()){
							do
							{
								pListe.addParkhaus(new Parkhaus(cursor.getInt(0), 
										new GeoPunkt(cursor.getInt(2), cursor.getInt(3)), 0, cursor.getString(1), cursor.getInt(4), new Frei(cursor.getInt(0),cursor.getInt(5),cursor.getLong(7),cursor.getLong(6)), -1,-1,-1,"",new OeffnungsListe(),-1,-1, new ExtraInfoListe(),cursor.getInt(6)));	

							} while(cursor.moveToNext());
						}
						cursor.close();

					}
				}
				break;
			default:
				// Keeps rows whose integer coordinates lie between the west and east bounds and
				// the south and north bounds, both inclusive. In this branch, details yields no
				// rows.
				if (boundingbox_a != null){//Wenn Bounding-Box gegeben: Auastatet Bounding Box
					sql_i_b = " AND ";
					sql_i_l = " AND ";
					//TODO: Überarbeiten für Annäherung, Überschrift und innerer Bereich

					sql_where = "((" + boundingbox_a.getWint() + "<=geo_laenge)" + sql_i_l + "(geo_laenge<=" + boundingbox_a.getOint() + "))";
					sql_where += " AND ";
					sql_where += "((" + boundingbox_a.getSint() + "<=" + "geo_breite" + ")" + sql_i_b + "(" + "geo_breite" + "<=" + boundingbox_a.getNint() +  "))";
					if (!details){
						sql = "SELECT pid, name, geo_laenge, geo_breite, gesamt, frei, aktualisiert, frei_akt FROM db_parkhaus WHERE " + sql_where + " LIMIT " + anzahl;		
						Cursor cursor = database.rawQuery(sql, null);
						if (cursor.moveToFirst()){
							do 
							{
								pListe.addParkhaus(new Parkhaus(cursor.getInt(0), 
										new GeoPunkt(cursor.getInt(2), cursor.getInt(3)), 0, cursor.getString(1), cursor.getInt(4), new Frei(cursor.getInt(0),cursor.getInt(5),cursor.getLong(7),cursor.getLong(6)), -1, -1, -1, "",new OeffnungsListe(),-1,-1, new ExtraInfoListe(),cursor.getInt(6)));	        

							} while(cursor.moveToNext());
						}
						cursor.close();
					}
				} else {	
					if (!details){ //wenn Details nicht angefordert Liste ohne Details
						// Sorts by squared distance, which orders rows the same way as true
						// distance but needs no square root. For example, offsets of 300 and 400
						// give 90000 + 160000 = 250000.
						sql = "SELECT pid, name, geo_laenge, geo_breite, gesamt, frei, aktualisiert, frei_akt FROM db_parkhaus ORDER BY ((" + laenge + "-geo_laenge)*(" + laenge + "-geo_laenge)+(" + breite + "-geo_breite)*(" + breite + "-geo_breite)) LIMIT " + anzahl;		
						Cursor cursor = database.rawQuery(sql, null);
						if (cursor.moveToFirst()){
							do 
							{
								pListe.addParkhaus(new Parkhaus(cursor.getInt(0), 
										new GeoPunkt(cursor.getInt(2), cursor.getInt(3)), 0, cursor.getString(1), cursor.getInt(4), new Frei(cursor.getInt(0),cursor.getInt(5),cursor.getLong(7),cursor.getLong(6)), -1, -1, -1, "",new OeffnungsListe(),-1,-1, new ExtraInfoListe(),cursor.getInt(6)));	        

							} while(cursor.moveToNext());
						}
						cursor.close();
					}
				}

				// The sort runs in every default-branch case, including bounding-box results,
				// which SQLite returns unordered.
				pListe.sortiereListe(new GeoPunkt(laenge, breite));//Sortier-Algo	    
				break;

			}
		}
		return pListe;
	}

	/**
	 * Converts every row with the same routine that getParkhaus uses with allColumns.
	 */
	public ParkhausListe getAllParkhaus(String[] colums){
		ParkhausListe pListe = new ParkhausListe();
		Cursor cursor = database.query("db_parkhaus", colums, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Parkhaus parkhaus = ParkhausDatenQuelle_Content.cursorToParkhaus_alleInfos(cursor);
			pListe.addParkhaus(parkhaus);
			cursor.moveToNext();
		}
		// Achtung: Hier nicht die Datenbank schliessen
		cursor.close();
		// somst kann die Datenbank nicht mehr auf Aenderungen
		// zugreifen --> ganze DB wird unbrauchbar!!!
		return pListe;
	}

	public ParkhausListe getnaheParkhauser(String[] colums, Location location, Integer anzahl){
		ParkhausListe pListe = new ParkhausListe();

		// Converts degrees to the stored integer form; 8.1234567 becomes 8123457.
		long laenge = Math.round((location.getLongitude()*1000000));
		long breite = Math.round((location.getLatitude()*1000000));

		// Only six columns are selected, and LIMIT anzahl bounds the number of rows read.
		String sql = "SELECT pid, name, geo_laenge, geo_breite, gesamt, frei FROM db_parkhaus ORDER BY ((" + laenge + "-geo_laenge)*(" + laenge + "-geo_laenge)+(" + breite + "-geo_breite)*(" + breite + "-geo_breite)) LIMIT " + anzahl ;		
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		Integer i = 0;
		while (!cursor.isAfterLast() && i<anzahl) {
			Parkhaus parkhaus = ParkhausDatenQuelle_Content.cursorToParkhaus_EntfernungsParkhaus(cursor);		
			pListe.addParkhaus(parkhaus);
			cursor.moveToNext();
		}	
		cursor.close();
		return pListe;
	}

	/**
	 * Uses EntfernungColums and hands off to getnaheParkhauser.
	 */
	public ParkhausListe getXnaheParkhaeuser(Integer anzahl,Location location){
		ParkhausListe pListe = new ParkhausListe();
		pListe = getnaheParkhauser(EntfernungColums, location, anzahl);

		return pListe;
	}

	/**
	 * Reads every row but only the seven map columns, converted by the map-layout routine.
	 */
	public ParkhausListe getMapLayoutParkhaeuser(){
		ParkhausListe pListe = new ParkhausListe();
		Cursor cursor = database.query("db_parkhaus", MapLayoutColums, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Parkhaus parkhaus = ParkhausDatenQuelle_Content.cursorToParkhaus_MapLayoutParkhaus(cursor);
			pListe.addParkhaus(parkhaus);
			cursor.moveToNext();
		}
		// Achtung: Hier nicht die Datenbank schliessen
		cursor.close();
		// somst kann die Datenbank nicht mehr auf Aenderungen
		// zugreifen --> ganze DB wird unbrauchbar!!!
		return pListe;

	}

}
