/*
 * Configures the media-control action. It ties the shared configuration screen to
 * IntentControlMedia and its layout and builds the intent new or from an existing Intent. It adds
 * no variables of its own.
 */
package com.fenvolia.autospotify.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.intent.IntentControlMedia;

public class ActivityConfigControlMedia extends ActivityConfigAutoSpotifyBase<IntentControlMedia> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.xml.config_control_media;
    }

    @Override
    protected IntentControlMedia instantiateTaskerIntent() {
        return new IntentControlMedia(this);
    }

    @Override
    protected IntentControlMedia instantiateTaskerIntent(Intent intent) {
        return new IntentControlMedia(this, intent);
    }

    @Override
    protected int isSynchronous(IntentControlMedia taskerIntent) {
        // Same value, 20000, as the other screens that override this.
        return 20000;
    }
}
