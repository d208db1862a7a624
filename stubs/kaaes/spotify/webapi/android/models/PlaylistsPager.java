// Stands in for the web API client's wrapper of a page of playlists found by a search.
package kaaes.spotify.webapi.android.models;

public class PlaylistsPager {
    public Pager<PlaylistSimple> playlists;
}
