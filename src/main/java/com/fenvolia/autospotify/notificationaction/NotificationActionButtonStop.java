/*
 * Notification button that stops playback by calling stop() on the service returned by
 * ServicePlayMedia.getService(). Its icon and label are fixed, and it ignores the command string.
 */
package com.fenvolia.autospotify.notificationaction;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.service.ServicePlayMedia;
import com.spotify.sdk.android.player.PlayerState;

public class NotificationActionButtonStop extends NotificationActionButton {
    @Override
    public int getIcon(PlayerState playerState) {
        return R.drawable.ic_action_stop;
    }

    @Override
    public int getLabel(PlayerState playerState) {
        return R.string.stop;
    }

    @Override
    public void executeAction(String autoAppsCommand) {
        ServicePlayMedia.getService().stop();
    }
}
