package torrenix.lanrinix.stadtliste;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import torrenix.lanrinix.struktur.sub.Stadt;

import lanrinix.deutschland.R;

/**
 * Der Adapter regelt die Tranformation der Daten aus einer StadtlisteAndroid in einen ListView.
 */
public class StadtListAdapter extends BaseAdapter{

	private Context context;
	private StadtlisteAndroid sListe;
	// Variable die unnormale Views speichert, um alte Werte nicht zu verwenden.
	private Boolean unnormalView = false;

	/**
	 * Kontruktor des Adapters.
	 * @param pcontext Context wird verwendet, um sich auf die Aktivitaets-Klasse selbst zu beziehen.
	 * @param sListe StadtlisteAndroid soll die Datengrundlage fuer den Adapter bilden.
	 */
	public StadtListAdapter(Context pcontext, StadtlisteAndroid sListe)
	{
		this.context = pcontext;
		this.sListe = sListe;
	}
	
	/**
	 * Gibt die Gesamtzahl der Objekte zurueck.
	 * @return Integer Wert entspricht der Anzahl Objekte.
	 */
	@Override
	public int getCount() 
	{
		return sListe.getList().size();
	}
	
	/**
	 * Gibt das Data-Objekt in Abh. der Position zurueck.
	 * @param position 
	 * @return Object das gewuenschte Object.
	 */
	@Override
	public Object getItem(int position) 
	{
		return sListe.getStadt(position);
	}
	
	/**
	 * Liefert die Position als ID.
	 * @param position 
	 * @return die Position
	 */
	@Override
	public long getItemId(int position) 
	{
		// The ID is the position, so it changes when the list order changes.
		return position;
	}

	/**
	 * Erstellt und fuegt die Draufsicht auf ein Object der Liste ein.
	 * Entscheidet zwischen first/normal/last Element und erzeugt entsprechend eine View
	 * @param position ist die Position des zu erstellenden Objekt in der List
	 * @param convertView
	 * @param parent ist das Elternobjekt der View
	 * @return View das erstellte View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Position 0 always uses the start layout and the last position the end layout. With a
		// single city, the start layout wins.
		return position == 0?
				startListItem( position,convertView,parent)
		: position < sListe.getList().size() -1?
				normalListItem( position,convertView,parent)
		: endListItem( position,convertView,parent);
	}
	
	private View normalListItem(int position, View convertView, ViewGroup parent)
	{
		Integer childs = null;
		View V = convertView;
		
		if(V != null){
			// Reading the child count needs a ViewGroup, so convertView must be one when it is not
			// null.
			childs = ((ViewGroup)convertView).getChildCount();
		}
		
				// Vorherige View nicht mit schon gesetzten Werten verwenden
		if(	V == null || unnormalView || 
			 (childs != 4)|| childs != null){

			LayoutInflater Linf = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			V = Linf.inflate(R.layout.activity_stadtliste_liste_bestandteil, null);
			unnormalView = false;
		}
		
		Stadt stadt = sListe.getStadt(position);
		
		TextView uSchrift = (TextView)V.findViewById(R.id.suchergebnisse_liste_bestandteil_eintragname);
		uSchrift.setText(stadt.getName());
		
		// The Stadt is stored as the tag so it can be read back from the row view.
		V.setTag(stadt);
		
		ImageView bild = (ImageView)V.findViewById(R.id.activity_detailseite_layout_oberlayout_relbildubewertung_bild);
		// Passing null when no image is registered for the city clears the ImageView.
		bild.setImageDrawable(sListe.getDrawable(stadt));
		
		return V;
	}
	
	private View startListItem(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater Linf = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// Start and end rows are always inflated fresh and never reuse convertView.
		View V = Linf.inflate(R.layout.activity_stadtliste_liste_bestandteil_start, null);
		
		// Marks that a differently laid out row was produced, so the next normal row is not built
		// from a reused view.
		unnormalView = true;
		
		Stadt stadt = sListe.getStadt(position);
		
		TextView uSchrift = (TextView)V.findViewById(R.id.suchergebnisse_liste_bestandteil_eintragname);
		uSchrift.setText(stadt.getName());
		
		V.setTag(stadt);

		ImageView bild = (ImageView)V.findViewById(R.id.activity_detailseite_layout_oberlayout_relbildubewertung_bild);
		bild.setImageDrawable(sListe.getDrawable(stadt));
		
		return V;
	}

	private View endListItem(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater Linf = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View V = Linf.inflate(R.layout.activity_stadtliste_liste_bestandteil_ende, null);
		
		// Same flag as for the start row.
		unnormalView = true;
		
		Stadt stadt = sListe.getStadt(position);
		
		TextView uSchrift = (TextView)V.findViewById(R.id.suchergebnisse_liste_bestandteil_eintragname);
		uSchrift.setText(stadt.getName());
		
		V.setTag(stadt);

		ImageView bild = (ImageView)V.findViewById(R.id.activity_detailseite_layout_oberlayout_relbildubewertung_bild);
		bild.setImageDrawable(sListe.getDrawable(stadt));
		
		return V;
	}


}
