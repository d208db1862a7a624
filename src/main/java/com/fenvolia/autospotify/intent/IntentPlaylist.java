/*
 * Implements a Tasker action that resolves one or more Spotify playlists, optionally adds tracks
 * to each one, and collects playlist data into an items collection that is later exposed as Tasker
 * variables. fire() builds a list of playlist URIs, taken either from the user's own playlists
 * (the starred playlist first) or from the configured input text. For each URI it adds tracks,
 * then fetches the playlist if nothing has been collected yet. The fields result and
 * starredPlaylistUri are set at the start of fire() and read by the helpers and by
 * fillLocalVarsAndValues, so those helpers depend on fire() having run first. Choosing any track
 * field also switches on fetching of track lists.
 */
package com.fenvolia.autospotify.intent;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.activity.ActivityConfigPlaylist;
import com.fenvolia.autospotify.filter.Filters;
import com.fenvolia.autospotify.service.ServiceLongRunningTaskerActionAutoSpotify;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyMusicBase;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyMusicItems;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyPlaylistFull;
import com.fenvolia.autospotify.trackifier.Trackifier;
import com.fenvolia.autospotify.trackifier.TrackifierPlaylist;
import com.fenvolia.autospotify.trackifier.TrackifierTrack;
import com.fenvolia.autospotify.uriconverter.UriConverter;
import com.fenvolia.autospotify.uriconverter.UriConverterPlaylist;
import com.fenvolia.autospotify.uriconverter.UriConverterTrack;
import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.Util;
import com.fenvolia.common.UtilList;
import com.fenvolia.common.action.Func2;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;
import com.fenvolia.common.tasker.IntentTaskerPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kaaes.spotify.webapi.android.SpotifyService;
import kaaes.spotify.webapi.android.models.Pager;
import kaaes.spotify.webapi.android.models.Playlist;
import kaaes.spotify.webapi.android.models.PlaylistSimple;

public class IntentPlaylist extends IntentMediaBase<Playlist, IntentPlaylist> {
    /**
     * Holds the collected playlist items and is replaced on every fire(). It stays null until the
     * first fire(), which is why fillLocalVarsAndValues checks it.
     */
    AutoSpotifyMusicItems result;
    /**
     * Cached by fire() so that getPlaylistTracksIfNeed can recognise the starred playlist, which
     * is read through getStarredPlaylist instead of getPlaylist.
     */
    String starredPlaylistUri;

    public IntentPlaylist(Context context, Intent intent) {
        super(context, intent);
    }

    public IntentPlaylist(Context context) {
        super(context);
    }

    public IntentPlaylist(Context context, String prefKey) {
        super(context, prefKey);
    }

    @Override
    protected void appendToStringBlurb(StringBuilder sb) {
        appendIfNotNull(sb, getString(R.string.playlisttoquery), getPlaylistToQuery());
        appendIfNotNull(sb, getString(R.string.getownplaylists), getGetOwnPlaylists());
        appendIfNotNull(sb, getString(R.string.createplaylistifdoesntexist), getCreatePlaylistIfDoesntExist());
        appendIfNotNull(sb, getString(R.string.addsone), getAddSong());
        appendIfNotNull(sb, getString(R.string.fieldstogettracks), getFieldsToGetTracksEntry());
        super.appendToStringBlurb(sb);
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        addBooleanKey(R.string.config_GetOwnPlaylists);
        addStringKey(R.string.config_PlaylistToQuery);
        addStringKey(R.string.config_AddSone);
        addBooleanKey(R.string.config_CreatePlaylistIfDoesntExist);
        addSetKey(R.string.config_FieldsToGetTracks);
    }

    /**
     * Besides naming the track variables to export, the size of this list decides
     * getGetPlaylistTracks.
     */
    public ArrayList<String> getFieldsToGetTracks() {
        return getTaskerValueArrayList(R.string.config_FieldsToGetTracks);
    }

    public void setFieldsToGetTracks(ArrayList<String> value) {
        setTaskerValue(R.string.config_FieldsToGetTracks, value);
    }

    public String getFieldsToGetTracksEntry() {
        return getFieldsToGetEntry(R.string.config_FieldsToGetTracks);
    }

    @Override
    protected Filters<Playlist, IntentPlaylist> getFilters() {
        // This action applies no filters and returns null here.
        return null;
    }

    public Boolean getGetOwnPlaylists() {
        return getTaskerValue(R.string.config_GetOwnPlaylists, false);
    }

    public void setGetOwnPlaylists(Boolean value) {
        setTaskerValue(R.string.config_GetOwnPlaylists, value);
    }

