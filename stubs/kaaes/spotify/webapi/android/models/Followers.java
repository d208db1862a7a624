// Stands in for the web API client's follower count model.
package kaaes.spotify.webapi.android.models;

public class Followers {
    public int total;
}
