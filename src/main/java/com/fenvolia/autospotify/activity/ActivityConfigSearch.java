/*
 * Configuration screen for the search action. It builds an IntentSearch, uses the search variable
 * prefix, and lists output variables that depend on the chosen search type. Tracks, albums,
 * artists and playlists each map to their own variable class, and every variable from that class
 * is marked as multiple, since a search returns a list of results.
 */
package com.fenvolia.autospotify.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.intent.IntentSearch;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyAlbum;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyArtist;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyMusicBase;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyPlaylist;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyTrackFull;
import com.fenvolia.autospotify.util.ConstantsAutoSpotify;
import com.fenvolia.common.tasker.TaskerVariableClass;

import java.util.ArrayList;

public class ActivityConfigSearch extends
		ActivityConfigAutoSpotifyBase<IntentSearch> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int getLayoutId() {
		return R.xml.config_search;
	}

	@Override
	protected IntentSearch instantiateTaskerIntent() {
		return new IntentSearch(this);
	}

	@Override
	protected IntentSearch instantiateTaskerIntent(Intent taskerIntent) {
		return new IntentSearch(this, taskerIntent);
	}

	@Override
	protected Class<?> getLastUpdateClass() {
		return AutoSpotifyMusicBase.class;
	}

	@Override
	protected int isSynchronous(IntentSearch taskerIntent) {
		// Search returns 60000, three times the 20000 used by the playlist and player-state
		// screens.
		return  60000;
	}
	
	@Override
	protected String getVarNamePrefix() {
		return ConstantsAutoSpotify.VAR_NAME_PREFIX_SEARCH;
	}
	
	@Override
	protected void fillManualVarNames(IntentSearch taskerIntent, ArrayList<TaskerVariableClass> varNames) {
		super.fillManualVarNames(taskerIntent, varNames);
		IntentSearch.SearchType searchType = taskerIntent.getSearchTypeEnum();
		// With no search type set, only the variables from the base class are listed.
		if (searchType != null)
		{
			Class<?> type = null;
			// Maps the search type to the class whose fields become variables; for example, Albums
			// maps to AutoSpotifyAlbum.
			switch(searchType)
			{
				case Tracks:
					type = AutoSpotifyTrackFull.class;
					break;
				case Albums:
					type = AutoSpotifyAlbum.class;
					break;
				case Artists:
					type = AutoSpotifyArtist.class;
					break;
				case Playlists:
					type = AutoSpotifyPlaylist.class;
					break;
			}
			ArrayList<TaskerVariableClass> vars = getVars(type);
			for (TaskerVariableClass var : vars) {
				// Each variable is marked multiple before it is added, so it is listed as one
				// value per search result.
				var.setMultiple(true);
				varNames.add(var);
			}
		}
		
	}
	
	@Override
	protected boolean isVariablesMultiple() {
		return true;
	}
}
