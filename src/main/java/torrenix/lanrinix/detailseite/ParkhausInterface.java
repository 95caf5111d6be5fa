/*
 * Builds the optional extra-information sections of a car park's detail page from the car park's
 * extra info. getAllExtraViews calls one builder per section in a fixed order: prices, info,
 * address, contact, payment and source. Each builder inflates a fresh entry layout, sets its
 * headline and adds one grey TextView per entry of the matching info type. A section whose types
 * have no entries comes back as null and is left out, so the list may be empty. The views are only
 * returned, not attached; the caller adds them to its layout.
 */
package torrenix.lanrinix.detailseite;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import torrenix.lanrinix.applib.ExtraInfoApp;
import torrenix.lanrinix.struktur.Parkhaus;
import torrenix.lanrinix.struktur.sub.ExtraInfo;
import torrenix.lanrinix.struktur.sub.ExtraInfoListe;
import torrenix.lanrinix.struktur.sub.InfoTyp;

import lanrinix.deutschland.R;

public class ParkhausInterface {

	private ArrayList<View> eView;
	private Parkhaus parkhaus;
	private ViewGroup eParent;
	private Context context;

	public ParkhausInterface(Parkhaus parkhaus,Context context,ViewGroup parent){
		this.parkhaus =parkhaus;
		this.eParent=parent;
		this.context=context;
	}


	/**
	 * Each call replaces eView and builds all views anew, so adding the results of two calls would
	 * show every section twice. The order of the add calls is the order on screen.
	 */
	public ArrayList<View> getAllExtraViews(){
		eView = new ArrayList<View>();

		View preisStafView=getPreisStaffelView();
		if (preisStafView!=null)
			eView.add(preisStafView);

		View infoView=getInfoView();
		if (infoView!=null)
			eView.add(infoView);

		View adressView=getAdressView();
		if (adressView!=null)
			eView.add(adressView);

		View comView=getComView();
		if (comView!=null)
			eView.add(comView);

		View zahlungView=getZahlungView();
		if (zahlungView!=null)
			eView.add(zahlungView);

		View quelleView=getQuelleView();
		if (quelleView!=null)
			eView.add(quelleView);


		return eView;
	}

	/**
	 * Same pattern as the single-type builders below: nothing is inflated unless containsEntry
	 * reports the type, and null is returned otherwise.
	 */
	private View getPreisStaffelView(){
		InfoTyp typ = InfoTyp.PREIS;

		ViewGroup container=null;
		if (parkhaus.getExtrainfo().containsEntry(typ)){
			container=getContainer();
			changeHeadline("Preisstaffelung", container);

			ExtraInfoListe list=parkhaus.getExtrainfo().getSubListe(typ);
			fillContainerInfoTyp(container, list);

		}
		return container;
	}

	private View getInfoView(){
		InfoTyp typ = InfoTyp.INFO;

		ViewGroup container=null;
		if (parkhaus.getExtrainfo().containsEntry(typ)){
			container=getContainer();
			changeHeadline("Informationen", container);

			ExtraInfoListe list=parkhaus.getExtrainfo().getSubListe(typ);
			fillContainerInfoTyp(container, list);

		}
		return container;
	}

	private View getAdressView(){
		InfoTyp typ = InfoTyp.ADRESSE;

		ViewGroup container=null;
		if (parkhaus.getExtrainfo().containsEntry(typ)){
			container=getContainer();
			changeHeadline("Adresse", container);

			ExtraInfoListe list=parkhaus.getExtrainfo().getSubListe(typ);
			fillContainerInfoTyp(container, list);

		}
		return container;
	}

	/**
	 * Five contact types share one "Kontakt" section. The container is inflated before the search
	 * and dropped at the end if no type matched. For example, with only TELEFON and EMAIL present,
	 * one section shows the phone entries followed by the email entries, in array order.
	 */
	private View getComView(){
		//kontakt
		InfoTyp[] typ = {InfoTyp.TELEFON, InfoTyp.FAX, InfoTyp.HANDY, InfoTyp.EMAIL, InfoTyp.WEBSEITE};
		boolean gefunden = false;
		ViewGroup containerView=getContainer();
		changeHeadline("Kontakt", containerView);
		//jeden Typ durchsuchen
		for ( InfoTyp aktTyp : typ)
			if (parkhaus.getExtrainfo().containsEntry(aktTyp)){
				ExtraInfoListe list=parkhaus.getExtrainfo().getSubListe(aktTyp);
				fillContainerInfoTyp(containerView, list);
				gefunden=true;
			}

		if (gefunden==false)
			containerView=null;
		
		return containerView;
	}

