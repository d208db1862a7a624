// Stands in for the Spotify sign-in (authorisation) library: the user signs in at once and an
// access token is handed back, with no activity, browser or server involved.
package com.spotify.sdk.android.authentication;

import java.util.UUID;

public class SpotifySignIn {

    /**
     * Signs the user in for the app registered as clientId and returns a new access token.
     *
     * @param redirectUri where the sign-in would return to the app
     * @param scopes the permissions asked for
     */
    public static String getAccessToken(String clientId, String redirectUri, String... scopes) {
        return "token-" + UUID.randomUUID();
    }
}
