/*
 * Holds the last received queue, an array of strings, through one static factory shared by all
 * callers. setLastReceivedCommand hands an array to the factory with logging on, and
 * getLastReceivedCommand asks the factory for it for a condition plugin intent. The overrides give
 * the display name, the command-log sink and the configuration activity class.
 */
package com.fenvolia.autospotify.util;

import android.content.Context;

import com.fenvolia.autospotify.activity.ActivityConfigQueueChanged;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common8.LastReceivedUpdate;

public class LastReceivedQueue extends LastReceivedUpdate<String[]> {
    private static LastReceivedQueueFactory lastUpdateFactory = new LastReceivedQueueFactory();

    public static void setLastReceivedCommand(String[] queue) {
        lastUpdateFactory.setLastUpdate(AutoSpotify.getContext(), queue, true);
    }

    public static LastReceivedQueue getLastReceivedCommand(IntentTaskerConditionPlugin intentTaskerConditionPlugin) {
        return lastUpdateFactory.getLastUpdate(intentTaskerConditionPlugin);
    }

    protected LastReceivedQueue(Context applicationContext, String[] update, boolean doLog) {
        super(applicationContext, update, doLog);
    }

    @Override
    protected String getUpdateTypeName() {
        return "Latest Queue";
    }

    @Override
    protected void insertLog(String log) {
        UtilAutoSpotify.insertLogCommand(log);
    }

    @Override
    protected Class<?> getActivityConfigClass() {
        return ActivityConfigQueueChanged.class;
    }
}
