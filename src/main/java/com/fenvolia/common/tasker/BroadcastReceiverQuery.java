/*
 * Builds the queried condition through the subclass's factory and reports its state on the
 * broadcast's result code, attaching the output variables only when the condition is satisfied.
 */
package com.fenvolia.common.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Answers Tasker's QUERY_CONDITION: satisfied (with the variables in the result extras),
 * unsatisfied, or unknown when the query holds none of this app's conditions.
 */
public abstract class BroadcastReceiverQuery extends BroadcastReceiver {

    protected abstract IntentTaskerConditionPluginFactory getIntentFactory(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action leave the result code and extras untouched.
        if (!TaskerConstants.ACTION_QUERY_CONDITION.equals(intent.getAction())) return;
        IntentTaskerConditionPlugin plugin = getIntentFactory(context).get(intent);
        if (plugin == null) {
            setResultCode(TaskerConstants.RESULT_CONDITION_UNKNOWN);
            return;
        }
        boolean event = plugin.isEvent() || plugin.isTaskerEvent();
        // An event also needs a fresh update, so with getLastReceivedUpdate null it reports
        // unsatisfied even when isConditionSatisfied is true.
        boolean satisfied = plugin.isConditionSatisfied() && (!event || plugin.getLastReceivedUpdate() != null);
        if (!satisfied) {
            setResultCode(TaskerConstants.RESULT_CONDITION_UNSATISFIED);
            return;
        }
        Bundle resultExtras = new Bundle();
        // getTaskerVariables adds the "%" Tasker expects, so an output named title arrives as
        // %title.
        resultExtras.putBundle(TaskerConstants.EXTRA_VARIABLES, plugin.getTaskerVariables());
        setResultExtras(resultExtras);
        setResultCode(TaskerConstants.RESULT_CONDITION_SATISFIED);
    }
}
