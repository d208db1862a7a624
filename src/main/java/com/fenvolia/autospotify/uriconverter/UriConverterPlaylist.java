/*
 * Resolves each input to a playlist URI without firing any search. An input the trackifier accepts
 * as media goes in as is, and the starred name or URI maps to the starred playlist URI. Any other
 * text is matched against the user's playlists, which are fetched once and cached on this
 * converter. A name with no match fails the whole call unless createIfNotExists is set, in which
 * case a playlist of that name is created. Playlist URIs are added only when they are not already
 * in the list.
 */
package com.fenvolia.autospotify.uriconverter;

import android.support.annotation.Nullable;

import com.fenvolia.autospotify.trackifier.Trackifier;
import com.fenvolia.autospotify.util.AutoSpotify;
import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.Util;
import com.fenvolia.common.UtilList;
import com.fenvolia.common.action.Func2;
import com.fenvolia.common.tasker.ActionFireResult;

import java.util.ArrayList;
import java.util.List;

import kaaes.spotify.webapi.android.SpotifyService;
import kaaes.spotify.webapi.android.models.PlaylistSimple;

public class UriConverterPlaylist extends UriConverter {
    public static final String STARRED_PLAYLIST_NAME = "Starred";
    private boolean multiple;
    /**
     * Null until getUserPlaylists first gets a list, then reused. It is never refreshed, so a
     * playlist created in addToResults does not appear in it.
     */
    private List<PlaylistSimple> userPlaylists;
    private boolean createIfNotExists;

    public UriConverterPlaylist(Trackifier trackifier, boolean multiple, boolean zero, boolean createIfNotExists) {
        super(trackifier, multiple, zero);
        this.createIfNotExists = createIfNotExists;
    }

    /**
     * Asks the Spotify service for the current user's playlists on first use. If the returned
     * items are null the cache stays null, and the next call requests them again.
     */
    private List<PlaylistSimple> getUserPlaylists() {
        if (userPlaylists == null) {
            SpotifyService spotify = getTrackifier().getSpotify();
            String userId = UtilAutoSpotify.getUserId();
            userPlaylists = spotify.getPlaylists(userId).items;
        }
        return userPlaylists;
    }


    @Nullable
    @Override
    public ActionFireResult addToResults(ArrayList<String> resultsToFill, ArrayList<String> inputs) {
        for (String input : inputs) {
            if (!needsToSearchIfNotAdd(input, resultsToFill)) continue;
            // Checked before getUserPlaylists, so a starred-only input (its name or its own URI)
            // needs no playlist request.
            if (Util.isMessageMatchPermissive(AutoSpotify.getContext(), STARRED_PLAYLIST_NAME, input) || input.equals(UtilAutoSpotify.getStarredPlaylistUri())) {
                resultsToFill.add(UtilAutoSpotify.getStarredPlaylistUri());
                continue;
            }
            List<PlaylistSimple> playlists = getUserPlaylists();
            // Entries added for earlier inputs stay in resultsToFill when this error is returned.
            if (playlists == null)
                return new ActionFireResult("Error getting playlists");
            PlaylistSimple playlist = findPlaylistByName(playlists, input);
            String uri;
            // Input matching no playlist is created when allowed, else it fails.
            if (playlist==null) {
                if (!createIfNotExists)
                    return new ActionFireResult("No playlist found for " + input);
                uri = UtilAutoSpotify.getPlaylistUri(UtilAutoSpotify.createPlaylistIfDoesntExist(input));
            } else {
                uri = playlist.uri;
            }
            // Duplicate names, or two names matching one playlist, give a single entry.
            if (!resultsToFill.contains(uri)) {
                resultsToFill.add(uri);
            }
        }
        // Null, as in the base class, once the loop ends. convert then reports an empty list
        // itself.
        return null;

    }

    /**
     * Returns the first playlist, in the order the service listed them, whose name matches
     * permissively, or null when none matches.
     */
    private PlaylistSimple findPlaylistByName(List<PlaylistSimple> playlists, final String name) {
        final AutoSpotify context = AutoSpotify.getContext();
        ArrayList<PlaylistSimple> matches = UtilList.where(AutoSpotify.getContext(), playlists, new Func2<PlaylistSimple, Boolean>() {
            @Override
            public Boolean call(PlaylistSimple playlistSimple) throws Exception {
                return Util.isMessageMatchPermissive(context, playlistSimple.name, name);
            }
        });
        return matches.size()>0?matches.get(0):null;
    }
}
