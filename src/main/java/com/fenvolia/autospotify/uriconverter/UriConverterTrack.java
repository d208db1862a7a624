/*
 * Converts input to track URIs. The base class's search path fires a track-type IntentSearch with
 * the input as a plain query and keeps the first result's URI.
 */
package com.fenvolia.autospotify.uriconverter;

import com.fenvolia.autospotify.intent.IntentSearch;
import com.fenvolia.autospotify.trackifier.Trackifier;

public class UriConverterTrack extends UriConverterIntentSearch {
    public UriConverterTrack(Trackifier trackifier, boolean multiple, boolean zero) {
        super(trackifier, multiple, zero);
    }

    @Override
    protected void setSearchFilterSpecific(IntentSearch intentSearch, String searchTerms) {
        intentSearch.setSearchQuery(searchTerms);
    }

    @Override
    protected IntentSearch.SearchType getSearchTypeSpecifc() {
        return IntentSearch.SearchType.Tracks;
    }
}
