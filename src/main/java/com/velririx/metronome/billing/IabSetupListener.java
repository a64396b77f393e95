/*
 * Receives the result of billing setup once it completes.
 */
package com.velririx.metronome.billing;

public interface IabSetupListener {

	void onIabSetupFinished(IabResult result);
}
