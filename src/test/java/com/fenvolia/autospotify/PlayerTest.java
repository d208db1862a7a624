/*
 * Drives the in-app player through Tasker actions (play media, control media, player-state query
 * and the queue-changed event), through media-button broadcasts and through the media session's
 * callback. Each step then checks the PlayerState of ServicePlayMedia. That state is read by
 * calling getPlayerState on a newly started thread while StartedServices keeps running until the
 * call finishes. awaitState polls until a condition holds, for effects that arrive later. After
 * every test a stop action runs, because ServicePlayMedia.isActive and the running service are
 * static state that would otherwise reach the next test.
 */
package com.fenvolia.autospotify;

import static com.fenvolia.common.tasker.TaskerConstants.EXTRA_ACTIVITY;
import static com.fenvolia.common.tasker.TaskerConstants.EXTRA_BUNDLE;
import static com.fenvolia.common.tasker.TaskerConstants.EXTRA_PASS_THROUGH_DATA;
import static com.fenvolia.common.tasker.TaskerConstants.EXTRA_RESULT_CODE;
import static com.fenvolia.common.tasker.TaskerConstants.EXTRA_VARIABLES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import com.fenvolia.autospotify.activity.ActivityConfigControlMedia;
import com.fenvolia.autospotify.activity.ActivityConfigPlayMedia;
import com.fenvolia.autospotify.activity.ActivityConfigPlayerStateQuery;
import com.fenvolia.autospotify.activity.ActivityConfigQueueChanged;
import com.fenvolia.autospotify.broadcastreceiver.BroadcastReceiverMediaButtons;
import com.fenvolia.autospotify.service.ServicePlayMedia;
import com.spotify.sdk.android.player.PlaybackBitrate;
import com.spotify.sdk.android.player.PlayerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * The album b1 holds t1 to t5 in that order, as the first test asserts.
     */
    private static final String B1 = "config_MediaToPlay=spotify:album:b1";
    /**
     * MediaAction codes: 1 toggles play and pause, 2 pauses, 3 plays, 4 goes to the previous
     * track, 5 to the next, 6 seeks and 7 stops, as controlMediaActions and
     * controlMediaSeekSyntaxes show.
     */
    private static final String PAUSE = "config_MediaAction=2", NEXT = "config_MediaAction=5", STOP = "config_MediaAction=7";
    private final StartedServices services = new StartedServices();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopPlayback() throws Exception {
        control(STOP);
        services.runFor(300);
    }

    @Test
    public void playMediaPlaysTracksInAppPlayerFromTrackIndexAndPosition() throws Exception {
        // TrackIndex counts from 1, so 2 starts at t2. "1:00" is minutes:seconds, giving 60000 ms.
        // All five tracks are still reported.
        Intent done = play(B1 + ",config_TrackIndex=2,config_InitialPosition=1:00");
        assertEquals(-1, done.getIntExtra(EXTRA_RESULT_CODE, 0));
        assertTracks(done.getBundleExtra(EXTRA_VARIABLES), "asplaytrackuri", 1, 2, 3, 4, 5);
        PlayerState state = state();
        assertEquals(track(2), state.trackUri);
        assertEquals(60000, state.positionInMs);
        assertTrue(state.playing);
    }

    @Test
    public void playMediaTrackIndexAndInitialPositionRules() throws Exception {
        // TrackIndex may also be a track URI. A bare InitialPosition of 90 is seconds, giving
        // 90000 ms.
        play(B1 + ",config_TrackIndex=spotify:track:t4,config_InitialPosition=90");
        assertState(track(4), 90000);
        play(B1 + ",config_TrackIndex=9"); // out of range: reported, plays from the first track
        assertState(track(1), 0);
        // positions that need the track's length are applied once playing: t2 is 187 s long
        play(B1 + ",config_TrackIndex=2,config_InitialPosition=30-");
        awaitState(s -> s.positionInMs == 157000);
        // Without any MediaToPlay, the action fails with code 2 and a message.
        Intent none = play("config_TrackIndex=2");
        assertEquals(2, none.getIntExtra(EXTRA_RESULT_CODE, 0));
        assertEquals("No media to play defined", none.getBundleExtra(EXTRA_VARIABLES).getString("%errmsg"));
    }

    @Test
    public void playMediaOfAnUnknownTrackKeepsTheAppRunning() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Background threads report uncaught exceptions here instead of ending the run. The
        // previous handler is restored in the finally block so that later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // An unknown track is still accepted with code -1. The services then run for a while
            // so that any failure in the background has time to occur.
            assertEquals(-1, play("config_MediaToPlay=spotify:track:nope").getIntExtra(EXTRA_RESULT_CODE, 0));
            services.runFor(500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void playMediaQueueAppendsTrackUrisToStoredQueue() throws Exception {
        play("config_MediaToPlay=spotify:track:t9");
        // Queue=true appends t1 and t2 to the stored queue behind the t9 that is already playing.
        Intent queued = play("config_MediaToPlay=spotify:track:t1,spotify:track:t2,config_Queue=true");
        assertTracks(queued.getBundleExtra(EXTRA_VARIABLES), "asplaytrackuri", 1, 2);
        Bundle event = edit(ActivityConfigQueueChanged.class, "").getBundleExtra(EXTRA_BUNDLE);
        // The event is queried with the pass-through data of the last query request recorded for
        // the queue-changed screen.
        Intent answer = TaskerHostExample.query(event, lastRequest(ActivityConfigQueueChanged.class).getBundleExtra(EXTRA_PASS_THROUGH_DATA));
        assertEquals(16, answer.getIntExtra(EXTRA_RESULT_CODE, 0));
        // The queue reads t9, t1, t2. Playback stays on t9 until NEXT moves it to t1.
        assertTracks(answer.getBundleExtra(EXTRA_VARIABLES), "asqueuetrackuri", 9, 1, 2);
        assertEquals(track(9), state().trackUri);
        control(NEXT);
        assertEquals(track(1), state().trackUri);
    }

    @Test
    public void playMediaJustGetTracksReturnsTracksWithoutPlaying() throws Exception {
        Intent done = play(B1 + ",config_JustGetTracks=true");
        assertEquals(-1, done.getIntExtra(EXTRA_RESULT_CODE, 0));
        assertTracks(done.getBundleExtra(EXTRA_VARIABLES), "asplaytrackuri", 1, 2, 3, 4, 5);
        // Nothing was queued and no activity was started, so neither a queue request nor a started
        // intent exists.
        assertNull(lastRequest(ActivityConfigQueueChanged.class));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void playMediaInSpotifyOpensTheUriInTheSpotifyApp() throws Exception {
        Intent done = play(B1 + ",config_PlayInSpotify=true");
        assertTracks(done.getBundleExtra(EXTRA_VARIABLES), "asplaytrackuri", 1, 2, 3, 4, 5);
        // The Spotify app receives a VIEW intent for the album's URI itself, not the track list,
        // and the in-app queue is left untouched.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.spotify.music", view.getPackage());
        assertEquals("spotify:album:b1", view.getDataString());
        assertNull(lastRequest(ActivityConfigQueueChanged.class));
    }

    @Test
    public void controlMediaSetsShuffleRepeatAndAction() throws Exception {
        play(B1);
        // Shuffle and Repeat set to 1 turn both on. They can be combined with an action in one
        // call, and the track stays at t1.
        Intent done = control("config_Shuffle=1,config_Repeat=1," + PAUSE);
        assertEquals(-1, done.getIntExtra(EXTRA_RESULT_CODE, 0));
        PlayerState state = state();
        assertTrue(state.shuffling && state.repeating);
        assertFalse(state.playing);
        assertEquals(track(1), state.trackUri);
    }

    @Test
    public void controlMediaActions() throws Exception {
        play(B1 + ",config_TrackIndex=2");
        control("config_MediaAction=1");
        assertFalse(state().playing);
        control("config_MediaAction=1");
        assertTrue(state().playing);
        control(PAUSE);
        assertFalse(state().playing);
        control("config_MediaAction=3");
        assertTrue(state().playing);
        control(NEXT);
        assertEquals(track(3), state().trackUri);
        control("config_MediaAction=4");
        assertEquals(track(2), state().trackUri);
        control("config_Shuffle=1,config_Repeat=1");
        // A value of 2 turns shuffle and repeat off again.
        control("config_Shuffle=2,config_Repeat=2");
        assertFalse(state().shuffling || state().repeating);
        control(STOP);
        services.runUntil(() -> !ServicePlayMedia.isActive);
        // past the last track without repeat the service ends by itself
        play(B1 + ",config_TrackIndex=5");
        // The test waits for the service to be active first, so the later wait for it to stop
        // cannot pass before playback has begun.
        services.runUntil(() -> ServicePlayMedia.isActive);
        control(NEXT);
        services.runUntil(() -> !ServicePlayMedia.isActive);
    }

    @Test
    public void bitrateSetByControlMediaSurvivesNextPlay() throws Exception {
        play(B1);
        // Bitrate 2 maps to BITRATE_HIGH, which is read from the player's private fields.
        control("config_Bitrate=2");
        assertEquals(PlaybackBitrate.BITRATE_HIGH, bitrate());
        control(STOP);
        services.runUntil(() -> !ServicePlayMedia.isActive);
        // After the service stopped, a new play still uses the high bitrate, so the setting
        // outlives the service instance.
        play(B1);
        assertEquals(PlaybackBitrate.BITRATE_HIGH, bitrate());
    }

    @Test
    public void controlMediaSeekSyntaxes() throws Exception {
        play(B1 + ",config_TrackIndex=2");
        // The cases run in order on t2 (187 s), and each expected value builds on the one before.
        // 90 is absolute. 1:15 gives 75. +20 moves to 95. -30 goes back to 65. "abc" and "1:2:3"
        // are ignored and leave 65. 50% gives 93 (93.5 cut down). "30-" means 30 s before the end,
        // 157. -500 stops at 0.
        String[][] cases = {{"90", "90"}, {"1:15", "75"}, {"+20", "95"}, {"-30", "65"}, {"abc", "65"}, {"1:2:3", "65"},
                {"50%", "93"}, {"30-", "157"}, {"-500", "0"}};
        for (String[] c : cases) {
            control("config_MediaAction=6,config_SeekPosition=" + c[0]);
            // The input string serves as the assertion message, so a failure names the case.
            assertEquals(c[0], Integer.parseInt(c[1]) * 1000, state().positionInMs);
        }
    }

    @Test
    public void playerStateQueryReportsTheAppPlayer() throws Exception {
        play(B1 + ",config_TrackIndex=2,config_InitialPosition=1:00");
        services.runUntil(() -> ServicePlayMedia.isActive);
        Bundle vars = queryPlayerState();
        assertEquals("true", vars.getString("%asinternal"));
        assertEquals("true", vars.getString("%asplaying"));
        // Position 60 s of 187 s gives 32 percent (60/187 is about 32.1).
        assertEquals("60", vars.getString("%asposition"));
        assertEquals("32", vars.getString("%aspositionpercentage"));
        assertEquals(track(2), vars.getString("%astrackuri"));
        assertEquals("Under the Bracken", vars.getString("%astrackname"));
        assertEquals("Marlow & the Midnight Ferns", vars.getString("%astrackartistnames1"));
    }

    @Test
    public void playerStateQueryReadsSpotifyAppBroadcastsWhenAppPlayerIsIdle() throws Exception {
        // Sticky broadcasts stand in for the Spotify app's metadata and playback-state
        // announcements. A receiver registered later still gets them, and the in-app player is
        // idle here, so the query reads them.
        app.sendStickyBroadcast(new Intent("com.spotify.music.metadatachanged").putExtra("id", track(12))
                .putExtra("artist", "Juno Vale").putExtra("track", "Love You Louder").putExtra("length", 194000));
        app.sendStickyBroadcast(new Intent("com.spotify.music.playbackstatechanged").putExtra("playing", false)
                .putExtra("playbackPosition", 60000).putExtra("timeSent", System.currentTimeMillis() - 5000));
        Bundle vars = queryPlayerState();
        assertEquals("false", vars.getString("%asinternal"));
        assertEquals("false", vars.getString("%asplaying"));
        assertEquals("60", vars.getString("%asposition")); // paused: the time since it was sent does not count
        assertEquals("Love You Louder", vars.getString("%astrackname"));
    }

    @Test
    public void mediaButtonsControlThePlayer() throws Exception {
        play(B1);
        button(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        awaitState(s -> !s.playing);
        button(KeyEvent.KEYCODE_MEDIA_PLAY);
        awaitState(s -> s.playing);
        button(KeyEvent.KEYCODE_MEDIA_PAUSE);
        awaitState(s -> !s.playing);
        button(KeyEvent.KEYCODE_MEDIA_NEXT);
        awaitState(s -> track(2).equals(s.trackUri));
        // A key-up event for NEXT leaves the player on t2, so only key-down events act.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, BroadcastReceiverMediaButtons.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT)));
        services.runFor(200);
        assertEquals(track(2), state().trackUri);
        button(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        awaitState(s -> track(1).equals(s.trackUri));
        button(KeyEvent.KEYCODE_MEDIA_STOP);
        services.runUntil(() -> !ServicePlayMedia.isActive);
    }

    @Test
    public void mediaSessionControlsThePlayer() throws Exception {
        play(B1);
        // The service is fetched on a worker thread, and its private mediaSession field is read by
        // reflection.
        MediaSessionCompat session = ReflectionHelpers.getField(onWorker(ServicePlayMedia::getService), "mediaSession");
        // the framework session's callback, as a controller's commands reach it
        MediaSession.Callback controls = ReflectionHelpers.getField(ReflectionHelpers.getField(session.getMediaSession(), "mCallback"), "mCallback");
        // Seeking to 30 s, then fast-forwarding gives 60 s and rewinding gives 50 s. The steps are
        // therefore +30000 ms and -10000 ms.
        controls.onSeekTo(30000);
        awaitState(s -> s.positionInMs == 30000);
        controls.onFastForward();
        awaitState(s -> s.positionInMs == 60000);
        controls.onRewind();
        awaitState(s -> s.positionInMs == 50000);
        controls.onPause();
        awaitState(s -> !s.playing);
        controls.onPlay();
        awaitState(s -> s.playing);
        controls.onSkipToNext();
        awaitState(s -> track(2).equals(s.trackUri));
        controls.onSkipToPrevious();
        awaitState(s -> track(1).equals(s.trackUri));
        controls.onStop();
        services.runUntil(() -> !ServicePlayMedia.isActive);
    }

    private static String track(int n) {
        return "spotify:track:t" + n;
    }

    private Intent edit(Class<? extends Activity> screen, String settings) {
        // Builds the edit result for a screen from the settings string, with null passed as the
        // first argument.
        return TaskerHostExample.edit(screen, null, settings);
    }

    private Intent play(String settings) throws Exception {
        return TaskerHostExample.fire(edit(ActivityConfigPlayMedia.class, settings).getBundleExtra(EXTRA_BUNDLE), services);
    }

    private Intent control(String settings) throws Exception {
        return TaskerHostExample.fire(edit(ActivityConfigControlMedia.class, settings).getBundleExtra(EXTRA_BUNDLE), services);
    }

    private Bundle queryPlayerState() throws Exception {
        Intent done = TaskerHostExample.fire(edit(ActivityConfigPlayerStateQuery.class, "").getBundleExtra(EXTRA_BUNDLE), services);
        // Requires success and returns the variables, so each caller only checks values.
        assertEquals(-1, done.getIntExtra(EXTRA_RESULT_CODE, 0));
        return done.getBundleExtra(EXTRA_VARIABLES);
    }

    private void button(int keyCode) {
        // Sends a key-down media button to the receiver, then idles the main looper so the
        // broadcast is handled before the method returns.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, BroadcastReceiverMediaButtons.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent lastRequest(Class<? extends Activity> screen) {
        // Scans every recorded query request and keeps the last one whose EXTRA_ACTIVITY names the
        // screen's class. It stays null if none matches.
        Intent last = null;
        for (Intent request : TaskerHostExample.requestsForQuery()) {
            if (screen.getName().equals(request.getStringExtra(EXTRA_ACTIVITY))) last = request;
        }
        return last;
    }

    private static void assertTracks(Bundle vars, String name, int... ids) {
        for (int i = 0; i < ids.length; i++) assertEquals(track(ids[i]), vars.getString("%" + name + (i + 1)));
        // Checking that index n+1 is unset makes any extra track fail the assertion too.
        assertNull(vars.getString("%" + name + (ids.length + 1)));
    }

    private <T> T onWorker(Callable<T> call) throws Exception {
        // Runs the call on a new thread while the services keep running until it is done. task.get
        // then rethrows a failure of the call wrapped in an ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        services.runUntil(task::isDone);
        return task.get();
    }

    private PlayerState state() throws Exception {
        return onWorker(() -> ServicePlayMedia.getService().getPlayerState());
    }

    private void assertState(String trackUri, int positionMs) throws Exception {
        PlayerState state = state();
        assertEquals(trackUri, state.trackUri);
        assertEquals(positionMs, state.positionInMs);
    }

    private void awaitState(Predicate<PlayerState> condition) throws Exception {
        // Each check reads fresh state through a new worker thread, until the condition holds.
        services.runUntil(() -> condition.test(state()));
    }

    private PlaybackBitrate bitrate() throws Exception {
        // Reads the bitrate through the private fields mPlayer and bitrate by reflection, since
        // the test has no public getter to call.
        Object player = ReflectionHelpers.getField(onWorker(ServicePlayMedia::getService), "mPlayer");
        return ReflectionHelpers.getField(player, "bitrate");
    }
}
