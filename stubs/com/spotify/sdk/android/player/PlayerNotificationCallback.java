// Stands in for the playback event callback of the Spotify Android streaming SDK.
package com.spotify.sdk.android.player;

/**
 * Receives the player's events, in order, on the player's event thread.
 */
public interface PlayerNotificationCallback {

    enum EventType {
        PLAY, PAUSE, TRACK_CHANGED, END_OF_CONTEXT, BECAME_INACTIVE, LOST_PERMISSION
    }

    enum ErrorType {
        /**
         * The current track is not in the catalog.
         */
        TRACK_UNAVAILABLE
    }

    void onPlaybackEvent(EventType eventType, PlayerState playerState);

    void onPlaybackError(ErrorType errorType, String message);
}
