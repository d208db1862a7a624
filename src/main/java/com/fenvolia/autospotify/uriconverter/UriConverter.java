package com.fenvolia.autospotify.uriconverter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvolia.autospotify.intent.IntentSearch;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyMusicItems;
import com.fenvolia.autospotify.trackifier.Trackifier;
import com.fenvolia.autospotify.util.AutoSpotify;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;

import java.util.ArrayList;

/**
 * Class to help convert a user input to a list of Spotify URIs
 */
public abstract class UriConverter {

    /**
     * Used by the base search step to tell media URIs from search text.
     */
    private Trackifier trackifier;
    private boolean multiple;
    private boolean zero;

    public Trackifier getTrackifier() {
        return trackifier;
    }

    /**
     * Constructor with all the parameters
     * @param trackifier to be used when calls to the Spotify API are needed
     * @param multiple should multiple items be allowed?
     * @param zero should the user be allowed to enter nothing as input
     */
    public UriConverter(Trackifier trackifier, boolean multiple, boolean zero){
        this.trackifier = trackifier;
        this.multiple = multiple;
        this.zero = zero;
    }

    /**
     * Check if a media is a Spotify media and add to a results list if so.
     * If the media is not a Spotify media you probably want to search for it
     * @param uri The uri to check
     * @param results The list of results in which a uri will be added if it's a media
     * @return If it's not a media
     */
    protected boolean needsToSearchIfNotAdd(String uri, ArrayList<String> results){
        // Input the trackifier accepts as media is already a URI: it is added as-is and needs no
        // search.
        boolean needsToSearch = !trackifier.isTypeOfMedia(uri);
        //Don't search if it's not necessary
        if (!needsToSearch) {
            results.add(uri);
        }
        return needsToSearch;
    }

    /**
     * Convert a list of inputs (either media keywords or search keywords) to Spotify playable URIs
     * @param providedInput Most likely what the user typed. Can be more than one, separated by commas
     * @param resultsToFill The list to fill with the resulting Spotify URIs
     * @return If successful and if not, an error
     */
    public ActionFireResult convert(String providedInput, ArrayList<String> resultsToFill) {
        ActionFireResult result;

        // Comma-separated input, one entry per item. Trimming happens per item in addToResults.
        ArrayList<String> inputs = Util.getArrayListFromCsv(providedInput);
        // Both count checks run before any lookup, so a rejected input never adds anything to
        // resultsToFill.
        if (inputs.size() > 1 && !multiple)
            return new ActionFireResult("Can only manage one at a time");
        if (inputs.size() == 0 && !zero)
            return new ActionFireResult("No input provided");

        // Null means every input resolved. A non-null result is the first failure, and URIs from
        // earlier inputs stay in resultsToFill.
        result = addToResults(resultsToFill, inputs);
        if (result!=null) return result;

        // Even when every input was processed, an empty list is an error unless zero was allowed.
        if (resultsToFill.size() == 0 && !zero) return getNoResultsForInputResult();
        return new ActionFireResult(true);
    }

    @Nullable
    public ActionFireResult addToResults(ArrayList<String> resultsToFill, ArrayList<String> inputs) {
        for (String input : inputs) {
            // Trimmed first, so " spotify:track:..." after a comma is still recognised as media.
            input = input.trim();
            if (!needsToSearchIfNotAdd(input, resultsToFill)) continue;
            // Stops at the first input that fails. Later inputs are not tried.
            ActionFireResult result = addResultsFromSearch(resultsToFill, input, inputs);
            if (!result.success) return result;
        }
        return null;
    }

    @NonNull
    public ActionFireResult getNoResultsForInputResult() {
        return new ActionFireResult("No results found for input");
    }

    /**
     * Fill the list of results based on optional filters
     *
     * @param resultsToFill The list to fill with the resulting Spotify URIs
     * @param searchTerms   What to search always
     * @return If successful and if not, an error
     */

    @Nullable
    protected ActionFireResult addResultsFromSearch(ArrayList<String> resultsToFill, String searchTerms, ArrayList<String> inputs) {
        ActionFireResult result;
        // A new search is built and fired for each input that is not media.
        IntentSearch intentSearch = new IntentSearch(AutoSpotify.getContext());
        intentSearch.setSearchType(getSearchType());
        setSearchFilter(intentSearch, searchTerms);
        result = intentSearch.fire();
        if (result.success) {
            AutoSpotifyMusicItems items = intentSearch.getMusicItems();
            if (items == null || items.size() == 0)
                return getNoResultsForInputResult();
            // Only the top hit is used, so each searched input adds exactly one URI.
            resultsToFill.add(items.get(0).getUri());
            return new ActionFireResult(true);
        }
        return result;
    }

    /**
     * Hook for subclasses to put the input into the search. The base sets nothing.
     */
    protected void setSearchFilter(IntentSearch intentSearch, String searchTerms) {
    }

    /**
     * Hook for the kind of item to search for. The base returns null, so subclasses override it.
     */
    protected IntentSearch.SearchType getSearchType() {
        return null;
    }

    public boolean isMultiple() {
        return multiple;
    }
}
