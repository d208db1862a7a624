/*
 * Defines a Tasker event condition for queue changes in the app. It is always satisfied, so every
 * delivered event matches, and it exposes the track URIs of the last received queue as the array
 * variable asqueuetrackuri.
 */
package com.fenvolia.autospotify.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autospotify.activity.ActivityConfigQueueChanged;
import com.fenvolia.autospotify.util.LastReceivedQueue;

import java.util.HashMap;

public class IntentQueueChanged extends IntentConditionBase {
    public IntentQueueChanged(Context context, Intent intent) {
        super(context, intent);
    }

    public IntentQueueChanged(Context context) {
        super(context);
    }

    @Override
    protected boolean isEvent() {
        return true;
    }

    @Override
    protected boolean isTaskerEvent() {
        return true;
    }

    /**
     * No configuration to compare against, so every event that reaches the condition passes.
     */
    @Override
    public boolean isConditionSatisfied() {
        return true;
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigQueueChanged.class;
    }

    @Override
    protected void appendToStringBlurb(StringBuilder sb) {
        sb.append("Triggering when you play or queue music in AutoSpotify.");
        super.appendToStringBlurb(sb);
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
    }


    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> result) {
        super.fillLocalVarsAndValues(result);
        LastReceivedQueue lastReceivedUpdate = getLastReceivedUpdate();
        // Before any queue update has been received only the base variables are filled.
        if (lastReceivedUpdate == null)
            return;

        addArrayVariable(result, "asqueuetrackuri", lastReceivedUpdate.getUpdate());
    }

    @Override
    protected LastReceivedQueue getLastReceivedUpdate() {
        // Looks up the stored update through LastReceivedQueue, passing this intent, on every call
        // instead of caching it.
        return LastReceivedQueue.getLastReceivedCommand(this);
    }
}
