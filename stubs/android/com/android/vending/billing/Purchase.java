// Stand-in for Google Play billing (a purchase as billing reports it), with only what
// torrenix.lanrinix.geld.werbung.inapbilling.Act_Billing calls. See BillingClient.
package com.android.vending.billing;

public class Purchase {
	private final long purchaseTime;

	Purchase(long purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	/** Time of the purchase in milliseconds since the epoch. */
	public long getPurchaseTime() {
		return purchaseTime;
	}
}
