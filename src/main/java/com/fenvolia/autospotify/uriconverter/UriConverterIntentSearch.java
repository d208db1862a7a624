/*
 * Turns the base converter's two search hooks into abstract methods, so every subclass must supply
 * both the search type and how the input is applied to the IntentSearch. The base class asks for
 * the type first, then applies the filter, then fires the search.
 */
package com.fenvolia.autospotify.uriconverter;

import com.fenvolia.autospotify.intent.IntentSearch;
import com.fenvolia.autospotify.trackifier.Trackifier;

public abstract class UriConverterIntentSearch extends UriConverter {
    public UriConverterIntentSearch(Trackifier trackifier, boolean multiple, boolean zero) {
        super(trackifier, multiple, zero);
    }

    @Override
    protected void setSearchFilter(IntentSearch intentSearch, String searchTerms) {
        setSearchFilterSpecific(intentSearch, searchTerms);
    }

    @Override
    protected IntentSearch.SearchType getSearchType() {
        return getSearchTypeSpecifc();
    }

    protected abstract IntentSearch. SearchType getSearchTypeSpecifc();

    protected abstract void setSearchFilterSpecific(IntentSearch intentSearch, String searchTerms);
}
