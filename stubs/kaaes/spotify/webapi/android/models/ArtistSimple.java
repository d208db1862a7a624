// Stands in for the web API client's simplified artist model.
package kaaes.spotify.webapi.android.models;

public class ArtistSimple {
    public String id;
    public String uri;
    public String name;
}
