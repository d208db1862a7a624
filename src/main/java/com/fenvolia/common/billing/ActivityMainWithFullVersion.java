/*
 * Builds the preference screen from the subclass layout and adds a full-version entry whose
 * summary says lite or unlocked. That summary is refreshed on create, on resume and after a
 * purchase callback. In the lite version, tapping the entry offers either the in-app item or the
 * store page of a separate app. Subclasses supply the layout, the lite check, the key and which
 * purchase routes exist.
 */
package com.fenvolia.common.billing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.fenvolia.autospotify.R;
import com.fenvolia.standin.BillingStore;

/**
 * Main screen: the app's preferences, with an entry showing whether the full version is unlocked.
 * In the lite version, tapping it offers the purchase.
 */
public abstract class ActivityMainWithFullVersion extends PreferenceActivity {
    protected Context context;
    private Preference fullVersionPref;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so it is ready before the layout or any listener uses it.
        context = this;
        addPreferencesFromResource(getLayoutResId());
        // Made in code, so it is added after all the layout's entries.
        fullVersionPref = new Preference(this);
        fullVersionPref.setKey(getString(R.string.settings_full_version));
        fullVersionPref.setTitle(R.string.full_version);
        fullVersionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                offerPurchase();
                return true;
            }
        });
        getPreferenceScreen().addPreference(fullVersionPref);
        showFullVersionState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catches a change in isLite made while the screen was hidden, such as after coming back
        // from the store.
        showFullVersionState();
    }

    private void showFullVersionState() {
        fullVersionPref.setSummary(isLite() ? R.string.full_version_lite : R.string.full_version_unlocked);
    }

    /**
     * Offers the in-app item in the store, or else the separate full-version app.
     */
    private void offerPurchase() {
        // Outside the lite version a tap does nothing.
        if (!isLite()) return;
        // The in-app route wins when both routes exist; when neither does, the tap does nothing.
        if (hasInAppFull()) {
            BillingStore.purchase(this, Util.ITEM_FULL_VERSION, getPublicKey(), new BillingStore.PurchaseCallback() {
                @Override
                public void onPurchaseFinished(boolean purchased) {
                    // Refreshed whether or not the purchase went through, since the summary reads
                    // isLite again.
                    showFullVersionState();
                }
            });
        } else if (hasSeperateFullVersion()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getFullVersionPackage())));
        }
    }

    public abstract int getLayoutResId();

    public abstract boolean isLite();

    /**
     * Package of the separate app that unlocks the full version.
     */
    public abstract String getFullVersionPackage();

    public abstract String getPublicKey();

    public abstract boolean hasTrial();

    public abstract boolean hasInAppFull();

    public abstract boolean hasSeperateFullVersion();

    protected abstract boolean shouldPurchaseThroughAutoApps();
}
