package com.fenvolia.common.billing;

import android.app.Activity;
import android.content.Context;

import com.fenvolia.common.action.Action;
import com.fenvolia.standin.BillingStore;
import com.fenvolia.standin.LicenceChecker;

/**
 * Full-version checks against the store and the licence check.
 */
public class Util {
    /**
     * Id of the in-app item that unlocks the full version.
     */
    public static final String ITEM_FULL_VERSION = "full_version";

    /**
     * Asks the licence check; the callback gets true (lite) unless the app is licensed.
     */
    public static void isLite(Activity activity, String publicKey, final Action<Boolean> callback) {
        LicenceChecker.check(activity, publicKey, new LicenceChecker.Callback() {
            @Override
            public void onResult(boolean licensed) {
                callback.run(!licensed);
            }
        });
    }

    /**
     * Does the store report the full-version in-app item as owned?
     */
    public static boolean hasInAppFullVersion(Context context) {
        return BillingStore.isOwned(ITEM_FULL_VERSION);
    }
}
