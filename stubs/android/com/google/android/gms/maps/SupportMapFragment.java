// Stand-in for the Google Maps Android API (a renderer, not served): keeps what the app draws,
// renders nothing. SupportMapFragment: the map's fragment (<fragment class="...SupportMapFragment">
// in layouts); its view is an empty FrameLayout that gives the map its size, getMap() its
// GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(inflater.getContext());
		// fills its container when added by a transaction; in layouts the <fragment> tag's size holds
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		getMap().setView(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (map != null) {
			map.setView(null);
		}
	}

	/** The fragment's map; the same one for the fragment's whole life. */
	public GoogleMap getMap() {
		if (map == null) {
			map = new GoogleMap();
		}
		return map;
	}
}
