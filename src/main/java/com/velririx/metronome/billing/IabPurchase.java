/*
 * An immutable record of one purchase: its SKU, its purchase state and the developer payload.
 * MainActivity.verifyPurchase compares that payload with the one it sent before a purchase counts.
 */
package com.velririx.metronome.billing;

/**
 * One purchase as the store reports it; state 0 is purchased.
 */
public class IabPurchase {

	private final String sku;
	private final int purchaseState;
	private final String developerPayload;

	public IabPurchase(String sku, int purchaseState, String developerPayload) {
		this.sku = sku;
		this.purchaseState = purchaseState;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public int getPurchaseState() {
		return purchaseState;
	}

	/**
	 * May differ from the payload sent, which is how verifyPurchase rejects a purchase.
	 */
	public String getDeveloperPayload() {
		return developerPayload;
	}
}
