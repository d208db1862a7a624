// Stands in for the web API client's wrapper of a page of artists (search and followed artists).
package kaaes.spotify.webapi.android.models;

public class ArtistsPager {
    public Pager<Artist> artists;
}
