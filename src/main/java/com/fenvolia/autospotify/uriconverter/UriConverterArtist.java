/*
 * Converts input to artist URIs. The shared search path fires an artist-type IntentSearch, applies
 * the input as an artist filter rather than a general query, and keeps the first result's URI.
 */
package com.fenvolia.autospotify.uriconverter;

import com.fenvolia.autospotify.intent.IntentSearch;
import com.fenvolia.autospotify.trackifier.Trackifier;

public class UriConverterArtist extends UriConverterIntentSearch {
    public UriConverterArtist(Trackifier trackifier, boolean multiple, boolean zero) {
        super(trackifier, multiple, zero);
    }

    @Override
    protected void setSearchFilterSpecific(IntentSearch intentSearch, String searchTerms) {
        intentSearch.setSearchFilterArtist(searchTerms);
    }

    @Override
    protected IntentSearch. SearchType getSearchTypeSpecifc() {
        return IntentSearch.SearchType.Artists;
    }
}
