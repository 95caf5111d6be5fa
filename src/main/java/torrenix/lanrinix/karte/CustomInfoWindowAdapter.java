/*
 * Builds the map's info-window content for a tapped marker. The marker title is shown as the name,
 * and the snippet is split at "%" into the free and total counts, which fill an inflated layout.
 * The name, frei and gesamt fields only carry values within one getInfoContents call.
 */
package torrenix.lanrinix.karte;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import lanrinix.deutschland.R;

/**
 * Erzeuge Custom Infoview, wenn Nutzer auf einen Marker klickt
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private LayoutInflater infl = null;
    private String name, frei, gesamt;

    public CustomInfoWindowAdapter(LayoutInflater infl) {
        this.infl = infl;
    }

    @Override
    public View getInfoWindow(Marker mark) {
        // Returning null keeps the map's default window frame, so the map asks getInfoContents for
        // the inner view.
        return null;
    }

    @Override
    public View getInfoContents(Marker mark) {
        View v = null;
        // A marker without a snippet gets no custom view, and a null return lets the map show its
        // default contents.
        if (mark.getSnippet() != null) {
            name = mark.getTitle();
            // The snippet must have the form free%total, for example "12%80" gives frei "12" and
            // gesamt "80".
            frei = mark.getSnippet().split("%")[0];
            gesamt = mark.getSnippet().split("%")[1];
            v = infl.inflate(R.layout.activity_karte_info_window_custom, null);

            TextView name = (TextView) v.findViewById(R.id.act_karte_iw_name);
            TextView frei_zahl = (TextView) v.findViewById(R.id.act_karte_iw_frei_zahl);
            TextView gesamt_zahl = (TextView) v.findViewById(R.id.act_karte_iw_gesamt_zahl);
            name.setText(this.name);
            frei_zahl.setText(this.frei);
            gesamt_zahl.setText(this.gesamt);
        }
        return v;
    }
}
