// Stands in for the entry point of the Spotify Android streaming SDK that hands out players.
package com.spotify.sdk.android.player;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * One player per owner, kept until the owner destroys it.
 */
public class Spotify {
    private static final Map<Object, Player> players = new IdentityHashMap<>();

    /**
     * Returns the owner's player at once and reports it initialised from another thread. A config
     * without an access token is unusable: onError is called instead and null returned.
     */
    public static synchronized Player getPlayer(Config config, Object owner, final Player.InitializationObserver observer) {
        if (config.accessToken == null || config.accessToken.isEmpty()) {
            new Thread(() -> observer.onError(new IllegalArgumentException("No access token"))).start();
            return null;
        }
        Player player = players.get(owner);
        if (player == null) {
            player = new Player(config);
            players.put(owner, player);
        }
        player.initialize(observer);
        return player;
    }

    /**
     * Stops the owner's player: no more events, and later commands on it are refused.
     */
    public static synchronized void destroyPlayer(Object owner) {
        Player player = players.remove(owner);
        if (player != null) player.destroy();
    }
}
