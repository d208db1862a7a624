// Stands in for the player state snapshot of the Spotify Android streaming SDK.
package com.spotify.sdk.android.player;

/**
 * A snapshot of the player; a fresh one goes with every event and every state answer.
 */
public class PlayerState {
    public boolean playing;
    public boolean shuffling;
    public boolean repeating;
    public int positionInMs;
    public int durationInMs;
    /**
     * The current track, or null when nothing is loaded.
     */
    public String trackUri;
}
