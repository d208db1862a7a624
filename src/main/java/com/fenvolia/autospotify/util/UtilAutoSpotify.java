package com.fenvolia.autospotify.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.seekcalculator.SeekCalculator;
import com.fenvolia.autospotify.seekcalculator.SeekCalculators;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyMusicBase;
import com.fenvolia.autospotify.taskervariables.AutoSpotifyMusicItems;
import com.fenvolia.common.Util;
import com.fenvolia.common.action.Action;
import com.fenvolia.common.action.Func2;
import com.spotify.sdk.android.authentication.SpotifySignIn;
import com.spotify.sdk.android.player.PlayerState;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kaaes.spotify.webapi.android.SpotifyApi;
import kaaes.spotify.webapi.android.SpotifyService;
import kaaes.spotify.webapi.android.models.AlbumSimple;
import kaaes.spotify.webapi.android.models.ArtistSimple;
import kaaes.spotify.webapi.android.models.PlaylistSimple;
import kaaes.spotify.webapi.android.models.Track;
import kaaes.spotify.webapi.android.models.UserPrivate;

/**
 * Sign-in, the Web API service, URI and id conversions, and small helpers shared by the actions
 * and the player service.
 */
public class UtilAutoSpotify {
    private static final String TAG = "AutoSpotify";
    private static final String PREF_ACCESS_TOKEN = "autospotify_access_token";
    private static final String[] SCOPES = {"streaming", "user-read-private", "user-follow-read", "user-follow-modify",
            "playlist-read-private", "playlist-modify-public", "playlist-modify-private"};
    private static final String UNLOCK_PACKAGE = "com.fenvolia.autospotify.unlock";
    private static final String SPOTIFY_PACKAGE = "com.spotify.music";
    /**
     * The user's playlist that playOnSpotify fills with a list of tracks.
     */
    private static final String PLAY_ON_SPOTIFY_PLAYLIST = "AutoSpotify";
    /**
     * Playlist id that stands for a user's starred playlist.
     */
    private static final String STARRED_PLAYLIST_ID = "starred";
    private static final String MARKET_FROM_TOKEN = "from_token";

    private static final Pattern PLAYLIST_URI = Pattern.compile("spotify:user:(.+):playlist:([^:]+)");
    private static final Pattern STARRED_URI = Pattern.compile("spotify:user:(.+):starred");
    private static final Pattern PLAYLIST_URL = Pattern.compile("https?://(?:play|open)\\.spotify\\.com/user/([^/]+)/playlist/([^/?#]+).*");

    private static SpotifyApi spotifyApi;
    private static UserPrivate me;
    private static final Map<String, Track> tracks = new ConcurrentHashMap<>();

    /**
     * The Web API service, made once and signed in with the kept access token.
     */
    public static synchronized SpotifyService getSpotify() {
        if (spotifyApi == null) {
            spotifyApi = new SpotifyApi();
            spotifyApi.setAccessToken(getAccessToken());
        }
        return spotifyApi.getService();
    }

    /**
     * The kept access token; signs in first when none is kept.
     */
    public static synchronized String getAccessToken() {
        String token = getPreferences().getString(PREF_ACCESS_TOKEN, null);
        if (token == null) {
            token = signIn();
        }
        return token;
    }

    /**
     * Signs in, keeps the new token, then hands it to the callback.
     */
    public static void getAccessTokenActivity(Action<String> callback) {
        String token;
        synchronized (UtilAutoSpotify.class) {
            token = signIn();
        }
        callback.run(token);
    }

