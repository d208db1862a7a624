/*
 * Runs a Tasker action that looks up Spotify artists and can also fetch their albums, related
 * artists and top tracks, follow or unfollow them, and list the artists the user follows. Settings
 * are stored as Tasker values keyed by string resources, with getters, setters and display-entry
 * getters for each. fire() resolves the artist input into IDs, fetches artists in batches and, for
 * each one, runs the optional fetches gated by the getGet* flags, which check whether the matching
 * fields-to-get list is non-empty. Results are kept in instance fields that fillLocalVarsAndValues
 * later turns into prefixed local variables, so fire must run first.
 */
package com.fenvolia.autospotify.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.activity.ActivityConfigArtist;
import com.fenvolia.autospotify.filter.Filters;
import com.fenvolia.autospotify.pagergetter.PageGetterArtistAlbums;
import com.fenvolia.autospotify.service.ServiceLongRunningTaskerActionAutoSpotify;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyAlbum;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyMusicBase;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyMusicItems;
import com.fenvolia.autospotify.taskervariables.MediaParameters;
import com.fenvolia.autospotify.trackifier.Trackifier;
import com.fenvolia.autospotify.trackifier.TrackifierArtist;
import com.fenvolia.autospotify.uriconverter.UriConverter;
import com.fenvolia.autospotify.uriconverter.UriConverterArtist;
import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.Util;
import com.fenvolia.common.UtilList;
import com.fenvolia.common.action.Func2;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;
import com.fenvolia.common.tasker.IntentTaskerPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kaaes.spotify.webapi.android.SpotifyService;
import kaaes.spotify.webapi.android.models.Album;
import kaaes.spotify.webapi.android.models.Artist;
import kaaes.spotify.webapi.android.models.Artists;
import kaaes.spotify.webapi.android.models.Pager;
import kaaes.spotify.webapi.android.models.Track;

public class IntentArtist extends IntentMediaBase<Artist, IntentArtist> {

    public IntentArtist(Context context, Intent intent) {
        super(context, intent);
    }

    public IntentArtist(Context context, String prefKey) {
        super(context, prefKey);
    }

    public IntentArtist(Context context) {
        super(context);
    }

    @Override
    protected Trackifier getTrackifier(SpotifyService spotify) {
        return new TrackifierArtist(spotify);
    }

    @Override
    protected UriConverter getUriConverter(Trackifier trackifier) {
        return new UriConverterArtist(trackifier, true, true);
    }

    @Override
    protected void appendToStringBlurb(StringBuilder stringBuilder) {
        // Builds the summary text with one labelled entry per artist setting, then lets the base
        // class append its own settings after these.
        appendIfNotNull(stringBuilder,getString(R.string.artisttoquery),getArtistToQuery());
        appendIfNotNull(stringBuilder,getString(R.string.followartist),getFollowArtistEntry());
        appendIfNotNull(stringBuilder,getString(R.string.fieldstogetalbums),getFieldsToGetAlbumsEntry());
        appendIfNotNull(stringBuilder,getString(R.string.albumtype),getAlbumTypeEntry());
        appendIfNotNull(stringBuilder,getString(R.string.fieldstogettoptracks),getFieldsToGetTopTracksEntry());
        appendIfNotNull(stringBuilder,getString(R.string.fieldstogettoprelatedartists),getFieldsToGetTopRelatedArtistsEntry());
        appendIfNotNull(stringBuilder,getString(R.string.fieldstogettopfollowedartists),getFieldsToGetTopFollowedArtistsEntry());
        appendIfNotNull(stringBuilder, getString(R.string.filterartistname), getFilterName());
        appendIfNotNull(stringBuilder, getString(R.string.filterartistpopularity), getFilterPopularity());

        super.appendToStringBlurb(stringBuilder);

    }

