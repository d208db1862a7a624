/*
 * Wraps a simple Spotify playlist as Tasker variables holding its uri, name and chosen image. The
 * second constructor lets AutoSpotifyPlaylistFull pass the same fields from a full playlist. The
 * id is built from the uri as a user and playlist pair.
 */
package com.fenvolia.autospotify.taskervariables;

import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.tasker.TaskerVariable;

import java.util.List;

import kaaes.spotify.webapi.android.models.Image;
import kaaes.spotify.webapi.android.models.PlaylistSimple;

public class AutoSpotifyPlaylist extends AutoSpotifyMusicBase {

    public AutoSpotifyPlaylist(PlaylistSimple playlistSimple, MediaParameters parameters) {
        this(playlistSimple.uri,playlistSimple.name,playlistSimple.images, parameters);
    }

    public AutoSpotifyPlaylist(String uri, String name, List<Image> images, MediaParameters parameters) {
        super(uri, name, images, parameters);
    }

    @Override
    @TaskerVariable(Name = "playlisturi", Label = "Playlist Uri", HtmlLabel = "Unique uri for the playlist that you can use in the 'Play Media' action")
    public String getUri() {
        return super.getUri();
    }

    @Override
    @TaskerVariable(Name = "playlistname", Label = "Playlist Name", HtmlLabel = "Name of the playlist")
    public String getName() {
        return super.getName();
    }

    @Override
    @TaskerVariable(Name = "playlistimage", Label = "Playlist Image", HtmlLabel = "Image that represents the playlist")
    public String getImages() {
        return super.getImages();
    }

    @Override
    public String getId() {
        // A null result from getPlaylistId gives a null id instead of an exception. Otherwise the
        // id is the pair's toString form.
        UtilAutoSpotify.UserAndPlaylist userAndPlaylist = UtilAutoSpotify.getPlaylistId(getUri());
        return userAndPlaylist==null?null:userAndPlaylist.toString();
    }
}
