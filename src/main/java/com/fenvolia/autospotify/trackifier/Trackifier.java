/*
 * Turns one Spotify link, either an open or play web URL or a spotify: URI, into track ids
 * appended to a caller's list. A web URL is first rewritten to a URI by running the subclass's id
 * regex over it and building a URI from the captured id. The URI is then matched against the
 * subclass's prefix regex, and on a hit the subclass reads ids from that matcher's groups. Input
 * of another media type fails one of the two regexes and is skipped without error.
 */
package com.fenvolia.autospotify.trackifier;

import android.support.annotation.NonNull;

import com.fenvolia.common.action.Action2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kaaes.spotify.webapi.android.SpotifyService;

public abstract class Trackifier {
    protected SpotifyService spotify;
    /**
     * Maximum number of ids to add per call; null means no cap, which is what the one-argument
     * constructor leaves.
     */
    protected Integer limit;

    public SpotifyService getSpotify() {
        return spotify;
    }

    public Trackifier(SpotifyService spotify) {
        this(spotify,null);
    }

    public Trackifier(SpotifyService spotify, Integer limit) {
        this.spotify = spotify;
        this.limit = limit;
    }

    public void addTrackIds(ArrayList<String> tracks, String uri){
        uri = convertUrlToUriIfNeeded(uri);
        // Null here means a web URL whose id regex found no match, such as a link of another media
        // type.
        if (uri==null) return;
        Matcher matcher = getTypeOfMediaMatcher(uri);
        // find() must run before addTrackIdsSpecific, because it is what fills the matcher groups
        // that subclasses read.
        if (matcher!=null && matcher.find()){
            addTrackIdsSpecific(tracks, uri, matcher);
        }
    }

    public String convertUrlToUriIfNeeded(String uri) {
        // Pattern.matches needs the whole string to match, so only http or https strings on the
        // play or open host are rewritten; a spotify: URI passes through unchanged.
        if (Pattern.matches(URL_PREFIX, uri)) {
            return convertFromUrlToUri(uri);
        }
        else
            return uri;
    }

    protected String convertFromUrlToUri(String url){
        Pattern pattern = Pattern.compile(getIdRegex());
        Matcher matcher = pattern.matcher(url);

        if (!matcher.find())
        {
            return null;
        }

        return getUriFromMatcher(matcher);
    }

    protected String getUriFromMatcher(Matcher matcher) {
        String id = matcher.group(1);
        return getUriFromId(id);
    }

    public Matcher getTypeOfMediaMatcher(String uri) {
        uri = convertUrlToUriIfNeeded(uri);
        if (uri==null) return null;

        Pattern pattern = Pattern.compile(getPrefix());
        return pattern.matcher(uri);
    }

    public boolean isTypeOfMedia(String uri){
        Matcher matcher = getTypeOfMediaMatcher(uri);
        return matcher != null && matcher.find();
    }

    protected abstract String getUriFromId(String id);

    protected abstract String getPrefix();

    public abstract void addTrackIdsSpecific(ArrayList<String> tracks, String uri, Matcher matcher);

    public static final String URL_PREFIX = "https?://(play|open).spotify.com/.+";
    public static final String URI_PREFIX = "spotify:";

    @NonNull
    protected abstract String getIdRegex();

    private static HashMap<String,Action2<ArrayList<String>,String>> prefixActions;
    public static final String FIRST = "first";
}
