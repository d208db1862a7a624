/*
 * Defines a Tasker event that fires on Spotify player-state updates and exposes the current track
 * as local variables. Its settings live in an IntentPlayerStateProperties object, and the data
 * comes from the last update stored by LastReceivedPlayerState.
 */
package com.fenvolia.autospotify.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.activity.ActivityConfigPlayerState;
import com.fenvolia.autospotify.util.LastReceivedPlayerState;
import com.fenvolia.common.tasker.IntentTaskerProperties;

import java.util.HashMap;

public class IntentPlayerState extends IntentConditionBase{
    public IntentPlayerState(Context context) {
        super(context);
    }

    /**
     * Swaps in player-state properties so that getPropertiesPlayerState() can cast getProperties()
     * to IntentPlayerStateProperties.
     */
    @Override
    protected IntentTaskerProperties getNewIntentTaskerProperties() {
        return new IntentPlayerStateProperties(this, context);
    }

    public IntentPlayerState(Context context, Intent taskerIntent) {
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

    @Override
    public boolean isConditionSatisfied() {
        // Every received player-state update satisfies the condition; no value is compared.
        return true;
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigPlayerState.class;
    }

    @Override
    protected void appendToStringBlurb(StringBuilder sb) {
        super.appendToStringBlurb(sb);
        // A blank line is added only when the base class has already written text, so the notes
        // never start with empty lines.
        if (sb.length()>0)sb.append("\n\n");
        sb.append("Note: if this event originates from the Spotify app you need to get most of the track details in the task with the 'AutoSpotify Tracks' action");
        sb.append("\n\n"+getString(R.string.warning)+": "+getString(R.string.must_enable_spotify_events));
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
    }


    public Boolean getGetAllTrackDetails() {
        return getPropertiesPlayerState().getGetAllTrackDetails();
    }

    /**
     * The cast holds only because getNewIntentTaskerProperties() creates this type.
     */
    private IntentPlayerStateProperties getPropertiesPlayerState() {
        return (IntentPlayerStateProperties) getProperties();
    }

    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> values) {
        super.fillLocalVarsAndValues(values);
        LastReceivedPlayerState lastPlayerState = getLastReceivedUpdate();
        // Without a stored update, only the base class variables are filled.
        if (lastPlayerState == null) return;

        // The track from the last update is turned into local variables.
        addLocalVarAndValues(lastPlayerState.getUpdate().getTrack(), values);
    }

    @Override
    protected LastReceivedPlayerState getLastReceivedUpdate() {
        return LastReceivedPlayerState.getLastReceivedCommand(this);
    }


}
