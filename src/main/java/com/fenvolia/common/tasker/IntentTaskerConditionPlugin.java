package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;

/**
 * A Tasker condition or event. An event is satisfied only when queried for a fresh update (its
 * getLastReceivedUpdate is not null).
 */
public abstract class IntentTaskerConditionPlugin extends IntentTaskerPlugin {

    public IntentTaskerConditionPlugin(Context context) {
        super(context);
    }

    public IntentTaskerConditionPlugin(Context context, Intent intent) {
        super(context, intent);
    }

    public abstract boolean isConditionSatisfied();

    protected boolean isEvent() {
        return false;
    }

    /**
     * An event of Tasker's own kind; answered like isEvent.
     */
    protected boolean isTaskerEvent() {
        return false;
    }
}
