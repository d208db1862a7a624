/*
 * Configuration screen for the player-state query action. It loads the config_player_state
 * preference layout and builds an IntentPlayerStateQuery, either fresh or from an incoming intent.
 * It lists the full set of track variables as its outputs. Opening the screen shows the external
 * player-state warning first.
 */
package com.fenvolia.autospotify.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.intent.IntentPlayerStateQuery;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyTrackFull;
import com.fenvolia.autospotify.util.LastPlayerState;
import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.tasker.TaskerVariableClass;

import java.util.ArrayList;

public class ActivityConfigPlayerStateQuery extends ActivityConfigAutoSpotifyBase<IntentPlayerStateQuery> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        UtilAutoSpotify.showExternalPlayerStateWarning(this);
	}
	
	@Override
	protected int isSynchronous(IntentPlayerStateQuery taskerIntent) {
		// The same value, 20000, is returned whatever the intent holds; the search screen returns
		// a larger 60000.
		return 20000;
	}
	
	@Override
	protected int getLayoutId() {
		return R.xml.config_player_state;
	}
	
	@Override
	protected boolean shouldFinishWithTaskerIntentAfterAds() {
		return true;
	}
	
	@Override
	protected IntentPlayerStateQuery instantiateTaskerIntent() {
		return new IntentPlayerStateQuery(this);
	}
	
	@Override
	protected IntentPlayerStateQuery instantiateTaskerIntent(Intent taskerIntent) {
		return new IntentPlayerStateQuery(this,taskerIntent);
	}
	
	@Override
	protected void fillManualVarNames(IntentPlayerStateQuery taskerIntent, ArrayList<TaskerVariableClass> varNamesClasses) {
		super.fillManualVarNames(taskerIntent, varNamesClasses);
		// Track variables are added here without a prefix and without being marked multiple,
		// unlike the playlist and search screens.
		addVars(AutoSpotifyTrackFull.class, varNamesClasses);
	}
	
	@Override
	protected Class<?> getLastUpdateClass() {
		return LastPlayerState.class;
	}	
	
}
