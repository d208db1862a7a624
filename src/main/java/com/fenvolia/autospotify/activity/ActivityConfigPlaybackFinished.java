/*
 * Configures the playback-finished event. It ties the shared configuration screen to
 * IntentPlaybackFinished and the queue-changed layout. On creation it shows the external
 * player-state warning. Unlike the base, it finishes with the intent after ads, and it keeps the
 * superclass variable list as it is.
 */
package com.fenvolia.autospotify.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.intent.IntentPlaybackFinished;
import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.tasker.TaskerVariableClass;

import java.util.ArrayList;

public class ActivityConfigPlaybackFinished extends ActivityConfigAutoSpotifyBase<IntentPlaybackFinished> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate, so the warning appears each time the screen opens.
        UtilAutoSpotify.showExternalPlayerStateWarning(this);
    }

    @Override
    protected int getLayoutId() {
        // Reuses the queue-changed layout rather than one named for this event.
        return R.xml.config_queue_changed;
    }

    @Override
    protected IntentPlaybackFinished instantiateTaskerIntent() {
        return new IntentPlaybackFinished(this);
    }

    @Override
    protected IntentPlaybackFinished instantiateTaskerIntent(Intent intent) {
        return new IntentPlaybackFinished(this, intent);
    }

    @Override
    protected boolean shouldFinishWithTaskerIntentAfterAds() {
        // Overrides the base's false, as the player-state screen does.
        return true;
    }

    @Override
    protected void fillManualVarNames(IntentPlaybackFinished taskerIntent, ArrayList<TaskerVariableClass> varNames) {
        super.fillManualVarNames(taskerIntent, varNames);
    }
}
