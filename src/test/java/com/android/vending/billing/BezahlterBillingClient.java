package com.android.vending.billing;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

/** Test only: billing that owns and sells one paid purchase, made at the given time (ms). */
public class BezahlterBillingClient extends BillingClient {
	private final PurchasesUpdatedListener listener;
	private final Purchase purchase;

	public BezahlterBillingClient(PurchasesUpdatedListener listener, long purchaseTime) {
		super(listener);
		this.listener = listener;
		this.purchase = new Purchase(purchaseTime);
	}

	@Override
	public List<Purchase> queryPurchases(String sku) {
		return Collections.singletonList(purchase);
	}

	@Override
	public void launchBillingFlow(Activity activity, String sku) {
		listener.onPurchasesUpdated(OK, queryPurchases(sku));
	}
}
