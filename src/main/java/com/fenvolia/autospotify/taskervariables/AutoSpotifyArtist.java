/*
 * Wraps a Spotify web API artist as Tasker variables. The constructor turns follower count and
 * popularity into strings and genres into an array. Uri, name and the chosen image live in the
 * shared base and are exposed again here under artist-specific variable names.
 */
package com.fenvolia.autospotify.taskervariables;

import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.tasker.TaskerVariable;

import kaaes.spotify.webapi.android.models.Artist;

public class AutoSpotifyArtist extends AutoSpotifyMusicBase {

    private String followers;
    private String popularity;
    private String[] genres;

    public AutoSpotifyArtist(Artist artist, MediaParameters parameters) {
        super(artist.uri,artist.name,artist.images,parameters);
        // Needs both followers and genres to be non-null. Integer.toString turns the numbers into
        // the string form that Tasker variables hold.
        this.followers =Integer.toString(artist.followers.total);
        this.popularity = Integer.toString(artist.popularity);
        this.genres = artist.genres.toArray(new String[artist.genres.size()]);
    }

    @TaskerVariable(Name = "artistfollowers", Label = "Artist Followers", HtmlLabel = "The total number of people following " +
            "the artist on Spotify.")
    public String getFollowers() {
        return followers;
    }

    @TaskerVariable(Name = "artistpopularity", Label = "Artist Popularity", HtmlLabel = "The popularity of the artist. The value will be " +
            "between 0 and 100, with 100 being the most popular.")
    public String getPopularity() {
        return popularity;
    }

    @TaskerVariable(Name = "artistgenres", Label = "Artist Genres", HtmlLabel = "A list of the genres the artist is associated " +
            "with. For example: \"Prog Rock\", \"Post-Grunge\". ")
    public String[] getGenres() {
        return genres;
    }

    /**
     * Each override only relabels the base value for Tasker. The id is taken from this uri by
     * UtilAutoSpotify.
     */
    @Override
    @TaskerVariable(Name = "artisturi", Label = "Artist Uri", HtmlLabel = "Unique uri for the artist that you can use in the 'Play Media' action")
    public String getUri() {
        return super.getUri();
    }

    @Override
    @TaskerVariable(Name = "artistname", Label = "Artist Name", HtmlLabel = "Name of the artist")
    public String getName() {
        return super.getName();
    }

    @Override
    @TaskerVariable(Name = "artistimage", Label = "Artist Image", HtmlLabel = "Image that represents the artist")
    public String getImages() {
        return super.getImages();
    }

    @Override
    public String getId() {
        return UtilAutoSpotify.getArtistId(getUri());
    }

}
