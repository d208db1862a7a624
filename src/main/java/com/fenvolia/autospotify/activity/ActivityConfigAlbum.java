/*
 * Configures the album action by tying the shared configuration screen to IntentAlbum, the album
 * layout and AutoSpotifyAlbum as the last-update class. On creation it attaches a field picker for
 * tracks. When variable names are listed, it adds track variables under TRACK_PREFIX after the
 * base ones, limited to the fields saved in the intent.
 */
package com.fenvolia.autospotify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.intent.IntentAlbum;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyAlbum;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyTrackFull;
import com.fenvolia.common.tasker.TaskerVariableClass;

import java.util.ArrayList;

public class ActivityConfigAlbum extends ActivityConfigAutoSpotifyBase<IntentAlbum> {
    /**
     * Shared by the field picker in onCreate and by addVars in fillManualVarNames, so the two stay
     * in step.
     */
    public final static String TRACK_PREFIX = "asalbum";
    MultiSelectListPreference fieldstogettracksPref;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs the tracks preference with the same prefix and class used in fillManualVarNames;
        // changing one without the other would make them disagree.
        setFieldsToGetPref(R.string.config_FieldsToGetTracks, TRACK_PREFIX, AutoSpotifyTrackFull.class);
    }

    @Override
    protected int getLayoutId() {
        return R.xml.config_album;
    }

    @Override
    protected IntentAlbum instantiateTaskerIntent() {
        return new IntentAlbum(this);

    }

    @Override
    protected Class<?> getLastUpdateClass() {
        return AutoSpotifyAlbum.class;
    }

    @Override
    protected IntentAlbum instantiateTaskerIntent(Intent intent) {
        return new IntentAlbum(this, intent);
    }

    @Override
    protected boolean isVariablesMultiple() {
        // Returns true, as the artist and notification screens do.
        return true;
    }

    @Override
    protected void fillManualVarNames(IntentAlbum taskerIntent, ArrayList<TaskerVariableClass> varNames) {
        super.fillManualVarNames(taskerIntent, varNames);
        // Track variables go after those from the superclass and are limited to the fields
        // selected in the intent.
        addVars(TRACK_PREFIX, AutoSpotifyTrackFull.class, varNames, true, taskerIntent.getFieldsToGetTracks());
    }

    @Override
    protected int isSynchronous(IntentAlbum taskerIntent) {
        // Uses the same value, 20000, as the other configuration screens that override this.
        return 20000;
    }
}
