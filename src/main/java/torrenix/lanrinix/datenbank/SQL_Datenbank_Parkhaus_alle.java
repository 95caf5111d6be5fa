/*
 * Defines the db_parkhaus SQLite table and opens it through SQLiteOpenHelper, which calls onCreate
 * when the database file is new and onUpgrade when DATABASE_VERSION is higher than the stored
 * version. The public column constants are the shared names used by the code that builds
 * ContentValues and reads cursors, so the schema string and those callers stay in step.
 */
package torrenix.lanrinix.datenbank;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQL_Datenbank_Parkhaus_alle extends SQLiteOpenHelper {

	/**
	 * A renamed table or column only reaches an existing install after DATABASE_VERSION is raised,
	 * because onCreate does not run again on a database that already exists.
	 */
	public static final String	TABLE_PARKHAUSER				= "db_parkhaus";
	public static final String	COLUMN_ID						= "pid";
	public static final String	COLUMN_NAME						= "name";
	public static final String	COLUMN_GEO_LAENGE				= "geo_laenge";
	public static final String	COLUMN_GEO_BREITE				= "geo_breite";
	public static final String	COLUMN_GESAMT					= "gesamt";
	public static final String	COLUMN_FREI						= "frei";
	public static final String	COLUMN_FREI_AKTUALISIERT		= "frei_akt";
	public static final String	COLUMN_GOT_FREI					= "got_frei";
	public static final String	COLUMN_ANZAHL_BEHINDERT			= "anzahl_behindert";
	public static final String	COLUMN_ANZAHL_FRAUEN			= "anzahl_frauen";
	public static final String	COLUMN_EINFAHRTHOEHE			= "einfahrthoehe";
	public static final String	COLUMN_FOTO						= "foto";
	public static final String	COLUMN_AKTUALISIERT				= "aktualisiert";
	public static final String	COLUMN_AKTUALISIERT_NEU			= "aktualisiert_neu";
	public static final String	COLUMN_EXTRAINFO				= "extrainfo";
	public static final String	COLUMN_OFFEN					= "offen";
	public static final String	COLUMN_PREIS_STUNDE				= "preis_stunde";
	public static final String	COLUMN_PREIS_TAG				= "preis_tag";
	public static final String	COLUMN_PARKHAUSTYP				= "parkhaustyp";
	

	/**
	 * Name of the file the helper opens in the app's database directory, creating it on first
	 * access.
	 */
	private static final String	DATABASE_NAME					= "db_parkhauser_app.db";
	/**
	 * Raising this value makes onUpgrade drop the table on existing installs, so every stored row
	 * is lost.
	 */
	private static final int	DATABASE_VERSION				= 1;

	// Database creation sql statement
	private static final String	DATABASE_CREATE					= "CREATE TABLE " + "\"" + TABLE_PARKHAUSER + "\" (" + "\"" + COLUMN_ID + "\" "
																		+ "INTEGER PRIMARY KEY " + " NOT NULL, " + "\"" + COLUMN_NAME + "\" " + "TEXT, "
																		+ "\"" + COLUMN_GEO_LAENGE + "\" " + "INTEGER, " + "\"" + COLUMN_GEO_BREITE
																		+ "\" " + "INTEGER, " + "\"" + COLUMN_GESAMT + "\" " + "INTEGER, " + "\""
																		+ COLUMN_FREI + "\" " + "INTEGER, " + "\"" + COLUMN_FREI_AKTUALISIERT + "\" "
																		+ "DATETIME, " + "\"" + COLUMN_ANZAHL_BEHINDERT + "\" " + "INTEGER, " + "\""
																		+ COLUMN_ANZAHL_FRAUEN + "\" " + "INTEGER, " + "\"" + COLUMN_EINFAHRTHOEHE
																		+ "\" " + "INTEGER, " + "\"" + COLUMN_FOTO + "\" " + "TEXT, " + "\""
																		+ COLUMN_AKTUALISIERT + "\" " + "DATETIME, " + "\"" + COLUMN_AKTUALISIERT_NEU
																		+ "\" " + "DATETIME, " + "\"" + COLUMN_EXTRAINFO + "\" " + "TEXT, " + "\""
																		+ COLUMN_OFFEN + "\" " + "TEXT, " + "\"" + COLUMN_PREIS_STUNDE + "\" " + "INTEGER, "
																		+ "\"" + COLUMN_PREIS_TAG + "\" " + "INTEGER, " + "\"" + COLUMN_PARKHAUSTYP + "\" "
																		+ "INTEGER, " + "\"" + COLUMN_GOT_FREI + "\" " + "INTEGER" + ")";

	/**
	 * Passing null as the cursor factory makes queries return the default cursor type.
	 */
	public SQL_Datenbank_Parkhaus_alle(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Methode wird aufgerufen, wenn Datenbank nicht exisitiert
	// und erstellt ist.
	@Override
	public void onCreate(SQLiteDatabase database) {
		// DATETIME columns get NUMERIC affinity in SQLite, so the long values written for frei_akt
		// and aktualisiert are stored as integers; pid, as INTEGER PRIMARY KEY, becomes the rowid.
		database.execSQL(DATABASE_CREATE);
		Log.i(DATABASE_NAME, "Database wurde erstellt: " + DATABASE_VERSION);
		
		// A separate index on each coordinate lets a query that restricts one axis to a range
		// avoid a full table scan.
		database.execSQL("CREATE INDEX geo_laenge_id ON " + TABLE_PARKHAUSER + " (" + COLUMN_GEO_LAENGE + ")");
		database.execSQL("CREATE INDEX geo_breite_id ON " + TABLE_PARKHAUSER + " (" + COLUMN_GEO_BREITE + ")");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(SQL_Datenbank_Parkhaus_alle.class.getName(), "Upgrading database from version " + oldVersion
				+ " to " + newVersion + ", which will destroy all old data");
		// Dropping the table also removes its two geo indexes, so onCreate can recreate them under
		// the same names without a conflict.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PARKHAUSER);
		// Rebuilds the table with the current schema, leaving it empty.
		onCreate(db);
	}

}
