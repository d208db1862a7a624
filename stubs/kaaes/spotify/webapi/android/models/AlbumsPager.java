// Stands in for the web API client's wrapper of a page of albums found by a search.
package kaaes.spotify.webapi.android.models;

public class AlbumsPager {
    public Pager<AlbumSimple> albums;
}
