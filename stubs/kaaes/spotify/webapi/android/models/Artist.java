// Stands in for the web API client's full artist model.
package kaaes.spotify.webapi.android.models;

import java.util.List;

public class Artist extends ArtistSimple {
    /** Largest first. */
    public List<Image> images;
    public Followers followers;
    public Integer popularity;
    public List<String> genres;
}
