// Stands in for the play request of the Spotify Android streaming SDK.
package com.spotify.sdk.android.player;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks to play, the one to start with and the position to start at.
 */
public class PlayConfig {
    final List<String> uris;
    int trackIndex = 0;
    int initialPositionMs = 0;

    private PlayConfig(List<String> uris) {
        this.uris = new ArrayList<>(uris);
    }

    /**
     * @throws IllegalArgumentException when there is nothing to play
     */
    public static PlayConfig createFor(List<String> uris) {
        if (uris == null || uris.isEmpty()) {
            throw new IllegalArgumentException("No tracks to play");
        }
        return new PlayConfig(uris);
    }

    /**
     * @throws IllegalArgumentException for a negative position
     */
    public PlayConfig withInitialPosition(int positionMs) {
        if (positionMs < 0) {
            throw new IllegalArgumentException("Position must not be negative: " + positionMs);
        }
        initialPositionMs = positionMs;
        return this;
    }

    /**
     * @throws IllegalArgumentException for an index outside the list of tracks
     */
    public PlayConfig withTrackIndex(int index) {
        if (index < 0 || index >= uris.size()) {
            throw new IllegalArgumentException("Track index out of range: " + index);
        }
        trackIndex = index;
        return this;
    }
}
