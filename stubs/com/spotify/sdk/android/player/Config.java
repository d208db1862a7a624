// Stands in for the player configuration of the Spotify Android streaming SDK.
package com.spotify.sdk.android.player;

import android.content.Context;

/**
 * What a player is made from: the context it plays in, the user's access token and the client id.
 */
public class Config {
    final Context context;
    final String accessToken;
    final String clientId;

    public Config(Context context, String accessToken, String clientId) {
        this.context = context;
        this.accessToken = accessToken;
        this.clientId = clientId;
    }
}
