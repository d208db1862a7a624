/*
 * Implements a Tasker action that runs a Spotify search of a configured type, using free text plus
 * optional field filters. It stores the results in musicItems, which is also returned as the last
 * update for variable export. When PlayFirstX holds a number, it plays that many leading results
 * through IntentPlayMedia. Settings are stored as strings; the search type and image size are kept
 * as index strings and mapped to enums by position.
 */
package com.fenvolia.autospotify.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.activity.ActivityConfigPlayMedia;
import com.fenvolia.autospotify.service.ServiceLongRunningTaskerActionAutoSpotify;
import com.fenvolia.autospotify.service.ServicePlayMedia;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyMusicItems;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyPlaylist;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyTrackFull;
import com.fenvolia.autospotify.taskervariables.ImageSize;
import com.fenvolia.autospotify.taskervariables.MediaParameters;
import com.fenvolia.autospotify.util.ConstantsAutoSpotify;
import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kaaes.spotify.webapi.android.SpotifyService;
import kaaes.spotify.webapi.android.models.Album;
import kaaes.spotify.webapi.android.models.AlbumSimple;
import kaaes.spotify.webapi.android.models.Artist;
import kaaes.spotify.webapi.android.models.PlaylistSimple;
import kaaes.spotify.webapi.android.models.Track;

public class IntentSearch extends IntentSettingBase {
    /**
     * Replaced on each successful fire() that has a search type; it is null before then.
     */
    AutoSpotifyMusicItems musicItems;
    /**
     * Built lazily on first use from the image size and then reused, so a later image-size change
     * on the same instance is not picked up.
     */
    private MediaParameters mediaParameters;


    public IntentSearch(Context context, Intent intent) {
        super(context, intent);
    }

    public IntentSearch(Context context) {
        super(context);
    }

    public IntentSearch(Context context, String prefKey) {
        super(context, prefKey);
    }

    @Override
    protected void appendToStringBlurb(StringBuilder sb) {
        appendIfNotNull(sb, getString(R.string.imagesize), getImageSizeEntry());
        appendIfNotNull(sb, getString(R.string.searchtype), getSearchTypeEntry());
        appendIfNotNull(sb, getString(R.string.searchquery), getSearchQuery());
        appendIfNotNull(sb, getString(R.string.playfirstx), getPlayFirstX());
        appendIfNotNull(sb, getString(R.string.playinspotify), getPlayInSpotify());
        appendIfNotNull(sb, getString(R.string.searchfilteralbum), getSearchFilterAlbum());
        appendIfNotNull(sb, getString(R.string.searchfilterartist), getSearchFilterArtist());
        appendIfNotNull(sb, getString(R.string.searchfiltertrack), getSearchFilterTrack());
        appendIfNotNull(sb, getString(R.string.searchfilteryear), getSearchFilterYear());
        appendIfNotNull(sb, getString(R.string.searchfiltergenre), getSearchFilterGenre());
        super.appendToStringBlurb(sb);
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        addStringKey(R.string.config_SearchQuery);
        addStringKey(R.string.config_SearchType);
        addStringKey(R.string.config_SearchFilterAlbum);
        addStringKey(R.string.config_SearchFilterArtist);
        addStringKey(R.string.config_SearchFilterTrack);
        addStringKey(R.string.config_SearchFilterYear);
        addStringKey(R.string.config_SearchFilterGenre);
        addStringKey(R.string.config_PlayFirstX);
        addBooleanKey(R.string.config_PlayInSpotify);
        addStringKey(R.string.config_ImageSize);
    }

    protected MediaParameters getMediaParameters() {
        if (mediaParameters == null)
            mediaParameters = new MediaParameters<>(getImageSizeEnum());
        return mediaParameters;
    }


    public String getImageSize() {
        return getTaskerValue(R.string.config_ImageSize);
    }

    public ImageSize getImageSizeEnum() {
        // The stored value is an index string, mapped to the enum constant at that position.
        return Util.getEnumFromIndex(getImageSize(), ImageSize.class);
    }

