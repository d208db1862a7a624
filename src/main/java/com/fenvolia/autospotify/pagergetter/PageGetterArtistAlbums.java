/*
 * Fetches an artist's albums page by page, with get calling the service's artist-albums request
 * for artist.id. The constructors only choose page size, options and item cap before the base
 * class runs the first request.
 */
package com.fenvolia.autospotify.pagergetter;

import java.util.HashMap;

import kaaes.spotify.webapi.android.models.Album;
import kaaes.spotify.webapi.android.models.Artist;
import kaaes.spotify.webapi.android.models.Pager;

public class PageGetterArtistAlbums extends PageGetter<Artist, Album> {
    /**
     * Default page size for constructors given no limit, also used by the album-tracks getter.
     */
    public static final int MAX_LIMIT = 50;

    public PageGetterArtistAlbums(Pager<?> pager) {
        super(pager);
    }

    public PageGetterArtistAlbums(int limit, Artist artist) {
        super(limit, artist);
    }

    public PageGetterArtistAlbums(Artist artist) {
        super(MAX_LIMIT, artist);
    }

    public PageGetterArtistAlbums(int limit, Artist artist, Integer getLimit) {
        super(limit, artist, getLimit);
    }

    public PageGetterArtistAlbums(Artist artist, Integer getLimit) {
        super(MAX_LIMIT, artist, getLimit);
    }

    /**
     * A null getLimit leaves the number of albums uncapped.
     */
    public PageGetterArtistAlbums(Artist artist, HashMap<String, Object> options) {
        super(MAX_LIMIT, artist, options, null);
    }

    public PageGetterArtistAlbums(int limit, Artist artist, HashMap<String, Object> options, Integer getLimit) {
        super(limit, artist, options, getLimit);
    }

    @Override
    protected Pager<Album> get(Artist artist, HashMap<String, Object> options) {
        return getSpotify().getArtistAlbums(artist.id, options);
    }
}
