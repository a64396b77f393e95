// Stand-in for the in-app billing store, which cannot be reached here. It always answers
// unpaid: setup succeeds, the inventory holds no purchase and every purchase flow fails.
package com.velririx.metronome.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void startSetup(final IabSetupListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
            }
        });
    }

    /* Queries the inventory. */
    public void startSetup(final IabInventoryListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."),
                        new IabInventory());
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            final IabPurchaseListener listener, String developerPayload) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(new IabResult(3, "Billing service unavailable."), null);
            }
        });
    }

    public void dispose() {
        handler.removeCallbacksAndMessages(null);
    }
}