    public void setImageSize(String value) {
        setTaskerValue(R.string.config_ImageSize, value);
    }

    public String getImageSizeEntry() {
        return getEntryFromListValue(R.array.config_ImageSize_values, R.array.config_ImageSize_entries, getImageSize());
    }

    public Boolean getPlayInSpotify() {
        return getTaskerValue(R.string.config_PlayInSpotify, false);
    }

    public void setPlayInSpotify(Boolean value) {
        setTaskerValue(R.string.config_PlayInSpotify, value);
    }

    public String getPlayFirstX() {
        return getTaskerValue(R.string.config_PlayFirstX);
    }

    public void setPlayFirstX(String value) {
        setTaskerValue(R.string.config_PlayFirstX, value);
    }

    public String getSearchFilterYear() {
        return getTaskerValue(R.string.config_SearchFilterYear);
    }

    public void setSearchFilterYear(String value) {
        setTaskerValue(R.string.config_SearchFilterYear, value);
    }

    public String getSearchFilterGenre() {
        return getTaskerValue(R.string.config_SearchFilterGenre);
    }

    public void setSearchFilterGenre(String value) {
        setTaskerValue(R.string.config_SearchFilterGenre, value);
    }

    public String getSearchFilterAlbum() {
        return getTaskerValue(R.string.config_SearchFilterAlbum);
    }

    public void setSearchFilterAlbum(String value) {
        setTaskerValue(R.string.config_SearchFilterAlbum, value);
    }

    public String getSearchFilterArtist() {
        return getTaskerValue(R.string.config_SearchFilterArtist);
    }

    public void setSearchFilterArtist(String value) {
        setTaskerValue(R.string.config_SearchFilterArtist, value);
    }

    public String getSearchFilterTrack() {
        return getTaskerValue(R.string.config_SearchFilterTrack);
    }

    public void setSearchFilterTrack(String value) {
        setTaskerValue(R.string.config_SearchFilterTrack, value);
    }

    public String getSearchQuery() {
        return getTaskerValue(R.string.config_SearchQuery);
    }

    public void setSearchQuery(String value) {
        setTaskerValue(R.string.config_SearchQuery, value);
    }

    public String getSearchType() {
        return getTaskerValue(R.string.config_SearchType);
    }

    private void setSearchType(String value) {
        setTaskerValue(R.string.config_SearchType, value);
    }

    /**
     * Converts the enum to its index string before storing it, which the index-based read in
     * getSearchTypeEnum reverses.
     */
    public void setSearchType(SearchType value) {
        setSearchType(Util.getIndexStringFromEnum(value, SearchType.class));
    }

    public String getSearchTypeEntry() {
        return getEntryFromListValue(R.array.config_SearchType_values, R.array.config_SearchType_entries, getSearchType());
    }

    public SearchType getSearchTypeEnum() {
        // Yields null when the setting is missing or doesn't map, and fire() then fails with "Need
        // search type".
        return Util.getEnumFromIndex(getSearchType(), SearchType.class);
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigPlayMedia.class;
    }

    public AutoSpotifyMusicItems getMusicItems() {
        return musicItems;
    }


    @Override
    protected Object getLastReceivedUpdate() {
        return musicItems;
    }

    @Override
    protected String getVarNamePrefix() {
        return ConstantsAutoSpotify.VAR_NAME_PREFIX_SEARCH;
    }

