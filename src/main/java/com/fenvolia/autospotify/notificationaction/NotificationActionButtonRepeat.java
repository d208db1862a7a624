/*
 * Notification button whose icon follows playerState.repeating, showing the repeat drawable when
 * on and the repeat-off drawable otherwise, while its label stays fixed. Pressing it calls
 * toggleRepeat() on the ServicePlayMedia service and ignores the command string.
 */
package com.fenvolia.autospotify.notificationaction;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.service.ServicePlayMedia;
import com.spotify.sdk.android.player.PlayerState;

public class NotificationActionButtonRepeat extends NotificationActionButton {
    @Override
    public int getIcon(PlayerState playerState) {
        return playerState.repeating? R.drawable.ic_action_repeat : R.drawable.ic_action_repeat_off;
    }

    @Override
    public int getLabel(PlayerState playerState) {
        return R.string.repeat;
    }

    @Override
    public void executeAction(String autoAppsCommand) {
        ServicePlayMedia.getService().toggleRepeat();
    }
}