    /**
     * Tracks are requested whenever at least one track field is selected. An empty selection gives
     * false, so playlist fetches then ask only for description, uri, name and images.
     */
    public Boolean getGetPlaylistTracks() {
        return getFieldsToGetTracks().size() > 0;
    }

    public Boolean getCreatePlaylistIfDoesntExist() {
        return getTaskerValue(R.string.config_CreatePlaylistIfDoesntExist, false);
    }

    public void setCreatePlaylistIfDoesntExist(Boolean value) {
        setTaskerValue(R.string.config_CreatePlaylistIfDoesntExist, value);
    }

    public String getPlaylistToQuery() {
        return getTaskerValue(R.string.config_PlaylistToQuery);
    }

    public void setPlaylistToQuery(String value) {
        setTaskerValue(R.string.config_PlaylistToQuery, value);
    }

    public String getAddSong() {
        return getTaskerValue(R.string.config_AddSone);
    }

    public void setAddSong(String value) {
        setTaskerValue(R.string.config_AddSone, value);
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigPlaylist.class;
    }

    @Override
    protected Trackifier getTrackifier(SpotifyService spotify) {
        return new TrackifierPlaylist(spotify);
    }

    @Override
    protected UriConverter getUriConverter(Trackifier trackifier) {
        // Hands the create-if-missing setting to the converter that turns the input text into
        // playlist URIs.
        return new UriConverterPlaylist(trackifier, true, false, getCreatePlaylistIfDoesntExist());
    }

    /**
     * Fills tracksToAdd from the AddSong text through a track URI converter. When AddSong is null
     * it returns success and leaves the list empty, so addTracksToPlaylist makes no API call.
     */
    private ActionFireResult getTrackUrisToAdd(ArrayList<String> tracksToAdd) {
        ActionFireResult trackAddResult;
        String addSong = getAddSong();
        if (addSong != null) {
            UriConverterTrack trackUriConverter = new UriConverterTrack(new TrackifierTrack(getSpotify()), true, false);
            trackAddResult = trackUriConverter.convert(addSong, tracksToAdd);
        } else
            trackAddResult = new ActionFireResult(true);
        return trackAddResult;
    }

    @Override
    public ActionFireResult fire() {
        // A new collection per run keeps items from earlier runs from piling up.
        result = new AutoSpotifyMusicItems();
        SpotifyService spotify = getSpotify();
        String playlistToQueryNotParsed = getPlaylistToQuery();
        ArrayList<String> playlistUris = new ArrayList<>();
        starredPlaylistUri = UtilAutoSpotify.getStarredPlaylistUri();
        ActionFireResult fireResult;
        Pager<PlaylistSimple> userPlaylists;
        // In own-playlists mode the starred URI goes first, followed by the URIs of the single
        // page that getPlaylists returns; no further pages are requested.
        if (getGetOwnPlaylists()) {
            playlistUris.add(starredPlaylistUri);
            userPlaylists = getSpotify().getPlaylists(UtilAutoSpotify.getUserId());
            List<String> uris = UtilList.select(context, userPlaylists.items, new Func2<PlaylistSimple, String>() {
                @Override
                public String call(PlaylistSimple item) throws Exception {
                    return item.uri;
                }
            });
            playlistUris.addAll(uris);
            // When no tracks are wanted, the listed playlists go straight into result. That makes
            // result non-empty, so the loop below fetches no playlist individually.
            if (!getGetPlaylistTracks()) {
                addStarredPlaylist(spotify);
                result.addAllPlaylists(userPlaylists.items, getMediaParameters());
            }
        } else {
            // Otherwise the URIs come from parsing the configured query text, and a failure
            // returns before any playlist is changed.
            fireResult = getUrisFromInput(playlistToQueryNotParsed, playlistUris);
            if (!fireResult.success) {
                return fireResult;
            }
        }
        // Tracks are added before the playlist is fetched, so the fetched data already contains
        // them. The first failure aborts the loop, and playlists handled earlier keep their added
        // tracks.
        for (String playlistUri : playlistUris) {
            UtilAutoSpotify.UserAndPlaylist userAndPlaylist = UtilAutoSpotify.getPlaylistId(playlistUri);
            fireResult = addTracksToPlaylist(spotify, userAndPlaylist);
            if (!fireResult.success) {
                return fireResult;
            }
            getPlaylistTracksIfNeed(spotify, userAndPlaylist, playlistUri);
        }
        return new ActionFireResult(true);
    }

