/*
 * Defines a Tasker action that turns a CSV of media entries into Spotify track IDs and plays them,
 * queues them, or just returns them as Tasker variables. fire() reads MediaToPlay, resolves it
 * through getTrackifiers(), getTrackIds() and getTracks(), and then hands the IDs either to the
 * Spotify app or to ServicePlayMedia. Each of those resolution steps caches its result in an
 * instance field, so later calls on the same instance reuse the first resolution. getTracks()
 * talks to the Spotify Web API only when filters are set or fields beyond the track URI are
 * requested.
 */
package com.fenvolia.autospotify.intent;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.activity.ActivityConfigPlayMedia;
import com.fenvolia.autospotify.service.ServiceLongRunningTaskerActionAutoSpotify;
import com.fenvolia.autospotify.service.ServicePlayMedia;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyMusicItems;
import com.fenvolia.autospotify.trackifier.Trackifier;
import com.fenvolia.autospotify.trackifier.Trackifiers;
import com.fenvolia.autospotify.uriconverter.UriConverterTrack;
import com.fenvolia.autospotify.util.ConstantsAutoSpotify;
import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.Util;
import com.fenvolia.common.UtilList;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;
import com.fenvolia.common.tasker.IntentTaskerPlugin;

import java.util.ArrayList;

import kaaes.spotify.webapi.android.models.Track;
import kaaes.spotify.webapi.android.models.Tracks;

public class IntentPlayMedia extends IntentTrackBase{
    /**
     * Field name that, when it is the only field requested, lets getTracks build tracks from bare
     * IDs without any network call.
     */
    public static final String ASTRACKURI = "asplaytrackuri";
    /**
     * Cache filled by getTracks(); once set, it is returned as is, both for playback and for the
     * variables fire() adds to result.
     */
    AutoSpotifyMusicItems autoSpotifyTracks;
    /**
     * Cache for getTrackifiers(); null until the first call.
     */
    private Trackifiers trackifiers;

    public IntentPlayMedia(Context context) {
        super(context);
    }

    public IntentPlayMedia(Context context, Intent taskerIntent) {
        super(context, taskerIntent);
    }

    public IntentPlayMedia(Context context, String prefKey) {
        super(context, prefKey);
    }

    @Override
    protected void appendToStringBlurb(StringBuilder sb) {
        appendIfNotNull(sb, getString(R.string.mediatoplay), getMediaToPlay());
        appendIfNotNull(sb, getString(R.string.trackifierlimit), getTrackifierLimit());
        appendIfNotNull(sb, getString(R.string.queue), getQueue());
        appendIfNotNull(sb, getString(R.string.trackindex), getTrackIndex());
        appendIfNotNull(sb, getString(R.string.initialposition), getInitialPosition());
        appendIfNotNull(sb, getString(R.string.playinspotify), getPlayInSpotify());
        appendIfNotNull(sb, getString(R.string.justgettracks), getJustGetTracks());
        super.appendToStringBlurb(sb);
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        addStringKey(R.string.config_MediaToPlay);
        addBooleanKey(R.string.config_Queue);
        addStringKey(R.string.config_TrackIndex);
        addStringKey(R.string.config_InitialPosition);
        addBooleanKey(R.string.config_PlayInSpotify);
        addStringKey(R.string.config_TrackifierLimit);
        addBooleanKey(R.string.config_JustGetTracks);
    }

    /**
     * Reads the GetTrackDetails flag, default false; unlike the other flags here, it is not added
     * in addKeysToList.
     */
    public Boolean getGetTrackDetails() {
        return getTaskerValue(R.string.config_GetTrackDetails,false);
    }
    public void setGetTrackDetails(Boolean value) {
        setTaskerValue(R.string.config_GetTrackDetails, value);
    }

    public Boolean getJustGetTracks() {
        return getTaskerValue(R.string.config_JustGetTracks,false);
    }
    public void setJustGetTracks(Boolean value) {
        setTaskerValue(R.string.config_JustGetTracks, value);
    }

    public String getTrackifierLimit() {
        return getTaskerValue(R.string.config_TrackifierLimit);
    }
    public void setTrackifierLimit(String value) {
        setTaskerValue(R.string.config_TrackifierLimit, value);
    }

