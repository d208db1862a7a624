/*
 * Matches an artist's name against the name filter text taken from the IntentArtist, and passes
 * every artist when no name filter is set.
 */
package com.fenvolia.autospotify.filter.artist;

import com.fenvolia.autospotify.intent.IntentArtist;

import kaaes.spotify.webapi.android.models.Artist;

public class FilterArtistName extends FilterArtist<String> {

    public FilterArtistName(IntentArtist intent) {
        super(intent);
    }

    @Override
    public boolean isMatch(Object filterValue, Artist item) {
        return matchesStringFilter((String) filterValue, item.name);
    }

    @Override
    protected String getFieldValueFromIntent() {
        return getIntent().getFilterName();
    }
}
