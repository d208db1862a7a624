package com.fenvolia.common8;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common.tasker.TaskerConstants;

/**
 * Keeps the newest update of one kind and asks Tasker to query its event once per update.
 */
public abstract class LastReceivedUpdateFactory<TU, TL extends LastReceivedUpdate<TU>> {
    /**
     * Key in the pass-through data of the query request: the id of the update it is for.
     */
    private static final String KEY_UPDATE_ID = "com.fenvolia.common8.UPDATE_ID";

    private TL lastUpdate;

    public abstract TL instantiateLastUpdate(Context context, TU update);

    /**
     * Stores the update as the newest, logs it (when doLog and the update agree), and broadcasts
     * REQUEST_QUERY for its event, with the update's id as pass-through data. Storing and
     * broadcasting hold one lock, so the newest request always names the newest update.
     */
    public void setLastUpdate(Context context, TU update, boolean doLog) {
        TL newUpdate = instantiateLastUpdate(context, update);
        if (doLog && newUpdate.isDoLog()) {
            newUpdate.log();
        }
        Bundle passThroughData = new Bundle();
        passThroughData.putLong(KEY_UPDATE_ID, newUpdate.id);
        Intent requestQuery = new Intent(TaskerConstants.ACTION_REQUEST_QUERY);
        requestQuery.putExtra(TaskerConstants.EXTRA_ACTIVITY, newUpdate.getActivityConfigClass().getName());
        requestQuery.putExtra(TaskerConstants.EXTRA_PASS_THROUGH_DATA, passThroughData);
        synchronized (this) {
            lastUpdate = newUpdate;
            context.sendBroadcast(requestQuery);
        }
    }

    /**
     * The newest update if the query was requested for it (its pass-through data names it), else
     * null.
     */
    public synchronized TL getLastUpdate(IntentTaskerConditionPlugin plugin) {
        if (lastUpdate == null || plugin == null) return null;
        Bundle passThroughData = plugin.getBundleExtra(TaskerConstants.EXTRA_PASS_THROUGH_DATA);
        if (passThroughData == null || passThroughData.getLong(KEY_UPDATE_ID, -1) != lastUpdate.id) return null;
        return lastUpdate;
    }
}
