/*
 * Notification button with a fixed icon and label that calls skipForward() on the service returned
 * by ServicePlayMedia.getService(). It ignores the command string it is passed.
 */
package com.fenvolia.autospotify.notificationaction;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.service.ServicePlayMedia;
import com.spotify.sdk.android.player.PlayerState;

public class NotificationActionButtonSkipForward extends NotificationActionButton {
    @Override
    public int getIcon(PlayerState playerState) {
        return R.drawable.ic_action_skip_forward;
    }

    @Override
    public int getLabel(PlayerState playerState) {
        return R.string.skip_forward;
    }

    @Override
    public void executeAction(String autoAppsCommand) {
        ServicePlayMedia.getService().skipForward();
    }
}
