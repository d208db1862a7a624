package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the condition plug-in a Tasker intent holds.
 */
public abstract class IntentTaskerConditionPluginFactory {
    protected Context context;

    public IntentTaskerConditionPluginFactory(Context context) {
        this.context = context;
    }

    /**
     * The plug-in, or null if the intent holds none of this app's conditions.
     */
    public abstract IntentTaskerConditionPlugin get(Intent intent);
}
