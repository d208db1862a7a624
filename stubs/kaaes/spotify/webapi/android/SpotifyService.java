// Stands in for the web API client's service and the server behind it: every request is answered
// from a local catalog file instead of the network.
package kaaes.spotify.webapi.android;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kaaes.spotify.webapi.android.models.Album;
import kaaes.spotify.webapi.android.models.AlbumSimple;
import kaaes.spotify.webapi.android.models.Albums;
import kaaes.spotify.webapi.android.models.AlbumsPager;
import kaaes.spotify.webapi.android.models.Artist;
import kaaes.spotify.webapi.android.models.ArtistSimple;
import kaaes.spotify.webapi.android.models.Artists;
import kaaes.spotify.webapi.android.models.ArtistsPager;
import kaaes.spotify.webapi.android.models.Followers;
import kaaes.spotify.webapi.android.models.Image;
import kaaes.spotify.webapi.android.models.Pager;
import kaaes.spotify.webapi.android.models.Playlist;
import kaaes.spotify.webapi.android.models.PlaylistSimple;
import kaaes.spotify.webapi.android.models.PlaylistTrack;
import kaaes.spotify.webapi.android.models.PlaylistsPager;
import kaaes.spotify.webapi.android.models.Track;
import kaaes.spotify.webapi.android.models.TrackSimple;
import kaaes.spotify.webapi.android.models.Tracks;
import kaaes.spotify.webapi.android.models.TracksPager;
import kaaes.spotify.webapi.android.models.UserPrivate;

/**
 * Answers from the catalog file named by the system property autospotify.catalog (default
 * stubs/catalog.json, relative to the working directory). One instance serves the whole run and
 * every request is synchronized on it; changes (follows, playlists) live in memory only. Each
 * answer is built afresh, so callers may change what they get.
 * <p>
 * Catalog: "user" {id, country, followed: artist ids, playlists: ids of the user's playlists};
 * "artists" [{id, name, genres, followers, pop, related: artist ids}]; "albums" [{id, name, type
 * (album, single or compilation), date, pop, artists: ids, tracks: [{id, name, ms, pop, explicit
 * (optional), artists (optional, default the album's)}]}]; "playlists" [{id, owner, name,
 * description, public, tracks: track ids}], where id "starred" is its owner's starred playlist.
 * Image and preview URLs are made from the ids. Unknown ids fail single look-ups with a
 * RuntimeException and are left out of multi-id look-ups.
 */
public class SpotifyService {
    private static final String STARRED = "starred";
    private static final Pattern FIELD = Pattern.compile("(?:^|\\s)(album|artist|track|year|genre):");
    private static SpotifyService shared;

    private final Map<String, JSONObject> artists = new LinkedHashMap<>();
    private final Map<String, JSONObject> albums = new LinkedHashMap<>();
    private final Map<String, JSONObject> tracks = new LinkedHashMap<>();
    private final Map<String, JSONObject> playlists = new LinkedHashMap<>();
    private final Map<String, List<String>> playlistTracks = new HashMap<>();
    private final String userId;
    private final String country;
    private final List<String> followed;
    private final List<String> userPlaylists;

