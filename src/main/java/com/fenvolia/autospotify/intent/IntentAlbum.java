/*
 * Runs a Tasker action that looks up Spotify albums, filters them, and exposes their fields, and
 * optionally their tracks, as Tasker local variables. fire converts the album query text into URIs
 * through the inherited getUrisFromInput, extracts album ids, fetches the albums in batches, and
 * stores those passing the album filters in the result field. fillLocalVarsAndValues and
 * getLastReceivedUpdate read that field later, so they see data only after a fire call has got
 * past URI conversion. Whether album tracks are kept depends only on whether any track fields are
 * selected.
 */
package com.fenvolia.autospotify.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.activity.ActivityConfigAlbum;
import com.fenvolia.autospotify.activity.ActivityConfigTrack;
import com.fenvolia.autospotify.filter.Filters;
import com.fenvolia.autospotify.service.ServiceLongRunningTaskerActionAutoSpotify;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyAlbum;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyMusicBase;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyMusicItems;
import com.fenvolia.autospotify.trackifier.Trackifier;
import com.fenvolia.autospotify.trackifier.TrackifierAlbum;
import com.fenvolia.autospotify.uriconverter.UriConverter;
import com.fenvolia.autospotify.uriconverter.UriConverterAlbum;
import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.Util;
import com.fenvolia.common.UtilList;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;
import com.fenvolia.common.tasker.IntentTaskerPlugin;

import java.util.ArrayList;
import java.util.HashMap;

import kaaes.spotify.webapi.android.SpotifyService;
import kaaes.spotify.webapi.android.models.Album;
import kaaes.spotify.webapi.android.models.Albums;

public class IntentAlbum extends IntentMediaBase<Album, IntentAlbum> {
	/**
	 * Matched albums from the latest fire call; stays null until fire gets past URI conversion,
	 * and each such call replaces it with a new list.
	 */
	AutoSpotifyMusicItems result;
	public IntentAlbum(Context context) {
		super(context);
	}

	public IntentAlbum(Context context, Intent intent) {
		super(context, intent);
	}

	public IntentAlbum(Context context, String prefKey) {
		super(context, prefKey);
	}

	@Override
	protected void appendToStringBlurb(StringBuilder blurb) {
		appendIfNotNull(blurb, getString(R.string.albumtoquery), getAlbumToQuery());
		appendIfNotNull(blurb, getString(R.string.filteralbumname), getFilterName());
		appendIfNotNull(blurb, getString(R.string.filteralbumpopularity), getFilterPopularity());
		appendIfNotNull(blurb, getString(R.string.fieldstogettracks), getFieldsToGetTracksEntry());
		super.appendToStringBlurb(blurb);
	}

	@Override
	protected void addKeysToList() {
		super.addKeysToList();
    	addStringKey(R.string.config_AlbumToQuery);
		addBooleanKey(R.string.config_GetAlbumTracks);
		addSetKey(R.string.config_FieldsToGetTracks);
    }

	public ArrayList<String> getFieldsToGetTracks(){
		return getTaskerValueArrayList(R.string.config_FieldsToGetTracks);
	}
	public void setFieldsToGetTracks(ArrayList<String> value){
		setTaskerValue(R.string.config_FieldsToGetTracks,value);
	}
	/**
	 * Display text for the selected track fields, used in the summary blurb.
	 */
	public String getFieldsToGetTracksEntry(){
		return getFieldsToGetEntry(R.string.config_FieldsToGetTracks);
	}

	@Override
	protected Filters<Album, IntentAlbum> getFilters() {
		return Filters.getAlbumFilters(this);
	}

	public String getAlbumToQuery(){
		return getTaskerValue(R.string.config_AlbumToQuery);
	}
	public void setAlbumToQuery(String value){
		setTaskerValue(R.string.config_AlbumToQuery, value);
	}

