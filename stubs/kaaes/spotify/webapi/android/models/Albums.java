// Stands in for the web API client's list of albums.
package kaaes.spotify.webapi.android.models;

import java.util.List;

public class Albums {
    public List<Album> albums;
}
