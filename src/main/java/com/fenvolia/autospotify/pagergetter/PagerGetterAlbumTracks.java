package com.fenvolia.autospotify.pagergetter;

import java.util.HashMap;

import kaaes.spotify.webapi.android.models.Album;
import kaaes.spotify.webapi.android.models.Pager;
import kaaes.spotify.webapi.android.models.Track;

/**
 * Pages an album's tracks by album id.
 */
public class PagerGetterAlbumTracks extends PageGetter<Album, Track> {
    public PagerGetterAlbumTracks(Pager<?> pager) {
        super(pager);
    }

    public PagerGetterAlbumTracks(int limit, Album artist, Integer getLimit) {
        super(limit, artist, getLimit);
    }

    /**
     * Page size is the artist-albums maximum of 50. A null getLimit means all tracks are
     * collected.
     */
    public PagerGetterAlbumTracks(Album artist, Integer getLimit) {
        super(PageGetterArtistAlbums.MAX_LIMIT, artist, getLimit);
    }

    @Override
    protected Pager<Track> get(Album album, HashMap<String, Object> options) {
        return getSpotify().getAlbumTracks(album.id, options);
    }
}
