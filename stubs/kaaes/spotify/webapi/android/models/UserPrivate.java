// Stands in for the web API client's user model (the current user, or a playlist's owner).
package kaaes.spotify.webapi.android.models;

public class UserPrivate {
    public String id;
    /** Set for the current user only. */
    public String country;
}