	@Override
	protected Class<?> getConfigActivity() {
		return ActivityConfigTrack.class;
	}

	@Override
	protected Trackifier getTrackifier(SpotifyService spotifyWebApi) {
		return new TrackifierAlbum(spotifyWebApi);
	}

	@Override
	protected UriConverter getUriConverter(Trackifier trackifier) {
		return new UriConverterAlbum(trackifier, true, false);
	}

	@Override
	public ActionFireResult fire() {
		ArrayList<String> uris = new ArrayList<String>();
		// On failure the result field keeps its previous value, because it is only reset after
		// this check.
		ActionFireResult uriResult = getUrisFromInput(getAlbumToQuery(), uris);
		if (!uriResult.success) return uriResult;
		ArrayList<String> ids = UtilAutoSpotify.getAlbumIdsFromUris(uris);
		// albums are requested in batches of 20 ids
		ArrayList<ArrayList<String>> choppedIds = UtilList.chopped(ids, 20);
		Filters<Album, IntentAlbum> filters = getFilters();
		result = new AutoSpotifyMusicItems();
		for (ArrayList<String> nextIds : choppedIds) {
			// Each request sends one comma-separated batch; for example 45 ids become batches of
			// 20, 20 and 5, so three requests.
			Albums albums = getSpotify().getAlbums(Util.getCsvFromArrayList(nextIds));
			for (Album album : albums.albums) {
				if (filters.isMatch(album)) {
					// With no track fields selected, the track list is dropped so the album is
					// wrapped without it.
					if (!getGetAlbumTracks()) {
						album.tracks = null;
					}
					AutoSpotifyAlbum autoSpotifyAlbum = new AutoSpotifyAlbum(album, getMediaParameters());
					result.add(autoSpotifyAlbum);
				}
			}
		}
		return new ActionFireResult(true);
	}

	private boolean getGetAlbumTracks(){
		// True only when the selected track-field list is non-empty; this one check decides both
		// whether fire keeps album tracks and whether track variables are filled.
		return getFieldsToGetTracks().size()>0;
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
	public void fillLocalVarsAndValues(HashMap<String, String> target) {
		super.fillLocalVarsAndValues(target);
		// Skips track variables when no track fields are selected or fire has not produced a
		// result yet, which also avoids iterating a null result.
		if (!getGetAlbumTracks() || result == null) return;
		AutoSpotifyMusicItems allTracks = new AutoSpotifyMusicItems();
		for (AutoSpotifyMusicBase autoSpotifyMusicItem: result) {
			// The cast holds because fire adds only AutoSpotifyAlbum items to result.
			AutoSpotifyAlbum autoSpotifyAlbum = (AutoSpotifyAlbum) autoSpotifyMusicItem;
			for (AutoSpotifyMusicBase autoSpotifyTrack : autoSpotifyAlbum.getTracks()) {
				allTracks.add(autoSpotifyTrack);
			}
		}

		// Tracks from every matched album are flattened into one list, so they are all written
		// under the single track prefix, limited to the selected track fields.
		addLocalVarAndValues(allTracks, ActivityConfigAlbum.TRACK_PREFIX, target, getFieldsToGetTracks());
	}

	@Override
	protected void fillDefaultValues(ArrayList<IntentTaskerPlugin.DefaultValue> defaultValues) {
		super.fillDefaultValues(defaultValues);
		// Defaults the track-field set to a single empty entry.
		defaultValues.add(new IntentTaskerPlugin.DefaultValue(getString(R.string.config_FieldsToGetTracks),new String[]{""}));
	}

	@Override
	public void getDefaultFieldsToGet(IntentTaskerActionPlugin.DefaultFieldsToGet defaultFieldsToGet) {
		super.getDefaultFieldsToGet(defaultFieldsToGet);
		// Album URI, name and image are the fields selected by default.
		defaultFieldsToGet.add("asalbumuri", "asalbumname", "asalbumimage");
	}
}
