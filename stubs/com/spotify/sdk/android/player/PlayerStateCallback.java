// Stands in for the player state callback of the Spotify Android streaming SDK.
package com.spotify.sdk.android.player;

public interface PlayerStateCallback {
    void onPlayerState(PlayerState playerState);
}
