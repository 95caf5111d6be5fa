// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdView), with only what
// torrenix.lanrinix.geld.werbung.admob calls. A plain view that shows a banner-like placeholder
// with the word "Anzeige" once an ad is loaded; it fetches nothing from any ad network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private AdSize adSize = AdSize.BANNER;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.DKGRAY);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void loadAd(AdRequest request) {
		setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSize.height, getResources().getDisplayMetrics()));
		setText("Anzeige");
	}
}
