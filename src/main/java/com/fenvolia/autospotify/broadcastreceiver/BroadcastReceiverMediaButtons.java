/*
 * Turns media-button broadcasts into playback commands: onReceive keeps only key-down events from
 * ACTION_MEDIA_BUTTON intents and, on a new thread, maps the key code to one call on the
 * ServicePlayMedia instance returned by getService.
 */
package com.fenvolia.autospotify.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.fenvolia.autospotify.service.ServicePlayMedia;

public class BroadcastReceiverMediaButtons extends BroadcastReceiver {

	public BroadcastReceiverMediaButtons() {
	}

	@Override
	public void onReceive( Context context, Intent intent ) {
		String action = intent.getAction();

		if ( Intent.ACTION_MEDIA_BUTTON.equals(action) ) {
			final KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

			if (event == null) {
				return;
			}

			int keyAction = event.getAction();
			// Only the press is handled, because releasing the same button also arrives as a
			// broadcast and would otherwise repeat the command.
			if (keyAction != KeyEvent.ACTION_DOWN) {
				return;
			}

			// Key codes other than the six handled here fall through and do nothing.
			new Thread() {
				@Override
				public void run() {

					if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == event.getKeyCode()) {
						ServicePlayMedia.getService().togglePause();
					} else if (KeyEvent.KEYCODE_MEDIA_PLAY == event.getKeyCode()) {
						ServicePlayMedia.getService().resume();
					} else if (KeyEvent.KEYCODE_MEDIA_PAUSE == event.getKeyCode()) {
						ServicePlayMedia.getService().pause();
					} else if (KeyEvent.KEYCODE_MEDIA_NEXT == event.getKeyCode()) {
						ServicePlayMedia.getService().next();
					} else if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == event.getKeyCode()) {
						ServicePlayMedia.getService().previous();
					} else if (KeyEvent.KEYCODE_MEDIA_STOP == event.getKeyCode()) {
						ServicePlayMedia.getService().stop();
					}

				}
			}.start();
		}
	}
}
