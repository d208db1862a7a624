// Stands in for the web API client's simplified playlist model.
package kaaes.spotify.webapi.android.models;

import java.util.List;

public class PlaylistSimple {
    public String id;
    public String uri;
    public String name;
    public List<Image> images;
}
