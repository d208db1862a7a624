/*
 * Converts input to album URIs. The base class's search path fires an album-type IntentSearch with
 * the input as a plain query and keeps the first result's URI.
 */
package com.fenvolia.autospotify.uriconverter;

import com.fenvolia.autospotify.intent.IntentSearch;
import com.fenvolia.autospotify.trackifier.Trackifier;

public class UriConverterAlbum extends UriConverterIntentSearch {
    public UriConverterAlbum(Trackifier trackifier, boolean multiple, boolean zero) {
        super(trackifier, multiple, zero);
    }

    @Override
    protected void setSearchFilterSpecific(IntentSearch intentSearch, String searchTerms) {
        intentSearch.setSearchQuery(searchTerms);
    }

    @Override
    protected IntentSearch.SearchType getSearchTypeSpecifc() {
        return IntentSearch.SearchType.Albums;
    }
}
