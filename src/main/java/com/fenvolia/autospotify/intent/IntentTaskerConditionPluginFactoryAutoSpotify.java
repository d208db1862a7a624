/*
 * Turns an incoming Intent into one of three AutoSpotify Tasker condition plugins: player state,
 * queue changed or playback finished. The types are checked in that order, and an unmatched intent
 * gives null.
 */
package com.fenvolia.autospotify.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common.tasker.IntentTaskerConditionPluginFactory;

public class IntentTaskerConditionPluginFactoryAutoSpotify extends IntentTaskerConditionPluginFactory {
    public IntentTaskerConditionPluginFactoryAutoSpotify(Context context) {
        super(context);
    }

    @Override
    public IntentTaskerConditionPlugin get(Intent intent) {
        if (IntentPlayerState.isOfType(context, intent,IntentPlayerState.class))
            return new IntentPlayerState(context, intent);
        if (IntentQueueChanged.isOfType(context, intent,IntentQueueChanged.class))
            return new IntentQueueChanged(context, intent);
        if (IntentPlaybackFinished.isOfType(context, intent,IntentPlaybackFinished.class))
            return new IntentPlaybackFinished(context, intent);
        // Reached only when none of the three condition types matched.
        return null;
    }
}
