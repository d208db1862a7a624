/*
 * Expands an artist link into track ids: first the artist's top tracks for the market from
 * UtilAutoSpotify, then the tracks of each of the artist's albums in the order the album pager
 * returns them. One counter spans both phases, so the limit caps the total for the call rather
 * than each phase.
 */
package com.fenvolia.autospotify.trackifier;

import android.support.annotation.NonNull;

import com.fenvolia.autospotify.pagergetter.PageGetterArtistAlbums;
import com.fenvolia.autospotify.pagergetter.PagerGetterAlbumTracks;
import com.fenvolia.autospotify.util.UtilAutoSpotify;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import kaaes.spotify.webapi.android.SpotifyService;
import kaaes.spotify.webapi.android.models.Album;
import kaaes.spotify.webapi.android.models.Artist;
import kaaes.spotify.webapi.android.models.Track;
import kaaes.spotify.webapi.android.models.Tracks;

public class TrackifierArtist extends Trackifier {
    public TrackifierArtist(SpotifyService spotify) {
        super(spotify);
    }

    public TrackifierArtist(SpotifyService spotify, Integer limit) {
        super(spotify, limit);
    }

    @NonNull
    @Override
    protected String getIdRegex() {
        return ID_REGEX;
    }

    @Override
    protected String getUriFromId(String artistId) {
        return UtilAutoSpotify.getArtistUri(artistId);
    }

    @Override
    protected String getPrefix() {
        return PREFIX;
    }

    @Override
    public void addTrackIdsSpecific(ArrayList<String> tracks, String uri, Matcher matcher) {
        // Shared by both loops; with limit 15 and 10 top tracks, all 10 are added, then only the
        // first 5 album tracks.
        int numberAdded = 0;
        //Get top tracks
        String artistIdFromUri = matcher.group(1);
        Artist artistWithId = new Artist();
        artistWithId.id = artistIdFromUri;
        Tracks topTracks = getSpotify().getArtistTopTrack(artistIdFromUri, UtilAutoSpotify.getMarket());
        for (Track track : topTracks.tracks) {
            if (!isBelowLimit(numberAdded)) break;
            tracks.add(track.id);
            numberAdded++;
        }

        // Returning here skips the album listing and its requests once the top tracks alone reach
        // the limit.
        if (!isBelowLimit(numberAdded)) return;


        // Albums are listed 20 per page, and the whole album list is fetched before any album's
        // tracks are read.
        PageGetterArtistAlbums artistAlbumsPageGetter = new PageGetterArtistAlbums(20, artistWithId);
        List<Album> albums = artistAlbumsPageGetter.getRemainingPages(artistWithId);
        for (Album album : albums) {
            // Checked before each album, so no further track pager is built once the limit is hit.
            if (!isBelowLimit(numberAdded)) break;
            PagerGetterAlbumTracks pagerGetter = new PagerGetterAlbumTracks(album, limit);
            List<Track> tracksList = pagerGetter.getRemainingPages(album);
            for (Track track : tracksList) {
                if (!isBelowLimit(numberAdded)) break;
                tracks.add(track.id);
                numberAdded++;
            }
        }
    }

    /**
     * A null limit means unlimited; a limit of 0 or less fails every check, so nothing is added.
     */
    public boolean isBelowLimit(int numberAdded) {
        return limit == null || numberAdded < limit;
    }

    public static final String PREFIX = "spotify:artist:(.+)";
    public static final String ID_REGEX = ".+artist/([^?]+).*";
}
