/*
 * Notification button whose icon follows playerState.shuffling, showing the shuffle drawable when
 * on and the unshuffle drawable otherwise, while its label stays fixed. Pressing it calls
 * toggleShuffle() on the ServicePlayMedia service and ignores the command string.
 */
package com.fenvolia.autospotify.notificationaction;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.service.ServicePlayMedia;
import com.spotify.sdk.android.player.PlayerState;

public class NotificationActionButtonShuffle extends NotificationActionButton {
    @Override
    public int getIcon(PlayerState playerState) {
        return playerState.shuffling? R.drawable.ic_action_shuffle : R.drawable.ic_action_unshuffle;
    }

    @Override
    public int getLabel(PlayerState playerState) {
        return R.string.shuffle;
    }

    @Override
    public void executeAction(String autoAppsCommand) {
        ServicePlayMedia.getService().toggleShuffle();
    }
}
