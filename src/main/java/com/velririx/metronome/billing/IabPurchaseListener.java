/*
 * Receives the outcome of a purchase flow, with the purchase made.
 */
package com.velririx.metronome.billing;

public interface IabPurchaseListener {

	void onPurchaseFinished(IabResult result, IabPurchase purchase);
}
