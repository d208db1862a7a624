/*
 * Filters tracks by name: the filter text is read from the intent's getFilterName, and isMatch
 * casts the supplied value to String and passes it with track.name to the inherited string-filter
 * helper.
 */
package com.fenvolia.autospotify.filter.track;

import com.fenvolia.autospotify.intent.IntentTrackBase;

import kaaes.spotify.webapi.android.models.Track;

public class FilterTrackName extends FilterTrack<String>{
    public FilterTrackName(IntentTrackBase intent) {
        super(intent);
    }

    @Override
    public boolean isMatch(Object filterValueObject, Track track) {
        return matchesStringFilter((String) filterValueObject, track.name);
    }

    @Override
    protected String getFieldValueFromIntent() {
        return getIntent().getFilterName();
    }
}
