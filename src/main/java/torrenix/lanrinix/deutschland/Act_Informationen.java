package torrenix.lanrinix.deutschland;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import torrenix.lanrinix.fehler.melden.FehlerMelden;

import lanrinix.deutschland.R;

public class Act_Informationen extends BinderActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before setContentView, like on the other pages that show ads.
		adLayoutId=R.id.activity_info_layout_werbung_linearlayout;

		setContentView(R.layout.activity_info_layout);

		setWebView();
	}



	private void setWebView (){
		WebView w = (WebView) findViewById(R.id.webview_impressum);
		// Loads the imprint page over the network, so it requires network access. Without it, the
		// WebView shows its own error page.
		w.loadUrl("http://app.stellplatz.example/impressum.html");

	}

	/**
	 * Erzeugt das Übliche Menue im Actionbar und verweist auf das Menue, welches definiert werden muss.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.act_info_menu, menu);
		return true;
	}

	/**
	 * Behandelt die Items, welche im Menue angezeigt werden Können
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.act_info_menu_fehler_melden:
			FehlerMelden fehl = new FehlerMelden();
			// null is passed for the ScrollView; this page has none to include.
			fehl.fehlermelden("Informationsseite", this,null);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}


}
