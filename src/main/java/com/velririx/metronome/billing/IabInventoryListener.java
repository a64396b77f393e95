/*
 * Receives the result of an inventory query with the purchases found.
 */
package com.velririx.metronome.billing;

public interface IabInventoryListener {

	void onQueryInventoryFinished(IabResult result, IabInventory inventory);
}
