/*
 * Base for Tasker actions that turn user input into Spotify URIs through the Spotify Web API
 * client. Subclasses supply the Trackifier, the UriConverter built on it and the Filters, and
 * getUrisFromInput chains these with a lazily created SpotifyService. Image size and filter
 * settings are stored as string preferences. The image size and the filters are bundled into a
 * MediaParameters that is cached on first use.
 */
package com.fenvolia.autospotify.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.filter.Filters;
import com.fenvolia.autospotify.service.ServiceLongRunningTaskerActionAutoSpotify;
import com.fenvolia.autospotify.taskervariables.ImageSize;
import com.fenvolia.autospotify.taskervariables.MediaParameters;
import com.fenvolia.autospotify.trackifier.Trackifier;
import com.fenvolia.autospotify.uriconverter.UriConverter;
import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.IntentTaskerPlugin;

import java.util.ArrayList;

import kaaes.spotify.webapi.android.SpotifyService;

/**
 * TIntent is the concrete subclass itself, so MediaParameters and Filters are typed to the exact
 * action they serve.
 */
public abstract class IntentMediaBase<TOut, TIntent extends IntentMediaBase<TOut, TIntent>> extends IntentSettingBase {
    /**
     * Filled on the first getSpotify call and reused after that; it is package-private, so classes
     * in this package can read it directly.
     */
    SpotifyService spotify;
    private MediaParameters<TOut, TIntent> mediaParameters;

    public IntentMediaBase( Context context) {
        super(context);
    }

    public IntentMediaBase(Context context, Intent intent) {
        super(context, intent);
    }

    public IntentMediaBase(Context context, String prefKey) {
        super(context, prefKey);
    }

    @Override
    protected void appendToStringBlurb(StringBuilder blurb) {
        appendIfNotNull(blurb, getString(R.string.imagesize), getImageSizeEntry());
        super.appendToStringBlurb(blurb);
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        addStringKey(R.string.config_ImageSize);
        addStringKey(R.string.config_FilterPopularity);
        addStringKey(R.string.config_FilterName);
    }

    public String getFilterName() {
        return getTaskerValue(R.string.config_FilterName);
    }
    public void setFilterName(String filterName) {
        setTaskerValue(R.string.config_FilterName, filterName);
    }

    public String getFilterPopularity() {
        return getTaskerValue(R.string.config_FilterPopularity);
    }
    public void setFilterPopularity(String filterPopularity) {
        setTaskerValue(R.string.config_FilterPopularity, filterPopularity);
    }

    protected SpotifyService getSpotify() {
        if (spotify ==null)
        {
            spotify = UtilAutoSpotify.getSpotify();
        }
        return spotify;
    }

    protected abstract Trackifier getTrackifier(SpotifyService spotify);

    protected abstract UriConverter getUriConverter(Trackifier trackifier);

    /**
     * Built once from the image size and filters in effect at the first call; later changes to
     * those settings do not rebuild it on the same instance.
     */
    protected MediaParameters<TOut, TIntent> getMediaParameters() {
        if (mediaParameters== null)
            mediaParameters = new MediaParameters<>(getImageSizeEnum(), getFilters());
        return mediaParameters;
    }

    public String getImageSize() {
        return getTaskerValue(R.string.config_ImageSize);
    }
    public ImageSize getImageSizeEnum() {
        return Util.getEnumFromIndex(getImageSize(), ImageSize.class);
    }
    public void setImageSize(String imageSize) {
        setTaskerValue(R.string.config_ImageSize, imageSize);
    }
    public String getImageSizeEntry() {
        return getEntryFromListValue(R.array.config_ImageSize_values, R.array.config_ImageSize_entries, getImageSize());
    }

    /**
     * Creates a fresh Trackifier and UriConverter on each call; the converter receives the
     * caller's list to fill, and its result is returned unchanged.
     */
    protected ActionFireResult getUrisFromInput(String input, ArrayList<String> uris) {
        return getUriConverter(getTrackifier(getSpotify())).convert(input, uris);
    }

    @Override
    public Class<?> getLongRunningServiceClass() {
        return ServiceLongRunningTaskerActionAutoSpotify.class;
    }

    @Override
    protected void fillDefaultValues(ArrayList<IntentTaskerPlugin.DefaultValue> defaultValues) {
        super.fillDefaultValues(defaultValues);
        // Adds the image size default after the base class's defaults, stored as a list value
        // string like the setting itself.
        defaultValues.add(new IntentTaskerPlugin.DefaultValue(getString(R.string.config_ImageSize), "1"));
    }

    protected abstract Filters<TOut, TIntent> getFilters();
}
