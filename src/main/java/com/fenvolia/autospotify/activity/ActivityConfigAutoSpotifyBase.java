/*
 * Base for the configuration screens here. It fixes the shared settings on top of the single
 * in-app full-version preference screen. Screens keep open after ads unless they override this, as
 * the state screens do. Every result counts as valid, and exceptions go to UtilAutoSpotify. The
 * full version comes through a separate unlock package. No trial is offered, and variable names
 * default to the "as" prefix.
 */
package com.fenvolia.autospotify.activity;

import android.os.Bundle;

import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.action.Action;
import com.fenvolia.common.billing.PreferenceActivitySingleInAppFullVersion;
import com.fenvolia.common.billing.Util;
import com.fenvolia.common.tasker.IntentTaskerPlugin;

public abstract class ActivityConfigAutoSpotifyBase<TIntent extends IntentTaskerPlugin> extends
        PreferenceActivitySingleInAppFullVersion<TIntent> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean shouldCloseAfterAds() {
        return false;
    }

    @Override
    protected boolean shouldFinishWithTaskerIntentAfterAds() {
        return false;
    }

    @Override
    protected boolean isResultValid(TIntent taskerIntent) {
        // Every intent is accepted, so no screen here blocks saving on validation unless it
        // overrides this.
        return true;
    }

    @Override
    protected void notifyException(Throwable ex) {
        UtilAutoSpotify.notifyException(context, ex);
    }

    @Override
    protected boolean isLite() {
        return UtilAutoSpotify.isLite(this);
    }

    @Override
    public void isLiteWithCheck(Action<Boolean> callback) {
        // The extra check is skipped when the local test already reports the full version.
        // Otherwise Util.isLite runs with the public key and answers through the callback.
        if (!isLite()) {
            callback.run(false);
        } else {
            Util.isLite(this, getPublicKey(), callback);
        }
    }

    @Override
    protected boolean shouldPurchaseThroughAutoApps() {
        return true;
    }

    @Override
    protected String getSeparateFullVersionPackageName() {
        // Package name of the separate app that unlocks the full version.
        return "com.fenvolia.autospotify.unlock";
    }

    @Override
    protected boolean offerTrial() {
        return false;
    }

    @Override
    protected String getVarNamePrefix() {
        // Default prefix for variable names; the play-media screen replaces it with its own
        // constant.
        return "as";
    }
}
