package com.fenvolia.autospotify.activity;

import android.content.Intent;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.intent.IntentTrack;

/**
 * Config screen of the Tracks action. Variables, timeout and track details come from
 * ActivityConfigTrackBase.
 */
public class ActivityConfigTrack extends ActivityConfigTrackBase<IntentTrack> {

    @Override
    protected int getLayoutId() {
        return R.xml.config_track;
    }

    @Override
    protected IntentTrack instantiateTaskerIntent() {
        return new IntentTrack(this);
    }

    @Override
    protected IntentTrack instantiateTaskerIntent(Intent intent) {
        return new IntentTrack(this, intent);
    }
}
