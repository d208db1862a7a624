/*
 * A list of Tasker-variable wrappers built from Spotify web API result lists, with one adder for
 * each source model type. The artist and full-track adders keep only items that match the
 * parameters' filters. The album, playlist and simple-track adders add every item, and the
 * playlist-track adder skips entries that have no track.
 */
package com.fenvolia.autospotify.taskervariables;

import com.fenvolia.autospotify.intent.IntentArtist;

import java.util.ArrayList;
import java.util.List;

import kaaes.spotify.webapi.android.models.Album;
import kaaes.spotify.webapi.android.models.Artist;
import kaaes.spotify.webapi.android.models.PlaylistSimple;
import kaaes.spotify.webapi.android.models.PlaylistTrack;
import kaaes.spotify.webapi.android.models.Track;
import kaaes.spotify.webapi.android.models.TrackSimple;

public class AutoSpotifyMusicItems extends ArrayList<AutoSpotifyMusicBase>{

    /**
     * Each adder needs a non-null list. addAllArtists and addAllTracks also need non-null
     * parameters, because they call matchesFilters on them.
     */
    public void addAllAlbums(List<Album> list, MediaParameters parameters)
    {
        for (Album item : list) {
            add(new AutoSpotifyAlbum(item, parameters));
        }
    }

    public void addAllArtists(List<Artist> list, MediaParameters<Artist, IntentArtist> parameters)
    {
        for (Artist item : list) {
            if (parameters.matchesFilters(item))
                add(new AutoSpotifyArtist(item, parameters));
        }
    }

    public void addAllPlaylists(List<PlaylistSimple> list, MediaParameters parameters) {
        for (PlaylistSimple item : list) {
            add(new AutoSpotifyPlaylist(item,parameters));
        }
    }

    public void addAllTracks(List<Track> list, MediaParameters parameters) {
        for (Track item : list) {
            if (parameters.matchesFilters(item))
                add(new AutoSpotifyTrackFull(item, parameters));
        }
    }

    public void addAllPlaylistTracks(List<PlaylistTrack> list, MediaParameters parameters) {
        for (PlaylistTrack playlistTrack : list) {
            // An unavailable or removed entry has no track.
            if (playlistTrack.track != null)
                add(new AutoSpotifyTrackFull(playlistTrack.track, parameters));
        }
    }

    public void addAllSimpleTracks(List<? extends TrackSimple> list, MediaParameters parameters) {
        for (TrackSimple item : list) {
            add(new AutoSpotifyTrack(item, parameters));
        }
    }

    /**
     * Reports only the count, for example "3 items".
     */
    @Override
    public String toString() {
        return size() + " items";
    }

}