    /**
     * TrackifierLimit defaults to "20" and is passed as a string to Trackifiers, which caps how
     * many tracks each entry expands to.
     */
    @Override
    protected void fillDefaultValues(ArrayList<IntentTaskerPlugin.DefaultValue> defaultValues) {
        super.fillDefaultValues(defaultValues);
        defaultValues.add(new IntentTaskerPlugin.DefaultValue(getString(R.string.config_TrackifierLimit), "20"));
    }

    public Boolean getPlayInSpotify() {
        return getTaskerValue(R.string.config_PlayInSpotify,false);
    }
    public void setPlayInSpotify(Boolean value) {
        setTaskerValue(R.string.config_PlayInSpotify, value);
    }

    public String getTrackIndex() {
        return getTaskerValue(R.string.config_TrackIndex);
    }
    public void setTrackIndex(String value) {
        setTaskerValue(R.string.config_TrackIndex, value);
    }

    public String getInitialPosition() {
        return getTaskerValue(R.string.config_InitialPosition);
    }
    public void setInitialPosition(String value) {
        setTaskerValue(R.string.config_InitialPosition, value);
    }

    public Boolean getQueue() {
        return getTaskerValue(R.string.config_Queue,false);
    }
    public void setQueue(Boolean value) {
        setTaskerValue(R.string.config_Queue, value);
    }

    public String getMediaToPlay() {
        return getTaskerValue(R.string.config_MediaToPlay);
    }
    public void setMediaToPlay(String value) {
        setTaskerValue(R.string.config_MediaToPlay, value);
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigPlayMedia.class;
    }
    /**
     * Built once per instance and cached, so a later change to MediaToPlay is not seen here.
     * Entries that are neither Spotify URIs nor Spotify URLs go through UriConverterTrack, which
     * can add several entries. Spotify URIs and URLs are kept as given; Trackifiers reads both.
     */
    private Trackifiers getTrackifiers() {
        Trackifiers trackifiers;
        // Entries are resolved only on the first call; later calls reuse the stored object.
        if (this.trackifiers == null) {
            String mediaToPlay=getMediaToPlay();
            ArrayList<String> uris = Util.getArrayListFromCsv(mediaToPlay);
            ArrayList<String> urisAndTitles = new ArrayList<String>();
            UriConverterTrack uriConverter = new UriConverterTrack(getTrackifier(UtilAutoSpotify.getSpotify()), false, false);
            for (String uri : uris) {
                if (!uri.startsWith(Trackifier.URI_PREFIX) && !uri.matches(Trackifier.URL_PREFIX)) {
                    uriConverter.convert(uri,urisAndTitles);
                } else {
                    urisAndTitles.add(uri);
                }
            }
            this.trackifiers =trackifiers = new Trackifiers(urisAndTitles, getTrackifierLimit());
        } else {
            trackifiers = this.trackifiers;
        }
        return trackifiers;
    }

    /**
     * Cached IDs from the trackifiers; getTracks and addTracksFromSpotify both read them, so the
     * trackifiers run at most once per instance.
     */
    private ArrayList<String> trackIds =null;
    private ArrayList<String> getTrackIds() {
        if (trackIds == null) {
            trackIds =getTrackifiers().getTrackIds();
        }
        return trackIds;
    }
    /**
     * Decides between cheap placeholder tracks and a full Web API lookup. Example: with no filters
     * and fields ["asplaytrackuri"], each ID becomes a bare track with no network call. With
     * fields ["asplaytrackuri", "name"], the tracks are fetched. With no filters and no fields,
     * the list stays empty.
     */
    private AutoSpotifyMusicItems getTracks() {
        if (autoSpotifyTracks==null) {
            ArrayList<Track> tracks = new ArrayList<Track>();
            // Filters need real track data to match against, so any filter value forces a fetch.
            boolean getFromSpotify =getFilters().haveFilterValues();
            if (!getFromSpotify) {
                ArrayList<String> fieldsToGet = getFieldsToGet();
                // The fast path applies only when the track URI is the single requested field; any
                // extra field needs full track details.
                if (fieldsToGet.size()==1 && fieldsToGet.get(0).equals(ASTRACKURI)) {
                    for (String trackId : getTrackIds()) {
                        Track track = UtilAutoSpotify.getNewSpotifyTrack(trackId);
                        tracks.add(track);
                    }
                } else if (fieldsToGet.size() > 0) {
                    getFromSpotify=true;
                }
            }
            if (getFromSpotify) {
                addTracksFromSpotify(tracks);
            }
            // Items are built from the tracks together with the media parameters, so filtering and
            // field selection apply to this cached set.
            autoSpotifyTracks = new AutoSpotifyMusicItems();
            autoSpotifyTracks.addAllTracks(tracks, getMediaParameters());
        }

        return autoSpotifyTracks;
    }

