/*
 * Drives one GoogleMap for parking-garage screens. It obtains and configures the map, places
 * markers for one Parkhaus or a whole ParkhausListe with a touchable custom info window, and moves
 * the camera to a garage or to the user's location. It also draws distance circles that the
 * zoomToCircle methods reveal one at a time. The map field is set only by the four-argument
 * constructor, enableCommonFeatures, setUpMapIfNeeded or disableUserControll, so one of these must
 * run before any drawing call. The circle zooms read the shared center, which createDistanceCircle
 * or the keyed zoomToCircle sets.
 */
package torrenix.lanrinix.karte;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import torrenix.lanrinix.datenbank.ServiceDatenbank;
import torrenix.lanrinix.deutschland.Act_Detailseite;
import torrenix.lanrinix.parkauser.sub.ParkhausListe;
import torrenix.lanrinix.struktur.Parkhaus;
import torrenix.lanrinix.support.display.DeviceDisplay;

import lanrinix.deutschland.R;

public class MapContent {

    /**
     * Activity used for resources, fragment lookup and starting the detail screen; each setup
     * method overwrites it.
     */
    private FragmentActivity act;
    /**
     * Map that receives all markers, circles and camera moves; it stays null if no map fragment is
     * found.
     */
    private GoogleMap mapView;
    /**
     * Garage id from the last InitLocation call; when it is non-null the camera goes to that
     * garage instead of the user location.
     */
    private Integer id;
    /**
     * Center shared by all distance circles; the bounds computation in both zoomToCircle methods
     * reads it.
     */
    private LatLng center;
    /**
     * Location the circleMap cache was built for; a different coordinate starts a fresh cache.
     */
    private Location lastLocation;
    /**
     * Circle currently revealed; it is hidden before the next one is made visible, so the zoom
     * methods show one distance circle at a time.
     */
    private Circle lastCircle;
    /**
     * Circles keyed by distance group, where the key is also the radius in meters.
     */
    private Map<Integer, Circle> circleMap;
    /**
     * Circles from createDistanceCircle in arrayList order, with the outer circle last;
     * zoomToCircle(int) indexes into this list.
     */
    private ArrayList<Circle> circleList;
    /**
     * Single info-window view reused for every marker; its tag carries the pid of the marker shown
     * last.
     */
    private ViewGroup infoWindow;
    private TextView infoTitle;
    private TextView infoSnippet1;
    private TextView infoSnippet2;
    private TextView infoButton1;
    private TextView infoButton2;
    private OnInfoWindowElemTouchListener infoButtonListener;

    /**
     * Leaves the map null, so a setup method must supply it before drawing.
     */
    public MapContent() {

    }

    public MapContent(GoogleMap mapView, FragmentActivity act, Boolean srv_db_bound, ServiceDatenbank srv_db_service) {

        enableCommonFeatures(mapView, act);


    }

