/*
 * Receives the billing setup result and reports a failed setup through the activity. On success it
 * calls startSetup on the activity's billingHelper with the activity's connectionListener, unless
 * the helper is null.
 */
package com.velririx.metronome;

import com.velririx.metronome.billing.IabResult;
import com.velririx.metronome.billing.IabSetupListener;

class BillingSetupListener implements IabSetupListener {

	final MainActivity activity;
	
	BillingSetupListener(MainActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onIabSetupFinished(IabResult result)
    {
        if (!result.isSuccess())
        {
        	activity.showErrorMessage("Problem setting up in-app billing: " + result);
            return;
        }
        
        if(activity.billingHelper != null)
        {
        	activity.billingHelper.startSetup(activity.connectionListener);
        }
        
    }
}
