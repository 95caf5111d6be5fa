/*
 * Adapter that turns a car park list into one flat sequence of expandable-list groups. The
 * constructor sorts the list by distance from the given point and then copies it into
 * sammlungwHeader, adding a distance header wherever the distance group increases and a hint text
 * first when even the nearest entry is far away. getGroupView draws each group as a car park row,
 * a header or a text line depending on its kind. Only car park groups have a child, and
 * onGroupExpanded keeps at most one group open.
 */
package torrenix.lanrinix.parkauser;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import torrenix.lanrinix.datenbank.ParkhausReceiver;
import torrenix.lanrinix.deutschland.Act_Detailseite;
import torrenix.lanrinix.geld.werbung.admob;
import torrenix.lanrinix.parkauser.sub.ParkhausListe;
import torrenix.lanrinix.struktur.Parkhaus;
import torrenix.lanrinix.struktur.sub.GeoPunkt;

import lanrinix.deutschland.R;

@SuppressWarnings("deprecation")
public class PHListAdapter implements ExpandableListAdapter{
	
	private Context act;
	/**
	 * The unsorted input is also sorted here in place by sortiereListe, since the same list object
	 * is used.
	 */
	private ParkhausListe sammlung;
	private ParkhausListe sammlungwHeader;
	private ExpandableListView liste; 
	private ArrayList<ParkhausListe> phgroups;
	private int lastGroupClick=-1, header_margins = 10;
	private String keineParkhauserNearby = "Es befinden sich leider (noch) keine von uns erfassten Parkhäuser in deiner unmittelbaren Nähe.";
	private Map<Integer, Integer> phausperphgroup;

	public PHListAdapter(Context act, ParkhausListe sammlung , ExpandableListView liste, GeoPunkt geopunkt) {
		super();
		this.sammlung=sammlung;
		this.sammlung.sortiereListe(geopunkt);
		this.act=act;
		this.liste=liste;
    	createEntfernungsgroups();
	}

	/**
	 * Relies on the sort: groups must not decrease, since a header is only added when a group
	 * exceeds the previous one. With groups 1, 1, 3 the result is header 1, car park, car park,
	 * header 3, car park. An empty list leaves sammlungwHeader null.
	 */
	private void createEntfernungsgroups() {
	
		if(!sammlung.isEmpty()){
			sammlungwHeader = new ParkhausListe();

			Integer group = sammlung.getParkhaus(0).getAbstandGroup();
			// even the nearest entry is far away: show a hint before the first header
			if(group>=20000)
				sammlungwHeader.addTextBlock(keineParkhauserNearby);
			sammlungwHeader.addHeaderEntfernung(group);
	
			for(Parkhaus parkhaus : sammlung.getParkhausListe()){
				Integer aktGroup = parkhaus.getAbstandGroup();
				if(aktGroup>group){
					group=aktGroup;
					sammlungwHeader.addHeaderEntfernung(group);
				}
				sammlungwHeader.addParkhaus(parkhaus);		
			}
		}
	}
	
	@Override
	public boolean areAllItemsEnabled() { 
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
			
		View zeile = convertView;
		Parkhaus parkhaus;
		
		// The child row is the inflated layout as is; nothing from this car park is bound to it.
		parkhaus = sammlungwHeader.getParkhaus(groupPosition);
		
		if(zeile == null){
			LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			zeile = inflater.inflate(R.layout.activity_parkhausseite_liste_bestandteil_child, null);
		}
		return zeile; 
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Headers and text lines get no child, so they cannot be expanded; each car park gets
		// exactly one.
		Boolean isParkhaus = sammlungwHeader.isParkhaus(groupPosition);
		return isParkhaus ? 1 : 0;
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return 0;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// Null only when the input list was empty, which gives an empty list.
		return sammlungwHeader == null ? 0 : sammlungwHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0; 
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		View zeile = convertView;
		
		Boolean isParkhaus = sammlungwHeader.isParkhaus(groupPosition);
		
		if(isParkhaus){
 
			zeile = this.normalView(zeile, sammlungwHeader.getParkhaus(groupPosition), groupPosition);
			// The context must be the ParkhausReceiver activity; every car park row drawn moves
			// its map to that car park.
			ParkhausReceiver context = (ParkhausReceiver) act;
			context.setVisibleParkhaus(sammlungwHeader.getParkhaus(groupPosition));

		}
		else{
			Boolean isHeader = sammlungwHeader.isHeader(groupPosition);
			if(isHeader){
				
				zeile = this.headerView(zeile, sammlungwHeader.getHeader(groupPosition), groupPosition);				
			}
			else{

				zeile = this.textView(zeile, sammlungwHeader.getText(groupPosition), groupPosition);
			}	
		}
		return zeile;
	}

