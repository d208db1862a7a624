// Stands in for the streaming player of the Spotify Android streaming SDK: a device that plays no
// sound but keeps its state, raises its playback events and answers state requests.
package com.spotify.sdk.android.player;

import com.spotify.sdk.android.player.PlayerNotificationCallback.ErrorType;
import com.spotify.sdk.android.player.PlayerNotificationCallback.EventType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import kaaes.spotify.webapi.android.SpotifyApi;
import kaaes.spotify.webapi.android.SpotifyService;

/**
 * Keeps a queue of track URIs, the playing order, the current track, the position, and the
 * playing, shuffling, repeating and bitrate settings. There are no timers: the position moves
 * only by seeking and a track ends only by a skip. Durations come from the catalog.
 * <p>
 * Commands change the state at once, under this player's lock. Events are delivered in order on
 * the player's own event thread, state answers and initialisation on a second thread; neither
 * runs inside the calling thread or under the lock. After {@link Spotify#destroyPlayer} every
 * command throws RejectedExecutionException and no more events are delivered.
 */
public class Player {

    public interface InitializationObserver {
        void onInitialized(Player player);

        void onError(Throwable error);
    }

    private final SpotifyService catalog;
    private final Map<String, Integer> durations = new HashMap<>();
    private final CopyOnWriteArrayList<PlayerNotificationCallback> callbacks = new CopyOnWriteArrayList<>();
    private final ExecutorService events = Executors.newSingleThreadExecutor(daemon("player-events"));
    private final ExecutorService answers = Executors.newSingleThreadExecutor(daemon("player-answers"));
    private final Random random = new Random();

    private final List<String> queue = new ArrayList<>();
    /**
     * Queue indices in playing order; order.get(orderPosition) is the current track. Empty when
     * idle.
     */
    private final List<Integer> order = new ArrayList<>();
    private int orderPosition = -1;
    private int positionMs;
    private boolean playing;
    private boolean shuffling;
    private boolean repeating;
    private PlaybackBitrate bitrate = PlaybackBitrate.BITRATE_NORMAL;
    private volatile boolean destroyed;

    Player(Config config) {
        SpotifyApi api = new SpotifyApi();
        api.setAccessToken(config.accessToken);
        catalog = api.getService();
    }

    void initialize(final InitializationObserver observer) {
        answers.execute(() -> observer.onInitialized(this));
    }

    synchronized void destroy() {
        destroyed = true;
        callbacks.clear();
        events.shutdown();
        answers.shutdown();
    }

    public void addPlayerNotificationCallback(PlayerNotificationCallback callback) {
        checkAlive();
        callbacks.addIfAbsent(callback);
    }

    /**
     * Replaces the queue with the config's tracks and starts playing: TRACK_CHANGED, then PLAY.
     */
    public synchronized void play(PlayConfig playConfig) {
        checkAlive();
        queue.clear();
        queue.addAll(playConfig.uris);
        resetOrder(playConfig.trackIndex);
        startCurrentTrack(playConfig.initialPositionMs);
    }

    /**
     * Appends a track; when the player is idle, the track starts playing at once.
     */
    public synchronized void queue(String uri) {
        checkAlive();
        queue.add(uri);
        order.add(queue.size() - 1);
        if (orderPosition < 0) {
            orderPosition = order.size() - 1;
            startCurrentTrack(0);
        }
    }

    public synchronized void pause() {
        checkAlive();
        if (isIdle() || !playing) return;
        playing = false;
        raise(EventType.PAUSE);
    }

    public synchronized void resume() {
        checkAlive();
        if (isIdle() || playing) return;
        playing = true;
        raise(EventType.PLAY);
    }

    /**
     * Moves to the next track in playing order. Past the last one it wraps when repeating;
     * otherwise it raises END_OF_CONTEXT and becomes idle.
     */
    public synchronized void skipToNext() {
        checkAlive();
        if (isIdle()) return;
        if (orderPosition + 1 < order.size()) {
            orderPosition++;
        } else if (repeating) {
            orderPosition = 0;
        } else {
            endOfContext();
            return;
        }
        changeTrack();
    }

    /**
     * Moves to the previous track in playing order. At the first one it wraps when repeating,
     * otherwise it restarts the track.
     */
    public synchronized void skipToPrevious() {
        checkAlive();
        if (isIdle()) return;
        if (orderPosition > 0) {
            orderPosition--;
        } else if (repeating) {
            orderPosition = order.size() - 1;
        }
        changeTrack();
    }

