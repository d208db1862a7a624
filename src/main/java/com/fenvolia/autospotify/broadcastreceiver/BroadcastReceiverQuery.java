/*
 * Supplies this app's condition intents to the shared Tasker query receiver by returning a new
 * IntentTaskerConditionPluginFactoryAutoSpotify built from the given context.
 */
package com.fenvolia.autospotify.broadcastreceiver;

import android.content.Context;

import com.fenvolia.autospotify.intent.IntentTaskerConditionPluginFactoryAutoSpotify;

public class BroadcastReceiverQuery extends com.fenvolia.common.tasker.BroadcastReceiverQuery {

    Context context;

    @Override
    protected IntentTaskerConditionPluginFactoryAutoSpotify getIntentFactory(Context context) {
        return new IntentTaskerConditionPluginFactoryAutoSpotify(context);
    }
}
