/*
 * Configuration screen for the playlist action. On creation it looks up the playlist text field
 * and the own-playlists checkbox, and keeps the text field disabled while the checkbox is ticked.
 * It also registers a track field chooser under the asplaylist prefix. The resulting
 * IntentPlaylist reports playlist variables as multiple values, plus per-track variables built
 * from the track fields chosen in the intent.
 */
package com.fenvolia.autospotify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.intent.IntentPlaylist;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyPlaylistFull;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyTrackFull;
import com.fenvolia.common.tasker.TaskerVariableClass;

import java.util.ArrayList;

public class ActivityConfigPlaylist extends ActivityConfigAutoSpotifyBase<IntentPlaylist> {

	/**
	 * Prefix for the per-track variable names. The same constant goes to the field chooser in
	 * onCreate and to fillManualVarNames, so both use matching names.
	 */
	public static final String TRACK_PREFIX = "asplaylist";
	EditTextPreference prefPlaylists;
	CheckBoxPreference getownplaylistsPref;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefPlaylists = (EditTextPreference) findPreference(getString(R.string.config_PlaylistToQuery));
		getownplaylistsPref = (CheckBoxPreference) findPreference(getString(R.string.config_GetOwnPlaylists));
		// Applies the stored checkbox state once at start, because the listener below fires only
		// on later changes.
		managePrefPlayLists(getownplaylistsPref.isChecked());
		getownplaylistsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				Boolean getOwn = (Boolean) newValue;
				managePrefPlayLists(getOwn);
				// Returning true lets the new checkbox value be saved.
				return true;
			}
		});
		setFieldsToGetPref(R.string.config_FieldsToGetTracks, TRACK_PREFIX, AutoSpotifyTrackFull.class);
	}
	
	/**
	 * Ticked means disabled: for example, getOwn true sets the playlist field's enabled state to
	 * false.
	 */
	private void managePrefPlayLists(Boolean getOwn) {
		prefPlaylists.setEnabled(!getOwn);
	}
	
	@Override
	protected int getLayoutId() {
		return R.xml.config_playlist;
	}
	
	@Override
	protected IntentPlaylist instantiateTaskerIntent() {
		return new IntentPlaylist(this);
	}
	
	@Override
	protected IntentPlaylist instantiateTaskerIntent(Intent taskerIntent) {
		return new IntentPlaylist(this,taskerIntent);
	}
	
	@Override
	protected Class<?> getLastUpdateClass() {
		return AutoSpotifyPlaylistFull.class;
	}
	
	@Override
	protected boolean isVariablesMultiple() {
		return true;
	}
	
	@Override
	protected int isSynchronous(IntentPlaylist taskerIntent) {
		return  20000;
	}
	
	@Override
	protected void fillManualVarNames(IntentPlaylist taskerIntent, ArrayList<TaskerVariableClass> varNamesClasses) {
		super.fillManualVarNames(taskerIntent, varNamesClasses);
		// Passes the prefix, a true flag and the track fields selected in the intent, so the
		// listed track variables follow what the user picked in the chooser.
		addVars(TRACK_PREFIX,AutoSpotifyTrackFull.class, varNamesClasses,true,taskerIntent.getFieldsToGetTracks());
	}
	
	
	
	
}
