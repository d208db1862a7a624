// Stands in for the web API client's full track model.
package kaaes.spotify.webapi.android.models;

/**
 * A track with the album it is on (never null for a track the service returns) and its popularity.
 */
public class Track extends TrackSimple {
    public AlbumSimple album;
    public Integer popularity;
}
