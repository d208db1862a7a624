// Stands in for the web API client's full playlist model.
package kaaes.spotify.webapi.android.models;

public class Playlist extends PlaylistSimple {
    public UserPrivate owner;
    public String description;
    /** The first page of the playlist's tracks. */
    public Pager<PlaylistTrack> tracks;
}
