/*
 * Fixes the item type to Album and the intent type to IntentAlbum for album filters, leaving the
 * value type open.
 */
package com.fenvolia.autospotify.filter.album;

import com.fenvolia.autospotify.filter.Filter;
import com.fenvolia.autospotify.intent.IntentAlbum;

import kaaes.spotify.webapi.android.models.Album;

public abstract class FilterAlbum<TFieldValue> extends Filter<Album, IntentAlbum, TFieldValue> {
    public FilterAlbum(IntentAlbum intent) {
        super(intent);
    }
}
