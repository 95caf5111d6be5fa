// Stand-in for Google Play billing, with only what
// torrenix.lanrinix.geld.werbung.inapbilling.Act_Billing calls. It answers unpaid: no purchase
// is owned and every purchase flow ends with USER_CANCELED and no purchase.
package com.android.vending.billing;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
	public static final int OK = 0;
	public static final int USER_CANCELED = 1;

	public interface PurchasesUpdatedListener {
		void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
	}

	private final PurchasesUpdatedListener listener;

	public BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	/** The owned purchases of the product sku: none. */
	public List<Purchase> queryPurchases(String sku) {
		return new ArrayList<Purchase>();
	}

	/** Runs the purchase of sku and reports its end to the listener before it returns: unpaid. */
	public void launchBillingFlow(Activity activity, String sku) {
		listener.onPurchasesUpdated(USER_CANCELED, new ArrayList<Purchase>());
	}
}
