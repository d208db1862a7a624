// Stands in for the app store's in-app billing service: nothing is ever bought. The store answers
// "not owned" for every item, and a purchase ends unpaid. Only test code in this package may add
// to the owned items.
package com.fenvolia.standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BillingStore {
    /**
     * Ids of the in-app items the user owns. Empty: nothing outside tests fills it.
     */
    static final Set<String> owned = new HashSet<>();

    public interface PurchaseCallback {
        void onPurchaseFinished(boolean purchased);
    }

    public static synchronized boolean isOwned(String itemId) {
        return owned.contains(itemId);
    }

    /**
     * Offers the item for sale. The answer, on the main thread, is that it was not paid for.
     *
     * @param publicKey the key that would verify the store's signed answer
     */
    public static void purchase(Activity activity, String itemId, String publicKey, final PurchaseCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPurchaseFinished(false);
            }
        });
    }
}
