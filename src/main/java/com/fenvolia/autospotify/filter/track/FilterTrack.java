/*
 * Specializes the generic Filter for Spotify tracks, binding the item type to Track and the filter
 * source to IntentTrackBase.
 */
package com.fenvolia.autospotify.filter.track;

import com.fenvolia.autospotify.filter.Filter;
import com.fenvolia.autospotify.intent.IntentTrackBase;

import kaaes.spotify.webapi.android.models.Track;

public abstract class FilterTrack<TFieldValue> extends Filter<Track, IntentTrackBase, TFieldValue> {
    public FilterTrack(IntentTrackBase intent) {
        super(intent);
    }
}
