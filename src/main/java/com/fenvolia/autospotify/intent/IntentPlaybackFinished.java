/*
 * Defines a Tasker event that fires when the AutoSpotify queue has no more tracks to play. It has
 * no settings of its own, and it reads the last finished-playback notice through
 * LastReceivedPlaybackFinished.
 */
package com.fenvolia.autospotify.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autospotify.activity.ActivityConfigPlaybackFinished;
import com.fenvolia.autospotify.util.LastReceivedPlaybackFinished;

import java.util.HashMap;

public class IntentPlaybackFinished extends IntentConditionBase {
    public IntentPlaybackFinished(Context context) {
        super(context);
    }

    public IntentPlaybackFinished(Context context, Intent taskerIntent) {
        super(context, taskerIntent);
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
     * Always true, so every received playback-finished update triggers the event; there are no
     * settings to filter on.
     */
    @Override
    public boolean isConditionSatisfied() {
        return true;
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigPlaybackFinished.class;
    }

    @Override
    protected void appendToStringBlurb(StringBuilder sb) {
        // The fixed description is appended before the base class adds its own text.
        sb.append("Triggering when there are no more tracks to play in your AutoSpotify Queue.");
        super.appendToStringBlurb(sb);
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
    }

    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> values) {
        super.fillLocalVarsAndValues(values);
    }

    /**
     * The base condition logic uses this to fetch the most recent playback-finished notice tied to
     * this instance.
     */
    @Override
    protected LastReceivedPlaybackFinished getLastReceivedUpdate() {
        return LastReceivedPlaybackFinished.getLastReceivedCommand(this);
    }
}