    static synchronized SpotifyService shared() {
        if (shared == null) {
            String path = System.getProperty("autospotify.catalog", "stubs/catalog.json");
            try {
                shared = new SpotifyService(new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                throw new RuntimeException("Cannot load the catalog " + path, e);
            }
        }
        return shared;
    }

    private SpotifyService(JSONObject catalog) throws JSONException {
        JSONObject user = catalog.getJSONObject("user");
        userId = user.getString("id");
        country = user.getString("country");
        followed = strings(user.getJSONArray("followed"));
        userPlaylists = strings(user.getJSONArray("playlists"));
        for (JSONObject artist : objects(catalog.getJSONArray("artists"))) {
            artists.put(artist.getString("id"), artist);
        }
        for (JSONObject album : objects(catalog.getJSONArray("albums"))) {
            albums.put(album.getString("id"), album);
            List<JSONObject> albumTracks = objects(album.getJSONArray("tracks"));
            for (int i = 0; i < albumTracks.size(); i++) {
                JSONObject track = albumTracks.get(i);
                track.put("album", album.getString("id")).put("number", i + 1);
                if (!track.has("artists"))
                    track.put("artists", album.getJSONArray("artists"));
                tracks.put(track.getString("id"), track);
            }
        }
        for (JSONObject playlist : objects(catalog.getJSONArray("playlists"))) {
            playlists.put(playlist.getString("id"), playlist);
            playlistTracks.put(playlist.getString("id"), strings(playlist.getJSONArray("tracks")));
        }
    }

    public synchronized UserPrivate getMe() {
        // Only the id and country are filled in here, so the other profile fields a real call
        // returns (such as display name) stay unset.
        UserPrivate me = user(userId);
        me.country = country;
        return me;
    }

    public synchronized Track getTrack(String id) {
        return track(id);
    }

    public synchronized Tracks getTracks(String ids) {
        Tracks result = new Tracks();
        result.tracks = known(csv(ids), tracks, this::track);
        return result;
    }

    /**
     * The market is ignored: every catalog track plays everywhere.
     */
    public Tracks getTracks(String ids, Map<String, Object> options) {
        return getTracks(ids);
    }

    public synchronized Albums getAlbums(String ids) {
        Albums result = new Albums();
        result.albums = known(csv(ids), albums, id -> album(id, true));
        return result;
    }

    public synchronized Artists getArtists(String ids) {
        Artists result = new Artists();
        result.artists = known(csv(ids), artists, this::artist);
        return result;
    }

    /**
     * The artist's own albums, singles and compilations, and the albums of others they appear on
     * ("appears_on"), in catalog order; option album_type (CSV) keeps only those groups.
     */
    public synchronized Pager<Album> getArtistAlbums(String artistId, Map<String, Object> options) {
        require(artists, artistId, "artist");
        Object typesCsv = options == null ? null : options.get("album_type");
        List<String> types = typesCsv == null ? null : csv(typesCsv.toString());
        List<Album> result = new ArrayList<>();
        for (JSONObject album : albums.values()) {
            String group = strings(album.optJSONArray("artists")).contains(artistId) ? album.optString("type")
                    : appearsOn(album, artistId) ? "appears_on" : null;
            if (group != null && (types == null || types.contains(group)))
                result.add(album(album.optString("id"), false));
        }
        return page(result, options, 50);
    }

    public synchronized Pager<Track> getAlbumTracks(String albumId, Map<String, Object> options) {
        return page(albumTracks(require(albums, albumId, "album")), options, 50);
    }

    /**
     * The artist's 10 most popular tracks; every catalog track plays in every country.
     */
    public synchronized Tracks getArtistTopTrack(String artistId, String country) {
        require(artists, artistId, "artist");
        List<Track> result = new ArrayList<>();
        for (String id : tracks.keySet()) {
            if (strings(tracks.get(id).optJSONArray("artists")).contains(artistId))
                result.add(track(id));
        }
        result.sort((a, b) -> b.popularity - a.popularity);
        Tracks top = new Tracks();
        top.tracks = new ArrayList<>(result.subList(0, Math.min(10, result.size())));
        return top;
    }

    public synchronized Artists getRelatedArtists(String artistId) {
        List<String> ids = strings(require(artists, artistId, "artist").optJSONArray("related"));
        ids.remove(artistId);
        List<Artist> related = known(ids, artists, this::artist);
        Artists result = new Artists();
        result.artists = new ArrayList<>(related.subList(0, Math.min(20, related.size())));
        return result;
    }

    public synchronized void followArtists(String ids) {
        for (String id : csv(ids)) {
            if (artists.containsKey(id) && !followed.contains(id))
                followed.add(id);
        }
    }

    public synchronized void unfollowArtists(String ids) {
        followed.removeAll(csv(ids));
    }

    public ArtistsPager getFollowedArtists(int limit) {
        return getFollowedArtists(null, limit);
    }

    /**
     * Followed artists in the order they were followed, starting after the artist with id after
     * (from the first when null).
     */
    public synchronized ArtistsPager getFollowedArtists(String after, int limit) {
        ArtistsPager result = new ArtistsPager();
        result.artists = page(known(followed, artists, this::artist), Math.min(limit, 50), followed.indexOf(after) + 1);
        return result;
    }

    /**
     * The current user's playlists (owned and followed, newest created first); for another user,
     * the public playlists they own.
     */
    public synchronized Pager<PlaylistSimple> getPlaylists(String userId) {
        List<PlaylistSimple> result = new ArrayList<>();
        if (userId.equals(this.userId)) {
            for (String id : userPlaylists) {
                result.add(playlist(new PlaylistSimple(), id));
            }
        } else {
            for (String id : playlists.keySet()) {
                JSONObject json = playlists.get(id);
                if (json.optString("owner").equals(userId) && json.optBoolean("public"))
                    result.add(playlist(new PlaylistSimple(), id));
            }
        }
        return page(result, null, 50);
    }

    /**
     * Option fields (CSV of top-level field names) keeps only those fields; tracks is the first
     * page of 100.
     */
    public synchronized Playlist getPlaylist(String userId, String playlistId, Map<String, Object> options) {
        return playlist(userId, playlistId, options == null ? null : (String) options.get("fields"));
    }

    public synchronized Pager<PlaylistTrack> getPlaylistTracks(String userId, String playlistId, Map<String, Object> options) {
        return page(entries(userId, playlistId), options, 100);
    }

    /**
     * Its id ("starred") works with the other playlist requests.
     */
    public synchronized Playlist getStarredPlaylist(String userId) {
        return playlist(userId, STARRED, null);
    }

    /**
     * Appends the tracks of query "uris" (CSV of track URIs); unknown tracks fail the whole request.
     */
    public synchronized void addTracksToPlaylist(String userId, String playlistId, Map<String, Object> query, Map<String, Object> body) {
        // Only the query's "uris" are read and the body is ignored. Each track is always appended,
        // whereas the real API also accepts the URIs in the body and a "position" to insert at.
        List<String> ids = trackIds((String) query.get("uris"));
        trackList(userId, playlistId).addAll(ids);
    }

    public synchronized void replaceTracksInPlaylist(String userId, String playlistId, String trackUrisCsv, Object body) {
        List<String> ids = trackIds(trackUrisCsv);
        List<String> trackList = trackList(userId, playlistId);
        trackList.clear();
        trackList.addAll(ids);
    }

    /**
     * An empty playlist named body "name", public unless body "public" is false. A playlist of the
     * current user comes first in their playlists.
     */
    public synchronized Playlist createPlaylist(String userId, Map<String, Object> body) {
        // Ids here run new0, new1 and so on, by the number of playlists, while real playlist ids
        // are opaque base-62 strings.
        String id = "new" + playlists.size();
        Map<String, Object> json = new HashMap<>();
        json.put("id", id);
        json.put("owner", userId);
        json.put("name", body.get("name"));
        json.put("description", "");
        json.put("public", !Boolean.FALSE.equals(body.get("public")));
        playlists.put(id, new JSONObject(json));
        playlistTracks.put(id, new ArrayList<String>());
        if (userId.equals(this.userId))
            userPlaylists.add(0, id);
        return playlist(userId, id, null);
    }

    public synchronized TracksPager searchTracks(String q, Map<String, Object> options) {
        List<Candidate<Track>> candidates = new ArrayList<>();
        for (String id : tracks.keySet()) {
            Track track = track(id);
            String artistNames = names(track.artists);
            candidates.add(new Candidate<>(track, track.name, track.popularity, track.name + " " + artistNames + " " + track.album.name,
                    "album", track.album.name, "artist", artistNames, "track", track.name,
                    "year", albums.get(track.album.id).optString("date"), "genre", String.join(" ", genres(track.artists))));
        }
        TracksPager result = new TracksPager();
        result.tracks = search(q, options, "track", candidates);
        return result;
    }

    public synchronized AlbumsPager searchAlbums(String q, Map<String, Object> options) {
        List<Candidate<AlbumSimple>> candidates = new ArrayList<>();
        for (String id : albums.keySet()) {
            Album album = album(id, false);
            String artistNames = names(album.artists);
            candidates.add(new Candidate<>(album, album.name, albums.get(id).optInt("pop"), album.name + " " + artistNames,
                    "album", album.name, "artist", artistNames, "year", album.release_date, "genre", String.join(" ", genres(album.artists))));
        }
        AlbumsPager result = new AlbumsPager();
        result.albums = search(q, options, "album", candidates);
        return result;
    }

    public synchronized ArtistsPager searchArtists(String q, Map<String, Object> options) {
        List<Candidate<Artist>> candidates = new ArrayList<>();
        for (String id : artists.keySet()) {
            Artist artist = artist(id);
            candidates.add(new Candidate<>(artist, artist.name, artist.popularity, artist.name,
                    "artist", artist.name, "genre", String.join(" ", artist.genres)));
        }
        ArtistsPager result = new ArtistsPager();
        result.artists = search(q, options, "artist", candidates);
        return result;
    }

    /**
     * Public playlists by name.
     */
    public synchronized PlaylistsPager searchPlaylists(String q, Map<String, Object> options) {
        List<Candidate<PlaylistSimple>> candidates = new ArrayList<>();
        for (String id : playlists.keySet()) {
            if (playlists.get(id).optBoolean("public")) {
                PlaylistSimple playlist = playlist(new PlaylistSimple(), id);
                candidates.add(new Candidate<>(playlist, playlist.name, 0, playlist.name));
            }
        }
        PlaylistsPager result = new PlaylistsPager();
        result.playlists = search(q, options, "playlist", candidates);
        return result;
    }

    /**
     * q is free text followed by filters "album:", "artist:", "track:", "year:" (YYYY or
     * YYYY-YYYY) and "genre:", each value running to the next filter. Every word of a term must
     * occur in the matching field; filters the item type lacks are ignored, and a query with no
     * usable term finds nothing. Exact name matches come first, then the most popular.
     */
    private static <T> Pager<T> search(String q, Map<String, Object> options, String nameField, List<Candidate<T>> candidates) {
        Map<String, String> query = new HashMap<>();
        Matcher field = FIELD.matcher(q);
        String key = "";
        int start = 0;
        while (field.find()) {
            query.put(key, normalize(q.substring(start, field.start())));
            key = field.group(1);
            start = field.end();
        }
        query.put(key, normalize(q.substring(start)));
        String wanted = query.get("").isEmpty() && query.containsKey(nameField) ? query.get(nameField) : query.get("");
        List<Candidate<T>> hits = new ArrayList<>();
        for (Candidate<T> candidate : candidates) {
            if (candidate.matches(query))
                hits.add(candidate);
        }
        hits.sort(Comparator.comparing((Candidate<T> hit) -> !hit.name.equals(wanted)).thenComparing(hit -> -hit.popularity));
        List<T> items = new ArrayList<>();
        for (Candidate<T> hit : hits) {
            items.add(hit.item);
        }
        return page(items, options, 50);
    }

    /**
     * An item that a search can find, with the normalized text of each query field ("" for free
     * text).
     */
    private static class Candidate<T> {
        final T item;
        final String name;
        final int popularity;
        final Map<String, String> fields = new HashMap<>();

        Candidate(T item, String name, int popularity, String freeText, String... fieldsAndTexts) {
            this.item = item;
            this.name = normalize(name);
            this.popularity = popularity;
            fields.put("", normalize(freeText));
            for (int i = 0; i < fieldsAndTexts.length; i += 2) {
                fields.put(fieldsAndTexts[i], normalize(fieldsAndTexts[i + 1]));
            }
        }

        boolean matches(Map<String, String> query) {
            boolean anyTerm = false;
            for (Map.Entry<String, String> term : query.entrySet()) {
                String text = fields.get(term.getKey());
                if (term.getValue().isEmpty() || text == null)
                    continue;
                if (!(term.getKey().equals("year") ? inYears(text, term.getValue()) : hasWords(text, term.getValue())))
                    return false;
                anyTerm = true;
            }
            return anyTerm;
        }

        private static boolean hasWords(String text, String words) {
            for (String word : words.split(" ")) {
                if (!text.contains(word))
                    return false;
            }
            return true;
        }

        private static boolean inYears(String date, String years) {
            if (!years.matches("\\d{4}(-\\d{4})?"))
                return false;
            int year = Integer.parseInt(date.substring(0, 4));
            String[] bounds = years.split("-");
            return year >= Integer.parseInt(bounds[0]) && year <= Integer.parseInt(bounds[bounds.length - 1]);
        }
    }

    private static String normalize(String text) {
        return text == null ? "" : text.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    /**
     * Options "limit" (default 20, at most maxLimit) and "offset" (default 0), as Integer or String.
     */
    private static <T> Pager<T> page(List<T> all, Map<String, Object> options, int maxLimit) {
        return page(all, Math.min(option(options, "limit", 20), maxLimit), option(options, "offset", 0));
    }

    /**
     * Items [offset, offset + limit) of all, limit at least 1; next is set only when items follow.
     */
    private static <T> Pager<T> page(List<T> all, int limit, int offset) {
        Pager<T> pager = new Pager<>();
        // A limit below 1 becomes 1 here, and the callers cut one above maxLimit down to it. The
        // real API answers such out-of-range limits with an error instead.
        pager.limit = Math.max(1, limit);
        pager.offset = offset;
        pager.items = new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + pager.limit, all.size())));
        // The link to the next page is a bare query string here, where the real API gives a full
        // URL.
        pager.next = offset + pager.limit < all.size() ? "?offset=" + (offset + pager.limit) + "&limit=" + pager.limit : null;
        return pager;
    }

    private static int option(Map<String, Object> options, String key, int defaultValue) {
        Object value = options == null ? null : options.get(key);
        return value == null ? defaultValue : Integer.parseInt(value.toString());
    }

    private Track track(String id) {
        JSONObject json = require(tracks, id, "track");
        Track track = new Track();
        track.id = id;
        track.uri = "spotify:track:" + id;
        track.name = json.optString("name");
        track.preview_url = "http://localhost/preview/" + id;
        track.duration_ms = json.optLong("ms");
        track.track_number = json.optInt("number");
        // Every track is reported on disc 1 here, while the real API gives the disc each track is
        // on.
        track.disc_number = 1;
        track.explicit = json.optBoolean("explicit");
        track.artists = artistsOf(json);
        track.album = album(json.optString("album"), false);
        track.popularity = json.optInt("pop");
        return track;
    }

    /**
     * A full album carries genres (its artists'), popularity and its first 50 tracks; a simplified
     * one leaves them null.
     */
    private Album album(String id, boolean full) {
        JSONObject json = require(albums, id, "album");
        Album album = new Album();
        album.id = id;
        album.uri = "spotify:album:" + id;
        album.name = json.optString("name");
        album.images = images(id);
        album.release_date = json.optString("date");
        album.artists = artistsOf(json);
        if (full) {
            album.genres = genres(album.artists);
            album.popularity = json.optInt("pop");
            album.tracks = page(new ArrayList<TrackSimple>(albumTracks(json)), 50, 0);
        }
        return album;
    }

    private List<Track> albumTracks(JSONObject album) {
        List<Track> result = new ArrayList<>();
        for (JSONObject track : objects(album.optJSONArray("tracks"))) {
            result.add(track(track.optString("id")));
        }
        return result;
    }

    private boolean appearsOn(JSONObject album, String artistId) {
        for (JSONObject track : objects(album.optJSONArray("tracks"))) {
            if (strings(track.optJSONArray("artists")).contains(artistId))
                return true;
        }
        return false;
    }

    private Artist artist(String id) {
        JSONObject json = require(artists, id, "artist");
        Artist artist = new Artist();
        artist.id = id;
        artist.uri = "spotify:artist:" + id;
        artist.name = json.optString("name");
        artist.images = images(id);
        artist.followers = new Followers();
        artist.followers.total = json.optInt("followers");
        artist.popularity = json.optInt("pop");
        artist.genres = strings(json.optJSONArray("genres"));
        return artist;
    }

    private List<ArtistSimple> artistsOf(JSONObject json) {
        List<ArtistSimple> result = new ArrayList<>();
        for (String id : strings(json.optJSONArray("artists"))) {
            ArtistSimple artist = new ArtistSimple();
            artist.id = id;
            artist.uri = "spotify:artist:" + id;
            artist.name = require(artists, id, "artist").optString("name");
            result.add(artist);
        }
        return result;
    }

    private static String names(List<ArtistSimple> artists) {
        List<String> names = new ArrayList<>();
        for (ArtistSimple artist : artists) {
            names.add(artist.name);
        }
        return String.join(", ", names);
    }

    private List<String> genres(List<ArtistSimple> artists) {
        List<String> genres = new ArrayList<>();
        for (ArtistSimple artist : artists) {
            for (String genre : strings(this.artists.get(artist.id).optJSONArray("genres"))) {
                if (!genres.contains(genre))
                    genres.add(genre);
            }
        }
        return genres;
    }

    private <P extends PlaylistSimple> P playlist(P playlist, String id) {
        JSONObject json = playlists.get(id);
        playlist.id = id;
        playlist.uri = "spotify:user:" + json.optString("owner") + (id.equals(STARRED) ? ":starred" : ":playlist:" + id);
        playlist.name = json.optString("name");
        playlist.images = images(id);
        return playlist;
    }

    private Playlist playlist(String userId, String id, String fields) {
        List<PlaylistTrack> entries = entries(userId, id);
        Playlist playlist = playlist(new Playlist(), id);
        playlist.owner = user(userId);
        playlist.description = playlists.get(id).optString("description");
        playlist.tracks = page(entries, 100, 0);
        if (fields != null) {
            List<String> wanted = new ArrayList<>();
            for (String field : csv(fields)) {
                // Only the top-level name of each field expression counts, so a nested selection
                // such as tracks.items(track(name)) keeps the whole tracks page. The real API
                // would trim inside it too.
                wanted.add(field.split("[.(]")[0]);
            }
            if (!wanted.contains("id")) playlist.id = null;
            if (!wanted.contains("uri")) playlist.uri = null;
            if (!wanted.contains("name")) playlist.name = null;
            if (!wanted.contains("images")) playlist.images = null;
            if (!wanted.contains("owner")) playlist.owner = null;
            if (!wanted.contains("description")) playlist.description = null;
            if (!wanted.contains("tracks")) playlist.tracks = null;
        }
        return playlist;
    }

    private List<PlaylistTrack> entries(String userId, String playlistId) {
        List<PlaylistTrack> entries = new ArrayList<>();
        for (String id : trackList(userId, playlistId)) {
            PlaylistTrack entry = new PlaylistTrack();
            entry.track = track(id);
            entries.add(entry);
        }
        return entries;
    }

    /**
     * The playlist's live list of track ids; the playlist must belong to userId.
     */
    private List<String> trackList(String userId, String playlistId) {
        JSONObject json = playlists.get(playlistId);
        if (json == null || !json.optString("owner").equals(userId))
            throw new RuntimeException("No playlist with id " + playlistId + " for user " + userId);
        return playlistTracks.get(playlistId);
    }

    private List<String> trackIds(String trackUris) {
        List<String> ids = new ArrayList<>();
        for (String uri : csv(trackUris)) {
            String id = uri.substring(uri.lastIndexOf(':') + 1);
            require(tracks, id, "track");
            ids.add(id);
        }
        return ids;
    }

    private static UserPrivate user(String id) {
        UserPrivate user = new UserPrivate();
        user.id = id;
        return user;
    }

    /**
     * Largest first: 640, 300 and 64 pixels. Each loads the placeholder art stubs/album-art.png
     * from the project root; the fragment keeps the URLs distinct per item and size.
     */
    private static List<Image> images(String id) {
        List<Image> images = new ArrayList<>();
        for (int size : new int[]{640, 300, 64}) {
            Image image = new Image();
            image.url = "file:stubs/album-art.png#" + id + "/" + size;
            images.add(image);
        }
        return images;
    }

    private static <T> List<T> known(List<String> ids, Map<String, JSONObject> index, Function<String, T> build) {
        List<T> result = new ArrayList<>();
        for (String id : ids) {
            // Unknown ids are dropped, so later items shift forward. The real API keeps the
            // requested order and puts null in each unknown id's place.
            if (index.containsKey(id))
                result.add(build.apply(id));
        }
        return result;
    }

    private static JSONObject require(Map<String, JSONObject> index, String id, String type) {
        JSONObject json = index.get(id);
        if (json == null)
            throw new RuntimeException("No " + type + " with id " + id);
        return json;
    }

    private static List<String> csv(String values) {
        List<String> result = new ArrayList<>();
        for (String value : values.split(",")) {
            if (!value.trim().isEmpty())
                result.add(value.trim());
        }
        return result;
    }

    private static List<String> strings(JSONArray array) {
        List<String> result = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            result.add(array.optString(i));
        }
        return result;
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            result.add(array.optJSONObject(i));
        }
        return result;
    }
}
