// Stands in for a full-screen ad of an ad network: showing it shows nothing, and it closes at once.
package com.fenvolia.standin;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * Shows the ad; onClosed runs when the user closes it, which here is at once.
     */
    public void show(Runnable onClosed) {
        onClosed.run();
    }
}
