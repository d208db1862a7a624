/*
 * Turns an incoming Intent into the matching AutoSpotify Tasker action plugin. It tests each known
 * action type in turn with isOfType and builds that type from the same context and intent. If no
 * type matches, it returns null.
 */
package com.fenvolia.autospotify.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.tasker.IntentTaskerActionPlugin;
import com.fenvolia.common.tasker.IntentTaskerActionPluginFactory;

public class IntentTaskerActionPluginFactoryAutoSpotify extends IntentTaskerActionPluginFactory {

    public IntentTaskerActionPluginFactoryAutoSpotify(Context context) {
        super(context);
    }

    @Override
    public IntentTaskerActionPlugin get(Intent intent) {
        // Checks run from top to bottom and the first match wins. If an intent could pass more
        // than one isOfType test, moving a line changes which plugin is built.
        if (IntentPlayMedia.isOfType(context, intent,IntentPlayMedia.class))
            return new IntentPlayMedia(context, intent);
        if (IntentControlMedia.isOfType(context, intent,IntentControlMedia.class))
            return new IntentControlMedia(context, intent);
        if (IntentSearch.isOfType(context, intent,IntentSearch.class))
            return new IntentSearch(context, intent);
        if (IntentArtist.isOfType(context, intent,IntentArtist.class))
            return new IntentArtist(context, intent);
        if (IntentPlaylist.isOfType(context, intent,IntentPlaylist.class))
            return new IntentPlaylist(context, intent);
        if (IntentPlayerStateQuery.isOfType(context, intent,IntentPlayerStateQuery.class))
            return new IntentPlayerStateQuery(context, intent);
        if (IntentNotification.isOfType(context, intent,IntentNotification.class))
            return new IntentNotification(context, intent);
        if (IntentTrack.isOfType(context, intent,IntentTrack.class))
            return new IntentTrack(context, intent);
        if (IntentAlbum.isOfType(context, intent,IntentAlbum.class))
            return new IntentAlbum(context, intent);
        // Reached only when all nine isOfType checks fail, so the caller gets null rather than a
        // default plugin.
        return null;
    }
}
