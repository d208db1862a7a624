/*
 * Shared base for track configuration screens. It fixes the last-update class to the full track
 * variables, reports variables as multiple, and returns 40000 from isSynchronous for every intent.
 */
package com.fenvolia.autospotify.activity;

import android.os.Bundle;

import com.fenvolia.autospotify.intent.IntentTrackBase;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyTrackFull;
import com.fenvolia.common.tasker.TaskerVariableClass;

import java.util.ArrayList;

public abstract class ActivityConfigTrackBase<TIntent extends IntentTrackBase> extends ActivityConfigAutoSpotifyBase<TIntent> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Class<?> getLastUpdateClass() {
		return AutoSpotifyTrackFull.class;
	}
	
	@Override
	protected boolean isVariablesMultiple() {
		return true;
	}

	@Override
	protected int isSynchronous(TIntent taskerIntent) {
		return 40000;
	}
	
	@Override
	protected void fillManualVarNames(TIntent taskerIntent, ArrayList<TaskerVariableClass> varNamesClasses) {
		super.fillManualVarNames(taskerIntent, varNamesClasses);
	}
	
	/**
	 * Returns true for every intent; subclasses can override it to give a different answer per
	 * intent.
	 */
	protected boolean shouldAddTrackDetails(TIntent taskerIntent)
	{
		return true;
	}
}
