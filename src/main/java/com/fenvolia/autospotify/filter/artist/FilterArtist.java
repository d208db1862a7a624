/*
 * Fixes the item type to Artist and the intent type to IntentArtist for artist filters, leaving
 * the value type open.
 */
package com.fenvolia.autospotify.filter.artist;

import com.fenvolia.autospotify.filter.Filter;
import com.fenvolia.autospotify.intent.IntentArtist;

import kaaes.spotify.webapi.android.models.Artist;

public abstract class FilterArtist<TFieldValue>  extends Filter<Artist, IntentArtist, TFieldValue> {
    public FilterArtist(IntentArtist intent) {
        super(intent);
    }
}
