/*
 * Main settings screen. It loads the preferences layout and opens the stored notification settings
 * when the notification preference is tapped. When that screen returns RESULT_OK, it fires the
 * resulting notification intent on a background thread. It also requests an access token on start,
 * and gives the billing base class the unlock package, public key and purchase flags.
 */
package com.fenvolia.autospotify.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.intent.IntentNotification;
import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.action.Action;
import com.fenvolia.common.billing.ActivityMainWithFullVersion;

public class ActivityMain extends ActivityMainWithFullVersion {

	private static final int REQUEST_CODE = 1337;

	/**
	 * Request code that onActivityResult matches to recognise the return from the notification
	 * settings screen.
	 */
	private static final int REQUEST_SET_DEFAULT_NOTIFICATION_SETTINGS = 5645654;

	Preference prefPlayerNotification;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefPlayerNotification = findPreference(getString(R.string.settings_notification));
		prefPlayerNotification.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Starts from the stored notification intent, so the user edits the saved
				// settings.
				startActivityForResult(IntentNotification.getStored(), REQUEST_SET_DEFAULT_NOTIFICATION_SETTINGS);
				return true;
			}
		});
		// The action ignores the token it receives.
		UtilAutoSpotify.getAccessTokenActivity(new Action<String>() {
			
			@Override
			public void run(String result) {
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped before the request code is checked.
		if (resultCode != Activity.RESULT_OK) return;
		switch (requestCode) {
		case REQUEST_SET_DEFAULT_NOTIFICATION_SETTINGS:
			// The notification intent is built from the returned data and fired on a new thread,
			// off the UI thread.
			new Thread()
			{
				@Override
				public void run() {
					IntentNotification intent = new IntentNotification(context,data);
					intent.fire();
				}
			}.start();
			break;
		}
	}

	
	@Override
	public int getLayoutResId() {
		return R.xml.preferences;
	}

	@Override
	public boolean isLite() {
		return UtilAutoSpotify.isLite(this);
	}

	@Override
	public String getFullVersionPackage() {
		// Package name of the separate unlock app; it goes with hasSeperateFullVersion returning
		// true.
		return "com.fenvolia.autospotify.unlock";
	}

	@Override
	public String getPublicKey() {
		return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjNT2DmCVLUzilwGyNNpfAnS+8JievkRvXZxnkSrny7lo2+YWAjv4ffJyQwxfy3xhRFRKaNiUdHrWbABcZiuW/zvpIxuIYcSLWAJpMFZbcoqroQHD9gfg8X52tjuJ+MAkjhHreYrKwx+xmKf6hgxPX3vj2omeJh9hZEKGsSdI0h0k13rEg3Qz0u7QauF+xtkkjkMGhjO+FltGFzIGdxLksPY1xXUS+ygWdZviU2D9G8tE3XbkXy3TJlgZMj367aPCdgDBc+NDXx4BpTOcWWzpfAK6sDNXEta+CkHUsbcRBChVYEtI6XIfRSU2+Q96gYkr4TWAW8glhqgokhFhcXLO1QIDAQAB";
	}

	@Override
	public boolean hasTrial() {
		return false;
	}

	@Override
	public boolean hasInAppFull() {
		return true;
	}

	@Override
	public boolean hasSeperateFullVersion() {
		return true;
	}

	@Override
	protected boolean shouldPurchaseThroughAutoApps() {
		return true;
	}

}
