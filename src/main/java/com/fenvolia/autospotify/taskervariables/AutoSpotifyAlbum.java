/*
 * Wraps a Spotify web API album as Tasker variables. The constructor hands uri, name and images to
 * the shared base, which picks one image url, and then fills tracks, artist uris, genres,
 * popularity and a parsed release date. Tracks start with the album's first page of simple tracks,
 * followed by any remaining pages fetched through PagerGetterAlbumTracks as full tracks.
 * getFullAlbumFields returns the names of the four variables declared by constants here.
 */
package com.fenvolia.autospotify.taskervariables;

import com.fenvolia.autospotify.pagergetter.PagerGetterAlbumTracks;
import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.TaskerVariable;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import kaaes.spotify.webapi.android.models.Album;

public class AutoSpotifyAlbum extends AutoSpotifyMusicBase {
    private String[] artisturis;
    private AutoSpotifyMusicItems tracks;
    private String popularity;
    private String[] genres;
    private Date releaseDate;
    public static final String ALBUMPOPULARITY = "albumpopularity";
    public static final String ALBUMARTISTURIS = "albumartisturis";
    public static final String ALBUMGENRES = "albumgenres";
    public static final String ALBUMRELEASEDATE = "albumreleasedate";
    public AutoSpotifyAlbum(Album album, MediaParameters parameters) {
        super(album.uri,album.name,album.images,parameters);
        setReleaseDate(album.release_date);
        // If the album has no tracks pager, tracks stays null, so getTracks can return null.
        if (album.tracks!=null)
        {
            tracks = new AutoSpotifyMusicItems();
            tracks.addAllSimpleTracks(album.tracks.items, parameters);
            // The first-page items are added as simple tracks without filtering. The later pages
            // are full Track objects, and only those that match the parameters' filters are kept.
            tracks.addAllTracks(new PagerGetterAlbumTracks(album.tracks).getRemainingPages(album),parameters);
        }
        artisturis = getArtistUris(album.artists);
        // Genres stay null, not an empty array, when the album has none.
        if (album.genres!=null)
            genres = album.genres.toArray(new String[album.genres.size()]);
        popularity = Util.getIntegerString(album.popularity);
    }

    /**
     * Splits on dashes and passes 1970, 1 and 1 as fallbacks to Util.parseInt for year, month and
     * day, so a part that is missing falls back to its default. For example "1999" gives 1 Jan
     * 1999 and "1999-07" gives 1 Jul 1999. The calendar uses the device's default time zone, so
     * the seconds in getReleaseDate depend on it. A null input leaves any earlier date unchanged.
     */
    public void setReleaseDate(final String releaseDate) {
        if (releaseDate != null) {
            String[] split = releaseDate.split("-");
            int year = 1970;
            int month = 1;
            int day = 1;
            if (split.length > 0)
                year = Util.parseInt(split[0],year);
            if (split.length > 1)
                month = Util.parseInt(split[1],month);
            if (split.length > 2)
                day = Util.parseInt(split[2],day);
            // GregorianCalendar months are zero-based
            this.releaseDate = new GregorianCalendar(year,month - 1,day).getTime();
        }
    }

    public static List<String> getFullAlbumFields() {
        return Arrays.asList(ALBUMPOPULARITY, ALBUMARTISTURIS, ALBUMGENRES, ALBUMRELEASEDATE);
    }

    @TaskerVariable(Name = ALBUMPOPULARITY, Label = "Album Popularity", HtmlLabel = "The popularity of the album. The value will be " +
            "between 0 and 100, with 100 being the most popular.")
    public String getPopularity() {
        return popularity;
    }

    @TaskerVariable(Name = ALBUMARTISTURIS, Label = "Album Artist Uris", HtmlLabel = "The uris of the artists that performed the album. Use in the 'Play Media' action to play", Multiple = true)
    public String[] getArtisturis() {
        return artisturis;
    }

    @TaskerVariable(Name=ALBUMGENRES, Label = "Album Genres",HtmlLabel = "A list of the genres used to classify the album. " +
            "For example: \"Prog Rock\", \"Post-Grunge\"", Multiple = true)
    public String[] getArtistGenres() {
        return genres;
    }

    /**
     * Date.getTime() gives milliseconds since the epoch, turned into seconds. A release date must
     * have been set first, or this throws.
     */
    @TaskerVariable(Name = ALBUMRELEASEDATE, Label = "Album release date", HtmlLabel = "Number of seconds since Jan. 1, 1970, since the album was released")
    public String getReleaseDate() {
        return Long.toString(releaseDate.getTime() / 1000);
    }

    @Override
    public String getId() {
        return UtilAutoSpotify.getAlbumId(getUri());
    }

    /**
     * The override only attaches an album-specific Tasker variable name to the base value, as
     * getName and getImages below also do. getName keeps the base behaviour of stripping commas.
     */
    @Override
    @TaskerVariable(Name = "albumuri", Label = "Album Uri", HtmlLabel = "Unique uri for the album that you can use in the 'Play Media' action")
    public String getUri() {
        return super.getUri();
    }

    @Override
    @TaskerVariable(Name = "albumname", Label = "Album Name", HtmlLabel = "Name of the album")
    public String getName() {
        return super.getName();
    }

    @Override
    @TaskerVariable(Name = "albumimage", Label = "Album Image", HtmlLabel = "Image that represents the album")
    public String getImages() {
        return super.getImages();
    }

    /**
     * This is not exposed as a Tasker variable. It is null when the album had no tracks pager.
     */
    public AutoSpotifyMusicItems getTracks() {
        return tracks;
    }
}
