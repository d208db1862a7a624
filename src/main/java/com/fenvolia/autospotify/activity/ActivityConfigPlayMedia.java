/*
 * Configures the play-media action on top of the track base screen. It looks up four preferences:
 * the media, the track index, the initial position and the queue checkbox. When the queue box is
 * checked, the track-index and initial-position fields are disabled. This runs once at start and
 * again on every toggle. Track details are added only when the intent asks for them, and variables
 * use a prefix of their own.
 */
package com.fenvolia.autospotify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.intent.IntentPlayMedia;
import com.fenvolia.autospotify.util.ConstantsAutoSpotify;

public class ActivityConfigPlayMedia extends ActivityConfigTrackBase<IntentPlayMedia> {
    EditTextPreference mediaToPlayPref;
    EditTextPreference trackindexPref, initialpositionPref;
    CheckBoxPreference queuePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups need super.onCreate to have loaded the layout first, or findPreference
        // returns nothing to cast.
        mediaToPlayPref = (EditTextPreference) findPreference(getString(R.string.config_MediaToPlay));
        trackindexPref = (EditTextPreference) findPreference(getString(R.string.config_TrackIndex));
        initialpositionPref = (EditTextPreference) findPreference(getString(R.string.config_InitialPosition));
        queuePref = (CheckBoxPreference) findPreference(getString(R.string.config_Queue));
        // Returns true so the checkbox change is kept, after the dependent fields are updated.
        queuePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean checked = (Boolean) newValue;
                managePlayOnlyOptions(checked);
                return true;
            }
        });
        // Sets the starting state, since the listener fires only on later changes.
        managePlayOnlyOptions(queuePref.isChecked());
    }

    /**
     * Example: queue checked (true) gives enabled false, so track index and initial position are
     * greyed out; unchecked re-enables both.
     */
    private void managePlayOnlyOptions(boolean checked) {
        boolean enabled = !checked;
        trackindexPref.setEnabled(enabled);
        initialpositionPref.setEnabled(enabled);
    }

    @Override
    protected int getLayoutId() {
        return R.xml.config_play_media;
    }

    @Override
    protected IntentPlayMedia instantiateTaskerIntent() {
        return new IntentPlayMedia(this);
    }

    @Override
    protected IntentPlayMedia instantiateTaskerIntent(Intent intent) {
        return new IntentPlayMedia(this, intent);
    }

    @Override
    protected boolean shouldAddTrackDetails(IntentPlayMedia taskerIntent) {
        // Track details come only when the intent's get-track-details flag is set.
        return taskerIntent.getGetTrackDetails();
    }

    @Override
    protected String getVarNamePrefix() {
        // Replaces the base "as" prefix with a prefix kept for this action.
        return ConstantsAutoSpotify.VAR_NAME_PREFIX_PLAY_MEDIA;
    }
}
