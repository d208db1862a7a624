/*
 * Matches an album's name against the name filter text taken from the IntentAlbum, and passes
 * every album when no name filter is set.
 */
package com.fenvolia.autospotify.filter.album;

import com.fenvolia.autospotify.intent.IntentAlbum;

import kaaes.spotify.webapi.android.models.Album;

public class FilterAlbumName extends FilterAlbum<String> {
    public FilterAlbumName(IntentAlbum intent) {
        super(intent);
    }

    @Override
    public boolean isMatch(Object filterValue, Album item) {
        return matchesStringFilter((String) filterValue, item.name);
    }

    @Override
    protected String getFieldValueFromIntent() {
        return getIntent().getFilterName();
    }
}
