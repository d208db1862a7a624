// Stands in for the store's licence check: it always refuses the licence.
package com.fenvolia.standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenceChecker {

    public interface Callback {
        void onResult(boolean licensed);
    }

    /**
     * Checks whether the app is licensed. The answer, on the main thread, is always no.
     *
     * @param publicKey the key that would verify the server's signed answer
     */
    public static void check(Context context, String publicKey, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(false);
            }
        });
    }
}
