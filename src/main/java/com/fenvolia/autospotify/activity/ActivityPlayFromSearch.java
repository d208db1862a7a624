/*
 * Handles a play-from-search request. On a background thread it reads the query and focus extras,
 * runs the matching track, artist or album lookup, and then starts playback with the URI it found.
 * Each lookup fills a map of variable names to values, and the first result, the one with suffix
 * 1, is read from it. The activity finishes from that thread whether or not anything was found;
 * meanwhile the main thread only logs the extra keys.
 */
package com.fenvolia.autospotify.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fenvolia.autospotify.intent.IntentAlbum;
import com.fenvolia.autospotify.intent.IntentArtist;
import com.fenvolia.autospotify.intent.IntentPlayMedia;
import com.fenvolia.autospotify.intent.IntentTrack;
import com.fenvolia.autospotify.util.AutoSpotify;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityPlayFromSearch extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final AutoSpotify context = AutoSpotify.getContext();
		new Thread()
		{
			@Override
			public void run() {
				Intent intent = getIntent();
				if (intent == null) return;
				String uriToPlay = null;
				HashMap<String, String> varsAndValues = new HashMap<String, String>();
				String query = intent.getStringExtra("query");
				String focus = intent.getStringExtra("android.intent.extra.focus");
				// The generic item focus searches tracks using the raw query text.
				if ("vnd.android.cursor.item/*".equals(focus))
				{
					IntentTrack intentTrack = new IntentTrack(context);
					intentTrack.setTrackToQuery(query);
					intentTrack.fire();
					intentTrack.fillLocalVarsAndValues(varsAndValues);
					uriToPlay = varsAndValues.get("astrackuri1");
				}
				else if ("vnd.android.cursor.item/artist".equals(focus))
				{
					String artist = intent.getStringExtra("android.intent.extra.artist");
					IntentArtist intentArtist = new IntentArtist(context);
					ArrayList<String> fieldsToGetTopTracks = new ArrayList<String>();
					fieldsToGetTopTracks.add("asartisttoptrackuri");
					intentArtist.setFieldsToGetTopTracks(fieldsToGetTopTracks);
					intentArtist.setArtistToQuery(artist);
					intentArtist.fire();
					intentArtist.fillLocalVarsAndValues(varsAndValues);
					uriToPlay = varsAndValues.get("asartisttoptrackuri1");
					// Appends each existing top track from 2 to 10 to form a comma-separated list;
					// for example, three top tracks give uri1,uri2,uri3.
					for (int i = 2; i <= 10; i++) {
						String topTrackUri = varsAndValues.get("asartisttoptrackuri" + i);
						if (topTrackUri != null)
						{
							uriToPlay += "," + topTrackUri;
						} 
					}

				} else if ("vnd.android.cursor.item/album".equals(focus)) {
					String artist = intent.getStringExtra("android.intent.extra.artist");
					// A missing artist becomes empty; with no artist and album X, the query is a
					// space followed by X.
					if (artist == null) artist = "";
					String album= intent.getStringExtra("android.intent.extra.album");
					IntentAlbum intentAlbum = new IntentAlbum(context);
					intentAlbum.setAlbumToQuery(artist + " " +album);
					intentAlbum.fire();
					intentAlbum.fillLocalVarsAndValues(varsAndValues);
					uriToPlay = varsAndValues.get("asalbumuri1");
				}else if ("vnd.android.cursor.item/audio".equals(focus)) {
					String artist = intent.getStringExtra("android.intent.extra.artist");
					if (artist == null) artist = "";
					String album= intent.getStringExtra("android.intent.extra.album");
					if (album == null) album = "";
					String song = intent.getStringExtra("android.intent.extra.title");
					IntentTrack intentTrack = new IntentTrack(context);
					// A missing artist or album is blanked first; with only the title Hello set,
					// the query is two spaces followed by Hello.
					intentTrack.setTrackToQuery(artist + " " + album + " " + song);
					intentTrack.fire();
					intentTrack.fillLocalVarsAndValues(varsAndValues);
					uriToPlay = varsAndValues.get("astrackuri1");
				}
				// Any other focus, or a lookup with no first result, leaves this null and nothing
				// plays.
				if (uriToPlay != null)
				{
					IntentPlayMedia intentPlayMedia = new IntentPlayMedia(context);
					intentPlayMedia.setMediaToPlay(uriToPlay);
					intentPlayMedia.fire();
				}
				// Called in every case, so the activity closes after the attempt.
				finish();
			}
		}.start();
		// Runs on the main thread right after the worker starts, and only logs the keys of the
		// extras.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Log.v("PLAYFROM", extras.keySet().toString());
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Makes the window visible each time the activity starts.
		setVisible(true);
	}

}
