/*
 * Fetches an album's tracks page by page through the service's album-tracks request for album.id,
 * which the base class collects up to getLimit.
 */
package com.fenvolia.autospotify.pagergetter;

import java.util.HashMap;

import kaaes.spotify.webapi.android.models.Album;
import kaaes.spotify.webapi.android.models.Pager;
import kaaes.spotify.webapi.android.models.Track;

public class PagerGetterAlbumTracks extends PageGetter<Album, Track> {
    public PagerGetterAlbumTracks(Pager<?> pager) {
        super(pager);
    }

    public PagerGetterAlbumTracks(int limit, Album album, Integer getLimit) {
        super(limit, album, getLimit);
    }

    /**
     * Borrows the artist-albums default of 50 as the page size.
     */
    public PagerGetterAlbumTracks(Album album, Integer getLimit) {
        super(PageGetterArtistAlbums.MAX_LIMIT, album, getLimit);
    }

    @Override
    protected Pager<Track> get(Album album, HashMap<String, Object> options) {
        return getSpotify().getAlbumTracks(album.id, options);
    }
}
