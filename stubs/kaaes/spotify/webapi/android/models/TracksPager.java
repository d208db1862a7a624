// Stands in for the web API client's wrapper of a page of tracks found by a search.
package kaaes.spotify.webapi.android.models;

public class TracksPager {
    public Pager<Track> tracks;
}