    @Override
    public ActionFireResult fire() {
        ActionFireResult result;
        SearchType searchType = getSearchTypeEnum();
        if (searchType == null) {
            result = new ActionFireResult("Need search type");
        } else {
            SpotifyService spotify = UtilAutoSpotify.getSpotify();
            HashMap<String, Object> options = new HashMap<>();
            // "from_token" takes the market from the user's token. The limit of 20 also caps how
            // many results PlayFirstX can play.
            options.put("market", "from_token");
            options.put("limit", 20);
            String searchQueryNotParsed = getSearchQuery();
            // Free text comes first, then the filters. Example: query "love" with artist "Queen"
            // and year "1980" gives "love artist:Queen year:1980"; a null query leaves only the
            // filter part.
            String query = (searchQueryNotParsed == null ? "" : searchQueryNotParsed + " ") + getFilter();
            musicItems = new AutoSpotifyMusicItems();

            switch (searchType) {
                case Playlists:
                    List<PlaylistSimple> playlistsItems = spotify.searchPlaylists(query, options).playlists.items;
                    for (PlaylistSimple playlistSimple : playlistsItems) {
                        musicItems.add(new AutoSpotifyPlaylist(playlistSimple, getMediaParameters()));
                    }
                    break;
                case Tracks:
                    List<Track> items = spotify.searchTracks(query, options).tracks.items;
                    for (Track track : items) {
                        musicItems.add(new AutoSpotifyTrackFull(track, getMediaParameters()));
                    }
                    break;
                case Artists:
                    List<Artist> artistsItems = spotify.searchArtists(query, options).artists.items;
                    musicItems.addAllArtists(artistsItems, getMediaParameters());
                    break;
                case Albums:
                    List<AlbumSimple> albumsItems = spotify.searchAlbums(query, options).albums.items;
                    // Search returns simplified albums, so full albums are read in one batch by
                    // their IDs. The batch call is skipped when the search found none.
                    if (albumsItems.size() > 0) {
                        List<Album> albumsItemsFull = spotify.getAlbums(UtilAutoSpotify.getAlbumIdsString(albumsItems)).albums;
                        musicItems.addAllAlbums(albumsItemsFull, getMediaParameters());
                    }
                    break;
            }

            // Playback happens only when PlayFirstX parses as an integer; otherwise the parse
            // yields null and nothing is played.
            Integer numberToPlay = Util.parseInt(getPlayFirstX(), null);
            if (numberToPlay != null) {
                int size = musicItems.size();
                ArrayList<String> urisToPlay = new ArrayList<>();
                // Bounded by both the count and the number of results. Example: a count of 5 with
                // 3 results plays 3 URIs, and a count of 0 plays none.
                for (int i = 0; i < numberToPlay && i < size; i++) {
                    urisToPlay.add(musicItems.get(i).getUri());
                }
                if (urisToPlay.size() > 0) {
                    String urisToPlayCsv = Util.getCsvFromArrayList(urisToPlay);
                    // Plays through a new IntentPlayMedia that copies PlayInSpotify. Its fire
                    // result is not checked, so the search still reports success.
                    IntentPlayMedia intentPlayMedia = new IntentPlayMedia(context);
                    intentPlayMedia.setPlayInSpotify(getPlayInSpotify());
                    intentPlayMedia.setMediaToPlay(urisToPlayCsv);
                    intentPlayMedia.fire();
                }
            }
            result = new ActionFireResult(true);
        }
        return result;
    }

    /**
     * Each non-null filter becomes "field:value", and the parts are joined with spaces in the
     * order album, artist, track, year, genre.
     */
    private String getFilter() {
        ArrayList<String> filterParts = new ArrayList<>();
        String filterAlbum = getSearchFilterAlbum();
        String filterArtist = getSearchFilterArtist();
        String filterTrack = getSearchFilterTrack();
        String filterYear = getSearchFilterYear();
        String filterGenre = getSearchFilterGenre();

        if (filterAlbum != null)
            filterParts.add("album:" + filterAlbum);
        if (filterArtist != null)
            filterParts.add("artist:" + filterArtist);
        if (filterTrack != null)
            filterParts.add("track:" + filterTrack);
        if (filterYear != null)
            filterParts.add("year:" + filterYear);
        if (filterGenre != null)
            filterParts.add("genre:" + filterGenre);

        return Util.getCsvFromArrayList(filterParts, " ");
    }

    private ServicePlayMedia getService() {
        return ServicePlayMedia.getService();
    }


    @Override
    public Class<?> getLongRunningServiceClass() {
        return ServiceLongRunningTaskerActionAutoSpotify.class;
    }

    // Order matters: stored settings refer to these by index
    public enum SearchType {
        Albums,
        Artists,
        Playlists,
        Tracks
    }
}
