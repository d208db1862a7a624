/*
 * Compares an artist's popularity with the intent's popularity filter text, such as "<50" or
 * ">70"; text without such a prefix lets every artist pass.
 */
package com.fenvolia.autospotify.filter.artist;

import com.fenvolia.autospotify.intent.IntentArtist;

import kaaes.spotify.webapi.android.models.Artist;

public class FilterArtistPopularity extends FilterArtist<String> {
    public FilterArtistPopularity(IntentArtist intent) {
        super(intent);
    }
    @Override
    public boolean isMatch(Object filterValue, Artist item) {
        return matchesBiggerOrSmallerFilter((String)filterValue, item.popularity);
    }

    @Override
    protected String getFieldValueFromIntent() {
        return getIntent().getFilterPopularity();
    }
}
