/*
 * Notification button that sends the given command string to AutoApps through
 * Command.sendCommandToAutoApps. It uses the launcher icon and a fixed label, and it is the only
 * button shown that makes use of its argument.
 */
package com.fenvolia.autospotify.notificationaction;

import com.fenvolia.autospotify.R;
import com.fenvolia.common.tasker.Command;
import com.spotify.sdk.android.player.PlayerState;

public class NotificationActionButtonCommand extends NotificationActionButton {
    @Override
    public int getIcon(PlayerState playerState) {
        return R.drawable.ic_launcher;
    }

    @Override
    public int getLabel(PlayerState playerState) {
        return R.string.autoappscommand;
    }

    @Override
    public void executeAction(String autoAppsCommand) {
        Command.sendCommandToAutoApps(context, autoAppsCommand);
    }
}
