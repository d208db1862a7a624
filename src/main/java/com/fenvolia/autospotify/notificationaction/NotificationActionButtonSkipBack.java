/*
 * Notification button with a fixed icon and label that calls skipBack() on the service returned by
 * ServicePlayMedia.getService(). It ignores the command string it is passed.
 */
package com.fenvolia.autospotify.notificationaction;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.service.ServicePlayMedia;
import com.spotify.sdk.android.player.PlayerState;

public class NotificationActionButtonSkipBack extends NotificationActionButton {
    @Override
    public int getIcon(PlayerState playerState) {
        return R.drawable.ic_action_skip_back;
    }

    @Override
    public int getLabel(PlayerState playerState) {
        return R.string.skip_back;
    }

    @Override
    public void executeAction(String autoAppsCommand) {
        ServicePlayMedia.getService().skipBack();
    }
}
