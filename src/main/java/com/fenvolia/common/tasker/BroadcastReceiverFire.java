package com.fenvolia.common.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives Tasker's FIRE_SETTING and hands the action to its long-running service, passing the
 * received extras (the BUNDLE and any completion intent).
 */
public abstract class BroadcastReceiverFire extends BroadcastReceiver {

    protected abstract IntentTaskerActionPluginFactory getIntentFactory(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TaskerConstants.ACTION_FIRE_SETTING.equals(intent.getAction())) return;
        IntentTaskerActionPlugin plugin = getIntentFactory(context).get(intent);
        if (plugin == null) return;
        Intent service = new Intent(context, plugin.getLongRunningServiceClass());
        service.putExtras(intent);
        context.startService(service);
    }
}
