/*
 * Configures the player-state event. It ties the shared configuration screen to IntentPlayerState
 * and its layout, and shows the external player-state warning on creation. Variables cover all
 * AutoSpotifyTrackFull fields with no prefix and no field filter. LastPlayerState, not a track
 * class, serves as the last-update class.
 */
package com.fenvolia.autospotify.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.intent.IntentPlayerState;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyTrackFull;
import com.fenvolia.autospotify.util.LastPlayerState;
import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.tasker.TaskerVariableClass;

import java.util.ArrayList;

public class ActivityConfigPlayerState extends ActivityConfigAutoSpotifyBase<IntentPlayerState> {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same warning as the playback-finished screen, shown each time this opens.
        UtilAutoSpotify.showExternalPlayerStateWarning(this);
    }

    @Override
    protected int getLayoutId() {
        return R.xml.config_player_state;
    }

    @Override
    protected IntentPlayerState instantiateTaskerIntent() {
        return new IntentPlayerState(this);
    }

    @Override
    protected IntentPlayerState instantiateTaskerIntent(Intent intent) {
        return new IntentPlayerState(this, intent);
    }

    @Override
    protected boolean shouldFinishWithTaskerIntentAfterAds() {
        // Overrides the base's false, as the playback-finished screen does.
        return true;
    }

    @Override
    protected void fillManualVarNames(IntentPlayerState taskerIntent, ArrayList<TaskerVariableClass> varNames) {
        super.fillManualVarNames(taskerIntent, varNames);
        // Unlike the album and artist screens, this overload takes no prefix or selected fields,
        // so track variables are added without a field filter.
        addVars(AutoSpotifyTrackFull.class, varNames);
    }

    @Override
    protected Class<?> getLastUpdateClass() {
        // Last-update data comes from LastPlayerState rather than the track class whose variables
        // are listed.
        return LastPlayerState.class;
    }
}
