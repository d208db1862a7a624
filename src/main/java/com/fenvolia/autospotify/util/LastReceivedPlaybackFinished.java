/*
 * Holds the last playback-finished event, which has no payload, through one static factory shared
 * by all callers. setLastReceivedCommand passes a null update to the factory with logging on, and
 * getLastReceivedCommand asks the factory for the stored update for a condition plugin intent. The
 * overrides give the base class a display name, a log sink writing to the app's command log, and
 * the configuration activity class.
 */
package com.fenvolia.autospotify.util;

import android.content.Context;

import com.fenvolia.autospotify.activity.ActivityConfigPlaybackFinished;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common8.LastReceivedUpdate;

public class LastReceivedPlaybackFinished extends LastReceivedUpdate<Void> {
    private static LastReceivedPlaybackFinishedFactory lastUpdateFactory = new LastReceivedPlaybackFinishedFactory();

    public static void setLastReceivedCommand() {
        lastUpdateFactory.setLastUpdate(AutoSpotify.getContext(), null, true);
    }

    public static LastReceivedPlaybackFinished getLastReceivedCommand(IntentTaskerConditionPlugin intentTaskerConditionPlugin) {
        return lastUpdateFactory.getLastUpdate(intentTaskerConditionPlugin);
    }

    protected LastReceivedPlaybackFinished(Context applicationContext, Void update, boolean doLog) {
        super(applicationContext, update, doLog);
    }

    @Override
    protected String getUpdateTypeName() {
        return "Playback Finished";
    }

    @Override
    protected void insertLog(String log) {
        UtilAutoSpotify.insertLogCommand(log);
    }

    @Override
    protected Class<?> getActivityConfigClass() {
        return ActivityConfigPlaybackFinished.class;
    }
}
