/*
 * Configures the notification action. It ties the shared configuration screen to
 * IntentNotification and its layout. It marks the variables as multiple, but the variable list
 * stays exactly what the superclass supplies.
 */
package com.fenvolia.autospotify.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.intent.IntentNotification;
import com.fenvolia.common.tasker.TaskerVariableClass;

import java.util.ArrayList;

public class ActivityConfigNotification extends ActivityConfigAutoSpotifyBase<IntentNotification> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.xml.config_notification;
    }

    @Override
    protected IntentNotification instantiateTaskerIntent() {
        return new IntentNotification(this);
    }

    @Override
    protected IntentNotification instantiateTaskerIntent(Intent intent) {
        return new IntentNotification(this, intent);
    }

    @Override
    protected boolean isVariablesMultiple() {
        // Returns true, as the album and artist screens do, though no extra variables are added
        // here.
        return true;
    }

    @Override
    protected int isSynchronous(IntentNotification taskerIntent) {
        return 20000;
    }

    @Override
    protected void fillManualVarNames(IntentNotification taskerIntent, ArrayList<TaskerVariableClass> varNames) {
        // Nothing is added after the superclass call, so the list is only the base variables.
        super.fillManualVarNames(taskerIntent, varNames);

    }
}
