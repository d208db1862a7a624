/*
 * Builds one snapshot of playback state as strings for the annotated getters. Three constructors
 * gather the raw values: from explicit arguments, from an SDK PlayerState with the internal flag
 * set, or from the last sticky metadata and playback broadcasts with the flag cleared. Each passes
 * them to init. init turns milliseconds into whole seconds, derives the played percentage, and
 * builds the track either from the given fields or by a full lookup of its URI.
 */
package com.fenvolia.autospotify.util;

import android.content.Intent;
import android.content.IntentFilter;

import com.fenvolia.autospotify.broadcastreceiver.BroadcastReceiverSpotifyUpdates;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyTrackFull;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.TaskerVariable;
import com.spotify.sdk.android.player.PlayerState;

import kaaes.spotify.webapi.android.models.Track;

public class LastPlayerState {
    private String playing;
    private String positionInSec;
    private String positionInPercentage;
    private String internal;
    private AutoSpotifyTrackFull track;

    public AutoSpotifyTrackFull getTrack() {
        return track;
    }

    public LastPlayerState(Boolean internal, String uri, String artist, String album, String track, Integer lengthInMs, Boolean playing, Integer positionInMs, Long timeSentInMs, boolean fullDetails) {
        init(internal, uri, artist, album, track, lengthInMs, playing, positionInMs, timeSentInMs, fullDetails);
    }

    public void init(Boolean internal, String uri, String artist, String album, String track, Integer lengthInMs, Boolean playing, Integer positionInMs, Long timeSentInMs, boolean fullDetails) {
        this.internal = Util.getBooleanString(internal);
        // Without full details the track comes only from the given fields, with the duration
        // truncated to whole seconds, e.g. 215900 ms gives 215. With full details only the URI is
        // used and the other track arguments are ignored.
        if (!fullDetails) {
            this.track = new AutoSpotifyTrackFull(uri, track, null, null);
            this.track.setArtistnames(new String[]{artist});
            if (lengthInMs != null) {
                this.track.setDuration(Util.getIntegerString(lengthInMs / 1000));
            }
            this.track.setAlbumname(album);
        } else {
            this.track = new AutoSpotifyTrackFull(UtilAutoSpotify.getTrack(uri), null);
        }
        this.playing = Util.getBooleanString(playing);
        if (positionInMs != null) {
            this.positionInSec = Util.getIntegerString(positionInMs / 1000);
            if (lengthInMs != null) {
                // Float division keeps the fraction: 65000 of 200000 ms gives 32.5, truncated to
                // 32. A length of 0 gives NaN or Infinity, which the cast turns into 0 or
                // Integer.MAX_VALUE.
                this.positionInPercentage = Util.getIntegerString((int) ((float) positionInMs / (float) lengthInMs * 100));
            }
        }
        if (timeSentInMs != null) {
            this.timeSentInSec = Util.getLongString(timeSentInMs / 1000);
        }
    }

    public LastPlayerState(PlayerState playerState, boolean fullDetails) {
        // If the track lookup returns null, init never runs and every getter returns null.
        // Otherwise the durations are narrowed from long to int and the send time is the current
        // clock.
        Track track = UtilAutoSpotify.getTrack(playerState.trackUri);
        if (track == null) return;
        init(true, playerState.trackUri, UtilAutoSpotify.getArtists(track), track.album.name, track.name, (int) playerState.durationInMs, playerState.playing, (int) playerState.positionInMs, System.currentTimeMillis(), fullDetails);
    }

    private String timeSentInSec;

    /**
     * registerReceiver with a null receiver returns the current sticky intent for the filter
     * without registering anything, or null if none was sent. Each missing broadcast leaves its
     * values null.
     */
    public LastPlayerState(boolean fullDetails) {
        String uri = null;
        String artist = null;
        String album = null;
        String track = null;
        Integer lengthInMs = null;
        Boolean playing = null;
        Integer positionInMs = null;
        Long timeSent = null;
        AutoSpotify context = AutoSpotify.getContext();
        Intent stickyIntent = context.registerReceiver(null, new IntentFilter(BroadcastReceiverSpotifyUpdates.BroadcastTypes.METADATA_CHANGED));
        if (stickyIntent != null) {
            //can read its extras now
            uri = stickyIntent.getStringExtra("id");
            artist = stickyIntent.getStringExtra("artist");
            album = stickyIntent.getStringExtra("album");
            track = stickyIntent.getStringExtra("track");
            // An absent length extra gives 0, not null, so the cap below and the percentage in
            // init see a length of 0.
            lengthInMs = stickyIntent.getIntExtra("length", 0);
        }
        stickyIntent = context.registerReceiver(null, new IntentFilter(BroadcastReceiverSpotifyUpdates.BroadcastTypes.PLAYBACK_STATE_CHANGED));
        if (stickyIntent != null) {
            timeSent = stickyIntent.getLongExtra("timeSent", 0);
            playing = stickyIntent.getBooleanExtra("playing", false);
            positionInMs = stickyIntent.getIntExtra("playbackPosition", 0);
        }

        // Without a playback broadcast the send time becomes 0, so timeupdated reads 0. The
        // position is then null, so no extrapolation follows.
        if (timeSent==null) timeSent=0L;

        long timePassed = System.currentTimeMillis() - timeSent;

        // positionInMs is only set together with playing, so unboxing playing here never meets
        // null.
        if (positionInMs != null && playing) {
            // While playing, position 60000 ms with the broadcast sent 5000 ms ago gives 65000. It
            // is then capped at the track length. A paused position stays as sent.
            positionInMs = (int) (positionInMs + timePassed);
            if (lengthInMs!=null && positionInMs>lengthInMs){
                positionInMs = lengthInMs;
            }
        }

        init(false, uri, artist, album, track, lengthInMs, playing, positionInMs, timeSent, fullDetails);
    }


    @TaskerVariable(Name = "playing", HtmlLabel = "'true' if the player is currently playing, 'false' if not", Label = "Is Playing")
    public String getPlaying() {
        return playing;
    }

    @TaskerVariable(Name = "position", HtmlLabel = "The currently playing track's position in seconds", Label = "Track Position")
    public String getPositionInSec() {
        return positionInSec;
    }

    @TaskerVariable(Name = "positionpercentage", HtmlLabel = "Percent of the track that has been played", Label = "Track Position Percentage")
    public String getPositionInPercentage() {
        return positionInPercentage;
    }

    @TaskerVariable(Name = "internal", HtmlLabel = "'true' if the player that is currently playing is the AutoSpotify internal player, 'false' if not", Label = "Internal Player")
    public String getInternal() {
        return internal;
    }

    @TaskerVariable(Name = "timeupdated", HtmlLabel = "Time in seconds since January 1, 1970 00:00:00.0 UTC at the time the update was posted", Label = "Time Updated")
    public String getTimeSentInSec() {
        return timeSentInSec;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        AutoSpotifyTrackFull track = getTrack();
        if (track != null) {
            builder.append(track.getName() + " - " + track.getArtistNames());
            builder.append("\n");
        }
        builder.append("Playing: " + playing + ";" + getPositionInSec());
        return builder.toString();
    }
}
