package com.fenvolia.autospotify;

import static com.fenvolia.common.tasker.TaskerConstants.EXTRA_BLURB;
import static com.fenvolia.common.tasker.TaskerConstants.EXTRA_BUNDLE;
import static com.fenvolia.common.tasker.TaskerConstants.EXTRA_REQUESTED_TIMEOUT;
import static com.fenvolia.common.tasker.TaskerConstants.EXTRA_RESULT_CODE;
import static com.fenvolia.autospotify.TaskerHostExample.edit;
import static com.fenvolia.autospotify.TaskerHostExample.fire;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.fenvolia.autospotify.activity.ActivityConfigNotification;
import com.fenvolia.autospotify.activity.ActivityConfigPlayMedia;
import com.fenvolia.autospotify.activity.ActivityMain;
import com.fenvolia.autospotify.intent.IntentNotification;
import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.billing.Util;
import com.fenvolia.standin.StoreOwnership;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Services started by broadcasts or taps only run while this runner is stepped, so every wait
     * in these tests goes through `runUntil` or `runFor`.
     */
    private final StartedServices services = new StartedServices();

    @Test
    public void mainScreenSetsTheDefaultNotificationThroughItsScreen() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Clicks item 0 of the main preference list, which must open the notification config
        // screen for a result.
        main.getPreferenceScreen().onItemClick(main.getListView(), null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivityConfigNotification.class.getName(), started.intent.getComponent().getClassName());
        // Edits the bundle the main screen passed in, so the result carries Button1=6 on top of
        // whatever that bundle already held.
        Intent result = edit(ActivityConfigNotification.class, started.intent.getBundleExtra(EXTRA_BUNDLE), "config_Button1=6");
        // A cancelled result must leave the stored notification untouched. The 300 ms run gives
        // any asynchronous save time to happen before checking that Button1 is still unset.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, result);
        services.runFor(300);
        assertNull(persistedNotification().getButton1());
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        // After an OK result the save happens asynchronously, so the test polls the stored value
        // instead of checking it once.
        services.runUntil(() -> "6".equals(persistedNotification().getButton1()));
        assertEquals("6", IntentNotification.getStored().getButton1());
        services.runFor(1000); // lets the player service the fire started come and go
    }

    @Test
    public void notificationActionShapesThePlayerNotification() throws Exception {
        setNotification("");
        play("spotify:album:b1");
        assertEquals(List.of("Previous", "Toggle Pause", "Next"), titles(await("Love Is a Lantern", "Previous")));
        // Button values are stored list indices, decoded by the blurb below: 1 Previous, 3 Toggle
        // Pause, 0 None, 9 AutoApps Command, 6 Stop, 5 Next.
        Intent edited = edit(ActivityConfigNotification.class, null, "config_Button1=1,config_Button2=3,config_Button3=0,"
                + "config_Button4=9,config_AutoAppsCommand4=party,config_Button5=6,config_ButtonClick=5");
        assertEquals("Button 1: Previous\nButton 2: Toggle Pause\nButton 3: None\nButton 4: AutoApps Command\n"
                + "AutoApps Command: party\nButton 5: Stop\nNotification Click: Next", edited.getStringExtra(EXTRA_BLURB));
        assertEquals(20000, edited.getIntExtra(EXTRA_REQUESTED_TIMEOUT, 0));
        assertEquals(-1, fire(edited.getBundleExtra(EXTRA_BUNDLE), services).getIntExtra(EXTRA_RESULT_CODE, 0));
        // While playing, the Toggle Pause button is titled Pause.
        Notification notification = await("Love Is a Lantern", "Previous", "Pause");
        assertNotNull(notification.getLargeIcon());
        // Five configured buttons yield four actions because Button3 is None. That moves Stop from
        // slot 5 to index 3 and the command button to index 2.
        assertEquals(4, notification.actions.length);
        assertEquals("Stop", notification.actions[3].title.toString());
        assertEquals(R.drawable.ic_launcher, notification.actions[2].getIcon().getResId());
        // Only the first three actions are shown in the compact view.
        assertArrayEquals(new int[]{0, 1, 2}, notification.extras.getIntArray(Notification.EXTRA_COMPACT_ACTIONS));
        assertButton(notification.actions[2].actionIntent, 9, "party");
        // The notification click carries action 5 (Next) and no command text.
        assertButton(notification.contentIntent, 5, null);
        tap(notification.actions[3]);
        services.runUntil(() -> notifications().isEmpty());
    }

    @Test
    public void notificationButtonsControlPlaybackAndSendCommands() throws Exception {
        // Two buttons send AutoApps commands, each with its own text: button 3 sends "lights on"
        // and button 5 sends "party".
        setNotification("config_Button1=3,config_Button2=5,config_Button3=9,config_AutoAppsCommand3=lights on,config_Button4=6,"
                + "config_Button5=9,config_AutoAppsCommand5=party");
        play("spotify:album:b1");
        // Index 1 is Next (value 5), so the notification must move on to the following track.
        tap(await("Love Is a Lantern", "Pause", "Next").actions[1]);
        // Index 0 is Toggle Pause; after the tap the button must read Play and use the play icon.
        tap(await("Under the Bracken", "Pause").actions[0]);
        Notification paused = await("Under the Bracken", "Play");
        assertEquals(R.drawable.ic_action_play, paused.actions[0].getIcon().getResId());
        assertEquals("AutoApps Command", paused.actions[2].title.toString());
        assertButton(paused.actions[4].actionIntent, 9, "party");
        tap(paused.actions[2]);
        services.runUntil(() -> autoAppsCommands().contains("lights on"));
        // Exactly one command broadcast is expected, so the tap must not also send the "party"
        // command.
        assertEquals(List.of("lights on"), autoAppsCommands());
        // Index 3 is Stop (value 6); the notification must then disappear.
        tap(paused.actions[3]);
        services.runUntil(() -> notifications().isEmpty());
    }

    @Test
    public void liteUnlessBoughtInStoreOrUnlockInstalled() {
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
        assertTrue(UtilAutoSpotify.isLite(app));
        assertEquals(app.getString(R.string.full_version_lite), fullVersionSummary(main.get()));
        StoreOwnership.own(Util.ITEM_FULL_VERSION);
        try {
            assertFalse(UtilAutoSpotify.isLite(app));
            // Pausing and resuming makes the screen reread the summary after ownership changed.
            main.pause().resume();
            assertEquals(app.getString(R.string.full_version_unlocked), fullVersionSummary(main.get()));
        } finally {
            // Clearing in `finally` keeps the bought item from leaking into later tests, even when
            // an assertion fails.
            StoreOwnership.clear();
        }
        assertTrue(UtilAutoSpotify.isLite(app));
        PackageInfo unlock = new PackageInfo();
        unlock.packageName = "com.fenvolia.autospotify.unlock";
        // An installed package with this name alone also turns lite mode off.
        shadowOf(app.getPackageManager()).installPackage(unlock);
        assertFalse(UtilAutoSpotify.isLite(app));
    }

    private IntentNotification persistedNotification() {
        // Builds a fresh instance from storage on each call, so polling sees values saved after
        // the test started.
        return new IntentNotification(app, "default_notification");
    }

    private void setNotification(String settings) throws Exception {
        Bundle bundle = edit(ActivityConfigNotification.class, null, settings).getBundleExtra(EXTRA_BUNDLE);
        assertEquals(-1, fire(bundle, services).getIntExtra(EXTRA_RESULT_CODE, 0));
    }

    private void play(String media) throws Exception {
        Bundle bundle = edit(ActivityConfigPlayMedia.class, null, "config_MediaToPlay=" + media).getBundleExtra(EXTRA_BUNDLE);
        assertEquals(-1, fire(bundle, services).getIntExtra(EXTRA_RESULT_CODE, 0));
    }

    private List<Notification> notifications() {
        // Returns every notification currently posted through the shadow manager.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Waits until the player's notification shows the track and starts with these button titles. */
    private Notification await(String track, String... buttons) throws Exception {
        List<String> expected = List.of(buttons);
        services.runUntil(() -> {
            List<Notification> all = notifications();
            // Keeps waiting while zero or several notifications are posted. The titles only need
            // to start with the given buttons, so `await(track)` with no buttons matches any
            // button set.
            if (all.size() != 1) return false;
            CharSequence title = all.get(0).extras.getCharSequence(Notification.EXTRA_TITLE);
            List<String> titles = titles(all.get(0));
            return title != null && track.equals(title.toString()) && titles.size() >= expected.size()
                    && titles.subList(0, expected.size()).equals(expected);
        });
        return notifications().get(0);
    }

    /** Taps a button once the button service of the previous tap is gone (it would drop a start it gets while stopping). */
    private void tap(Notification.Action button) throws Exception {
        // `IntentService` names its worker threads with this prefix, so no such thread alive means
        // the previous tap's service has finished.
        services.runUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("IntentService[")));
        button.actionIntent.send();
    }

    /**
     * Returns an empty list when the notification has no actions.
     */
    private static List<String> titles(Notification notification) {
        List<String> titles = new ArrayList<>();
        if (notification.actions != null) {
            for (Notification.Action action : notification.actions) titles.add(action.title.toString());
        }
        return titles;
    }

    private static void assertButton(PendingIntent button, int action, String command) {
        // Reads the intent the pending intent wraps, without sending it.
        Intent intent = shadowOf(button).getSavedIntent();
        assertEquals("com.fenvolia.autospotify.service.ServiceNotificationActions", intent.getComponent().getClassName());
        // The button's action code travels as an int under the key-event extra; the -1 default
        // makes a missing extra fail the check.
        assertEquals(action, intent.getIntExtra(Intent.EXTRA_KEY_EVENT, -1));
        assertEquals(command, intent.getStringExtra("com.fenvolia.autospotify.EXTRA_PARAMS"));
    }

    private List<String> autoAppsCommands() {
        List<String> commands = new ArrayList<>();
        for (Intent sent : TaskerHostExample.sent("com.fenvolia.autoapps.COMMAND")) {
            // Counts only broadcasts aimed at the AutoApps package, not every intent with this
            // action.
            if ("com.fenvolia.autoapps".equals(sent.getPackage())) {
                commands.add(sent.getStringExtra("command"));
            }
        }
        return commands;
    }

    @SuppressWarnings("deprecation")
    private static String fullVersionSummary(ActivityMain main) {
        return main.findPreference("settings_full_version").getSummary().toString();
    }
}