	private View getZahlungView(){
		InfoTyp typ = InfoTyp.ZAHLUNG;

		ViewGroup container=null;
		if (parkhaus.getExtrainfo().containsEntry(typ)){
			container=getContainer();
			changeHeadline("Zahlungsarten", container);

			ExtraInfoListe list=parkhaus.getExtrainfo().getSubListe(typ);
			fillContainerInfoTyp(container, list);
		}
		return container;
	}

	private View getQuelleView(){
		InfoTyp typ = InfoTyp.QUELLE;

		ViewGroup container=null;
		if (parkhaus.getExtrainfo().containsEntry(typ)){
			container=getContainer();
			changeHeadline("Datenquelle", container);

			ExtraInfoListe list=parkhaus.getExtrainfo().getSubListe(typ);
			fillContainerInfoTyp(container, list);

		}
		return container;
	}


	/**
	 * Fuegt fuer jeden Eintrag der Liste dessen Anzeigetext als TextView in den Container ein.
	 */
	private ViewGroup fillContainerInfoTyp(ViewGroup containerView,ExtraInfoListe list){
		//view style für werbung (andere werte anzeigen)
		ViewGroup container=containerView;
		// The shown text comes from ExtraInfoApp.getAnzeige rather than the raw entry text. An
		// empty list adds nothing below the headline.
		for ( ExtraInfo extra:list.getListe() ){
			ExtraInfoApp extraapp= new ExtraInfoApp(extra);
			TextView tw = new TextView(context);
			tw.setText(extraapp.getAnzeige());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
			// Converts 10 dp to pixels for the current display density; at density 2.0 this gives
			// 20 px. The margins are left, right and bottom, with none on top.
			int dip = getPixels(10, context.getResources());
			lp.setMargins(dip,0, dip, dip); //X,Y
			tw.setTextColor(context.getResources().getColor(R.color.farbe_lokationseite_text_grau));
			tw.setLayoutParams(lp);
			container.addView(tw);
		}
		
		return container;
	}
	
	/**
	 * Same layout as fillContainerInfoTyp, but it shows extra.getText() directly instead of going
	 * through ExtraInfoApp.
	 */
	private ViewGroup fillContainerStandard(ViewGroup containerView,ExtraInfoListe list){
		//view style typisch
				ViewGroup container=containerView;
				for ( ExtraInfo extra:list.getListe() ){
					TextView tw = new TextView(context);
					tw.setText(extra.getText());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
					int dip = getPixels(10, context.getResources());
					lp.setMargins(dip,0, dip, dip); //X,Y
					tw.setTextColor(context.getResources().getColor(R.color.farbe_lokationseite_text_grau));
					tw.setLayoutParams(lp);
					container.addView(tw);
				}
				
				return container;
	}


	/**
	 * 
	 * @return ViewGroup Container zum befuellen
	 */
	private ViewGroup  getContainer(){
		// Inflated with no parent, so the root's layout attributes from the XML take effect only
		// once the view is added to a parent.
		return (ViewGroup) LinearLayout.inflate(context, R.layout.activity_detailseite_liste_eintrag, null);
	}

	/**
	 * Needs the entry layout to contain the headline TextView id; if it is missing, findViewById
	 * returns null and setText throws.
	 */
	private void changeHeadline(String bezeichnung,View container){
		TextView name = (TextView)  container.findViewById(R.id.activity_detailseite_liste_bestandteil_bezeichnung);
		name.setText(bezeichnung); //Bezeichnung eintragen
	}



	public int getPixels(int dipValue,Resources r) {
		// applyDimension returns a float, and the cast truncates it, so 10 dp at density 1.5 gives
		// 15 but a fractional result rounds down.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, r.getDisplayMetrics());
		System.out.println("Pixelanzahl: "+px);
		return px;


	}

}
