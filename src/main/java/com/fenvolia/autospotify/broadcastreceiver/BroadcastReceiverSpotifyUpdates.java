/*
 * Records that Spotify sent a player broadcast: every received intent, whatever its action,
 * replaces the stored last-received state with a new LastPlayerState built with false.
 */
package com.fenvolia.autospotify.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.autospotify.util.LastPlayerState;
import com.fenvolia.autospotify.util.LastReceivedPlayerState;

public class BroadcastReceiverSpotifyUpdates extends BroadcastReceiver {
    public BroadcastReceiverSpotifyUpdates() {
    }

    /**
     * Action names this receiver can be registered for, each formed by appending a suffix to the
     * Spotify package name, for example com.spotify.music.metadatachanged.
     */
    public static final class BroadcastTypes {
        public static final String SPOTIFY_PACKAGE = "com.spotify.music";
        public static final String METADATA_CHANGED = SPOTIFY_PACKAGE + ".metadatachanged";
        public static final String PLAYBACK_STATE_CHANGED = SPOTIFY_PACKAGE + ".playbackstatechanged";
        public static final String QUEUE_CHANGED = SPOTIFY_PACKAGE + ".queuechanged";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LastReceivedPlayerState.setLastReceivedCommand(new LastPlayerState(false));
    }

}
