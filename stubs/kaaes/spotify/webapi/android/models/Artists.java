// Stands in for the web API client's list of artists.
package kaaes.spotify.webapi.android.models;

import java.util.List;

public class Artists {
    public List<Artist> artists;
}
