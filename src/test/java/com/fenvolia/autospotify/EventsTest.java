/*
 * Robolectric tests that drive the app as a Tasker host would, through TaskerHostExample. Each
 * test first builds an event config, then triggers it by firing actions, sending player broadcasts
 * or starting the voice search activity. It then waits for the REQUEST_QUERY broadcasts filtered
 * by config activity and queries the event with the newest request's pass-through data, checking
 * the variables. The services field is shared by the helpers that fire actions and wait. The
 * @After method issues one more control action so that each test starts from the same state.
 */
package com.fenvolia.autospotify;

import static com.fenvolia.common.tasker.TaskerConstants.EXTRA_ACTIVITY;
import static com.fenvolia.common.tasker.TaskerConstants.EXTRA_BUNDLE;
import static com.fenvolia.common.tasker.TaskerConstants.EXTRA_PASS_THROUGH_DATA;
import static com.fenvolia.common.tasker.TaskerConstants.EXTRA_RESULT_CODE;
import static com.fenvolia.common.tasker.TaskerConstants.EXTRA_VARIABLES;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.fenvolia.autospotify.activity.ActivityConfigControlMedia;
import com.fenvolia.autospotify.activity.ActivityConfigPlayMedia;
import com.fenvolia.autospotify.activity.ActivityConfigPlaybackFinished;
import com.fenvolia.autospotify.activity.ActivityConfigPlayerState;
import com.fenvolia.autospotify.activity.ActivityConfigQueueChanged;
import com.fenvolia.autospotify.activity.ActivityPlayFromSearch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * Runs the services that fired actions start; runFor and runUntil let them work for a time or
     * until a condition holds.
     */
    private final StartedServices services = new StartedServices();

    @After
    public void stopPlayback() throws Exception {
        // Cleanup after every test, with 300 more given to the services so it completes.
        action(ActivityConfigControlMedia.class, "config_MediaAction=7");
        services.runFor(300);
    }

    @Test
    public void playerStateFromOwnPlayerFollowsPlayAndPause() throws Exception {
        Bundle event = event(ActivityConfigPlayerState.class);
        action(ActivityConfigPlayMedia.class, "config_MediaToPlay=spotify:track:t9");
        // Two PlayerState requests are expected by now; the newest one is queried.
        Bundle vars = satisfied(event, awaitRequests(ActivityConfigPlayerState.class, 2));
        assertEquals("Midnight Ferns", vars.getString("%astrackname"));
        assertEquals("spotify:track:t9", vars.getString("%astrackuri"));
        assertEquals("spotify:album:b2", vars.getString("%astrackalbumuri"));
        assertEquals("Marlow & the Midnight Ferns", vars.getString("%astrackartistnames1"));
        // Duration is reported in seconds.
        assertEquals("205", vars.getString("%astrackduration"));
        assertEquals("60", vars.getString("%astrackpopularity"));
        assertEquals("true", vars.getString("%asinternal"));
        assertEquals("true", vars.getString("%asplaying"));
        assertEquals("0", vars.getString("%asposition"));

        // Seek to 102, then a second control action; together they raise a third request.
        action(ActivityConfigControlMedia.class, "config_MediaAction=6,config_SeekPosition=102");
        action(ActivityConfigControlMedia.class, "config_MediaAction=2");
        vars = satisfied(event, awaitRequests(ActivityConfigPlayerState.class, 3));
        assertEquals("false", vars.getString("%asplaying"));
        assertEquals("102", vars.getString("%asposition"));
        // 102 of 205 is 0.4976, reported as 49, so the percentage is truncated.
        assertEquals("49", vars.getString("%aspositionpercentage"));
        assertEquals("spotify:track:t9", vars.getString("%astrackuri"));
    }

    @Test
    public void playerStateFromSpotifyAppBroadcastsOnlyAnswersTheNewestUpdate() throws Exception {
        Bundle event = event(ActivityConfigPlayerState.class);
        // Reported 30 s before now, so the position has to be advanced by the elapsed time.
        long sent = System.currentTimeMillis() - 30000;
        spotifyBroadcast(new Intent("com.spotify.music.metadatachanged").putExtra("id", "spotify:track:t12").putExtra("artist", "Juno Vale")
                .putExtra("album", "Neon Diary").putExtra("track", "Love You Louder").putExtra("length", 194000));
        spotifyBroadcast(playbackState(sent));
        // The metadata and playback broadcasts each raise one request.
        Bundle vars = satisfied(event, awaitRequests(ActivityConfigPlayerState.class, 2));
        assertEquals("Love You Louder", vars.getString("%astrackname"));
        assertEquals("spotify:track:t12", vars.getString("%astrackuri"));
        assertEquals("Neon Diary", vars.getString("%astrackalbumname"));
        assertEquals("Juno Vale", vars.getString("%astrackartistnames1"));
        assertEquals("194", vars.getString("%astrackduration"));
        // The broadcast carries no popularity, so the variable is absent.
        assertNull(vars.getString("%astrackpopularity"));
        assertEquals("false", vars.getString("%asinternal"));
        assertEquals("true", vars.getString("%asplaying"));
        // 60 s reported 30 s ago
        assertEquals("90", vars.getString("%asposition"));
        // 90 of 194 is 0.464, reported as 46.
        assertEquals("46", vars.getString("%aspositionpercentage"));
        // The time the state was sent, in seconds.
        assertEquals(String.valueOf(sent / 1000), vars.getString("%astimeupdated"));

        // 60 s reported 10 min ago: capped at the track's length
        spotifyBroadcast(playbackState(System.currentTimeMillis() - 600000));
        // The third request belongs to the state sent 10 min ago.
        List<Intent> requests = awaitRequests(ActivityConfigPlayerState.class, 3);
        vars = satisfied(event, requests);
        assertEquals("194", vars.getString("%asposition"));
        // 194 of 194 gives 100.
        assertEquals("100", vars.getString("%aspositionpercentage"));
        // The older request's pass-through data no longer names the newest update, so the query is
        // unsatisfied (17).
        assertEquals(17, code(TaskerHostExample.query(event, requests.get(1).getBundleExtra(EXTRA_PASS_THROUGH_DATA))));
        // Without pass-through data the query is unsatisfied too.
        assertEquals(17, code(TaskerHostExample.query(event, null)));
    }

    @Test
    public void queueChangedListsPlayedTracks() throws Exception {
        Bundle event = event(ActivityConfigQueueChanged.class);
        action(ActivityConfigPlayMedia.class, "config_MediaToPlay=spotify:album:b1");
        // Playing album b1 raises one QueueChanged request, listing its five tracks in order.
        assertArrayEquals(uris("t1", "t2", "t3", "t4", "t5"), queue(satisfied(event, awaitRequests(ActivityConfigQueueChanged.class, 1))));
    }

    @Test
    public void playbackFinishedOnlyPastTheLastTrack() throws Exception {
        Bundle event = event(ActivityConfigPlaybackFinished.class);
        action(ActivityConfigPlayMedia.class, "config_MediaToPlay=spotify:track:t9,spotify:track:t10");
        // Playing two tracks raises two PlayerState requests.
        awaitRequests(ActivityConfigPlayerState.class, 2);
        action(ActivityConfigControlMedia.class, "config_MediaAction=5");
        awaitRequests(ActivityConfigPlayerState.class, 3);
        services.runFor(300);
        // After the first control action with MediaAction 5, even with 300 more given to the
        // services, no PlaybackFinished request is made.
        assertEquals(0, requests(ActivityConfigPlaybackFinished.class).size());
        action(ActivityConfigControlMedia.class, "config_MediaAction=5");
        Bundle vars = satisfied(event, awaitRequests(ActivityConfigPlaybackFinished.class, 1));
        // The event carries no variables of its own: null or empty both pass.
        assertTrue(vars == null || vars.isEmpty());
    }

    @Test
    public void playFromSearchPlaysWhatEachFocusFinds() throws Exception {
        Bundle event = event(ActivityConfigQueueChanged.class);
        // Each call gives the focus and then key/value extras; the expected queue is checked in
        // order.
        assertArrayEquals(uris("t9"), playFromSearch(event, "vnd.android.cursor.item/*", SearchManager.QUERY, "midnight ferns"));
        assertArrayEquals(uris("t12", "t11", "t15", "t13", "t16", "t14", "t3", "t29"),
                playFromSearch(event, MediaStore.Audio.Artists.ENTRY_CONTENT_TYPE, MediaStore.EXTRA_MEDIA_ARTIST, "Juno Vale"));
        assertArrayEquals(uris("t1", "t2", "t3", "t4", "t5"), playFromSearch(event, MediaStore.Audio.Albums.ENTRY_CONTENT_TYPE,
                MediaStore.EXTRA_MEDIA_ARTIST, "Marlow & the Midnight Ferns", MediaStore.EXTRA_MEDIA_ALBUM, "Ferns at Dusk"));
        assertArrayEquals(uris("t6", "t7", "t8", "t9"),
                playFromSearch(event, MediaStore.Audio.Albums.ENTRY_CONTENT_TYPE, MediaStore.EXTRA_MEDIA_ALBUM, "Midnight Ferns"));
        assertArrayEquals(uris("t27"), playFromSearch(event, MediaStore.Audio.Media.ENTRY_CONTENT_TYPE,
                MediaStore.EXTRA_MEDIA_ARTIST, "Kiri Okonjo", MediaStore.EXTRA_MEDIA_TITLE, "Golden Hour"));
    }

    @Test
    public void playFromSearchPlaysNothingWithoutMatchOrKnownFocus() throws Exception {
        Bundle event = event(ActivityConfigQueueChanged.class);
        // Neither a search without a match nor an unknown focus raises a QueueChanged request, so
        // both give null.
        assertNull(playFromSearch(event, "vnd.android.cursor.item/*", SearchManager.QUERY, "zzzq"));
        assertNull(playFromSearch(event, "vnd.android.cursor.item/playlist", SearchManager.QUERY, "love"));
    }

    private static Intent playbackState(long sent) {
        // Playing, 60000 ms in, sent at the given time in ms.
        return new Intent("com.spotify.music.playbackstatechanged").putExtra("playing", true).putExtra("playbackPosition", 60000).putExtra("timeSent", sent);
    }

    @SuppressWarnings("deprecation")
    private static void spotifyBroadcast(Intent intent) {
        // Sticky, so the intent stays available to receivers that register after it is sent.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
    }

    /**
     * The queue the app played for the voice search, or null when it played nothing.
     */
    private String[] playFromSearch(Bundle event, String focus, String... extras) throws Exception {
        // Counted first so that only a request raised by this search is seen.
        int before = requests(ActivityConfigQueueChanged.class).size();
        Intent intent = new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH).putExtra(MediaStore.EXTRA_MEDIA_FOCUS, focus);
        // Extras come in key/value pairs, so their count must be even.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        Activity activity = Robolectric.buildActivity(ActivityPlayFromSearch.class, intent).setup().get();
        // Lets the services run until the activity has finished.
        services.runUntil(activity::isFinishing);
        List<Intent> requests = requests(ActivityConfigQueueChanged.class);
        // No new request means nothing was played; otherwise the newest request is queried.
        return requests.size() == before ? null : queue(satisfied(event, requests));
    }

    private static String[] queue(Bundle vars) {
        List<String> uris = new ArrayList<>();
        // Reads %asqueuetrackuri1, 2, … up to the first missing index; a gap ends the list.
        for (int i = 1; vars.getString("%asqueuetrackuri" + i) != null; i++) uris.add(vars.getString("%asqueuetrackuri" + i));
        return uris.toArray(new String[0]);
    }

    private static String[] uris(String... ids) {
        String[] uris = new String[ids.length];
        // "t9" becomes "spotify:track:t9".
        for (int i = 0; i < ids.length; i++) uris[i] = "spotify:track:" + ids[i];
        return uris;
    }

    private void action(Class<? extends Activity> screen, String settings) throws Exception {
        // edit builds the config bundle from the settings string, and fire runs it through
        // services; the completion intent must carry -1, the OK code.
        Intent done = TaskerHostExample.fire(TaskerHostExample.edit(screen, null, settings).getBundleExtra(EXTRA_BUNDLE), services);
        assertEquals(-1, done.getIntExtra(EXTRA_RESULT_CODE, 0));
    }

    private static Bundle event(Class<? extends Activity> screen) {
        // Empty settings: the event is configured with its defaults.
        return TaskerHostExample.edit(screen, null, "").getBundleExtra(EXTRA_BUNDLE);
    }

    private static List<Intent> requests(Class<?> screen) {
        List<Intent> requests = new ArrayList<>();
        for (Intent request : TaskerHostExample.requestsForQuery()) {
            // Keeps the recorded requests whose EXTRA_ACTIVITY names this config class.
            if (screen.getName().equals(request.getStringExtra(EXTRA_ACTIVITY))) requests.add(request);
        }
        return requests;
    }

    private List<Intent> awaitRequests(Class<?> screen, int count) throws Exception {
        // Waits for at least count requests, then asserts exactly count, so an extra request fails
        // the test.
        services.runUntil(() -> requests(screen).size() >= count);
        assertEquals(count, requests(screen).size());
        return requests(screen);
    }

    /**
     * Queries the event with the newest request's pass-through data; it must be satisfied.
     */
    private static Bundle satisfied(Bundle event, List<Intent> requests) {
        // Only the newest request's pass-through data names the current update.
        Intent answer = TaskerHostExample.query(event, requests.get(requests.size() - 1).getBundleExtra(EXTRA_PASS_THROUGH_DATA));
        // 16 is the satisfied code.
        assertEquals(16, code(answer));
        return answer.getBundleExtra(EXTRA_VARIABLES);
    }

    private static int code(Intent answer) {
        // 0 when the extra is absent, which matches none of the codes checked.
        return answer.getIntExtra(EXTRA_RESULT_CODE, 0);
    }
}
