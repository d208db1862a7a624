/*
 * Filters tracks by their explicit flag: the filter text comes from the intent's getFilterExplict,
 * and isMatch casts the supplied value to String before passing it with track.explicit to the
 * inherited boolean-filter helper.
 */
package com.fenvolia.autospotify.filter.track;

import com.fenvolia.autospotify.intent.IntentTrackBase;

import kaaes.spotify.webapi.android.models.Track;

public class FilterTrackExplicit extends FilterTrack<String> {
    public FilterTrackExplicit(IntentTrackBase intent) {
        super(intent);
    }

    @Override
    public boolean isMatch(Object filterValueObject, Track track) {
        return matchesBooleanFilter((String) filterValueObject, track.explicit);
    }

    @Override
    protected String getFieldValueFromIntent() {
        return getIntent().getFilterExplict();
    }
}
