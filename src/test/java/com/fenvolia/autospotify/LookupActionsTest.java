/*
 * Exercises the lookup actions (track, album, artist, playlist and search) and the play-media
 * trackifiers end to end under Robolectric. Each check builds a settings bundle for one config
 * screen through TaskerHostExample.edit, fires it with TaskerHostExample.fire against the shared
 * StartedServices, and reads the result code and the Tasker variables that come back. The helper
 * ok requires result code -1 and failure requires 2 together with a %errmsg variable. list gathers
 * numbered variables such as %astrackname1, %astrackname2 into order. Several tests change state
 * in one call and read it back in a later one, so the order of calls within a test matters.
 */
package com.fenvolia.autospotify;

import static com.fenvolia.common.tasker.TaskerConstants.EXTRA_BUNDLE;
import static com.fenvolia.common.tasker.TaskerConstants.EXTRA_RESULT_CODE;
import static com.fenvolia.common.tasker.TaskerConstants.EXTRA_VARIABLES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.autospotify.activity.ActivityConfigAlbum;
import com.fenvolia.autospotify.activity.ActivityConfigArtist;
import com.fenvolia.autospotify.activity.ActivityConfigPlayMedia;
import com.fenvolia.autospotify.activity.ActivityConfigPlaylist;
import com.fenvolia.autospotify.activity.ActivityConfigSearch;
import com.fenvolia.autospotify.activity.ActivityConfigTrack;
import com.fenvolia.autospotify.trackifier.TrackifierTrack;
import com.fenvolia.autospotify.uriconverter.UriConverterTrack;
import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.tasker.ActionFireResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LookupActionsTest {
    /**
     * Passed to every fire call so the services an action starts run inside this test; JUnit
     * creates a fresh instance for each test method.
     */
    private final StartedServices services = new StartedServices();

    /**
     * Takes the EXTRA_BUNDLE that the edit step produces for the screen and settings, then fires
     * it. Settings are key=value pairs, and a value may itself hold commas, as the lists of
     * queries below do.
     */
    private Intent fire(Class<? extends Activity> screen, String settings) throws Exception {
        return TaskerHostExample.fire(TaskerHostExample.edit(screen, null, settings).getBundleExtra(EXTRA_BUNDLE), services);
    }

    private Bundle ok(Class<? extends Activity> screen, String settings) throws Exception {
        Intent done = fire(screen, settings);
        Bundle vars = done.getBundleExtra(EXTRA_VARIABLES);
        // The message is the variables bundle as a string, so a failing run shows what the action
        // returned, such as %errmsg. The default of 0 makes a missing result code fail as well.
        assertEquals("" + vars, -1, done.getIntExtra(EXTRA_RESULT_CODE, 0));
        return vars;
    }

    private String failure(Class<? extends Activity> screen, String settings) throws Exception {
        Intent done = fire(screen, settings);
        // Requires code 2 before reading %errmsg, so a call that unexpectedly succeeds fails here
        // rather than returning null.
        assertEquals(2, done.getIntExtra(EXTRA_RESULT_CODE, 0));
        return done.getBundleExtra(EXTRA_VARIABLES).getString("%errmsg");
    }

    /** The values of %name1, %name2, ... in order. */
    private static List<String> list(Bundle vars, String name) {
        // The next index is derived from the list's size, so the loop stops at the first missing
        // number. For example, with %astrackname1 to %astrackname3 set and %astrackname4 absent,
        // three values come back, and any later numbers after a gap are not read.
        List<String> values = new ArrayList<>();
        while (vars.containsKey("%" + name + (values.size() + 1))) values.add(vars.getString("%" + name + (values.size() + 1)));
        return values;
    }

    /**
     * Shorthand for the URIs of the tracks an action returned, in the order they came back.
     */
    private List<String> trackUris(Class<? extends Activity> screen, String settings) throws Exception {
        return list(ok(screen, settings), "astrackuri");
    }

    @Test
    public void tracksActionLooksUpTracksByNameUriAndUrl() throws Exception {
        // The three inputs are a name, a URI and an open.spotify.com URL carrying a ?si= query.
        // The results keep the input order, and the name resolves to t9.
        Bundle vars = ok(ActivityConfigTrack.class, "config_TrackToQuery=midnight ferns, spotify:track:t1, https://open.spotify.com/track/t2?si=x");
        assertEquals(Arrays.asList("Midnight Ferns", "Love Is a Lantern", "Under the Bracken"), list(vars, "astrackname"));
        assertEquals(Arrays.asList("spotify:track:t9", "spotify:track:t1", "spotify:track:t2"), list(vars, "astrackuri"));
        assertEquals("file:stubs/album-art.png#b2/300", vars.getString("%astrackimage1"));
        // Popularity is not among the variables this call produces, since no config_FieldsToGet is
        // given.
        assertFalse(vars.containsKey("%astrackpopularity1"));
    }

    @Test
    public void albumActionGivesAlbumTracksAndReleaseDateInSeconds() throws Exception {
        // Field names within one setting are separated by '|'. FieldsToGetTracks asks for the
        // tracks of every album found.
        Bundle vars = ok(ActivityConfigAlbum.class, "config_AlbumToQuery=Ferns at Dusk,"
                + "config_FieldsToGet=asalbumname|asalbumuri|asalbumreleasedate,config_FieldsToGetTracks=asalbumtrackname");
        assertEquals(Arrays.asList("Ferns at Dusk"), list(vars, "asalbumname"));
        assertEquals("spotify:album:b1", vars.getString("%asalbumuri1"));
        // The release date is expected as epoch seconds at local midnight in the system default
        // zone. For 2016-05-13 the expected string therefore follows the machine's time zone
        // rather than a fixed number.
        long seconds = LocalDate.of(2016, 5, 13).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        assertEquals(Long.toString(seconds), vars.getString("%asalbumreleasedate1"));
        assertEquals(Arrays.asList("Love Is a Lantern", "Under the Bracken", "Paper Moons", "Slow River Song", "Lanterns (Reprise)"),
                list(vars, "asalbumtrackname"));
        // Albums can also be given by URL or URI. Without FieldsToGetTracks, no track variables
        // are produced.
        vars = ok(ActivityConfigAlbum.class, "config_AlbumToQuery=https://open.spotify.com/album/b8, spotify:album:b9");
        assertEquals(Arrays.asList("Lagos Rain", "Golden Hour"), list(vars, "asalbumname"));
        assertFalse(vars.containsKey("%asalbumtrackname1"));
    }

    @Test
    public void artistActionGivesInfoTopTracksAndRelatedArtists() throws Exception {
        // One artist looked up by name, with its eight top tracks and two related artists
        // requested in the same call.
        Bundle vars = ok(ActivityConfigArtist.class, "config_ArtistToQuery=Juno Vale,"
                + "config_FieldsToGetTopTracks=asartisttoptrackname,config_FieldsToGetTopRelatedArtists=asrelatedartistname");
        assertEquals(Arrays.asList("Juno Vale"), list(vars, "asartistname"));
        assertEquals("spotify:artist:a2", vars.getString("%asartisturi1"));
        assertEquals(Arrays.asList("Love You Louder", "Neon Diary", "Lovesick Satellite", "Afterglow Avenue", "Glass Hearts",
                "Cherry Static", "Paper Moons", "Love You Louder (Radio Edit)"), list(vars, "asartisttoptrackname"));
        assertEquals(Arrays.asList("Static Orchard", "Marlow & the Midnight Ferns"), list(vars, "asrelatedartistname"));
    }

    @Test
    public void artistActionGivesAlbumsOfEveryArtistRequested() throws Exception {
        // Two artists are given, as a URI and a URL. Their albums land in one list, with a1's two
        // albums first and then a2's, so index 3 is a2's "Neon Diary", dated 2020-02-14.
        Bundle vars = ok(ActivityConfigArtist.class, "config_ArtistToQuery=spotify:artist:a1,https://open.spotify.com/artist/a2,"
                + "config_FieldsToGetAlbums=asartistalbumname|asartistalbumreleasedate");
        assertEquals(Arrays.asList("Marlow & the Midnight Ferns", "Juno Vale"), list(vars, "asartistname"));
        assertEquals(Arrays.asList("Ferns at Dusk", "Midnight Ferns", "Neon Diary"), list(vars, "asartistalbumname"));
        long seconds = LocalDate.of(2020, 2, 14).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        assertEquals(Long.toString(seconds), vars.getString("%asartistalbumreleasedate3"));
    }

    @Test
    public void artistAlbumsArePagedAndKeepTheAlbumTypeOnLaterPages() throws Exception {
        // AlbumType 0|1|2|3 asks for every type and yields 55 albums for a5, which takes more than
        // one page.
        List<String> all = list(ok(ActivityConfigArtist.class, "config_ArtistToQuery=spotify:artist:a5,"
                + "config_AlbumType=0|1|2|3,config_FieldsToGetAlbums=asartistalbumname"), "asartistalbumname");
        assertEquals(55, all.size());
        assertEquals(Arrays.asList("Neon Diary", "Summer of Love Vol. 1", "Pulse 01"), all.subList(0, 3));
        assertEquals("Orchard Circuits", all.get(54));
        // With type 1 alone, the result is the 52 singles, Pulse 01 to Pulse 52, and none of the
        // other types. If the type were dropped on later pages, albums such as "Orchard Circuits"
        // would appear.
        List<String> singles = list(ok(ActivityConfigArtist.class, "config_ArtistToQuery=spotify:artist:a5,"
                + "config_AlbumType=1,config_FieldsToGetAlbums=asartistalbumname"), "asartistalbumname");
        assertEquals(52, singles.size());
        assertEquals("Pulse 01", singles.get(0));
        assertEquals("Pulse 52", singles.get(51));
        assertFalse(singles.contains("Orchard Circuits"));
    }

    @Test
    public void artistActionFollowsUnfollowsAndListsFollowedArtists() throws Exception {
        String followed = "config_FieldsToGetTopFollowedArtists=asfollowedartistname";
        // FollowArtist=1 follows the artist found by name. The followed-artists list in the same
        // call already includes it.
        Bundle vars = ok(ActivityConfigArtist.class, "config_ArtistToQuery=Kiri Okonjo,config_FollowArtist=1," + followed);
        assertTrue(list(vars, "asfollowedartistname").contains("Kiri Okonjo"));
        // FollowArtist=2 unfollows, here by URI. The follow state carries over from the previous
        // call in this test.
        vars = ok(ActivityConfigArtist.class, "config_ArtistToQuery=spotify:artist:a4,config_FollowArtist=2," + followed);
        assertFalse(list(vars, "asfollowedartistname").contains("Kiri Okonjo"));
        // With no artist query, only the followed artists are returned and no %asartistname
        // variables are set.
        vars = ok(ActivityConfigArtist.class, followed);
        assertTrue(list(vars, "asfollowedartistname").containsAll(Arrays.asList("Marlow & the Midnight Ferns", "Juno Vale", "The Copper Hollows")));
        assertFalse(vars.containsKey("%asartistname1"));
    }

    @Test
    public void playlistActionFindsPlaylistsByNameUrlAndOwnPlaylists() throws Exception {
        // A name lookup returns the playlist's URI in the spotify:user:<owner>:playlist:<id> form,
        // together with the tracks that were asked for.
        Bundle vars = ok(ActivityConfigPlaylist.class, "config_PlaylistToQuery=Indie Finds,config_FieldsToGetTracks=asplaylisttrackname");
        assertEquals(Arrays.asList("spotify:user:oskar:playlist:p3"), list(vars, "asplaylisturi"));
        assertEquals(Arrays.asList("Under the Bracken", "Paper Moons", "Copper & Ash", "Afterglow Avenue"), list(vars, "asplaylisttrackname"));
        vars = ok(ActivityConfigPlaylist.class, "config_PlaylistToQuery=https://open.spotify.com/user/oskar/playlist/p4");
        assertEquals(Arrays.asList("Rainy Sundays"), list(vars, "asplaylistname"));
        // GetOwnPlaylists lists the user's playlists with "Starred" first.
        List<String> own = list(ok(ActivityConfigPlaylist.class, "config_GetOwnPlaylists=true"), "asplaylistname");
        assertEquals("Starred", own.get(0));
        assertTrue(own.containsAll(Arrays.asList("Morning Coffee", "Workout Mix", "Indie Finds")));
        // With tracks requested as well, the result is the single playlist
        // spotify:user:mira:starred, and only the first three of its tracks are checked.
        vars = ok(ActivityConfigPlaylist.class, "config_GetOwnPlaylists=true,config_FieldsToGetTracks=asplaylisttrackname");
        assertEquals(Arrays.asList("spotify:user:mira:starred"), list(vars, "asplaylisturi"));
        assertEquals(Arrays.asList("Paper Moons", "Love You Louder", "Lagos Rain"), list(vars, "asplaylisttrackname").subList(0, 3));
        // Querying the starred URI directly gives the same name and the same three tracks.
        vars = ok(ActivityConfigPlaylist.class, "config_PlaylistToQuery=spotify:user:mira:starred,config_CreatePlaylistIfDoesntExist=false,"
                + "config_FieldsToGetTracks=asplaylisttrackname");
        assertEquals(Arrays.asList("Starred"), list(vars, "asplaylistname"));
        assertEquals(Arrays.asList("Paper Moons", "Love You Louder", "Lagos Rain"), list(vars, "asplaylisttrackname"));
    }

    @Test
    public void playlistActionCreatesMissingPlaylistOnceAndAddsSongs() throws Exception {
        String name = "Qz Lookup Roadtrip";
        // With creation turned off, a missing playlist is a failure that names the query.
        assertEquals("No playlist found for " + name,
                failure(ActivityConfigPlaylist.class, "config_PlaylistToQuery=" + name + ",config_CreatePlaylistIfDoesntExist=false"));
        String tracks = ",config_FieldsToGetTracks=asplaylisttrackname";
        // Adding a song (key config_AddSone) to a missing playlist creates it. The song is
        // resolved by name to "Midnight Ferns".
        Bundle vars = ok(ActivityConfigPlaylist.class, "config_PlaylistToQuery=" + name + ",config_AddSone=midnight ferns" + tracks);
        String uri = vars.getString("%asplaylisturi1");
        assertTrue(uri, uri.matches("spotify:user:mira:playlist:\\w+"));
        assertEquals(name, vars.getString("%asplaylistname1"));
        assertEquals(Arrays.asList("Midnight Ferns"), list(vars, "asplaylisttrackname"));
        // The same name appears twice in one query, with another track to add.
        ok(ActivityConfigPlaylist.class, "config_PlaylistToQuery=" + name + ", " + name + ",config_AddSone=spotify:track:t2");
        // Reading the playlist back shows the URI from the first call and t2 added only once. The
        // repeated name therefore created no second playlist and added no second copy.
        vars = ok(ActivityConfigPlaylist.class, "config_PlaylistToQuery=" + name + tracks);
        assertEquals(Arrays.asList(uri), list(vars, "asplaylisturi"));
        assertEquals(Arrays.asList("Midnight Ferns", "Under the Bracken"), list(vars, "asplaylisttrackname"));
    }

    @Test
    public void searchActionSearchesEachType() throws Exception {
        // SearchType 3 searches tracks, 0 albums, 1 artists and 2 playlists, as the variable
        // prefixes read below show. "love" yields eleven tracks.
        Bundle vars = ok(ActivityConfigSearch.class, "config_SearchType=3,config_SearchQuery=love");
        List<String> names = list(vars, "assearchtrackname");
        assertEquals(11, names.size());
        assertEquals(Arrays.asList("Love You Louder", "Lovesick Satellite", "Love Is a Lantern"), names.subList(0, 3));
        assertEquals("spotify:track:t12", vars.getString("%assearchtrackuri1"));
        // The explicit flag comes back as the string "true".
        assertEquals("true", vars.getString("%assearchtrackexplicit1"));
        vars = ok(ActivityConfigSearch.class, "config_SearchType=0,config_SearchQuery=midnight");
        assertEquals(Arrays.asList("Ferns at Dusk", "Midnight Ferns", "Lantern"), list(vars, "assearchalbumname"));
        // A genre filter alone, without any query text, is enough to search.
        vars = ok(ActivityConfigSearch.class, "config_SearchType=1,config_SearchFilterGenre=indie");
        assertEquals(Arrays.asList("Marlow & the Midnight Ferns", "The Copper Hollows"), list(vars, "assearchartistname"));
        vars = ok(ActivityConfigSearch.class, "config_SearchType=2,config_SearchQuery=love");
        assertEquals(Arrays.asList("spotify:user:oskar:playlist:p5"), list(vars, "assearchplaylisturi"));
    }

    @Test
    public void searchFiltersNarrowTheQuery() throws Exception {
        // The year filter takes a range, here 2010-2016, and can be used without a query.
        Bundle vars = ok(ActivityConfigSearch.class, "config_SearchType=0,config_SearchFilterYear=2010-2016");
        assertEquals(Arrays.asList("Ferns at Dusk", "Midnight Ferns", "Copper & Ash"), list(vars, "assearchalbumname"));
        // The artist and track filters combine to narrow the results to three tracks.
        vars = ok(ActivityConfigSearch.class, "config_SearchType=3,config_SearchFilterArtist=juno vale,config_SearchFilterTrack=love");
        assertEquals(Arrays.asList("Love You Louder", "Lovesick Satellite", "Love You Louder (Radio Edit)"), list(vars, "assearchtrackname"));
        vars = ok(ActivityConfigSearch.class, "config_SearchType=3,config_SearchQuery=love,config_SearchFilterAlbum=summer of love");
        assertEquals(4, list(vars, "assearchtrackname").size());
        // A search with no matches still succeeds and simply sets no result variables.
        vars = ok(ActivityConfigSearch.class, "config_SearchType=3,config_SearchQuery=zzzq");
        assertFalse(vars.containsKey("%assearchtrackname1"));
    }

    @Test
    public void searchPlaysTheFirstXResults() throws Exception {
        ok(ActivityConfigSearch.class, "config_SearchType=3,config_SearchQuery=love,config_PlayFirstX=1,config_PlayInSpotify=true");
        // getNextStartedActivity removes the intent it returns, so each read sees only what the
        // preceding fire started. Playing one result opens that track's URI.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("spotify:track:t12", started.getDataString());
        ok(ActivityConfigSearch.class, "config_SearchType=3,config_SearchQuery=love,config_PlayFirstX=2,config_PlayInSpotify=true");
        // Playing two results opens a playlist URI instead, and that playlist then holds the first
        // two search hits, t12 and t15.
        String playlist = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        Bundle vars = ok(ActivityConfigPlaylist.class, "config_PlaylistToQuery=" + playlist + ",config_FieldsToGetTracks=asplaylisttrackuri");
        assertEquals(Arrays.asList("spotify:track:t12", "spotify:track:t15"), list(vars, "asplaylisttrackuri"));
        // PlayFirstX=0 starts nothing.
        ok(ActivityConfigSearch.class, "config_SearchType=3,config_SearchQuery=love,config_PlayFirstX=0,config_PlayInSpotify=true");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void filtersKeepOnlyMatchingItems() throws Exception {
        // The list ends with a comma so that each filter setting can be appended to it.
        String b4 = "config_TrackToQuery=spotify:track:t11,spotify:track:t12,spotify:track:t13,spotify:track:t14,spotify:track:t15,";
        // Name matching is case-insensitive, so "love" keeps "Love ..." titles. FilterExplict=1
        // and 2 split the five tracks into two disjoint sets.
        assertEquals(Arrays.asList("spotify:track:t13", "spotify:track:t14"), trackUris(ActivityConfigTrack.class, b4 + "config_FilterPopularity=<75"));
        assertEquals(Arrays.asList("spotify:track:t11", "spotify:track:t12"), trackUris(ActivityConfigTrack.class, b4 + "config_FilterPopularity=>77"));
        assertEquals(Arrays.asList("spotify:track:t12", "spotify:track:t15"), trackUris(ActivityConfigTrack.class, b4 + "config_FilterName=love"));
        assertEquals(Arrays.asList("spotify:track:t13", "spotify:track:t15"), trackUris(ActivityConfigTrack.class, b4 + "config_FilterExplict=1"));
        assertEquals(Arrays.asList("spotify:track:t11", "spotify:track:t12", "spotify:track:t14"), trackUris(ActivityConfigTrack.class, b4 + "config_FilterExplict=2"));
        // An unparseable popularity such as "abc", together with FilterExplict=0, keeps all five
        // tracks.
        assertEquals(5, trackUris(ActivityConfigTrack.class, b4 + "config_FilterExplict=0,config_FilterPopularity=abc").size());
        // a3 is dropped by the >50 popularity filter, while a1 and a2 remain in input order.
        Bundle vars = ok(ActivityConfigArtist.class, "config_ArtistToQuery=spotify:artist:a1, spotify:artist:a3, spotify:artist:a2,"
                + "config_FilterPopularity=>50,config_FieldsToGetTopTracks=asartisttoptrackname");
        assertEquals(Arrays.asList("Marlow & the Midnight Ferns", "Juno Vale"), list(vars, "asartistname"));
        List<String> topTracks = list(vars, "asartisttoptrackname");
        // 18 top tracks means 10 from a1 plus the 8 of a2 listed in the artist test. Index 10 is
        // therefore a2's first, "Love You Louder".
        assertEquals(18, topTracks.size());
        assertEquals(Arrays.asList("Love Is a Lantern", "Love You Louder"), Arrays.asList(topTracks.get(0), topTracks.get(10)));
        // The same name and popularity filters apply to albums.
        vars = ok(ActivityConfigAlbum.class, "config_AlbumToQuery=spotify:album:b1,spotify:album:b2,spotify:album:b3,config_FilterName=ferns");
        assertEquals(Arrays.asList("Ferns at Dusk", "Midnight Ferns"), list(vars, "asalbumname"));
        vars = ok(ActivityConfigAlbum.class, "config_AlbumToQuery=spotify:album:b1,spotify:album:b2,spotify:album:b3,config_FilterPopularity=<60");
        assertEquals(Arrays.asList("Midnight Ferns", "Lantern"), list(vars, "asalbumname"));
    }

    @Test
    public void trackifiersTurnEachMediaTypeIntoTracksUpToTheLimit() throws Exception {
        // JustGetTracks returns the track list without playing. TrackifierLimit sets how many
        // tracks each media item may give.
        String get = "config_JustGetTracks=true,config_TrackifierLimit=";
        assertEquals(Arrays.asList("spotify:track:t1", "spotify:track:t2", "spotify:track:t3"),
                list(ok(ActivityConfigPlayMedia.class, get + "3,config_MediaToPlay=spotify:album:b1"), "asplaytrackuri"));
        // "all" removes the limit, giving all five of b1's tracks.
        assertEquals(5, list(ok(ActivityConfigPlayMedia.class, get + "all,config_MediaToPlay=spotify:album:b1"), "asplaytrackuri").size());
        assertEquals(Arrays.asList("spotify:track:t1", "spotify:track:t7", "spotify:track:t12", "spotify:track:t15"),
                list(ok(ActivityConfigPlayMedia.class, get + "4,config_MediaToPlay=spotify:user:oskar:playlist:p5"), "asplaytrackuri"));
        // For an artist, the tracks come out in a fixed order and are cut at exactly ten.
        List<String> artist = list(ok(ActivityConfigPlayMedia.class, get + "10,config_MediaToPlay=spotify:artist:a2"), "asplaytrackuri");
        assertEquals(Arrays.asList("spotify:track:t12", "spotify:track:t11", "spotify:track:t15", "spotify:track:t13", "spotify:track:t16",
                "spotify:track:t14", "spotify:track:t3", "spotify:track:t29", "spotify:track:t1", "spotify:track:t2"), artist);
        // The limit applies to each input item: album b9 gives one track (t27), and the two track
        // inputs pass through, so three tracks come back.
        assertEquals(Arrays.asList("spotify:track:t27", "spotify:track:t9", "spotify:track:t2"), list(ok(ActivityConfigPlayMedia.class,
                get + "1,config_MediaToPlay=https://open.spotify.com/album/b9, spotify:track:t9, https://open.spotify.com/track/t2"), "asplaytrackuri"));
    }

    @Test
    public void uriConverterChecksTheNumberOfInputsAndResults() throws Exception {
        // The converter is built directly with both boolean flags false, which makes it reject
        // more than one comma-separated input.
        UriConverterTrack single = new UriConverterTrack(new TrackifierTrack(UtilAutoSpotify.getSpotify()), false, false);
        ArrayList<String> uris = new ArrayList<>();
        ActionFireResult result = single.convert("spotify:track:t1, love", uris);
        assertFalse(result.success);
        assertEquals("Can only manage one at a time", result.errorMessage);
        // On that failure the output list stays empty.
        assertTrue(uris.isEmpty());
        // Empty settings fail before any lookup is made.
        assertEquals("No input provided", failure(ActivityConfigTrack.class, ""));
        // One unmatched name among several fails the whole action.
        assertEquals("No results found for input", failure(ActivityConfigAlbum.class, "config_AlbumToQuery=Ferns at Dusk, zzzq"));
        // The playlist exists, but an unmatched song to add still fails the action.
        assertEquals("No results found for input", failure(ActivityConfigPlaylist.class, "config_PlaylistToQuery=Workout Mix,config_AddSone=zzzq"));
    }

    @Test
    public void failuresReachTaskerAsErrorMessages() throws Exception {
        assertEquals("Need search type", failure(ActivityConfigSearch.class, "config_SearchQuery=love"));
        String thrown = failure(ActivityConfigPlaylist.class, "config_PlaylistToQuery=spotify:user:mira:playlist:nope");
        // An exception that escapes is reported through its string form, so the message starts
        // with the class name and contains the unknown id.
        assertTrue(thrown, thrown.startsWith("java.lang.RuntimeException") && thrown.contains("nope"));
    }
}
