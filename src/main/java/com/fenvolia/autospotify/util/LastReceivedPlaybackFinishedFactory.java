/*
 * Lets the generic factory create LastReceivedPlaybackFinished objects, always with logging on.
 * The update is typed Void, so it can only be null.
 */
package com.fenvolia.autospotify.util;

import android.content.Context;

import com.fenvolia.common8.LastReceivedUpdateFactory;

public class LastReceivedPlaybackFinishedFactory extends LastReceivedUpdateFactory<Void, LastReceivedPlaybackFinished> {
    @Override
    public LastReceivedPlaybackFinished instantiateLastUpdate(Context applicationContext, Void update) {
        return new LastReceivedPlaybackFinished(applicationContext, update, true);
    }
}