    @Override
    protected void addKeysToList() {
        // The base keys are registered first. The artist to query and the follow choice are stored
        // as single strings; every other setting is a multi-select set.
        super.addKeysToList();

        addStringKey(R.string.config_ArtistToQuery);
        addSetKey(R.string.config_FieldsToGetAlbums);
        addStringKey(R.string.config_FollowArtist);
        addSetKey(R.string.config_FieldsToGetTopTracks);
        addSetKey(R.string.config_FieldsToGetTopRelatedArtists);
        addSetKey(R.string.config_FieldsToGetTopFollowedArtists);
        addSetKey(R.string.config_AlbumType);

    }

    public ArrayList<String> getFieldsToGetTopTracks() {
        return getTaskerValueArrayList(R.string.config_FieldsToGetTopTracks);
    }

    public void setFieldsToGetTopTracks(ArrayList<String> value) {
        setTaskerValue(R.string.config_FieldsToGetTopTracks, value);
    }

    public String getFieldsToGetTopTracksEntry() {
        return getFieldsToGetEntry(R.string.config_FieldsToGetTopTracks);
    }

    public ArrayList<String> getFieldsToGetTopRelatedArtists() {
        return getTaskerValueArrayList(R.string.config_FieldsToGetTopRelatedArtists);
    }

    public void setFieldsToGetTopRelatedArtists(ArrayList<String> value) {
        setTaskerValue(R.string.config_FieldsToGetTopRelatedArtists, value);
    }

    public String getFieldsToGetTopRelatedArtistsEntry() {
        return getFieldsToGetEntry(R.string.config_FieldsToGetTopRelatedArtists);
    }

    public ArrayList<String> getFieldsToGetTopFollowedArtists() {
        return getTaskerValueArrayList(R.string.config_FieldsToGetTopFollowedArtists);
    }

    public void setFieldsToGetTopFollowedArtists(ArrayList<String> value) {
        setTaskerValue(R.string.config_FieldsToGetTopFollowedArtists, value);
    }

    public String getFieldsToGetTopFollowedArtistsEntry() {
        return getFieldsToGetEntry(R.string.config_FieldsToGetTopFollowedArtists);
    }

    public ArrayList<String> getFieldsToGetAlbums() {
        return getTaskerValueArrayList(R.string.config_FieldsToGetAlbums);
    }

    public void setFieldsToGetAlbums(ArrayList<String> value) {
        setTaskerValue(R.string.config_FieldsToGetAlbums, value);
    }

    public String getFieldsToGetAlbumsEntry() {
        return getFieldsToGetEntry(R.string.config_FieldsToGetAlbums);
    }

    @Override
    protected Filters<Artist, IntentArtist> getFilters() {
        return Filters.getArtistFilters(this);
    }

    public ArrayList<String> getAlbumType() {
        return getTaskerValueArrayList(R.string.config_AlbumType);
    }

    /**
     * Stored album-type values are index strings, each turned into an AlbumType through
     * Util.getEnumFromIndex.
     */
    public ArrayList<AlbumType> getAlbumTypeEnum() {
        return UtilAutoSpotify.selectNoExceptions(getAlbumType(), new Func2<String, AlbumType>() {
            @Override
            public AlbumType call(String index) throws Exception {
                return Util.getEnumFromIndex(index, AlbumType.class);
            }
        });
    }

    /**
     * Maps the chosen enums to the strings sent in the album_type request parameter, for example
     * Single becomes "single" and AppearsOn becomes "appears_on".
     */
    public ArrayList<String> getAlbumTypeSpotifyValues() {
        return UtilAutoSpotify.selectNoExceptions(getAlbumTypeEnum(), new Func2<AlbumType, String>() {
            @Override
            public String call(AlbumType albumType) throws Exception {
                return albumType.spotifyValue;
            }
        });
    }

    public void setAlbumType(ArrayList<String> value) {
        setTaskerValue(R.string.config_AlbumType, value);
    }

    public String getAlbumTypeEntry() {
        // Converts the stored values into their human-readable labels using the parallel values
        // and entries arrays.
        return getEntryFromListValue(R.array.config_AlbumType_values, R.array.config_AlbumType_entries, getAlbumType());
    }

    public String getFollowArtist() {
        return getTaskerValue(R.string.config_FollowArtist);
    }

