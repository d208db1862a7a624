/*
 * Configures the artist action by tying the shared configuration screen to IntentArtist, the
 * artist layout and AutoSpotifyArtist as the last-update class. It has four groups of extra
 * variables: albums, top tracks, related artists and followed artists. Each group has its own
 * prefix. onCreate gives each group a field picker. fillManualVarNames adds that group's
 * variables, limited to the fields stored in the intent. The prefix and class for a group must
 * match in both places.
 */
package com.fenvolia.autospotify.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.intent.IntentArtist;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyAlbum;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyArtist;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyTrackFull;
import com.fenvolia.common.tasker.TaskerVariableClass;

import java.util.ArrayList;

public class ActivityConfigArtist extends ActivityConfigAutoSpotifyBase<IntentArtist> {
    /**
     * Each prefix keeps one group's variable names apart from the others. The related and followed
     * groups share the AutoSpotifyArtist class, so only the prefix separates them.
     */
    public final static String ARTIST_PREFIX = "asartist";
    public final static String ARTIST_TOP_PREFIX = "asartisttop";
    public static final String ARTIST_RELATED_PREFIX = "asrelated";
    public static final String ARTIST_FOLLOWED_PREFIX = "asfollowed";


    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One field picker per group, each with the same prefix and class that fillManualVarNames
        // passes to addVars for that group.
        setFieldsToGetPref(R.string.config_FieldsToGetAlbums, ARTIST_PREFIX, AutoSpotifyAlbum.class);
        setFieldsToGetPref(R.string.config_FieldsToGetTopTracks, ARTIST_TOP_PREFIX, AutoSpotifyTrackFull.class);
        setFieldsToGetPref(R.string.config_FieldsToGetTopFollowedArtists, ARTIST_FOLLOWED_PREFIX, AutoSpotifyArtist.class);
        setFieldsToGetPref(R.string.config_FieldsToGetTopRelatedArtists, ARTIST_RELATED_PREFIX, AutoSpotifyArtist.class);
    }

    @Override
    protected int getLayoutId() {
        return R.xml.config_artist;
    }

    @Override
    protected IntentArtist instantiateTaskerIntent() {
        return new IntentArtist(this);
    }

    @Override
    protected Class<?> getLastUpdateClass() {
        return AutoSpotifyArtist.class;
    }

    @Override
    protected IntentArtist instantiateTaskerIntent(Intent intent) {
        return new IntentArtist(this, intent);
    }

    @Override
    protected boolean isVariablesMultiple() {
        return true;
    }

    @Override
    protected int isSynchronous(IntentArtist taskerIntent) {
        return 20000;
    }

    @Override
    protected void fillManualVarNames(IntentArtist taskerIntent, ArrayList<TaskerVariableClass> varNames) {
        super.fillManualVarNames(taskerIntent, varNames);
        // Base variables come first, then albums, top tracks, related and followed artists, each
        // filtered by the fields chosen in the intent.
        addVars(ARTIST_PREFIX, AutoSpotifyAlbum.class, varNames, true, taskerIntent.getFieldsToGetAlbums());
        addVars(ARTIST_TOP_PREFIX, AutoSpotifyTrackFull.class, varNames, true, taskerIntent.getFieldsToGetTopTracks());
        addVars(ARTIST_RELATED_PREFIX, AutoSpotifyArtist.class, varNames, true, taskerIntent.getFieldsToGetTopRelatedArtists());
        addVars(ARTIST_FOLLOWED_PREFIX, AutoSpotifyArtist.class, varNames, true, taskerIntent.getFieldsToGetTopFollowedArtists());
    }
}
