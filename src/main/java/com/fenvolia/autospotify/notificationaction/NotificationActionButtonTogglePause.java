/*
 * Play/pause notification button. While playerState.playing is true, both its icon and its label
 * show pause; otherwise they show play. Pressing it calls togglePause() on the ServicePlayMedia
 * service.
 */
package com.fenvolia.autospotify.notificationaction;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.service.ServicePlayMedia;
import com.spotify.sdk.android.player.PlayerState;

public class NotificationActionButtonTogglePause extends NotificationActionButton{

    @Override
    public int getIcon(PlayerState playerState) {
        return playerState.playing? R.drawable.ic_action_pause: R.drawable.ic_action_play;
    }

    @Override
    public int getLabel(PlayerState playerState) {
        return playerState.playing? R.string.pause: R.string.play;
    }

    @Override
    public void executeAction(String autoAppsCommand) {
        ServicePlayMedia.getService().togglePause();
    }
}
