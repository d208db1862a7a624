/*
 * Configuration screen for the queue-changed event. It shows the external player-state warning on
 * open and builds an IntentQueueChanged from scratch or from an existing intent. It lists one
 * extra output: a multiple-valued variable holding every queued track URI.
 */
package com.fenvolia.autospotify.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.intent.IntentQueueChanged;
import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.tasker.TaskerVariableClass;

import java.util.ArrayList;

public class ActivityConfigQueueChanged extends
		ActivityConfigAutoSpotifyBase<IntentQueueChanged> {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilAutoSpotify.showExternalPlayerStateWarning(this);
	}
	@Override
	protected int getLayoutId() {
		return R.xml.config_queue_changed;
	}

	@Override
	protected IntentQueueChanged instantiateTaskerIntent() {
		return new IntentQueueChanged(this);
	}

	@Override
	protected IntentQueueChanged instantiateTaskerIntent(Intent taskerIntent) {
		return new IntentQueueChanged(this, taskerIntent);
	}

	@Override
	protected boolean shouldFinishWithTaskerIntentAfterAds() {
		return true;
	}
	@Override
	protected void fillManualVarNames(IntentQueueChanged taskerIntent,
			ArrayList<TaskerVariableClass> varNamesClasses) {
		super.fillManualVarNames(taskerIntent, varNamesClasses);
		// setMultiple(true) marks asqueuetrackuri as a list with one entry per queued track. It is
		// added after the variables the base class supplies.
		varNamesClasses.add(new TaskerVariableClass("asqueuetrackuri", "Queued Track Uris", "All track uris that were queued to play").setMultiple(true));
	}
}
