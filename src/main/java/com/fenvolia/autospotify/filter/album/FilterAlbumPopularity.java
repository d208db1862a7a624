/*
 * Compares an album's popularity with the intent's popularity filter text, such as "<50" or ">70";
 * text without such a prefix lets every album pass.
 */
package com.fenvolia.autospotify.filter.album;

import com.fenvolia.autospotify.intent.IntentAlbum;

import kaaes.spotify.webapi.android.models.Album;

public class FilterAlbumPopularity extends FilterAlbum<String> {
    public FilterAlbumPopularity(IntentAlbum intent) {
        super(intent);
    }
    @Override
    public boolean isMatch(Object filterValue, Album item) {
        return matchesBiggerOrSmallerFilter((String)filterValue, item.popularity);
    }

    @Override
    protected String getFieldValueFromIntent() {
        return getIntent().getFilterPopularity();
    }


}
