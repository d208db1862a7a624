// Stands in for the web API client's entry point, which hands out the service for an access token.
package kaaes.spotify.webapi.android;

public class SpotifyApi {

    public SpotifyApi() {
    }

    /**
     * The stand-in serves one local catalog, so any token is accepted.
     */
    public void setAccessToken(String accessToken) {
    }

    /**
     * Every instance answers from the same in-memory catalog.
     */
    public SpotifyService getService() {
        return SpotifyService.shared();
    }
}
