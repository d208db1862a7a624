/*
 * Base for this app's Tasker action plugins. It sets the Tasker variable name prefix to "as" and
 * names ServiceLongRunningTaskerActionAutoSpotify as the long-running service. Its blurb and
 * key-list overrides add nothing and only call the parent.
 */
package com.fenvolia.autospotify.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autospotify.service.ServiceLongRunningTaskerActionAutoSpotify;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;

public abstract class IntentSettingBase extends IntentTaskerActionPlugin {
    public IntentSettingBase(Context context) {
        super(context);
    }

    public IntentSettingBase(Context context, Intent intent) {
        super(context, intent);
    }

    public IntentSettingBase(Context context, String prefKey) {
        super(context, prefKey);
    }

    @Override
    protected String getVarNamePrefix() {
        return "as";
    }

    @Override
    protected void appendToStringBlurb(StringBuilder stringBuilder) {
        super.appendToStringBlurb(stringBuilder);
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
    }

    @Override
    public Class<?> getLongRunningServiceClass() {
        // Subclasses get this service class unless they override it, as IntentTrack does with the
        // same class.
        return ServiceLongRunningTaskerActionAutoSpotify.class;
    }
}
