/*
 * Tasker action that resolves a user-given track query into full track objects. fire passes the
 * stored query to getUrisFromInput, turns the resulting URIs into track ids, and fetches the
 * tracks from the Spotify Web API in groups. Each fetched track is added to the inherited result
 * collection, together with getMediaParameters. The query is read and written through the
 * config_TrackToQuery Tasker value, and that key is registered in IntentTrackBase.
 */
package com.fenvolia.autospotify.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.activity.ActivityConfigTrack;
import com.fenvolia.autospotify.service.ServiceLongRunningTaskerActionAutoSpotify;
import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.Util;
import com.fenvolia.common.UtilList;
import com.fenvolia.common.tasker.ActionFireResult;

import java.util.ArrayList;
import java.util.HashMap;

import kaaes.spotify.webapi.android.models.Tracks;

public class IntentTrack extends IntentTrackBase{
    public IntentTrack(Context context) {
        super(context);
    }

    public IntentTrack(Context context, Intent intent) {
        super(context, intent);
    }

    public IntentTrack(Context context, String prefKey) {
        super(context, prefKey);
    }

    @Override
    protected void appendToStringBlurb(StringBuilder stringBuilder) {
        // The track query goes first in the blurb, ahead of the base class's filter entries.
        appendIfNotNull(stringBuilder, getString(R.string.tracktoquery), getTrackToQuery());
        super.appendToStringBlurb(stringBuilder);
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
    }

    public String getTrackToQuery(){
        return getTaskerValue(R.string.config_TrackToQuery);
    }

    public void setTrackToQuery(String trackToQuery){
        setTaskerValue(R.string.config_TrackToQuery, trackToQuery);
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigTrack.class;
    }

    @Override
    public ActionFireResult fire() {
        ArrayList<String> uris = new ArrayList<>();
        // getUrisFromInput fills the uris list and reports whether it succeeded. On failure, that
        // result is returned unchanged and no API call is made.
        ActionFireResult actionFireResult = getUrisFromInput(getTrackToQuery(),uris);
        if (actionFireResult.success) {
            // UtilList.chopped splits the ids with a limit of 50. Each group becomes one
            // comma-separated getTracks request, so the number of requests grows with the number
            // of ids.
            ArrayList<ArrayList<String>> chopped = UtilList.chopped(UtilAutoSpotify.getTrackIdsFromUris(uris), 50);
            for (ArrayList<String> choppedTrackIds : chopped) {
                String trackIdsCsv = Util.getCsvFromArrayList(choppedTrackIds);
                Tracks tracks = getSpotify().getTracks(trackIdsCsv);
                // Tracks from every group go into the same result object. IntentTrackBase hands
                // that object back as the last received update.
                result.addAllTracks(tracks.tracks, getMediaParameters());
            }
            // After all groups are fetched, the success result is replaced with a plain
            // ActionFireResult(true).
            actionFireResult = new ActionFireResult(true);
        }
        return actionFireResult;
    }

    @Override
    public Class<?> getLongRunningServiceClass() {
        return ServiceLongRunningTaskerActionAutoSpotify.class;
    }

    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> vars) {
        super.fillLocalVarsAndValues(vars);
    }

    @Override
    public void getDefaultFieldsToGet(DefaultFieldsToGet fields) {
        super.getDefaultFieldsToGet(fields);
        // These three "as"-prefixed track fields come after whatever fields the parent already
        // added.
        fields.add("astrackname", "astrackuri", "astrackimage");
    }
}
