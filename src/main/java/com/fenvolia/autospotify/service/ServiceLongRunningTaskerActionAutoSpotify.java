/*
 * Connects this app to a shared long-running Tasker action service: errors raised there go to the
 * app's own exception notifier, and intents come from the app's action plugin factory, built for
 * the context the service passes in.
 */
package com.fenvolia.autospotify.service;

import android.content.Context;

import com.fenvolia.autospotify.intent.IntentTaskerActionPluginFactoryAutoSpotify;
import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.tasker.ServiceLongRunningTaskerAction;

public class ServiceLongRunningTaskerActionAutoSpotify extends ServiceLongRunningTaskerAction {
    @Override
    protected void notifyException(Exception e) {
        UtilAutoSpotify.notifyException(context,e);
    }

    @Override
    protected IntentTaskerActionPluginFactoryAutoSpotify getIntentFactory(Context context) {
        return new IntentTaskerActionPluginFactoryAutoSpotify(context);
    }
}
