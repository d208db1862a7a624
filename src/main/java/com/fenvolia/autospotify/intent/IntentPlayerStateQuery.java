/*
 * Defines a Tasker action that reads the current player state on demand and outputs its track as
 * local variables. fire() stores a LastPlayerState snapshot, built from ServicePlayMedia when it
 * is running, and fillLocalVarsAndValues() and getLastReceivedUpdate() both read that snapshot, so
 * fire() must run before they return any data.
 */
package com.fenvolia.autospotify.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.activity.ActivityConfigPlayerState;
import com.fenvolia.autospotify.service.ServicePlayMedia;
import com.fenvolia.autospotify.util.LastPlayerState;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.IntentTaskerProperties;

import java.util.HashMap;

public class IntentPlayerStateQuery extends IntentSettingBase {

    public IntentPlayerStateQuery(Context context) {
        super(context);
    }

    public IntentPlayerStateQuery(Context context, Intent taskerIntent) {
        super(context, taskerIntent);
    }

    /**
     * Uses the same properties type as the player-state event, so both share the
     * GetAllTrackDetails setting.
     */
    @Override
    protected IntentTaskerProperties getNewIntentTaskerProperties() {
        return new IntentPlayerStateProperties(this, context);
    }

    private IntentPlayerStateProperties getPropertiesPlayerState() {
        return (IntentPlayerStateProperties) getProperties();
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigPlayerState.class;
    }

    @Override
    protected void appendToStringBlurb(StringBuilder sb) {
        super.appendToStringBlurb(sb);
        // A separator is added only if the base class already wrote text.
        if (sb.length()>0)sb.append("\n\n");
        sb.append(getString(R.string.warning)+": "+getString(R.string.must_enable_spotify_events));
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
    }

    //region Properties Overrides
        public Boolean getGetAllTrackDetails() {return getPropertiesPlayerState().getGetAllTrackDetails();}
    //endregion
    LastPlayerState state;

    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> values) {
        super.fillLocalVarsAndValues(values);
        // Before any fire(), only the base class variables are filled.
        if (state==null) return;

        addLocalVarAndValues(state.getTrack(),values);
    }

    @Override
    public ActionFireResult fire() {
        // The running service is asked for its state only when isActive is set; otherwise a
        // snapshot is built without a service state.
        boolean isServiceActive = ServicePlayMedia.isActive;
        if (isServiceActive) {
            state = new LastPlayerState(ServicePlayMedia.getService().getPlayerState(),true);
        } else {
            state = new LastPlayerState(true);
        }
        return new ActionFireResult(true);
    }

    /**
     * Returns the snapshot from the most recent fire(), or null if fire() has not run.
     */
    @Override
    protected Object getLastReceivedUpdate() {
        return state;
    }
}