    private void addTracksFromSpotify(ArrayList<Track> tracks) {
        // IDs go in chunks of 50, the most the Web API's several-tracks lookup accepts per
        // request; for example, 120 IDs make requests of 50, 50 and 20.
        for (ArrayList<String> trackIds: UtilList.chopped(getTrackIds(), 50)) {
            String trackIdsCsv = Util.getCsvFromArrayList(trackIds);
            Tracks tracksComplete = UtilAutoSpotify.getSpotify().getTracks(trackIdsCsv, UtilAutoSpotify.setMarket());
            // A null response for a chunk is skipped, so the tracks from that chunk are simply
            // absent.
            if (tracksComplete!=null)
                tracks.addAll(tracksComplete.tracks);
        }
    }

    @Override
    public ActionFireResult fire() {
        String mediaToPlay = getMediaToPlay();
        // A null MediaToPlay fails before any resolution or network work.
        if (mediaToPlay == null) {
            return getNoMediaToPlayResult();
        }
        // IDs are taken from the filtered items rather than from getTrackIds(), so filters can
        // remove tracks; if nothing is left, the action reports no media.
        ArrayList<String> trackIds = UtilAutoSpotify.getTrackIds(getTracks());
        if (trackIds.size()==0) return getNoMediaToPlayResult();

        // With JustGetTracks set, nothing is played, but the tracks are still added to the result
        // below.
        if (!getJustGetTracks()) {
            if (getPlayInSpotify()) {
                boolean playStandalone = false;
                String uri = null;
                // Standalone playback of the original URI is used only when there are no filters,
                // exactly one entry, and Trackifiers reports that single URI's media type as
                // valid. Otherwise the resolved ID list is sent.
                if (!getFilters().haveFilterValues()) {
                    ArrayList<String> uris = Util.getArrayListFromCsv(getMediaToPlay());
                    if (uris.size() == 1) {
                        uri = uris.get(0);
                        Trackifiers trackifiers = new Trackifiers(uri, getTrackifierLimit());
                        if (trackifiers.isSingleUriTypeOfMediaValid()) {
                            playStandalone = true;
                            // The URI is taken from Trackifiers, so the entry as Trackifiers reads
                            // it is sent rather than the raw CSV text.
                            uri = trackifiers.getUris().get(0);
                        }
                    }
                }
                if (playStandalone) {
                    UtilAutoSpotify.playOnSpotify(uri);
                } else {
                    UtilAutoSpotify.playOnSpotify(trackIds);
                }
            } else {
                // Without PlayInSpotify, playback goes through the app's own service, which
                // receives this intent for its settings.
                ServicePlayMedia.getService().playMedia(this, trackIds);
            }
        }

        // getTracks() returns the cached items here, so the output matches what was played.
        result.addAll(getTracks());
        return new ActionFireResult(true);
    }

    @NonNull
    public ActionFireResult getNoMediaToPlayResult() {
        return new ActionFireResult("No media to play defined");
    }

    @Override
    public Class<?> getLongRunningServiceClass() {
        return ServiceLongRunningTaskerActionAutoSpotify.class;
    }

    @Override
    public void getDefaultFieldsToGet(IntentTaskerActionPlugin.DefaultFieldsToGet defaultFieldsToGet) {
        super.getDefaultFieldsToGet(defaultFieldsToGet);
        // Making the track URI a default field lets getTracks take its no-network path unless the
        // user asks for more fields.
        defaultFieldsToGet.add(ASTRACKURI);
    }

    @Override
    protected String getVarNamePrefix() {
        return ConstantsAutoSpotify.VAR_NAME_PREFIX_PLAY_MEDIA;
    }
}
