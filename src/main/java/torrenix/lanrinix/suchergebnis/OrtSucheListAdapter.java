/*
 * Feeds a list view with rows for a place search: one row per Ort found and one trailing credits
 * row, or an error row when the search found nothing. The constructor turns a null request or
 * result into empty objects and decides on error mode. getCount adds the extra trailing row, and
 * getView chooses the error, credits or normal row builder by position. The selected position, set
 * from outside, greys the matching row, and creditsShown is state written by the row builders.
 */
package torrenix.lanrinix.suchergebnis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import torrenix.lanrinix.struktur.Ortsuche;
import torrenix.lanrinix.struktur.netzwerk.AnfrageOrtsuche;
import torrenix.lanrinix.struktur.netzwerk.Benutzer;
import torrenix.lanrinix.struktur.sub.Ort;

import lanrinix.deutschland.R;

/*
 * Eine Adapter für die Ort Suche Ergebnis Liste
 * 
 * 3 Listeneinträge sind möglich: Normal, Fehler und Credits
 */

public class OrtSucheListAdapter extends BaseAdapter {

	private Context context;
	private Ortsuche oSuche;
	private AnfrageOrtsuche oSucheAnfrage;
	/**
	 * One extra row is counted after the results; it becomes the credits row because its index
	 * equals the result count.
	 */
	private Integer anzahlCredits = 1;
	private Boolean creditsShown = false;
	private Boolean fehler = false;
	/**
	 * -1 matches no row, since list positions start at 0.
	 */
	private int selectedPosition = -1;

    public OrtSucheListAdapter(Context pcontext, AnfrageOrtsuche ortsuche){
		context = pcontext;
		// Falls back to an empty Ortsuche when the request or its list is null. A missing request
		// counts as an answer without places (status 200).
		this.oSucheAnfrage = ortsuche != null ? ortsuche : new AnfrageOrtsuche(new Benutzer());
		if (ortsuche != null && ortsuche.getOrtsucheliste() != null) {
            this.oSuche = ortsuche.getOrtsucheliste();
        } else this.oSuche = new Ortsuche();

        // An empty result always switches to error mode; only a status other than 200 adds a
        // placeholder Ort. With status 444 the count becomes 2, so row 0 shows the connection
        // error and row 1 the credits. With status 200 the count stays 1 and only the "Keine
        // Einträge" row appears.
        if (oSuche.size() == 0) {
            int fehler = this.oSucheAnfrage.getFehler();
            this.fehler = true;
            if (fehler != 200) {
                oSuche.addOrt(new Ort());
                this.fehler = true;
            }
        }
    }

	@Override
	public int getCount() {
		return oSuche.size() + anzahlCredits;
	}

	@Override
	public Object getItem(int position) {
		// Positions map straight to indices in the Ortsuche, and getItemId returns the position
		// itself.
		return oSuche.getOrt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // Error mode applies only to row 0. There, any status other than 444, 400 or 408,
        // including 200, shows the "no entries" text. Outside error mode, the row whose index
        // equals the result count gets the credits.
        return  fehler && position == 0 ? // 'fehler' wird gesetzt, wenn keine Ergebnisse gefunden wurden
                (this.oSucheAnfrage.getFehler() == 444 ? // 444 = Verbindungsfehler
                        fehlerListItem("Verbindungsfehler", "Probiere es erneut", position,
                                convertView, parent) :
                        (this.oSucheAnfrage.getFehler() == 400 ? // 400 = Korrupte Anfrage
                                fehlerListItem("Verbindungsfehler", "Korrupte Anfrage wurde entdeckt",
                                        position, convertView, parent) :
                                (this.oSucheAnfrage.getFehler() == 408 ? // 408 = Netzwerkfehler
                                        fehlerListItem("Netzwerkfehler", "Probiere es erneut", position,
                                                convertView, parent) :
                                        fehlerListItem("Keine Einträge","Probiere es mit einem anderen Suchbegriff",
                                                position, convertView, parent)))) :
                (position == oSuche.size() ? creditsListItem(position, convertView, parent) :
                        normalListItem(position, convertView, parent));
    }

