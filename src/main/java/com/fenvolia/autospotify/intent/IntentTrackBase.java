/*
 * Shared base for track-based media intents. It specialises IntentMediaBase for Track by supplying
 * the track filters, a TrackifierTrack built on the given SpotifyService, and a UriConverterTrack
 * built around that trackifier. It also holds the explicit-content filter setting and registers
 * the stored keys that subclasses read. The result field gathers the music items a subclass
 * collects and is exposed as the last received update.
 */
package com.fenvolia.autospotify.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.filter.Filters;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyMusicItems;
import com.fenvolia.autospotify.trackifier.Trackifier;
import com.fenvolia.autospotify.trackifier.TrackifierTrack;
import com.fenvolia.autospotify.uriconverter.UriConverter;
import com.fenvolia.autospotify.uriconverter.UriConverterTrack;

import kaaes.spotify.webapi.android.SpotifyService;
import kaaes.spotify.webapi.android.models.Track;

public abstract class IntentTrackBase extends IntentMediaBase<Track, IntentTrackBase>{
    /**
     * Subclasses add tracks here during fire. getLastReceivedUpdate returns this same instance.
     */
    protected AutoSpotifyMusicItems result = new AutoSpotifyMusicItems();

    public IntentTrackBase(Context context) {
        super(context);
    }

    public IntentTrackBase(Context context, Intent intent) {
        super(context, intent);
    }

    public IntentTrackBase(Context context, String prefKey) {
        super(context, prefKey);
    }

    @Override
    protected void appendToStringBlurb(StringBuilder stringBuilder) {
        // The blurb lists the name, explicit and popularity filters first, then the parent's
        // entries. Each entry is added only when its value is not null.
        appendIfNotNull(stringBuilder, getString(R.string.filtertrackname), getFilterName());
        appendIfNotNull(stringBuilder, getString(R.string.filterexplict), getFilterExplictEntry());
        appendIfNotNull(stringBuilder, getString(R.string.filtertrackpopularity), getFilterPopularity());
        super.appendToStringBlurb(stringBuilder);
    }

    public String getFilterExplict() {
        return getTaskerValue(R.string.config_FilterExplict);
    }

    public void setFilterExplict(String filterExplict) {
        setTaskerValue(R.string.config_FilterExplict, filterExplict);
    }

    public String getFilterExplictEntry(){
        // Converts the stored explicit-filter value into its display entry, using the paired
        // config_FilterExplict values and entries arrays. The blurb shows this entry instead of
        // the raw value.
        return getEntryFromListValue(R.array.config_FilterExplict_values, R.array.config_FilterExplict_entries, getFilterExplict());
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        // The track query key is registered here, in the base, even though the getter and setter
        // for it live in IntentTrack.
        addStringKey(R.string.config_TrackToQuery);
        addStringKey(R.string.config_FilterExplict);
    }

    @Override
    protected Filters<Track, IntentTrackBase> getFilters() {
        return Filters.getTrackFilters(this);
    }

    @Override
    protected Trackifier getTrackifier(SpotifyService spotifyService) {
        return new TrackifierTrack(spotifyService);
    }

    @Override
    protected UriConverter getUriConverter(Trackifier trackifier) {
        // The converter is given the same trackifier that getTrackifier produced, along with the
        // fixed flags true and false.
        return new UriConverterTrack(trackifier, true, false);
    }

    @Override
    protected Object getLastReceivedUpdate() {
        return result;
    }
}
