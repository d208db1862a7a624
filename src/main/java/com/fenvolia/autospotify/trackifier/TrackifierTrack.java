/*
 * Handles a single-track link, which needs no API call: the id captured from the URI is itself the
 * result.
 */
package com.fenvolia.autospotify.trackifier;

import android.support.annotation.NonNull;

import com.fenvolia.autospotify.util.UtilAutoSpotify;

import java.util.ArrayList;
import java.util.regex.Matcher;

import kaaes.spotify.webapi.android.SpotifyService;

public class TrackifierTrack extends Trackifier {


    @NonNull
    @Override
    protected String getIdRegex() {
        return ID_REGEX;
    }

    public TrackifierTrack(SpotifyService spotify, Integer limit) {
        super(spotify, limit);
    }

    public TrackifierTrack(SpotifyService spotify) {
        super(spotify);
    }

    @Override
    protected String getUriFromId(String trackId) {
        return UtilAutoSpotify.getTrackUri(trackId);
    }

    @Override
    protected String getPrefix() {
        return PREFIX;
    }

    @Override
    public void addTrackIdsSpecific(ArrayList<String> tracks, String uri, Matcher matcher) {
        String trackIdFromUri = matcher.group(1);
        // The limit is not consulted here; each matching call adds exactly one id.
        tracks.add(trackIdFromUri);
    }

    public static final String PREFIX = "spotify:track:(.+)";
    public static final String ID_REGEX = ".+track/([^?]+).*";

}
