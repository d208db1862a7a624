// Stands in for the web API client's simplified track model, as the app reads it.
package kaaes.spotify.webapi.android.models;

import java.util.List;

public class TrackSimple {
    public String id;
    public String uri;
    public String name;
    public String preview_url;
    public long duration_ms;
    public int track_number;
    public int disc_number;
    public boolean explicit;
    public List<ArtistSimple> artists;
}
