/*
 * Fetches a playlist's tracks page by page for the base class to collect up to getLimit.
 */
package com.fenvolia.autospotify.pagergetter;

import java.util.HashMap;

import kaaes.spotify.webapi.android.models.Pager;
import kaaes.spotify.webapi.android.models.Playlist;
import kaaes.spotify.webapi.android.models.PlaylistTrack;

public class PagerGetterPlaylistTracks extends PageGetter<Playlist, PlaylistTrack> {

    public PagerGetterPlaylistTracks(Pager<?> pager) {
        super(pager);
    }

    public PagerGetterPlaylistTracks(int limit, Playlist playlist, Integer getLimit) {
        super(limit, playlist, getLimit);
    }

    @Override
    protected Pager<PlaylistTrack> get(Playlist playlist, HashMap<String, Object> options) {
        // The request needs both the owner's id and the playlist id, so playlist.owner must be
        // set.
        return getSpotify().getPlaylistTracks(playlist.owner.id, playlist.id, options);
    }

}
