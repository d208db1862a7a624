package com.fenvolia.autospotify;

import static com.fenvolia.common.tasker.TaskerConstants.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.fenvolia.autospotify.broadcastreceiver.BroadcastReceiverFire;
import com.fenvolia.autospotify.broadcastreceiver.BroadcastReceiverQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

/**
 * Does Tasker's part, and no more, for the steps given in the system property "steps" (run it as
 * the README says). Steps are separated by ";"; each is a config activity's simple name followed
 * by key=value settings separated by "," (list values by index, as stored; multi-select values
 * separated by "|"). For each step it opens the screen with Tasker's edit intent, sets the values
 * as a user would, leaves the screen and prints what Tasker keeps; then it fires an action and
 * prints the result code and variables, and queries every event that asked to be queried.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskerHostExample {
    private static final String EDIT_SETTING = "com.twofortyfouram.locale.intent.action.EDIT_SETTING";
    private static final String EDIT_EVENT = "net.dinglisch.android.tasker.ACTION_EDIT_EVENT";
    private static final String COMPLETED = "TaskerHostExample.COMPLETED";

    private static int completions;

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps", "");
        StartedServices services = new StartedServices();
        List<Intent> events = new ArrayList<>();
        int queriesSeen = 0;
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String[] parts = step.split("\\s+", 2);
            Class<? extends Activity> screen = Class.forName("com.fenvolia.autospotify.activity." + parts[0]).asSubclass(Activity.class);
            System.out.println("== " + step);
            Intent edited = edit(screen, null, parts.length > 1 ? parts[1] : "");
            System.out.println("blurb: " + edited.getStringExtra(EXTRA_BLURB));
            System.out.println("bundle: " + text(edited.getBundleExtra(EXTRA_BUNDLE)));
            String[] relevant = edited.getStringArrayExtra(EXTRA_RELEVANT_VARIABLES);
            if (relevant != null) {
                for (String variable : relevant) System.out.println("relevant: " + variable.split("\n")[0]);
            }
            if (isEvent(screen)) {
                events.add(new Intent().putExtra(EXTRA_ACTIVITY, screen.getName()).putExtra(EXTRA_BUNDLE, edited.getBundleExtra(EXTRA_BUNDLE)));
            } else {
                Intent completion = fire(edited.getBundleExtra(EXTRA_BUNDLE), services);
                System.out.println("result code: " + completion.getIntExtra(EXTRA_RESULT_CODE, 0));
                System.out.println("variables: " + text(completion.getBundleExtra(EXTRA_VARIABLES)));
                services.runFor(1000);
            }
            List<Intent> requests = requestsForQuery();
            for (Intent request : requests.subList(queriesSeen, requests.size())) {
                for (Intent event : events) {
                    if (!event.getStringExtra(EXTRA_ACTIVITY).equals(request.getStringExtra(EXTRA_ACTIVITY))) continue;
                    Intent answer = query(event.getBundleExtra(EXTRA_BUNDLE), request.getBundleExtra(EXTRA_PASS_THROUGH_DATA));
                    System.out.println("event " + event.getStringExtra(EXTRA_ACTIVITY).replaceAll(".*\\.", "") + ": "
                            + (answer.getIntExtra(EXTRA_RESULT_CODE, 0) == 16 ? "satisfied " + text(answer.getBundleExtra(EXTRA_VARIABLES)) : "not satisfied"));
                }
            }
            queriesSeen = requests.size();
        }
    }

    /**
     * Opens the screen as Tasker does (with the saved bundle when given), sets the settings as a
     * user would and leaves it; returns the result Tasker receives.
     */
    public static Intent edit(Class<? extends Activity> screen, Bundle saved, String settings) {
        Intent intent = new Intent(isEvent(screen) ? EDIT_EVENT : EDIT_SETTING).setClass(RuntimeEnvironment.getApplication(), screen);
        if (saved != null) intent.putExtra(EXTRA_BUNDLE, saved);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        PreferenceActivity activity = (PreferenceActivity) controller.get();
        for (String setting : settings.split(",(?=\\w+=)")) {
            if (setting.trim().isEmpty()) continue;
            String[] keyValue = setting.trim().split("=", 2);
            setValue(activity, keyValue[0], keyValue[1]);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!activity.isFinishing()) activity.finish();
        if (shadowOf(activity).getResultCode() != Activity.RESULT_OK) throw new AssertionError(screen.getSimpleName() + " returned no result");
        return shadowOf(activity).getResultIntent();
    }

    @SuppressWarnings("deprecation")
    private static void setValue(PreferenceActivity activity, String key, String value) {
        Preference preference = activity.findPreference(key);
        if (preference == null) throw new AssertionError("No setting " + key);
        Object newValue = preference instanceof CheckBoxPreference ? Boolean.valueOf(value)
                : preference instanceof MultiSelectListPreference ? new HashSet<>(Arrays.asList(value.split("\\|"))) : value;
        Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
        if (listener != null && !listener.onPreferenceChange(preference, newValue)) return;
        if (preference instanceof CheckBoxPreference) ((CheckBoxPreference) preference).setChecked((Boolean) newValue);
        else if (preference instanceof MultiSelectListPreference) ((MultiSelectListPreference) preference).setValues(new HashSet<>(Arrays.asList(value.split("\\|"))));
        else if (preference instanceof ListPreference) ((ListPreference) preference).setValue(value);
        else ((EditTextPreference) preference).setText(value);
    }

    public static boolean isEvent(Class<? extends Activity> screen) {
        Application app = RuntimeEnvironment.getApplication();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(new Intent(EDIT_EVENT).setPackage(app.getPackageName()), 0)) {
            if (info.activityInfo.name.equals(screen.getName())) return true;
        }
        return false;
    }

    /**
     * Fires the action as Tasker does and waits for the app to answer its completion intent.
     */
    public static Intent fire(Bundle bundle, StartedServices services) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final String completionAction = COMPLETED + (++completions);
        Intent completion = new Intent(completionAction);
        app.sendBroadcast(new Intent(ACTION_FIRE_SETTING).setClass(app, BroadcastReceiverFire.class).putExtra(EXTRA_BUNDLE, bundle)
                .putExtra(EXTRA_COMPLETION_INTENT, completion.toUri(Intent.URI_INTENT_SCHEME)));
        final Intent[] answer = new Intent[1];
        services.runUntil(() -> {
            for (Intent sent : sent(completionAction)) answer[0] = sent;
            return answer[0] != null;
        });
        return answer[0];
    }

    /**
     * Queries a condition or event as Tasker does; the answer holds EXTRA_RESULT_CODE and EXTRA_VARIABLES.
     */
    public static Intent query(Bundle bundle, Bundle passThrough) {
        Application app = RuntimeEnvironment.getApplication();
        final Intent answer = new Intent();
        Intent query = new Intent(ACTION_QUERY_CONDITION).setClass(app, BroadcastReceiverQuery.class).putExtra(EXTRA_BUNDLE, bundle);
        if (passThrough != null) query.putExtra(EXTRA_PASS_THROUGH_DATA, passThrough);
        app.sendOrderedBroadcast(query, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answer.putExtra(EXTRA_RESULT_CODE, getResultCode());
                Bundle extras = getResultExtras(false);
                if (extras != null) answer.putExtra(EXTRA_VARIABLES, extras.getBundle(EXTRA_VARIABLES));
            }
        }, null, 18, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /**
     * The ACTION_REQUEST_QUERY broadcasts the app has sent so far, oldest first.
     */
    public static List<Intent> requestsForQuery() {
        return sent(ACTION_REQUEST_QUERY);
    }

    /**
     * The broadcasts with this action the app has sent so far, oldest first. The list is read while
     * holding its lock, as the app's threads add to it meanwhile.
     */
    public static List<Intent> sent(String action) {
        List<Intent> all = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        List<Intent> sent = new ArrayList<>();
        synchronized (all) {
            for (Intent intent : all) {
                if (action.equals(intent.getAction())) sent.add(intent);
            }
        }
        return sent;
    }

    private static String text(Bundle bundle) {
        if (bundle == null) return "{}";
        StringBuilder sb = new StringBuilder("{");
        for (String key : new TreeSet<>(bundle.keySet())) {
            Object value = bundle.get(key);
            if (value instanceof Object[]) value = Arrays.toString((Object[]) value);
            sb.append(sb.length() > 1 ? ", " : "").append(key).append('=').append(value);
        }
        return sb.append('}').toString();
    }
}
