// Stands in for the web API client's playlist entry model.
package kaaes.spotify.webapi.android.models;

public class PlaylistTrack {
    public Track track;
}