	private View textView(View zeile, String text, Integer groupPosition) {
		
		final String tag = "text";
		
		// Compares references, which works because equal string literals are the same interned
		// object; rows without this tag are inflated anew.
		if(zeile == null || zeile.getTag()!=tag){
			LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			zeile = inflater.inflate(R.layout.activity_parkhausseite_liste_bestandteil_text, null);
		}
		
		TextView textv = (TextView) zeile.findViewById(R.id.parkhausseite_liste_bestandteil_name);
		textv.setText(text);
		return zeile;
	}

	private View headerView(View zeile, String value, Integer groupPosition) {

		final String tag = "header";
		
		if(zeile == null || zeile.getTag()!=tag){
			LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			zeile = inflater.inflate(R.layout.activity_parkhausseite_liste, null);
		}
		
		RelativeLayout rel = (RelativeLayout) zeile;
		
		// Every header except the one at the top gets a top margin of header_margins, converted by
		// admob.getPixels, to set it apart from the row above.
		if(groupPosition>0){
			admob adm = new admob();
			Integer px = adm.getPixels(header_margins, act.getResources());
			
			rel.setPadding(0, px, 0, 0);
		}
		else{
			rel.setPadding(0, 0, 0, 0);
		}

		TextView value_v = (TextView) zeile.findViewById(R.id.activity_parkhausseite_liste_sortierung_wert); 
		value_v.setText(value);
		return zeile;
	}

	private View normalView(View zeile, Parkhaus parkhaus, Integer groupPosition) {
			
		final String tag = "parkhaus";
		
		if(zeile == null || zeile.getTag()!=tag){
			LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			zeile = inflater.inflate(R.layout.activity_parkhausseite_liste_bestandteil, null);
		}

		TextView name = (TextView) zeile.findViewById(R.id.parkhausseite_liste_bestandteil_name);
		name.setText(parkhaus.getName());
		// The listener added below reads this id back when the row is released and passes it as
		// the "pid" extra.
		name.setTag(parkhaus.getPid());
		
		TextView gesamt = (TextView) zeile.findViewById(R.id.parkhausseite_liste_bestandteil_gesamt_wert);
		gesamt.setText(String.valueOf(parkhaus.getGesamt()));
		
		TextView frei = (TextView) zeile.findViewById(R.id.parkhausseite_liste_frei_wert);
		int freiint = parkhaus.getFrei().getFrei(System.currentTimeMillis());
		String freistring = String.valueOf(freiint);
		// A free count of -1 is shown as "-" instead of a number.
		if(freiint==-1)
			freistring = "-";
		frei.setText(freistring);
		
		TextView abstand = (TextView) zeile.findViewById(R.id.parkhausseite_liste_bestandteil_position);
		abstand.setText(parkhaus.getAbstand(true));
			
		// A new touch listener is attached on every bind, replacing the one a reused row had.
		CustomOnClickListenerParkhausListe clistener = new CustomOnClickListenerParkhausListe();
		clistener.ParkhausListeClickListener(zeile, act, Act_Detailseite.class);
		
		ImageView belegung = (ImageView) zeile.findViewById(R.id.activity_detailseite_layout_oberlayout_relbildubewertung_bild);
		
		Integer resId = this.selectDrawable(parkhaus);
		
		belegung.setImageResource(resId);
		
		
		// Marks the row so the next bind of a car park row can reuse it instead of inflating
		// again.
		zeile.setTag(tag);
		
		return zeile;
	}

	private int	selectDrawable(Parkhaus parkhaus) {
		Integer ausl = parkhaus.getBelegungsfarbe(System.currentTimeMillis());
		// Usage code 1 gives green, 2 yellow, 3 red; any other value gives grey.
		int resources = 	ausl==1 ? R.color.farbe_detailseite_auslastung_gruen : ausl==2 ? R.color.farbe_detailseite_auslastung_gelb : ausl==3 ? R.color.farbe_detailseite_auslastung_rot : R.color.farbe_detailseite_auslastung_grau;

		return resources;
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}
 
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Always non-empty and without observers: changed data is shown by setting a new adapter, not
	 * by notifying this one.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		
	}
 
	@Override
	public void onGroupExpanded(int groupPosition) {
		// Expanding a group closes the one opened before; for example opening 4 and then 7
		// collapses 4.
		if (lastGroupClick!=-1&&lastGroupClick!=groupPosition)
			liste.collapseGroup(lastGroupClick);
		lastGroupClick=groupPosition;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		
	}
 
}
