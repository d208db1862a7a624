/*
 * Runs a notification button's action on the IntentService worker thread. The intent carries the
 * index of a NotificationAction constant and an optional parameter string, and the matching
 * constant's button runs with that string.
 */
package com.fenvolia.autospotify.service;

import android.app.IntentService;
import android.content.Intent;

import com.fenvolia.autospotify.notificationaction.NotificationAction;
import com.fenvolia.autospotify.util.ConstantsAutoSpotify;
import com.fenvolia.common.Util;

public class ServiceNotificationActions extends IntentService {

    public ServiceNotificationActions() {
        super("ServiceNotificationActions");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        int actionIndex = intent.getIntExtra(Intent.EXTRA_KEY_EVENT,-1);
        // A missing index reads as -1, so such intents are dropped instead of being mapped to a
        // constant.
        if (actionIndex == -1) return;
        NotificationAction notificationAction = Util.getEnumFromIndex(actionIndex, NotificationAction.class);
        notificationAction.notificationActionButton.executeAction(intent.getStringExtra(ConstantsAutoSpotify.EXTRA_PARAMS));
    }
}
