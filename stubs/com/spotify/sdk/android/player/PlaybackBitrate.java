// Stands in for the playback bitrate setting of the Spotify Android streaming SDK.
package com.spotify.sdk.android.player;

/**
 * Streaming quality. getValue() is the constant's index, the form the app stores it in.
 */
public enum PlaybackBitrate {
    BITRATE_LOW, BITRATE_NORMAL, BITRATE_HIGH;

    public int getValue() {
        return ordinal();
    }
}
