/*
 * Holds one trackifier per media type (album, artist, playlist and track), all sharing one
 * SpotifyService and one limit, and runs every input string through all four. Each trackifier
 * skips strings of other types, so per input usually one of them contributes ids or a URI. The
 * input list is fixed at construction and only read afterwards.
 */
package com.fenvolia.autospotify.trackifier;

import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.Util;

import java.util.ArrayList;

import kaaes.spotify.webapi.android.SpotifyService;

public class Trackifiers extends ArrayList<Trackifier>{
    SpotifyService spotify;
    private ArrayList<String> uriOrUris;

    public Trackifiers(ArrayList<String> uriOrUris, String limitString) {
        this.uriOrUris = uriOrUris;
        spotify = UtilAutoSpotify.getSpotify();
        // Parsed with null as the fallback, and a null limit lets each trackifier add without a
        // cap.
        Integer limit = Util.parseInt(limitString, null);
        add(new TrackifierAlbum(spotify, limit));
        add(new TrackifierArtist(spotify, limit));
        add(new TrackifierPlaylist(spotify, limit));
        add(new TrackifierTrack(spotify, limit));
    }

    public Trackifiers(String uriOrUris, String limitString) {
        this(Util.getArrayListFromCsv(uriOrUris),limitString);
    }

    public boolean isSingleUriTypeOfMediaValid() {
        // An empty list or several inputs give false before any trackifier is asked.
        if (uriOrUris.size() != 1) return false;

        for (Trackifier trackifier : this) {
            if (trackifier.isTypeOfMedia(uriOrUris.get(0))) return true;
        }

        return false;
    }

    public ArrayList<String> getTrackIds(){
        ArrayList<String> tracks = new ArrayList<String>();
        for (String uri : uriOrUris) {
            for (Trackifier trackifier : this) {
                // The limit is applied inside each trackifier call per input, not as a running
                // total here, so several inputs together can yield more ids than the limit.
                trackifier.addTrackIds(tracks, uri);
            }
        }

        return tracks;
    }

    /**
     * A URL yields a URI only from trackifiers whose id regex matches it, and a URI only from the
     * trackifier of its type. The others are skipped.
     */
    public ArrayList<String> getUris(){
        ArrayList<String> uris = new ArrayList<String>();
        for (String uri : uriOrUris) {
            for (Trackifier trackifier : this) {
                String uriConverted = trackifier.convertUrlToUriIfNeeded(uri);
                // isTypeOfMedia converts again, which leaves an already converted URI unchanged
                // because it no longer starts with http.
                if (uriConverted == null || !trackifier.isTypeOfMedia(uriConverted)) continue;
                uris.add(uriConverted);
            }
        }

        return uris;
    }
}