    /**
     * Clamped to the current track: below 0 seeks to 0, past the end seeks to the end.
     */
    public synchronized void seekToPosition(int positionMs) {
        checkAlive();
        if (isIdle()) return;
        this.positionMs = clamp(positionMs);
    }

    /**
     * Turning shuffle on keeps the current track and plays the others in a random order; turning it
     * off goes back to the queue's order.
     */
    public synchronized void setShuffle(boolean shuffle) {
        checkAlive();
        if (shuffle == shuffling) return;
        shuffling = shuffle;
        if (!isIdle()) resetOrder(order.get(orderPosition));
    }

    public synchronized void setRepeat(boolean repeat) {
        checkAlive();
        repeating = repeat;
    }

    public synchronized void setPlaybackBitrate(PlaybackBitrate playbackBitrate) {
        checkAlive();
        bitrate = playbackBitrate;
    }

    /**
     * Answers with a snapshot on the answering thread, not behind queued events.
     */
    public void getPlayerState(final PlayerStateCallback callback) {
        final PlayerState state;
        synchronized (this) {
            checkAlive();
            state = snapshot();
        }
        answers.execute(() -> callback.onPlayerState(state));
    }

    private boolean isIdle() {
        return orderPosition < 0;
    }

    private void resetOrder(int currentIndex) {
        order.clear();
        for (int i = 0; i < queue.size(); i++) {
            if (i != currentIndex) order.add(i);
        }
        if (shuffling) {
            Collections.shuffle(order, random);
            order.add(0, currentIndex);
            orderPosition = 0;
        } else {
            order.add(currentIndex, currentIndex);
            orderPosition = currentIndex;
        }
    }

    private void startCurrentTrack(int initialPositionMs) {
        reportIfUnavailable();
        positionMs = clamp(initialPositionMs);
        playing = true;
        raise(EventType.TRACK_CHANGED);
        raise(EventType.PLAY);
    }

    private void changeTrack() {
        reportIfUnavailable();
        positionMs = 0;
        raise(EventType.TRACK_CHANGED);
    }

    private void endOfContext() {
        playing = false;
        raise(EventType.END_OF_CONTEXT);
        queue.clear();
        order.clear();
        orderPosition = -1;
        positionMs = 0;
    }

    private String currentUri() {
        return isIdle() ? null : queue.get(order.get(orderPosition));
    }

    /**
     * The catalog duration in ms, or null for a URI the catalog does not know.
     */
    private Integer duration(String uri) {
        if (uri == null) return null;
        if (!durations.containsKey(uri)) {
            Integer duration = null;
            String prefix = "spotify:track:";
            if (uri.startsWith(prefix)) {
                try {
                    duration = (int) catalog.getTrack(uri.substring(prefix.length())).duration_ms;
                } catch (RuntimeException unknown) {
                    duration = null;
                }
            }
            durations.put(uri, duration);
        }
        return durations.get(uri);
    }

    private int clamp(int positionMs) {
        Integer duration = duration(currentUri());
        int max = duration == null ? 0 : duration;
        return Math.max(0, Math.min(positionMs, max));
    }

    private PlayerState snapshot() {
        PlayerState state = new PlayerState();
        state.playing = playing;
        state.shuffling = shuffling;
        state.repeating = repeating;
        state.positionInMs = positionMs;
        String uri = currentUri();
        Integer duration = duration(uri);
        state.durationInMs = duration == null ? 0 : duration;
        state.trackUri = uri;
        return state;
    }

    private void reportIfUnavailable() {
        final String uri = currentUri();
        if (duration(uri) != null) return;
        events.execute(() -> {
            if (destroyed) return;
            for (PlayerNotificationCallback callback : callbacks) {
                callback.onPlaybackError(ErrorType.TRACK_UNAVAILABLE, "Track not available: " + uri);
            }
        });
    }

    /**
     * Takes the snapshot now and delivers it later on the event thread.
     */
    private void raise(final EventType eventType) {
        final PlayerState state = snapshot();
        events.execute(() -> {
            if (destroyed) return;
            for (PlayerNotificationCallback callback : callbacks) {
                callback.onPlaybackEvent(eventType, state);
            }
        });
    }

    private void checkAlive() {
        if (destroyed) throw new RejectedExecutionException("Player destroyed");
    }

    private static java.util.concurrent.ThreadFactory daemon(final String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }
}
