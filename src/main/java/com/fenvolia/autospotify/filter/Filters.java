/*
 * Groups the filters for one kind of Spotify item and applies them together. The static factories
 * build a list for tracks, artists or albums, and every filter in a list reads its value from the
 * same intent. haveFilterValues reports whether any filter has a value set, and isMatch keeps an
 * item only when it passes every filter that has one.
 */
package com.fenvolia.autospotify.filter;

import com.fenvolia.autospotify.filter.album.FilterAlbumName;
import com.fenvolia.autospotify.filter.album.FilterAlbumPopularity;
import com.fenvolia.autospotify.filter.artist.FilterArtistName;
import com.fenvolia.autospotify.filter.artist.FilterArtistPopularity;
import com.fenvolia.autospotify.filter.track.FilterTrackExplicit;
import com.fenvolia.autospotify.filter.track.FilterTrackName;
import com.fenvolia.autospotify.filter.track.FilterTrackPopularity;
import com.fenvolia.autospotify.intent.IntentAlbum;
import com.fenvolia.autospotify.intent.IntentArtist;
import com.fenvolia.autospotify.intent.IntentMediaBase;
import com.fenvolia.autospotify.intent.IntentTrackBase;
import com.fenvolia.autospotify.util.AutoSpotify;
import com.fenvolia.common.UtilList;
import com.fenvolia.common.action.Func2;

import java.util.ArrayList;

import kaaes.spotify.webapi.android.models.Album;
import kaaes.spotify.webapi.android.models.Artist;
import kaaes.spotify.webapi.android.models.Track;

public class Filters<TIn, TIntent extends IntentMediaBase<TIn, TIntent>> extends ArrayList<Filter<TIn, TIntent, ?>> {

    /**
     * Track filters check the explicit flag, the name and the popularity, and all three read from
     * the given intent.
     */
    public static Filters<Track, IntentTrackBase> getTrackFilters(IntentTrackBase intent) {
        Filters<Track, IntentTrackBase> filters = new Filters<>();
        filters.add(new FilterTrackExplicit(intent));
        filters.add(new FilterTrackName(intent));
        filters.add(new FilterTrackPopularity(intent));
        return filters;
    }

    /**
     * Artist and album lists hold only a popularity filter and a name filter.
     */
    public static Filters<Artist, IntentArtist> getArtistFilters(IntentArtist intent) {
        Filters<Artist, IntentArtist> filters = new Filters<>();
        filters.add(new FilterArtistPopularity(intent));
        filters.add(new FilterArtistName(intent));
        return filters;
    }

    public static Filters<Album, IntentAlbum> getAlbumFilters(IntentAlbum intent) {
        Filters<Album, IntentAlbum> filters = new Filters<>();
        filters.add(new FilterAlbumPopularity(intent));
        filters.add(new FilterAlbumName(intent));
        return filters;
    }

    /**
     * Returns true as soon as one filter's getFieldValueFromIntent returns a non-null value.
     */
    public boolean haveFilterValues() {
        return UtilList.any(AutoSpotify.getContext(), new Func2<Filter, Boolean>() {
            @Override
            public Boolean call(Filter filter) throws Exception {
                return filter.hasFilterValue();
            }
        }, this);
    }

    /**
     * A filter with no value counts as passed, so an intent with no filter values set accepts
     * every item; otherwise the isMatch of each filter that has a value must return true.
     */
    public boolean isMatch(final TIn item) {
        return UtilList.all(AutoSpotify.getContext(), new Func2<Filter<TIn, TIntent, ?>, Boolean>() {
            @Override
            public Boolean call(Filter<TIn, TIntent, ?> filter) throws Exception {
                Object filterValue = filter.getFieldValueFromIntent();
                if (filterValue == null)
                    return true;
                return filter.isMatch(filterValue, item);
            }
        }, this);
    }
}
