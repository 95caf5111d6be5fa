// Stand-in for Google Play billing, with only what
// torrenix.lanrinix.geld.werbung.inapbilling.Act_Billing calls. It answers unpaid: no purchase
// is owned and every purchase flow ends with USER_CANCELED and no purchase. Only a test may set
// testPurchaseTime to make it answer one paid purchase; nothing in the app or its start sets it.
package com.android.vending.billing;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
	public static final int OK = 0;
	public static final int USER_CANCELED = 1;

	/**
	 * Set by tests only: purchase time in ms of a paid purchase of any product. null = unpaid.
	 */
	public static Long testPurchaseTime = null;

	public interface PurchasesUpdatedListener {
		void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
	}

	private final PurchasesUpdatedListener listener;

	public BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	/** The owned purchases of the product sku, empty when unpaid. */
	public List<Purchase> queryPurchases(String sku) {
		List<Purchase> purchases = new ArrayList<Purchase>();
		if(testPurchaseTime != null)
			purchases.add(new Purchase(testPurchaseTime));
		return purchases;
	}

	/** Runs the purchase of sku and reports its end to the listener before it returns. */
	public void launchBillingFlow(Activity activity, String sku) {
		List<Purchase> purchases = queryPurchases(sku);
		listener.onPurchasesUpdated(purchases.isEmpty() ? USER_CANCELED : OK, purchases);
	}
}
