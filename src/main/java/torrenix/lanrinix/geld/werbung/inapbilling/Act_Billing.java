package torrenix.lanrinix.geld.werbung.inapbilling;

import java.util.List;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.BillingClient;
import com.android.vending.billing.Purchase;

import torrenix.lanrinix.deutschland.BinderActivity;
import torrenix.lanrinix.struktur.netzwerk.Benutzer;

/**
 * Go Pro: bietet Premium (keine Werbung) an und kauft es über Google Play Billing.
 * Nur ein Kauf, den Billing meldet, macht den Benutzer zu Premium.
 */
public class Act_Billing extends BinderActivity implements BillingClient.PurchasesUpdatedListener {
	public static final String SKU_PREMIUM = "premium";

	private BillingClient billing;
	private TextView text;
	private Button kaufen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "Act_Billing";

		billing = new BillingClient(this);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		int rand = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(rand, rand, rand, rand);

		text = new TextView(this);
		text.setText("Go Pro: ein Jahr Premium, ohne Werbung.");
		layout.addView(text);

		kaufen = new Button(this);
		kaufen.setText("Premium kaufen");
		// Erst nach dem Binden der Datenbank, die den Benutzer hält
		kaufen.setEnabled(false);
		kaufen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				billing.launchBillingFlow(Act_Billing.this, SKU_PREMIUM);
			}
		});
		layout.addView(kaufen);

		setContentView(layout);
	}

	/**
	 * Prüft bei jedem Binden, ob Billing einen Kauf meldet.
	 */
	@Override
	public void srvBoundDB() {
		for (Purchase p : billing.queryPurchases(SKU_PREMIUM))
			kaufUebernehmen(p);
		zeigeStatus();
	}

	@Override
	public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
		if (responseCode == BillingClient.OK && purchases != null && !purchases.isEmpty()) {
			// Ohne gebundene Datenbank findet srvBoundDB den Kauf beim nächsten Binden
			if (!srv_db_bound) return;
			for (Purchase p : purchases)
				kaufUebernehmen(p);
			zeigeStatus();
			Toast.makeText(this, "Danke! Premium ist jetzt aktiv.", Toast.LENGTH_LONG).show();
		}
		else {
			Toast.makeText(this, "Kauf nicht abgeschlossen: Premium wurde nicht bezahlt.", Toast.LENGTH_LONG).show();
		}
	}

	private void kaufUebernehmen(Purchase p) {
		srv_db_service.getBenutzer().setPremiumFromStart(p.getPurchaseTime());
		srv_db_service.setBenutzerGooglePremium(true);
	}

	private void zeigeStatus() {
		Benutzer b = srv_db_service.getBenutzer();
		// Premium-Zeiten sind Sekunden
		boolean premium = b.getPremium(System.currentTimeMillis() / 1000L);
		if (premium)
			text.setText("Premium ist aktiv: keine Werbung.");
		else
			text.setText("Go Pro: ein Jahr Premium, ohne Werbung.");
		kaufen.setEnabled(!premium);
	}
}
