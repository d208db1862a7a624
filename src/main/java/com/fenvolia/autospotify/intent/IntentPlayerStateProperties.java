/*
 * Holds the one player-state setting, GetAllTrackDetails, for both the player-state event and the
 * player-state query. It adds no summary text and no keys of its own.
 */
package com.fenvolia.autospotify.intent;

import android.content.Context;

import com.fenvolia.autospotify.R;
import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.IntentTaskerProperties;

public class IntentPlayerStateProperties extends IntentTaskerProperties {
    public IntentPlayerStateProperties(IntentTaskerPlugin intent, Context context) {
        super(intent, context);
    }

    /**
     * Left empty, so these properties add nothing to the summary text.
     */
    @Override
    protected void appendToStringBlurb(StringBuilder sb) {

    }

    @Override
    protected void addKeysToList() {

    }

    public Boolean getGetAllTrackDetails() {
        // The flag defaults to false when it has not been set.
        return getTaskerValue(R.string.config_GetAllTrackDetails,false);
    }
    public void setGetAllTrackDetails(Boolean value) {
        setTaskerValue(R.string.config_GetAllTrackDetails, value);
    }
}
