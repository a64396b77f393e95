/*
 * Handles the result of an inventory query. On success it sets MainActivity's shared
 * removeAdsHidden flag from the "premium" purchase, then refreshes the menu item and the metronome
 * fragment. Failures are reported through the activity and leave the flag as it was.
 */
package com.velririx.metronome;

import com.velririx.metronome.billing.IabInventory;
import com.velririx.metronome.billing.IabInventoryListener;
import com.velririx.metronome.billing.IabPurchase;
import com.velririx.metronome.billing.IabResult;

class BillingInventoryListener implements IabInventoryListener
{
	final MainActivity activity;
	
	BillingInventoryListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onQueryInventoryFinished(IabResult result, IabInventory inventory)
    {
    	if(activity.billingHelper == null) return;
        
        if (result.isFailure()) {
        	activity.showErrorMessage("Failed to query inventory: " + result);
            return;
        }

        IabPurchase removeAdsPurchase = inventory.getPurchase("premium");
        
        // True only when a premium purchase exists and also passes the activity's verification.
        MainActivity.removeAdsHidden = removeAdsPurchase != null && activity.verifyPurchase(removeAdsPurchase);
        
        if(removeAdsPurchase != null){
        	// Any purchase state other than 0 or 2 turns the flag back off, even when verification
        	// passed.
        	if(removeAdsPurchase.getPurchaseState() != 0 && removeAdsPurchase.getPurchaseState() != 2){
        		MainActivity.removeAdsHidden = false;
        	}
        }
        
        if(activity.menuReady)
        {
        	activity.updateRemoveAdsVisibility();
        }
        
        MainActivity.initFailed = true;
        activity.metronomeFragment.refresh();
    }
};
