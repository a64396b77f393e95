/*
 * Reacts to a finished purchase flow. Failures and purchases that fail the activity's verification
 * are shown as errors. A verified "premium" purchase shows a confirmation, sets the shared
 * removeAdsHidden flag and refreshes the menu and metronome fragment.
 */
package com.velririx.metronome;

import com.velririx.metronome.billing.IabPurchase;
import com.velririx.metronome.billing.IabPurchaseListener;
import com.velririx.metronome.billing.IabResult;

import velririx.metronome.R;

class BillingPurchaseListener implements IabPurchaseListener
{
	final MainActivity activity;
	
	BillingPurchaseListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPurchaseFinished(IabResult result, IabPurchase purchase)
    {
    	// With a null helper the callback ends without any message.
    	if(activity.billingHelper == null)
    		return;
        
        if (result.isFailure()) {
        	activity.showErrorMessage("Error purchasing: " + result);
            return;
        }
        if (!activity.verifyPurchase(purchase)) {
        	activity.showErrorMessage("Error purchasing. Authenticity verification failed.");
            return;
        }

        // Other SKUs pass verification but change nothing.
        if (purchase.getSku().equals("premium"))
        {
        	// bought 
        	activity.showAlert(activity.getString(R.string.alert_premium));
            MainActivity.removeAdsHidden = true;
            if(activity.menuReady)
            {
            	activity.updateRemoveAdsVisibility();
            }
            activity.metronomeFragment.refresh();
        }
    }
}
