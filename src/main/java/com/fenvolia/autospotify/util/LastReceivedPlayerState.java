/*
 * Holds the last LastPlayerState snapshot through one static factory shared by all callers.
 * setLastReceivedCommand hands a snapshot to the factory with logging on, and
 * getLastReceivedCommand asks the factory for the stored update for a condition plugin intent. The
 * overrides give the base class the display name, a log sink writing to the app's command log, and
 * the configuration activity class.
 */
package com.fenvolia.autospotify.util;

import android.content.Context;

import com.fenvolia.autospotify.activity.ActivityConfigPlayerState;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common8.LastReceivedUpdate;

public class LastReceivedPlayerState extends LastReceivedUpdate<LastPlayerState> {
    private static LastReceivedPlayerStateFactory lastUpdateFactory = new LastReceivedPlayerStateFactory();

    public static void setLastReceivedCommand(LastPlayerState playerState) {
        lastUpdateFactory.setLastUpdate(AutoSpotify.getContext(), playerState, true);
    }

    public static LastReceivedPlayerState getLastReceivedCommand(IntentTaskerConditionPlugin intentTaskerConditionPlugin) {
        return lastUpdateFactory.getLastUpdate(intentTaskerConditionPlugin);
    }

    protected LastReceivedPlayerState(Context applicationContext, LastPlayerState lastPlayerState, boolean doLog) {
        super(applicationContext, lastPlayerState, doLog);
    }

    @Override
    protected String getUpdateTypeName() {
        return "Last Update";
    }

    @Override
    protected void insertLog(String log) {
        UtilAutoSpotify.insertLogCommand(log);
    }

    @Override
    protected Class<?> getActivityConfigClass() {
        return ActivityConfigPlayerState.class;
    }
}
