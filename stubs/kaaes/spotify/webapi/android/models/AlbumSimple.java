// Stands in for the web API client's simplified album model.
package kaaes.spotify.webapi.android.models;

import java.util.List;

public class AlbumSimple {
    public String id;
    public String uri;
    public String name;
    /** Largest first. */
    public List<Image> images;
}
