/*
 * Filters tracks by popularity: the filter text comes from getFilterPopularity, and isMatch casts
 * the supplied value to String and passes it with the track's popularity to the inherited
 * bigger-or-smaller comparison helper.
 */
package com.fenvolia.autospotify.filter.track;

import com.fenvolia.autospotify.intent.IntentTrackBase;

import kaaes.spotify.webapi.android.models.Track;

public class FilterTrackPopularity extends FilterTrack<String> {
    public FilterTrackPopularity(IntentTrackBase intent) {
        super(intent);
    }

    @Override
    public boolean isMatch(Object filterValueObject, Track track) {
        return matchesBiggerOrSmallerFilter((String) filterValueObject, track.popularity);
    }

    @Override
    protected String getFieldValueFromIntent() {
        return getIntent().getFilterPopularity();
    }
}
