/*
 * Converts parking-garage objects to and from rows of the db_parkhaus table, using the column
 * names defined in SQL_Datenbank_Parkhaus_alle. addValues_alleInfos turns a Parkhaus into
 * ContentValues for an insert or update, and the three cursorToParkhaus methods read the cursor's
 * current row back into a new Parkhaus. Two of the readers fill only identity, position, capacity
 * and free count, while cursorToParkhaus_alleInfos restores every stored field. The class holds no
 * state, and each method works only on the object or cursor row it is given.
 */
package torrenix.lanrinix.datenbank;

import android.content.ContentValues;
import android.database.Cursor;

import torrenix.lanrinix.struktur.Frei;
import torrenix.lanrinix.struktur.Parkhaus;

public class ParkhausDatenQuelle_Content {

	/**
	 * Writes every mapped field, including the nested free count and its timestamp, but not
	 * got_frei or aktualisiert_neu, so an update leaves those two columns unchanged and an insert
	 * leaves them empty.
	 */
	public static ContentValues addValues_alleInfos(Parkhaus park) {
		ContentValues werte = new ContentValues();
		// pid becomes the INTEGER PRIMARY KEY, so inserting a Parkhaus whose pid already exists
		// conflicts with the stored row.
		werte.put(SQL_Datenbank_Parkhaus_alle.COLUMN_ID, park.getPid());
		werte.put(SQL_Datenbank_Parkhaus_alle.COLUMN_NAME, park.getName());

		// Position is stored as two integers; the readers pass them back to setStandort in the
		// same laenge-then-breite order.
		werte.put(SQL_Datenbank_Parkhaus_alle.COLUMN_GEO_LAENGE, park.getStandort().getLaengeInt());
		werte.put(SQL_Datenbank_Parkhaus_alle.COLUMN_GEO_BREITE, park.getStandort().getBreiteInt());
		werte.put(SQL_Datenbank_Parkhaus_alle.COLUMN_GESAMT, park.getGesamt());
		// getFrei() must not be null here, because both its count and its update time are read.
		werte.put(SQL_Datenbank_Parkhaus_alle.COLUMN_FREI, park.getFrei().getFrei());
		werte.put(SQL_Datenbank_Parkhaus_alle.COLUMN_FREI_AKTUALISIERT, park.getFrei().getF_akt());
		werte.put(SQL_Datenbank_Parkhaus_alle.COLUMN_ANZAHL_BEHINDERT, park.getAnzahl_handicap());
		werte.put(SQL_Datenbank_Parkhaus_alle.COLUMN_ANZAHL_FRAUEN, park.getAnzahl_frauen());
		werte.put(SQL_Datenbank_Parkhaus_alle.COLUMN_EINFAHRTHOEHE, park.getEinfahrthoehe());
		werte.put(SQL_Datenbank_Parkhaus_alle.COLUMN_FOTO, park.getFoto());
		werte.put(SQL_Datenbank_Parkhaus_alle.COLUMN_AKTUALISIERT, park.getAkt());

		// Extrainfo and offen are nested objects serialized to JSON text;
		// cursorToParkhaus_alleInfos hands those strings back to the matching setters.
		werte.put(SQL_Datenbank_Parkhaus_alle.COLUMN_EXTRAINFO, park.getExtrainfo().toJson());
		werte.put(SQL_Datenbank_Parkhaus_alle.COLUMN_OFFEN, park.getOffen().toJson());
		werte.put(SQL_Datenbank_Parkhaus_alle.COLUMN_PREIS_STUNDE, park.getPreisStunde());
		werte.put(SQL_Datenbank_Parkhaus_alle.COLUMN_PREIS_TAG, park.getPreisTag());
		werte.put(SQL_Datenbank_Parkhaus_alle.COLUMN_PARKHAUSTYP, park.getParkhaustyp());
		return werte;
	}

	/**
	 * Reads only pid, name, position, gesamt and frei, so the query may project just those
	 * columns; every other Parkhaus field keeps the value new Parkhaus() gave it.
	 */
	public static Parkhaus cursorToParkhaus_EntfernungsParkhaus(Cursor cursor) {
		Parkhaus park = new Parkhaus();

		park.setPid(cursor.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_ID)));
		park.setName(cursor.getString(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_NAME)));
		park.setStandort(cursor.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_GEO_LAENGE)), cursor
				.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_GEO_BREITE)));
		park.setGesamt(cursor.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_GESAMT)));

		// Frei is built after setPid so it receives the row's id; both time values are passed as 0
		// because this reader loads neither frei_akt nor aktualisiert.
		Frei frei = new Frei(park.getPid(), cursor.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_FREI)), 0, 0);
		park.setFrei(frei);

		return park;
	}

	/**
	 * Reads the same columns in the same steps as cursorToParkhaus_EntfernungsParkhaus, so a
	 * cursor prepared for either reader works with the other.
	 */
	public static Parkhaus cursorToParkhaus_MapLayoutParkhaus(Cursor cursor) {
		Parkhaus park = new Parkhaus();

		park.setPid(cursor.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_ID)));
		park.setName(cursor.getString(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_NAME)));
		park.setStandort(cursor.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_GEO_LAENGE)), cursor
				.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_GEO_BREITE)));
		park.setGesamt(cursor.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_GESAMT)));
		Frei frei = new Frei(park.getPid(), cursor.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_FREI)), 0, 0);
		park.setFrei(frei);

		return park;
	}

	/**
	 * The caller must already have positioned the cursor on a row, for example with moveToNext,
	 * and its projection must include every column read below.
	 */
	public static Parkhaus cursorToParkhaus_alleInfos(Cursor cursor) {
		Parkhaus park = new Parkhaus();
		park.setPid(cursor.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_ID)));
		park.setName(cursor.getString(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_NAME)));
		park.setStandort(cursor.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_GEO_LAENGE)), cursor
				.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_GEO_BREITE)));
		park.setGesamt(cursor.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_GESAMT)));
		park.setAnzahl_handicap(cursor.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_ANZAHL_BEHINDERT)));
		park.setAnzahl_frauen(cursor.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_ANZAHL_FRAUEN)));
		park.setEinfahrthoehe(cursor.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_EINFAHRTHOEHE)));
		park.setFoto(cursor.getString(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_FOTO)));

		// setAkt has to run before the Frei is built below, because the Frei constructor receives
		// park.getAkt() as its last argument.
		park.setAkt(cursor.getLong(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_AKTUALISIERT)));

		// EXTRAINFO, OFFEN aus DB: JSON_String -> muss geParsed werden
		park.setExtrainfo(cursor.getString(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_EXTRAINFO)));
		park.setOffen(cursor.getString(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_OFFEN)));
		park.setPreisStunde(cursor.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_PREIS_STUNDE)));
		park.setPreisTag(cursor.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_PREIS_TAG)));
		park.setParkhaustyp(cursor.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_PARKHAUSTYP)));

		// Unlike the lighter readers, this Frei carries the stored frei_akt time and the garage's
		// aktualisiert time instead of zeros.
		Frei frei = new Frei(park.getPid(), cursor.getInt(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_FREI)),
				cursor.getLong(cursor.getColumnIndex(SQL_Datenbank_Parkhaus_alle.COLUMN_FREI_AKTUALISIERT)), park.getAkt());
		park.setFrei(frei);

		return park;
	}
}
