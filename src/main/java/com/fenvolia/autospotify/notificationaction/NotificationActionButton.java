/*
 * Abstract notification button. Each subclass supplies an icon resource and a label resource for a
 * given PlayerState and performs its own action. The context comes from AutoSpotify.getContext()
 * when the button is created.
 */
package com.fenvolia.autospotify.notificationaction;

import android.content.Context;

import com.fenvolia.autospotify.util.AutoSpotify;
import com.spotify.sdk.android.player.PlayerState;

public abstract class NotificationActionButton {
    protected Context context = AutoSpotify.getContext();
    public abstract int getIcon(PlayerState playerState);
    public abstract int getLabel(PlayerState playerState);

    public abstract void executeAction(String autoAppsCommand);
}
