/*
 * Extends the playlist wrapper with a description and the playlist's tracks. The tracks come from
 * the first page of the embedded track pager, followed by any later pages fetched through
 * PagerGetterPlaylistTracks. Tracks are set only when the playlist carries a pager, so getTracks
 * can return null.
 */
package com.fenvolia.autospotify.taskervariables;

import com.fenvolia.autospotify.pagergetter.PagerGetterPlaylistTracks;
import com.fenvolia.common.tasker.TaskerVariable;

import kaaes.spotify.webapi.android.models.Pager;
import kaaes.spotify.webapi.android.models.Playlist;
import kaaes.spotify.webapi.android.models.PlaylistTrack;

public class AutoSpotifyPlaylistFull extends AutoSpotifyPlaylist {

    private String description;
    private AutoSpotifyMusicItems tracks;

    public AutoSpotifyPlaylistFull(Playlist playlist, MediaParameters parameters) {
        super(playlist.uri,playlist.name,playlist.images, parameters);
        description = playlist.description;
        Pager<PlaylistTrack> tracksSource = playlist.tracks;
        if (tracksSource!=null) {
            tracks = new AutoSpotifyMusicItems();
            // Entries go through addAllPlaylistTracks, which drops entries without a track and
            // applies no filters, unlike the later album pages.
            tracks.addAllPlaylistTracks(tracksSource.items, parameters);
            tracks.addAllPlaylistTracks(new PagerGetterPlaylistTracks(tracksSource).getRemainingPages(playlist),parameters);
        }
    }

    @TaskerVariable(Name = "playlistdescription", Label = "Description", HtmlLabel = "Playlist's description")
    public String getDescription() {
        return description;
    }

    public AutoSpotifyMusicItems getTracks() {
        return tracks;
    }
}
