package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;

/**
 * Sends commands to the AutoApps app.
 */
public class Command {
    public static final String AUTOAPPS_PACKAGE = "com.fenvolia.autoapps";
    public static final String ACTION_COMMAND = "com.fenvolia.autoapps.COMMAND";
    public static final String EXTRA_COMMAND = "command";

    /**
     * Broadcasts the command to AutoApps only, as an explicit broadcast.
     */
    public static void sendCommandToAutoApps(Context context, String command) {
        Intent intent = new Intent(ACTION_COMMAND);
        intent.setPackage(AUTOAPPS_PACKAGE);
        intent.putExtra(EXTRA_COMMAND, command);
        context.sendBroadcast(intent);
    }
}
