// Stands in for the player configuration of the Spotify Android streaming SDK.
package com.spotify.sdk.android.player;

import android.content.Context;

/**
 * What a player is made from; the stand-in keeps only the user's access token.
 */
public class Config {
    final String accessToken;

    public Config(Context context, String accessToken, String clientId) {
        this.accessToken = accessToken;
    }
}