    /**
     * fire() treats a null result here the same as Unchanged: no follow or unfollow request is
     * made.
     */
    public FollowArtist getFollowArtistEnum() {
        return Util.getEnumFromIndex(getFollowArtist(),FollowArtist.class);
    }

    public void setFollowArtist(String value) {
        setTaskerValue(R.string.config_FollowArtist, value);
    }

    public String getFollowArtistEntry() {
        return getEntryFromListValue(R.array.config_FollowArtist_values, R.array.config_FollowArtist_entries, getFollowArtist());
    }

    /**
     * This flag and the other getGet* flags below each return true when their fields-to-get list
     * has at least one entry; they decide which optional requests fire() makes.
     */
    public Boolean getGetFollowedArtists() {
        return getFieldsToGetTopFollowedArtists().size()>0;
    }

    public String getArtistToQuery() {
        return getTaskerValue(R.string.config_ArtistToQuery);
    }

    public void setArtistToQuery(String value) {
        setTaskerValue(R.string.config_ArtistToQuery, value);
    }

    public Boolean getGetArtistTopTracks() {
        return getFieldsToGetTopTracks().size()>0;
    }

    public Boolean getGetArtistAlbums() {
        return getFieldsToGetAlbums().size()>0;
    }

    public Boolean getGetRelatedArtists() {
        return getFieldsToGetTopRelatedArtists().size()>0;
    }



    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigArtist.class;
    }

    /**
     * Created lazily inside fire(), so it stays null unless album fetching ran for at least one
     * artist.
     */
    AutoSpotifyMusicItems albums;
    @Override
    public ActionFireResult fire() {

        ArrayList<String> uris = new ArrayList<>();
        // The URI list is filled as a side effect. If the input cannot be resolved, that failure
        // is returned before any Spotify request is made.
        ActionFireResult uriResult = getUrisFromInput(getArtistToQuery(),uris);
        if (!uriResult.success) return uriResult;

        SpotifyService spotify = getSpotify();

        if (uris.size() > 0) {

            ArrayList<String> artistIds = UtilAutoSpotify.getArtistIdsFromUris(uris);

            // result is replaced only when at least one URI resolved; otherwise it keeps its
            // earlier value.
            result = new AutoSpotifyMusicItems();

            // Groups of 50 IDs match the batch size of the several-artists endpoint. For example,
            // 120 IDs become batches of 50, 50 and 20, which means three getArtists calls.
            ArrayList<ArrayList<String>> artistIdsChopped = UtilList.chopped(artistIds, 50);
            final Boolean getArtistAlbums = getGetArtistAlbums();
            final Boolean getRelatedArtists = getGetRelatedArtists();
            Boolean getArtistTopTracks = getGetArtistTopTracks();

            List<String> fullAlbumFields = AutoSpotifyAlbum.getFullAlbumFields();
            ArrayList<String> fieldsToGetAlbums = getFieldsToGetAlbums();

            // Checks once, before the loop, whether any requested album field exists only on full
            // album objects. The loop stops at the first match. When none match, the simplified
            // albums from the paging request are used as they are, which saves the extra getAlbums
            // requests.
            boolean anyFieldToGetIsFullAlbumField = false;
            for (String fieldToGetAlbums: fieldsToGetAlbums) {
                boolean anyFull = UtilList.containsAny(context,fieldToGetAlbums, fullAlbumFields.toArray(new String[fullAlbumFields.size()]));
                if (anyFull) {
                    anyFieldToGetIsFullAlbumField = true;
                    break;
                }
            }

            for (ArrayList<String> artistIdChopItem : artistIdsChopped) {
                String artistIdsString = Util.getCsvFromArrayList(artistIdChopItem);
                Artists artistsResult = spotify.getArtists(artistIdsString);
                AutoSpotifyMusicItems artistsResultsNew = new AutoSpotifyMusicItems();
                artistsResultsNew.addAllArtists(artistsResult.artists, getMediaParameters());

                // Artists are appended to result in batch order, before that batch's optional
                // fetches run.
                result.addAll(artistsResultsNew);

                for (AutoSpotifyMusicBase newArtist : artistsResultsNew) {
                    String id = newArtist.getId();

                    if (getArtistAlbums) {
                        // Every page is requested at the pager's maximum size. album_type is added
                        // only when at least one type is selected, so an empty selection leaves
                        // the type unfiltered.
                        HashMap<String, Object> parameters = UtilAutoSpotify.setLimit(PageGetterArtistAlbums.MAX_LIMIT);
                        if (getAlbumType().size() > 0) {
                            String albumTypeCsv = Util.getCsvFromArrayList(getAlbumTypeSpotifyValues());
                            parameters.put("album_type", albumTypeCsv);
                        }
                        // A bare Artist carrying only the id is enough to drive the album paging.
                        Artist artistToGetAlbumsWith = new Artist();
                        artistToGetAlbumsWith.id = id;
                        PageGetterArtistAlbums pager = new PageGetterArtistAlbums(artistToGetAlbumsWith, parameters);
                        List<Album> albumsArtist = pager.getRemainingPages(artistToGetAlbumsWith, parameters);
                        // Albums with equal names count as duplicates, so several releases sharing
                        // a title collapse into one entry.
                        ArrayList<Album> uniqueAlbums = UtilList.unique(context, albumsArtist,new Func2<Album, String>() {
                            @Override
                            public String call(Album album) throws Exception {
                                return album.name;
                            }
                        });
                        // albums accumulates across every artist and batch in this call rather
                        // than being rebuilt per artist.
                        if (albums == null) albums = new AutoSpotifyMusicItems();
                        if (!anyFieldToGetIsFullAlbumField) {
                            albums.addAllAlbums(uniqueAlbums, getMediaParameters());
                        } else {
                            // The albums are re-fetched in full, in groups of 20, the limit of the
                            // several-albums endpoint. For example, 45 unique albums take three
                            // requests: 20, 20 and 5.
                            for (ArrayList<Album> albumsArtistChop : UtilList.chopped(uniqueAlbums, 20)) {
                                albums.addAllAlbums(spotify.getAlbums(UtilAutoSpotify.getAlbumIdsString(albumsArtistChop)).albums, getMediaParameters());
                            }
                        }
                    }

                    if (getRelatedArtists) {
                        // Related artists take one request per artist. Their results from all
                        // artists go into the same list.
                        Artists artistsRelated = spotify.getRelatedArtists(id);
                        relatedArtists.addAllArtists(artistsRelated.artists, getMediaParameters());
                    }
                    if (getArtistTopTracks) {
                        // Top tracks depend on a market, taken from UtilAutoSpotify. Their media
                        // parameters are built from the image size alone, not from
                        // getMediaParameters().
                        List<Track> artistTopTracks = spotify.getArtistTopTrack(id, UtilAutoSpotify.getMarket()).tracks;
                        topTracks.addAllTracks(artistTopTracks, new MediaParameters(getImageSizeEnum()));
                    }

                }

                // Following or unfollowing runs once per batch, using the same comma-separated
                // list of up to 50 IDs as the lookup. Unchanged makes no request.
                FollowArtist followArtist = getFollowArtistEnum();
                if (followArtist != null) {
                    if (followArtist == FollowArtist.Follow) {
                        spotify.followArtists(artistIdsString);
                    } else if (followArtist == FollowArtist.Unfollow) {
                        spotify.unfollowArtists(artistIdsString);
                    }
                }
            }
        }
        // This runs whether or not any artist URIs were resolved.
        if (getGetFollowedArtists()) {
            int limitFollowedArtists = 50;
            // The followed-artists endpoint pages by cursor: each next request passes the id of
            // the last artist received as the "after" value. Paging continues until next is null.
            // For example, 120 followed artists at 50 per page take three requests.
            Pager<Artist> artistsPager = spotify.getFollowedArtists(limitFollowedArtists).artists;
            followedArtists.addAllArtists(artistsPager.items, getMediaParameters());
            while (artistsPager.next != null) {
                Artist artist = artistsPager.items.get(artistsPager.items.size() - 1);
                artistsPager = spotify.getFollowedArtists(artist.id, limitFollowedArtists).artists;
                followedArtists.addAllArtists(artistsPager.items, getMediaParameters());
            }
        }


        // Success is reported only after every request above has returned.
        return new ActionFireResult(true);
    }

    @Override
    public Class<?> getLongRunningServiceClass() {
        return ServiceLongRunningTaskerActionAutoSpotify.class;
    }

    AutoSpotifyMusicItems result;

    /**
     * Hands the artist lookup result to the base class as the latest update; it is null if fire
     * has never resolved any URI.
     */
    @Override
    protected Object getLastReceivedUpdate() {
        return result;
    }

    ArrayList<String> albumuris = new ArrayList<>();
    ArrayList<String> albumnames = new ArrayList<>();
    ArrayList<String> albumimages = new ArrayList<>();
    AutoSpotifyMusicItems relatedArtists = new AutoSpotifyMusicItems();
    AutoSpotifyMusicItems topTracks = new AutoSpotifyMusicItems();
    AutoSpotifyMusicItems followedArtists = new AutoSpotifyMusicItems();

    @Override
    protected void fillDefaultValues(ArrayList<IntentTaskerPlugin.DefaultValue> defaultValues) {
        super.fillDefaultValues(defaultValues);
        defaultValues.add(new IntentTaskerPlugin.DefaultValue(getString(R.string.config_AlbumType), new String[]{"0"}));
        defaultValues.add(new IntentTaskerPlugin.DefaultValue(getString(R.string.config_FieldsToGetAlbums), new String[]{""}));
        defaultValues.add(new IntentTaskerPlugin.DefaultValue(getString(R.string.config_FieldsToGetTopTracks), new String[]{""}));
        defaultValues.add(new IntentTaskerPlugin.DefaultValue(getString(R.string.config_FieldsToGetTopRelatedArtists), new String[]{""}));
        defaultValues.add(new IntentTaskerPlugin.DefaultValue(getString(R.string.config_FieldsToGetTopFollowedArtists), new String[]{""}));
    }
    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> varsAndValues) {
        super.fillLocalVarsAndValues(varsAndValues);
        // Each result group is exported under its own variable prefix and limited to the fields
        // chosen for it. Albums use the plain artist prefix together with the album field list.
        addLocalVarAndValues(albums,ActivityConfigArtist.ARTIST_PREFIX,varsAndValues,getFieldsToGetAlbums());
        addLocalVarAndValues(topTracks,ActivityConfigArtist.ARTIST_TOP_PREFIX,varsAndValues,getFieldsToGetTopTracks());
        addLocalVarAndValues(followedArtists,ActivityConfigArtist.ARTIST_FOLLOWED_PREFIX,varsAndValues,getFieldsToGetTopFollowedArtists());
        addLocalVarAndValues(relatedArtists,ActivityConfigArtist.ARTIST_RELATED_PREFIX,varsAndValues,getFieldsToGetTopRelatedArtists());
    }

    @Override
    public void getDefaultFieldsToGet(IntentTaskerActionPlugin.DefaultFieldsToGet defaultFieldsToGet) {
        super.getDefaultFieldsToGet(defaultFieldsToGet);
        // By default the action exposes the artist's URI, name and image variables.
        defaultFieldsToGet.add("asartisturi", "asartistname", "asartistimage");
    }

    /**
     * The stored album-type indices are resolved against this declaration order. Each constant
     * carries the string that the album_type parameter expects.
     */
    public enum AlbumType {
        Album("album"), Single("single"), AppearsOn("appears_on"), Compilation("compilation");
        private String spotifyValue;
        AlbumType(String spotifyValue){
            this.spotifyValue = spotifyValue;
        }
    }

    /**
     * The stored follow choice is resolved as an index against this order, so reordering the
     * constants would change what saved settings mean.
     */
    private enum FollowArtist {
        Unchanged, Follow, Unfollow
    }
}
