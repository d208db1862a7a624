/*
 * Wraps a Spotify track as Tasker variables: number, disc number, duration in seconds, preview
 * url, an explicit flag, and the artists' uris and names. The TrackSimple constructor fills these
 * through init and passes no images, so its image is null. AutoSpotifyTrackFull uses the plain
 * constructor with the album's images and then calls the same init. The setters fill or replace
 * fields without needing a source model.
 */
package com.fenvolia.autospotify.taskervariables;

import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.TaskerVariable;

import java.util.List;

import kaaes.spotify.webapi.android.models.Image;
import kaaes.spotify.webapi.android.models.TrackSimple;

public class AutoSpotifyTrack extends AutoSpotifyMusicBase {
    private String number;
    private String discnumber;
    private String duration;
    private String previewurl;
    private String explicit;
    private String[] artistnames;
    private String[] artisturis;

    public void setArtistnames(String[] artistnames) {
        this.artistnames = artistnames;
    }

    public void setArtisturis(String[] artisturis) {
        this.artisturis = artisturis;
    }

    public void setExplicit(String explicit) {
        this.explicit = explicit;
    }

    public void setPreviewurl(String previewurl) {
        this.previewurl = previewurl;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDiscnumber(String discnumber) {
        this.discnumber = discnumber;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Simple tracks carry no images, so null is passed and getImages returns null.
     */
    public AutoSpotifyTrack(TrackSimple track, MediaParameters parameters) {
        this(track.uri, track.name, null, parameters);
        init(track);
    }

    /**
     * Protected so that subclasses built with the plain constructor can fill the same fields from
     * a full Track. Duration is cut to whole seconds, so 215999 ms becomes 215. The explicit flag
     * is stored as the text "true" or "false".
     */
    protected void init(TrackSimple trackSimple) {
        duration = Util.getIntegerString((int) (trackSimple.duration_ms/1000));
        number = Util.getIntegerString(trackSimple.track_number);
        discnumber = Util.getIntegerString(trackSimple.disc_number);
        previewurl = trackSimple.preview_url;
        explicit = trackSimple.explicit ? "true" : "false";
        // Both arrays come from the same artist list with the same skipping rule, so uris and
        // names line up by position.
        artisturis = getArtistUris(trackSimple.artists);
        artistnames = getArtistNames(trackSimple.artists);
    }

    /**
     * Leaves every track-specific field null until init or the setters fill it.
     */
    public AutoSpotifyTrack(String uri, String name, List<Image> images, MediaParameters parameters) {
        super(uri, name, images, parameters);
    }

    @TaskerVariable(Name = "tracknumber", Label = "Track Number", HtmlLabel = "The number of the track. If an album has several discs, the track " +
            "number is the number on the specified disc.")
    public String getNumber() {
        return number;
    }

    @TaskerVariable(Name = "trackdiscnumber", Label = "Track Disc Number", HtmlLabel = "The disc number (usually 1 unless the album consists of more than one disc).")
    public String getDiscnumber() {
        return discnumber;
    }

    @TaskerVariable(Name = "trackduration", Label = "Track Duration", HtmlLabel = "Duration of the track in seconds")
    public String getDuration() {
        return duration;
    }

    @TaskerVariable(Name = "trackpreviewurl", Label = "Track Preview URL", HtmlLabel = "A link to a 30 second preview (MP3 format) of the track.")
    public String getPreviewurl() {
        return previewurl;
    }

    /**
     * Returns the stored text rather than a boolean, because Tasker variables hold strings.
     */
    @TaskerVariable(Name = "trackexplicit", Label = "Track Is explicit", HtmlLabel = "Whether or not the track has explicit lyrics (true = yes it does; false = no it does not OR unknown).")
    public String isExplicit() {
        return explicit;
    }

    @TaskerVariable(Name = "trackartisturis", Label = "Track Artist Uris", HtmlLabel = "The uris of the artists that performed the track. Use in the 'Play Media' action to play", Multiple = true)
    public String[] getArtisturis() {
        return artisturis;
    }

    @TaskerVariable(Name = "trackartistnames", Label = "Track Artist Names", HtmlLabel = "The names of the artists that performed the track. Use in the 'Play Media' action to play", Multiple = true)
    public String[] getArtistNames() {
        return artistnames;
    }

    @Override
    @TaskerVariable(Name = "trackuri", Label = "Track Uri", HtmlLabel = "Unique uri for the track that you can use in the 'Play Media' action")
    public String getUri() {
        return super.getUri();
    }

    @Override
    @TaskerVariable(Name = "trackname", Label = "Track Name", HtmlLabel = "Name of the track")
    public String getName() {
        return super.getName();
    }

    @Override
    @TaskerVariable(Name = "trackimage", Label = "Track Image", HtmlLabel = "Image that represents the track")
    public String getImages() {
        return super.getImages();
    }

    @Override
    public String getId() {
        return UtilAutoSpotify.getTrackId(getUri());
    }
}
