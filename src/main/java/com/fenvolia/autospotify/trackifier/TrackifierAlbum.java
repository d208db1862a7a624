/*
 * Expands an album link into the ids of its tracks, fetched page by page through the album-tracks
 * pager with the shared limit.
 */
package com.fenvolia.autospotify.trackifier;

import android.support.annotation.NonNull;

import com.fenvolia.autospotify.pagergetter.PageGetterArtistAlbums;
import com.fenvolia.autospotify.pagergetter.PagerGetterAlbumTracks;
import com.fenvolia.autospotify.util.UtilAutoSpotify;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import kaaes.spotify.webapi.android.SpotifyService;
import kaaes.spotify.webapi.android.models.Album;
import kaaes.spotify.webapi.android.models.Track;

public class TrackifierAlbum extends Trackifier {

    @NonNull
    @Override
    protected String getIdRegex() {
        return ID_REGEX;
    }

    public TrackifierAlbum(SpotifyService spotify, Integer limit) {
        super(spotify, limit);
    }

    public TrackifierAlbum(SpotifyService spotify) {
        super(spotify);
    }

    @Override
    protected String getUriFromId(String albumId) {
        return UtilAutoSpotify.getAlbumUri(albumId);
    }

    @Override
    protected String getPrefix() {
        return PREFIX;
    }

    @Override
    public void addTrackIdsSpecific(ArrayList<String> tracks, String uri, Matcher matcher) {
        // Group 1 of the prefix match is everything after spotify:album:, and an Album carrying
        // just this id is what the pager is given.
        String albumIdFromUri = matcher.group(1);
        Album albumWithId = new Album();
        albumWithId.id = albumIdFromUri;
        PagerGetterAlbumTracks pagerGetter = new PagerGetterAlbumTracks(PageGetterArtistAlbums.MAX_LIMIT, albumWithId, limit);
        // Ids are appended in the order the pages return them, after whatever the list already
        // holds; nothing is de-duplicated.
        List<Track> tracksList = pagerGetter.getRemainingPages(albumWithId);
        for (Track track : tracksList) {
            tracks.add(track.id);
        }

    }

    public static final String PREFIX = "spotify:album:(.+)";
    public static final String ID_REGEX = ".+album/([^?]+).*";
}