    public void getPlaylistTracksIfNeed(SpotifyService spotify, UtilAutoSpotify.UserAndPlaylist userAndPlaylist, String playlistUri) {
        // Fetches only while result is empty, so at most the first URI's playlist is read in full.
        // Example: in own-playlists mode with tracks wanted, the starred playlist is fetched,
        // result then has size 1, and every later URI only gets tracks added.
        if (result.size() == 0) {

            if (playlistUri.equals(starredPlaylistUri)) {
                addStarredPlaylist(spotify);
                return;
            }
            // Caps the request at 100, and when tracks aren't wanted narrows the response to the
            // listed fields.
            HashMap<String, Object> options = UtilAutoSpotify.setLimit(100);
            if (!getGetPlaylistTracks()) {
                options.put("fields", "description,uri,name,images");
            }
            Playlist playlist = spotify.getPlaylist(userAndPlaylist.userId, userAndPlaylist.playlistId, options);
            result.add(new AutoSpotifyPlaylistFull(playlist, getMediaParameters()));
        }
    }

    public void addStarredPlaylist(SpotifyService spotify) {
        // Reads the starred playlist of the current user through its own endpoint and adds it with
        // the current media parameters.
        result.add(new AutoSpotifyPlaylistFull(spotify.getStarredPlaylist(UtilAutoSpotify.getUserId()), getMediaParameters()));
    }

    /**
     * Returns the track-conversion failure unchanged. Otherwise it posts every converted URI to
     * the given playlist and reports success.
     */
    @Nullable
    public ActionFireResult addTracksToPlaylist(SpotifyService spotify, UtilAutoSpotify.UserAndPlaylist userAndPlaylist) {
        ActionFireResult addResult;
        ArrayList<String> tracksToAdd = new ArrayList<>();
        ActionFireResult trackAddResult = getTrackUrisToAdd(tracksToAdd);
        if (!trackAddResult.success) {
            addResult = trackAddResult;
        } else {
            int tracksToAddSize = tracksToAdd.size();
            // Skips the request when there is nothing to add. The URIs are sent as one
            // comma-separated "uris" value.
            if (tracksToAddSize > 0) {
                HashMap<String, Object> options = new HashMap<>();
                options.put("uris", Util.getCsvFromArrayList(tracksToAdd));
                spotify.addTracksToPlaylist(userAndPlaylist.userId, userAndPlaylist.playlistId, options, new HashMap<String, Object>());
            }
            addResult = new ActionFireResult(true);
        }
        return addResult;
    }

    @Override
    public Class<?> getLongRunningServiceClass() {
        return ServiceLongRunningTaskerActionAutoSpotify.class;
    }


    @Override
    protected Object getLastReceivedUpdate() {
        return result;
    }

    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> varsAndValues) {
        super.fillLocalVarsAndValues(varsAndValues);
        // Flattens the tracks of every collected playlist into one list, exported under
        // TRACK_PREFIX with the selected fields. The cast holds because in tracks mode result is
        // filled only with AutoSpotifyPlaylistFull items by getPlaylistTracksIfNeed and
        // addStarredPlaylist.
        if (getGetPlaylistTracks() && result != null) {
            AutoSpotifyMusicItems tracks = new AutoSpotifyMusicItems();
            for (AutoSpotifyMusicBase playlistBase : result) {
                AutoSpotifyPlaylistFull playlist = (AutoSpotifyPlaylistFull) playlistBase;
                for (AutoSpotifyMusicBase track : playlist.getTracks()) {
                    tracks.add(track);
                }
            }
            addLocalVarAndValues(tracks, ActivityConfigPlaylist.TRACK_PREFIX, varsAndValues, getFieldsToGetTracks());
        }
    }

    @Override
    protected void fillDefaultValues(ArrayList<IntentTaskerPlugin.DefaultValue> defaultValues) {
        super.fillDefaultValues(defaultValues);
        // By default missing playlists are created, and the track field set holds a single empty
        // string.
        defaultValues.add(new IntentTaskerPlugin.DefaultValue(getString(R.string.config_CreatePlaylistIfDoesntExist), true));
        defaultValues.add(new IntentTaskerPlugin.DefaultValue(getString(R.string.config_FieldsToGetTracks), new String[]{""}));
    }

    @Override
    public void getDefaultFieldsToGet(IntentTaskerActionPlugin.DefaultFieldsToGet defaultFieldsToGet) {
        super.getDefaultFieldsToGet(defaultFieldsToGet);
        // Playlist URI, name and image are exported by default in addition to the base defaults.
        defaultFieldsToGet.add("asplaylisturi", "asplaylistname", "asplaylistimage");
    }
}