    /**
     * Single-garage variant. When the service is bound it clears the map and, if withMarker is
     * set, adds one marker at the garage with its garage-specific icon; when the service is
     * unbound it only stores the activity.
     */
    public GoogleMap setUpMap(FragmentActivity act, Boolean srv_db_bound, Parkhaus parkhaus, Boolean withMarker, final MapWrapperLayout mapWrapperLayout) {
        this.act = act;

        if (srv_db_bound) {
            mapView.clear();


            if (withMarker) {
                mapWrapperLayout.init(mapView, DeviceDisplay.getPixelsFromDp(act, 59));
                MarkerOptions mOptions = new MarkerOptions();
                if (withMarker) {

                    mOptions.position(new LatLng(parkhaus.getStandort()
                            .getBreite(), parkhaus.getStandort().getLaenge()));
                    mOptions.icon(BitmapDescriptorFactory.fromResource(DeviceDisplay.selectDrawable(parkhaus)));


                    mapView.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                        @Override
                        public boolean onMarkerClick(Marker marker) {

                            LatLng ll = marker.getPosition();
                            // Tapping zooms to level 15 on the marker, and returning true consumes
                            // the tap so the default centering and info window do not follow.
                            mapView.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 15f));


                            return true;

                        }
                    });

                }


                mapView.addMarker(mOptions);


            }
        }


        return mapView;
    }

    // Zeichnet Marker auf Karte
    public GoogleMap setUpMap(FragmentActivity act, Boolean srv_db_bound, ParkhausListe pListe, Boolean withMarker, final MapWrapperLayout mapWrapperLayout) {

        this.act = act;

        if (srv_db_bound) {
            mapView.clear();
            // Nutzer bietet Parkhausliste an
            if (withMarker) {
                mapWrapperLayout.init(mapView, DeviceDisplay.getPixelsFromDp(act, 59));
                // The custom window is inflated once per call and reused; getInfoContents rewrites
                // its texts and tag for each marker.
                infoWindow = (ViewGroup) act.getLayoutInflater().inflate(R.layout.activity_karte_info_window_custom4, null);
                infoTitle = (TextView) infoWindow.findViewById(R.id.act_karte_iw_name);
                infoSnippet1 = (TextView) infoWindow.findViewById(R.id.act_karte_iw_frei_zahl);
                infoSnippet2 = (TextView) infoWindow.findViewById(R.id.act_karte_iw_gesamt_zahl);
                infoButton1 = (TextView) infoWindow.findViewById(R.id.act_karte_iw_navi);
                infoButton2 = (TextView) infoWindow.findViewById(R.id.act_karte_iw_details);


                // Setup the on touch listener
                infoButtonListener = new OnInfoWindowElemTouchListener(infoWindow,
                        act.getResources().getDrawable(R.color.farbe_detailseite_bewertung_name_weiss),
                        act.getResources().getDrawable(R.color.farbe_detailseite_bewertung_name_weiss))
                {
                    @Override
                    protected void onClickConfirmed(View v, Marker marker) {
                        Intent DetailIntent = new Intent(act,
                                Act_Detailseite.class);
                        // The tag holds the pid taken from the marker title, so the title
                        // "Zentrum%42" opens the detail page with pid 42.
                        DetailIntent.putExtra("pid", Integer.parseInt((String) infoWindow.getTag()));
                        act.startActivity(DetailIntent);
                    }


                };


                infoWindow.setOnTouchListener(infoButtonListener);

                // This replaces the CustomInfoWindowAdapter installed by enableCommonFeatures or
                // setUpMapIfNeeded.
                mapView.setInfoWindowAdapter(
                        new GoogleMap.InfoWindowAdapter() {

                            @Override
                            public View getInfoWindow(Marker marker) {
                                // Null keeps the default frame, so getInfoContents supplies only
                                // the inner view.
                                return null;
                            }

                            @Override
                            public View getInfoContents(Marker marker) {
                                // Setting up the infoWindow with current's marker info

                                infoTitle.setText(marker.getTitle().split("%")[0]);
                                // This requires the title format name%pid and the snippet format
                                // free%total, both built in the marker loop below.
                                infoWindow.setTag(marker.getTitle().split("%")[1]);
                                String s1 = marker.getSnippet().split("%")[0];
                                String s2 = marker.getSnippet().split("%")[1];
                                infoSnippet1.setText(s1);
                                infoSnippet2.setText(s2);
                                infoButtonListener.setMarker(marker);

                                // We must call this to set the current marker and infoWindow references
                                // to the MapWrapperLayout
                                mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);

                                // The same ViewGroup is returned for every marker, now filled with
                                // that marker's data.
                                return infoWindow;
                            }
                        });
            }

            // Jede Parkhauseigenschaft erhalten und pro Parkhaus einen Marker
            for (int i = 0; i < pListe.getParkhausListe().size(); i++) {

                Parkhaus parkhaus = pListe.getParkhaus(i);
                // Aufsetzen des MarkerOptionen Objekts
                MarkerOptions mOptions = new MarkerOptions();
                // Title and snippet are set only with withMarker; without it the markers carry no
                // text for an info window.
                if (withMarker) {
                    String pName = parkhaus.getName();
                    String pID = String.valueOf(parkhaus.getPid());
                    //  ToolTipText auf den Marker setzen: Name und ID, getrennt durch "%"
                    mOptions.title(pName + "%" + pID);


                    int p_frei = parkhaus.getFrei().getFrei(System.currentTimeMillis());
                    String s_frei = String.valueOf(p_frei);
                    // A negative free count is shown as "-", so -1 with 120 total gives the
                    // snippet "-%120".
                    if (p_frei < 0) {
                        s_frei = "-";
                    }

                    // Gesamtanzahl Parkplatze
                    String s_gesamt = String.valueOf(parkhaus.getGesamt());
                    // This is the snippet that getInfoContents splits, for example 15 free of 200
                    // gives "15%200".
                    mOptions.snippet(s_frei + "%" + s_gesamt);
                }

                mOptions.position(new LatLng(parkhaus.getStandort()
                        .getBreite(), parkhaus.getStandort().getLaenge()));

                mOptions.icon(BitmapDescriptorFactory.fromResource(DeviceDisplay.selectDrawable(parkhaus)));

                if (!withMarker) {
                    // Returning true consumes marker taps, so the camera does not move to the
                    // marker and no info window opens.
                    mapView.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        boolean doNotMoveCameraToCenterMarker = true;

                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            // Klick verbrauchen, damit die Kamera nicht verschoben wird
                            return doNotMoveCameraToCenterMarker;
                        }
                    });
                }
                // Marker auf GoogleMap aufsetzen
                mapView.addMarker(mOptions);
            }
        }
        return mapView;
    }

    /**
     * Uses the passed map, or looks it up in the R.id.map fragment when none is passed, then
     * configures it and asks the database service for the garage list.
     */
    public void setUpMapIfNeeded(GoogleMap mapView, FragmentActivity act, Boolean srv_db_bound, ServiceDatenbank srv_db_service) {
        this.act = act;
        this.mapView = mapView;
        if (this.mapView == null) {
            // Try to obtain the map from the SupportMapFragment.
            this.mapView = ((SupportMapFragment) act.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

        }
        // Check if we were successful in obtaining the map.
        if (this.mapView != null) {
            // This adapter shows the name and free%total read from each marker.
            this.mapView.setInfoWindowAdapter(new CustomInfoWindowAdapter(act.getLayoutInflater()));
            this.mapView.setIndoorEnabled(true);
            this.mapView.setTrafficEnabled(true);

            // The list is requested only once a map exists.
            ladeParkhausListe(act, srv_db_bound, srv_db_service);
        }
    }

    /**
     * Same configuration as setUpMapIfNeeded, but it loads no data and leaves the map null when
     * the fragment is missing.
     */
    public void enableCommonFeatures(GoogleMap mapView, FragmentActivity act) {
        this.act = act;
        this.mapView = mapView;
        if (this.mapView == null) {
            // Try to obtain the map from the SupportMapFragment.

            SupportMapFragment mapFragment = ((SupportMapFragment) act.getSupportFragmentManager().findFragmentById(R.id.map));

            if (mapFragment != null) {
                this.mapView = mapFragment.getMap();

            }

        }
        if (this.mapView != null) {
            this.mapView.setInfoWindowAdapter(new CustomInfoWindowAdapter(act.getLayoutInflater()));
            this.mapView.setIndoorEnabled(true);
            this.mapView.setTrafficEnabled(true);

        }
    }

    /**
     * Null arguments keep the previously stored activity or map, so it can be called with nulls
     * after a setup method.
     */
    public void disableUserControll(GoogleMap mapView, FragmentActivity act) {
        if (act != null) this.act = act;
        if (mapView != null) this.mapView = mapView;
        if (this.mapView != null) {
            UiSettings sett = this.mapView.getUiSettings();
            // With gestures, zoom buttons and the my-location button off, the user cannot pan or
            // zoom the map.
            sett.setAllGesturesEnabled(false);
            sett.setZoomControlsEnabled(false);
            sett.setMyLocationButtonEnabled(false);
        }

    }

    public void ladeParkhausListe(Context act, Boolean srv_db_bound, ServiceDatenbank srv_db_service) {
        // ParkhauslisteDAO
        if (srv_db_bound) {
            srv_db_service.getParkhausListe(act);
        }
    }

    /**
     * A non-null id takes priority: the camera zooms to that garage at level 15 and a 50 m circle
     * marks it. Otherwise a non-null location gets zoom 10, and with both null only the
     * my-location layer is turned on.
     */
    public void InitLocation(Location location, Integer id, ServiceDatenbank srv_db_service) {
        this.id = id;

        // Von IntentID bekommen
        if (this.id != null) {
            LatLng ll;

            ll = new LatLng(srv_db_service.getParkhaus(this.id).getStandort()
                    .getBreite(), srv_db_service.getParkhaus(this.id)
                    .getStandort().getLaenge());
            mapView.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 15f));

            // Circle zeichnen mit Randfarbe und transparenter Fuellung
            int color = act.getResources().getColor(R.color.farbe_lokationseite_text_grau);
            int colortr = act.getResources().getColor(R.color.farbe_detailseite_bewertung_grau_transparent);
            // The radius of 50 is in meters, drawn as a grey outline with a transparent fill, as
            // in zoomToParkhaus.
            mapView.addCircle(new CircleOptions().center(ll).radius(50).strokeColor(color).fillColor(colortr));

            // Kamera soll neu Positiononiert werden, wenn l gefuellet und id null
        } else if (location != null) {

            mapView.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    location.getLatitude(), location.getLongitude()), 10));


        }
        // Standort-Knopf freigeben, wenn nicht schon
        if (!mapView.isMyLocationEnabled()) {

            // Enabling the my-location layer requires location permission from the platform.
            mapView.setMyLocationEnabled(true);

        }

    }

    /**
     * Adds one hidden circle per radius in arrayList (meters) around location, then a visible 300
     * km outer circle, which it returns. For example, radii [500, 1000] get indices 0 and 1, and
     * the outer circle gets index 2.
     */
    public Circle createDistanceCircle(Location location, ArrayList<Integer> arrayList) {

        // Each call starts a new list, so earlier circles stay on the map but can no longer be
        // reached by index.
        circleList = new ArrayList<Circle>();
        Circle circle;
        center = new LatLng(location.getLatitude(), location.getLongitude());
        // Unsichtbare Circles pro Abstand zeichnen

        int color = act.getResources().getColor(R.color.farbe_detailseite_bewertung_grau_transparent);
        Integer abstand;
        for (int i = 0; i < (arrayList.size()); i++) {
            {
                abstand = arrayList.get(i);
                circle = mapView.addCircle(new CircleOptions().center(center).radius(abstand).strokeColor(color));
                circleList.add(circle);
                // Circles stay hidden until zoomToCircle selects them; only a stroke color is set.
                circle.setVisible(false);
            }
        }
        // Aeusserer Circle
        circle = mapView.addCircle(new CircleOptions().center(center).radius(300000).strokeColor(color));
        circleList.add(circle);
        return circle;

    }

    public void zoomToCircle(int index) {
        // newLatLngBounds without a size needs a laid-out map, so nothing happens until the
        // fragment view has been measured.
        if (((SupportMapFragment) act.getSupportFragmentManager().findFragmentById(R.id.map)).getView().getMeasuredWidth() > 0) {
            final LatLngBounds bounds;
            Float radius2;
            Circle currentC = circleList.get(index);
            if (lastCircle != null) {
                lastCircle.setVisible(false);
            }
            currentC.setVisible(true);

            // Bounds span the diameter: a 1000 m circle asks for 2000 m, which GeoHelper halves to
            // 1000 m each way from center, with 5 px padding.
            radius2 = (float) (currentC.getRadius() * 2);
            bounds = GeoHelper.boundsWithCenterAndLatLngDistance(center, radius2, radius2);
            mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));
            lastCircle = currentC;
        }
    }

    /**
     * Creates one circle per distance group of the garage on demand, caches it for the current
     * location, then shows it and zooms to it once the map has loaded.
     */
    public void zoomToCircle(Parkhaus parkhaus, Location location) {
        // A new or moved location, or a missing cache, resets circleMap, and circles created
        // earlier stay on the map.
        if (lastLocation == null || lastLocation.getLatitude() != location.getLatitude() || lastLocation.getLongitude() != location.getLongitude() || circleMap == null) {
            lastLocation = location;
            circleMap = new HashMap<Integer, Circle>();
        }
        final LatLngBounds bounds;
        Float radius2;
        // The distance group doubles as the radius in meters, so group 1000 draws a 1 km circle.
        int key = parkhaus.getAbstandGroup();

        // If the view is not measured yet, neither the circle nor the zoom is made.
        if (((SupportMapFragment) act.getSupportFragmentManager().findFragmentById(R.id.map)).getView().getMeasuredWidth() > 0) {
            if (circleMap.containsKey(key)) {
                Circle circle = circleMap.get(key);
                if (lastCircle != null) {
                    lastCircle.setVisible(false);
                }
                circle.setVisible(true);
                radius2 = (float) (circle.getRadius() * 2);
                bounds = GeoHelper.boundsWithCenterAndLatLngDistance(center, radius2, radius2);
                // The zoom is deferred to the map-loaded callback instead of running directly.
                mapView.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                    @Override
                    public void onMapLoaded() {
                        mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));

                    }
                });
                lastCircle = circle;

            } else {
                // Sets the shared center that the cached branch reads for its bounds.
                center = new LatLng(location.getLatitude(), location.getLongitude());

                int color = act.getResources().getColor(R.color.farbe_detailseite_bewertung_grau_transparent);
                Circle circle = mapView.addCircle(new CircleOptions().center(center).radius(key).strokeColor(color));
                circle.setVisible(false);
                circleMap.put(key, circle);

                // The second pass finds the new circle cached and an unchanged location, so it
                // takes the zoom branch and the recursion ends there.
                zoomToCircle(parkhaus, location);
            }
        }
    }

    /**
     * Same camera move and 50 m circle as InitLocation with an id, but it takes the garage
     * directly; each call adds another circle.
     */
    public void zoomToParkhaus(Parkhaus parkhaus) {
        LatLng ll;
        ll = new LatLng(parkhaus.getStandort().getBreite(), parkhaus.getStandort().getLaenge());
        mapView.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 15f));
        int color = act.getResources().getColor(R.color.farbe_lokationseite_text_grau);
        int colortr = act.getResources().getColor(R.color.farbe_detailseite_bewertung_grau_transparent);
        mapView.addCircle(new CircleOptions().center(ll).radius(50).strokeColor(color).fillColor(colortr));
    }
}
