/*
 * Supplies this app's action intents to the shared Tasker fire receiver by returning a new
 * IntentTaskerActionPluginFactoryAutoSpotify built from the given context.
 */
package com.fenvolia.autospotify.broadcastreceiver;

import android.content.Context;

import com.fenvolia.autospotify.intent.IntentTaskerActionPluginFactoryAutoSpotify;

public class BroadcastReceiverFire extends com.fenvolia.common.tasker.BroadcastReceiverFire {

    Context context;

    @Override
    protected IntentTaskerActionPluginFactoryAutoSpotify getIntentFactory(Context context) {
        return new IntentTaskerActionPluginFactoryAutoSpotify(context);
    }
}
