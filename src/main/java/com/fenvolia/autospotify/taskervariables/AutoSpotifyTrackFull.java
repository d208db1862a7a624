/*
 * Adds popularity, album uri and album name to the track wrapper, for full Track objects that
 * embed their album. The constructor takes the image from the album's images, sets these fields
 * and then runs the inherited init for the fields shared with simple tracks.
 */
package com.fenvolia.autospotify.taskervariables;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.TaskerVariable;

import java.util.List;

import kaaes.spotify.webapi.android.models.Image;
import kaaes.spotify.webapi.android.models.Track;

public class AutoSpotifyTrackFull extends AutoSpotifyTrack {

    private String popularity;
    private String albumuri;
    private String albumname;

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public AutoSpotifyTrackFull(Track track, MediaParameters parameters) {
        // track.album must be non-null, because its images, uri and name are all read.
        super(track.uri, track.name, track.album.images, parameters);
        popularity = Util.getIntegerString(track.popularity);
        albumuri = track.album.uri;
        albumname= track.album.name;
        init(track);
    }

    /**
     * Leaves popularity and the album fields null. Only the album name can be filled afterwards,
     * through its setter.
     */
    public AutoSpotifyTrackFull(String uri, String name, List<Image> images, MediaParameters parameters) {
        super(uri, name, images, parameters);
    }

    @TaskerVariable(Name = "trackpopularity", Label = "Track Popularity", HtmlLabel = "The popularity of the track. The value will be " +
            "between 0 and 100, with 100 being the most popular.")
    public String getPopularity() {
        return popularity;
    }

    @TaskerVariable(Name = "trackalbumuri", Label = "Track Album Uri", HtmlLabel = "The uri of the album on which this track apppears. Use in the 'Play Media' action to play")
    public String getAlbumuri() {
        return albumuri;
    }

    @TaskerVariable(Name = "trackalbumname", Label = "Track Album Name", HtmlLabel = "The name of the album on which this track apppears. Use in the 'Play Media' action to play")
    public String getAlbumName() {
        return albumname;
    }
}