    /**
     * Fills a result row from the Ort at this position and writes "-" for a street, city or
     * country that is null or empty.
     */
    private View normalListItem(int position, View convertView, ViewGroup parent) {
        View V = convertView;
        Integer childs = null;
        if (V != null)
            childs = ((ViewGroup)convertView).getChildCount();

        if (V == null || creditsShown || (childs != 8 || childs != null))
        {
            LayoutInflater vi;
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            V = vi.inflate(R.layout.activity_suchergebnisse_liste_bestandteil, null);
            creditsShown = false;
        }

        Ort ort = oSuche.getOrt(position);

        TextView uSchrift = (TextView) V.findViewById(R.id.suchergebnisse_liste_bestandteil_eintragname);
        uSchrift.setText(ort.getName());

        if (ort.getStrasse() != null && !ort.getStrasse().isEmpty()) {
            TextView hausn = (TextView) V.findViewById(R.id.suchergebnisse_liste_bestandteil_strasse_wert);
            String hausnStr = ort.getStrasse();
            // The house number is appended after a space only when a street is present.
            if (ort.getHausnummer() != null)
                hausnStr += " " + ort.getHausnummer();
            hausn.setText(hausnStr);
        } else {
            TextView strasse = (TextView) V.findViewById(R.id.suchergebnisse_liste_bestandteil_strasse_wert);
            strasse.setText("-");
        }
        if (ort.getStadt() != null && !ort.getStadt().isEmpty()) {
            TextView stadt = (TextView) V.findViewById(R.id.suchergebnisse_liste_bestandteil_stadt_wert);
            stadt.setText(ort.getStadt());
        } else {
            TextView stadt = (TextView) V.findViewById(R.id.suchergebnisse_liste_bestandteil_stadt_wert);
            stadt.setText("-");
        }
        if (ort.getLand() != null && !ort.getLand().isEmpty()) {
            TextView land = (TextView) V.findViewById(R.id.suchergebnisse_liste_bestandteil_land_wert);
            land.setText(ort.getLand());
        } else {
            TextView land = (TextView) V.findViewById(R.id.suchergebnisse_liste_bestandteil_land_wert);
            land.setText("-");
        }

        // Attaches the Ort to the row so it can be read back from the view with getTag().
        V.setTag(ort);

        // Only the first nine rows get a number: position 8 shows "9", and position 9 and later
        // show "-".
        if (position < 9) {
            TextView nummer = (TextView) V.findViewById(R.id.nummer);
            nummer.setText(String.valueOf(position + 1));
        } else {
            TextView nummer = (TextView) V.findViewById(R.id.nummer);
            nummer.setText("-");
        }

        // Greys the row whose position was last passed to setPosition.
        if (position == this.selectedPosition) {
            (V.findViewById(R.id.weisser_kasten)).setBackgroundResource(R.color.farbe_lokationseite_kasten_hintergrund_grau);
        }

        return V;
    }

	/**
	 * Always inflates a fresh credits layout and ignores convertView. It shows the credits text
	 * from the Ortsuche and sets creditsShown.
	 */
	private View creditsListItem(int position, View convertView, ViewGroup parent) {
        View V;
        LayoutInflater vi;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        V = vi.inflate(R.layout.activity_suchergebnisse_liste_bestandteil_credits, null);
        TextView uSchrift = (TextView) V.findViewById(R.id.suchergebnisse_liste_bestandteil_quelle_wert);
        uSchrift.setText(oSuche.getCredits());

        creditsShown = true;

		return V;
	}

	/**
	 * Always inflates a fresh error layout with the given title and info and sets creditsShown. It
	 * greys the row when it is the selected one.
	 */
	private View fehlerListItem(String title, String info, int position, View convertView, ViewGroup parent) {
        View V;
        LayoutInflater vi;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        V = vi.inflate(R.layout.activity_suchergebnisse_liste_bestandteil_fehler, null);
        TextView uSchrift = (TextView) V.findViewById(R.id.suchergebnisse_liste_bestandteil_fehler_eintragname);
        uSchrift.setText(title);
        uSchrift = (TextView) V.findViewById(R.id.suchergebnisse_liste_bestandteil_fehler_wert);
        uSchrift.setText(info);

        creditsShown = true;

        if (position == this.selectedPosition)
            (V.findViewById(R.id.weisser_kasten)).setBackgroundResource(R.color.farbe_lokationseite_kasten_hintergrund_grau);

        return V;
	}

    /**
     * Only stores the index; the highlight appears when that row is next drawn, since this adapter
     * does not request a redraw itself.
     */
    public void setPosition(int position){
        this.selectedPosition = position;
    }

    public int getPosition(){
        return this.selectedPosition;
    }

}
