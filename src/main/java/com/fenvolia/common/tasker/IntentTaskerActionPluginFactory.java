package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the action plug-in a Tasker intent holds.
 */
public abstract class IntentTaskerActionPluginFactory {
    protected Context context;

    public IntentTaskerActionPluginFactory(Context context) {
        this.context = context;
    }

    /**
     * The plug-in, or null if the intent holds none of this app's actions.
     */
    public abstract IntentTaskerActionPlugin get(Intent intent);
}
