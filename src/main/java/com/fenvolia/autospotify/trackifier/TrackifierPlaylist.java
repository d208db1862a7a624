/*
 * Expands a playlist link, identified by owner user id and playlist id, into the ids of its
 * tracks. Unlike the other media types it captures two groups, so it also overrides
 * getUriFromMatcher.
 */
package com.fenvolia.autospotify.trackifier;

import android.support.annotation.NonNull;

import com.fenvolia.autospotify.pagergetter.PagerGetterPlaylistTracks;
import com.fenvolia.autospotify.util.UtilAutoSpotify;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import kaaes.spotify.webapi.android.SpotifyService;
import kaaes.spotify.webapi.android.models.Playlist;
import kaaes.spotify.webapi.android.models.PlaylistTrack;
import kaaes.spotify.webapi.android.models.UserPrivate;

public class TrackifierPlaylist extends Trackifier {
    /**
     * Owner id captured by the most recent URL conversion; getUriFromId called on its own uses
     * whichever owner was converted last.
     */
    String userId;

    public TrackifierPlaylist(SpotifyService spotify, Integer limit) {
        super(spotify, limit);
    }

    public TrackifierPlaylist(SpotifyService spotify) {
        super(spotify);
    }

    @Override
    protected String getUriFromId(String playlistId) {
        return UtilAutoSpotify.getPlaylistUri(userId, playlistId);
    }

    @NonNull
    @Override
    protected String getIdRegex() {
        return ID_REGEX;
    }

    @Override
    protected String getUriFromMatcher(Matcher matcher) {
        // Must be stored before getUriFromId runs, since that method takes the owner from this
        // field rather than from a parameter.
        userId = matcher.group(1);
        String playlistId = matcher.group(2);
        return getUriFromId(playlistId);
    }

    @Override
    protected String getPrefix() {
        return PREFIX;
    }

    @Override
    public void addTrackIdsSpecific(ArrayList<String> tracks, String uri, Matcher matcher) {
        String userIdFromUri = matcher.group(1);
        // Groups come from PREFIX: in spotify:user:u1:playlist:p1 group 1 is u1 and group 2 is p1.
        String playlistIdFromUri = matcher.group(2);
        Playlist playlistWithId = new Playlist();
        playlistWithId.id = playlistIdFromUri;
        playlistWithId.owner = new UserPrivate();
        playlistWithId.owner.id = userIdFromUri;
        // Tracks are requested 100 per page, with only owner and id set on a bare Playlist for the
        // pager.
        PagerGetterPlaylistTracks pagerGetter = new PagerGetterPlaylistTracks(100, playlistWithId, limit);
        List<PlaylistTrack> tracksList = pagerGetter.getRemainingPages(playlistWithId);
        for (PlaylistTrack playlistTrack : tracksList) {
            // An unavailable or removed entry has no track.
            if (playlistTrack.track != null) tracks.add(playlistTrack.track.id);
        }

    }

    public static final String PREFIX = "spotify:user:(.+):playlist:(.+)";
    public static final String ID_REGEX = ".+user/([^/]+).+/([^?]+).*";

}
