// Stands in for the web API client's full album model.
package kaaes.spotify.webapi.android.models;

import java.util.List;

/**
 * An album. In artist album listings tracks, genres and popularity are null, as in the simplified
 * album the service sends there.
 */
public class Album extends AlbumSimple {
    /** "YYYY", "YYYY-MM" or "YYYY-MM-DD". */
    public String release_date;
    /** The first page of the album's tracks. */
    public Pager<TrackSimple> tracks;
    public List<ArtistSimple> artists;
    public List<String> genres;
    public Integer popularity;
}