    private static String signIn() {
        String token = SpotifySignIn.getAccessToken(ConstantsAutoSpotify.CLIENT_ID, ConstantsAutoSpotify.REDIRECT_URI, SCOPES);
        getPreferences().edit().putString(PREF_ACCESS_TOKEN, token).apply();
        if (spotifyApi != null) {
            spotifyApi.setAccessToken(token);
        }
        me = null;
        return token;
    }

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(AutoSpotify.getContext());
    }

    /**
     * True unless the separate unlock app is installed or the full version was bought in-app.
     */
    public static boolean isLite(Context context) {
        try {
            context.getPackageManager().getPackageInfo(UNLOCK_PACKAGE, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return !com.fenvolia.common.billing.Util.hasInAppFullVersion(context);
        }
    }

    public static void notifyException(Context context, Throwable throwable) {
        Util.notifyException(context, throwable);
    }

    public static void insertLogCommand(String command) {
        Log.i(TAG, command);
    }

    /**
     * Warns that the Spotify app only reports its player state with its device broadcast setting on.
     */
    public static void showExternalPlayerStateWarning(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.warning)
                .setMessage(R.string.must_enable_spotify_events)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Maps every item in order, leaving out those whose call throws.
     */
    public static <A, B> ArrayList<B> selectNoExceptions(List<A> items, Func2<A, B> func) {
        ArrayList<B> result = new ArrayList<>();
        for (A item : items) {
            try {
                result.add(func.call(item));
            } catch (Exception e) {
                Log.w(TAG, "Skipped " + item + ": " + e);
            }
        }
        return result;
    }

    public static HashMap<String, Object> setLimit(int limit) {
        return setLimit(null, limit);
    }

    /**
     * Puts the limit into the options, making them when null.
     */
    public static HashMap<String, Object> setLimit(HashMap<String, Object> options, int limit) {
        if (options == null) {
            options = new HashMap<>();
        }
        options.put("limit", limit);
        return options;
    }

    public static HashMap<String, Object> setMarket() {
        HashMap<String, Object> options = new HashMap<>();
        options.put("market", getMarket());
        return options;
    }

    /**
     * The user's country, or "from_token" when it is not known.
     */
    public static String getMarket() {
        String country = getMe().country;
        return country == null ? MARKET_FROM_TOKEN : country;
    }

    private static synchronized UserPrivate getMe() {
        if (me == null) {
            me = getSpotify().getMe();
        }
        return me;
    }

    public static String getUserId() {
        return getMe().id;
    }

    /**
     * The position to seek to in seconds, or null when it can't be worked out from what is given.
     */
    public static Integer getSeekPosition(String seek, Integer currentPositionInSec, Integer lengthInSec) {
        return SeekCalculators.getSeekCalculators(new SeekCalculator.SeekCalculatorParams(seek, currentPositionInSec, lengthInSec)).calculate();
    }

    /**
     * A state without a duration is taken as unknown: then only absolute positions are worked out.
     */
    public static Integer getSeekPosition(String seek, PlayerState playerState) {
        if (playerState.durationInMs <= 0) {
            return getSeekPosition(seek, null, null);
        }
        return getSeekPosition(seek, playerState.positionInMs / 1000, playerState.durationInMs / 1000);
    }

    public static class UserAndPlaylist {
        public String userId;
        public String playlistId;

        public UserAndPlaylist(String userId, String playlistId) {
            this.userId = userId;
            this.playlistId = playlistId;
        }

        @Override
        public String toString() {
            return userId + ":" + playlistId;
        }
    }

    /**
     * The owner and playlist of a playlist URI or URL, the starred playlist included; null for
     * anything else.
     */
    public static UserAndPlaylist getPlaylistId(String uri) {
        if (uri == null) return null;
        Matcher matcher = PLAYLIST_URI.matcher(uri);
        if (!matcher.matches()) {
            matcher = PLAYLIST_URL.matcher(uri);
        }
        if (matcher.matches()) {
            return new UserAndPlaylist(matcher.group(1), matcher.group(2));
        }
        matcher = STARRED_URI.matcher(uri);
        if (matcher.matches()) {
            return new UserAndPlaylist(matcher.group(1), STARRED_PLAYLIST_ID);
        }
        return null;
    }

    public static String getPlaylistUri(String userId, String playlistId) {
        return "spotify:user:" + userId + ":playlist:" + playlistId;
    }

    public static String getPlaylistUri(UserAndPlaylist userAndPlaylist) {
        return getPlaylistUri(userAndPlaylist.userId, userAndPlaylist.playlistId);
    }

    public static String getStarredPlaylistUri() {
        return "spotify:user:" + getUserId() + ":starred";
    }

    /**
     * The user's own playlist with exactly this name, made when there is none.
     */
    public static UserAndPlaylist createPlaylistIfDoesntExist(String name) {
        SpotifyService spotify = getSpotify();
        String userId = getUserId();
        for (PlaylistSimple playlist : spotify.getPlaylists(userId).items) {
            UserAndPlaylist userAndPlaylist = getPlaylistId(playlist.uri);
            if (name.equals(playlist.name) && userAndPlaylist != null && userId.equals(userAndPlaylist.userId)) {
                return userAndPlaylist;
            }
        }
        HashMap<String, Object> body = new HashMap<>();
        body.put("name", name);
        return getPlaylistId(spotify.createPlaylist(userId, body).uri);
    }

    /**
     * The full track, or null for a null or unknown URI. Tracks are kept once fetched.
     */
    public static Track getTrack(String uri) {
        String id = getTrackId(uri);
        if (id == null) return null;
        Track track = tracks.get(id);
        if (track == null) {
            try {
                track = getSpotify().getTrack(id);
            } catch (RuntimeException e) {
                Log.w(TAG, "Unknown track " + uri + ": " + e);
                return null;
            }
            tracks.put(id, track);
        }
        return track;
    }

    /**
     * The artist names, e.g. "A, B".
     */
    public static String getArtists(Track track) {
        ArrayList<String> names = new ArrayList<>();
        if (track.artists != null) {
            for (ArtistSimple artist : track.artists) {
                names.add(artist.name);
            }
        }
        return Util.getCsvFromArrayList(names, ", ");
    }

    /**
     * The album art (its largest image), or null for no track, no image or a failed download.
     */
    public static Bitmap getImage(Track track) {
        if (track == null || track.album.images == null || track.album.images.isEmpty()) return null;
        try {
            InputStream stream = new URL(track.album.images.get(0).url).openStream();
            try {
                return BitmapFactory.decodeStream(stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "No album image: " + e);
            return null;
        }
    }

    /**
     * A track holding only its id and uri, with an empty album, made without asking the Web API.
     */
    public static Track getNewSpotifyTrack(String id) {
        Track track = new Track();
        track.id = id;
        track.uri = getTrackUri(id);
        track.album = new AlbumSimple();
        return track;
    }

    public static ArrayList<String> getTrackIds(AutoSpotifyMusicItems items) {
        ArrayList<String> ids = new ArrayList<>();
        for (AutoSpotifyMusicBase item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    public static ArrayList<String> getTrackUrisFromIds(ArrayList<String> ids) {
        ArrayList<String> uris = new ArrayList<>();
        for (String id : ids) {
            uris.add(getTrackUri(id));
        }
        return uris;
    }

    public static ArrayList<String> getTrackIdsFromUris(ArrayList<String> uris) {
        return getIds(uris, "track");
    }

    public static ArrayList<String> getAlbumIdsFromUris(ArrayList<String> uris) {
        return getIds(uris, "album");
    }

    public static ArrayList<String> getArtistIdsFromUris(ArrayList<String> uris) {
        return getIds(uris, "artist");
    }

    public static String getAlbumIdsString(List<? extends AlbumSimple> albums) {
        ArrayList<String> ids = new ArrayList<>();
        for (AlbumSimple album : albums) {
            ids.add(album.id);
        }
        return Util.getCsvFromArrayList(ids);
    }

    public static String getTrackId(String uri) {
        return getId(uri, "track");
    }

    public static String getAlbumId(String uri) {
        return getId(uri, "album");
    }

    public static String getArtistId(String uri) {
        return getId(uri, "artist");
    }

    public static String getTrackUri(String id) {
        return "spotify:track:" + id;
    }

    public static String getAlbumUri(String id) {
        return "spotify:album:" + id;
    }

    public static String getArtistUri(String id) {
        return "spotify:artist:" + id;
    }

    /**
     * The ids of the URIs or URLs of that type; others are left out.
     */
    private static ArrayList<String> getIds(ArrayList<String> uris, String type) {
        ArrayList<String> ids = new ArrayList<>();
        for (String uri : uris) {
            String id = getId(uri, type);
            if (id != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * The id of "spotify:{type}:{id}" or of an open.spotify.com/{type}/{id} URL; null otherwise.
     */
    private static String getId(String uri, String type) {
        if (uri == null) return null;
        String prefix = "spotify:" + type + ":";
        if (uri.startsWith(prefix)) {
            return uri.substring(prefix.length());
        }
        Matcher matcher = Pattern.compile("https?://(?:play|open)\\.spotify\\.com/" + type + "/([^/?#]+).*").matcher(uri);
        return matcher.matches() ? matcher.group(1) : null;
    }

    /**
     * Opens the media in the Spotify app.
     */
    public static void playOnSpotify(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(SPOTIFY_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AutoSpotify.getContext().startActivity(intent);
    }

    /**
     * The Spotify app opens a single URI, so the tracks go, in order, into the user's playlist
     * named "AutoSpotify" (made when missing; its earlier tracks are replaced), which is opened.
     */
    public static void playOnSpotify(ArrayList<String> trackIds) {
        UserAndPlaylist playlist = createPlaylistIfDoesntExist(PLAY_ON_SPOTIFY_PLAYLIST);
        String trackUris = Util.getCsvFromArrayList(getTrackUrisFromIds(trackIds));
        getSpotify().replaceTracksInPlaylist(playlist.userId, playlist.playlistId, trackUris, new HashMap<String, Object>());
        playOnSpotify(getPlaylistUri(playlist));
    }
}
