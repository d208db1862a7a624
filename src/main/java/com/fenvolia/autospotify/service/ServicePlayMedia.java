/*
 * Runs Spotify playback as a foreground service. playMedia turns track ids into URIs, then plays
 * or queues them on an SDK Player that is created on first use, and stores the URI list as the
 * queue in screen preferences. Media-session callbacks, notification buttons and audio-focus
 * changes all lead back to the same public control methods, and most of these end by checking the
 * stored queue and stopping the service once it is empty. SDK playback events update the shared
 * fields lastTrackUri, trackBitmap and isActive; worker threads read these to build the
 * notification and media-session data, then post the results to the UI handler.
 */
package com.fenvolia.autospotify.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.broadcastreceiver.BroadcastReceiverMediaButtons;
import com.fenvolia.autospotify.intent.IntentNotification;
import com.fenvolia.autospotify.intent.IntentPlayMedia;
import com.fenvolia.autospotify.notificationaction.NotificationAction;
import com.fenvolia.autospotify.trackifier.TrackifierTrack;
import com.fenvolia.autospotify.util.AutoSpotify;
import com.fenvolia.autospotify.util.ConstantsAutoSpotify;
import com.fenvolia.autospotify.util.LastPlayerState;
import com.fenvolia.autospotify.util.LastReceivedPlaybackFinished;
import com.fenvolia.autospotify.util.LastReceivedPlayerState;
import com.fenvolia.autospotify.util.LastReceivedQueue;
import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.AsyncActionTask;
import com.fenvolia.common.AsyncTaskNoResult;
import com.fenvolia.common.CallbackTask;
import com.fenvolia.common.Preferences;
import com.fenvolia.common.UIHandler;
import com.fenvolia.common.Util;
import com.fenvolia.common.action.Action;
import com.fenvolia.common.services.ServiceSync;
import com.fenvolia.common8.NotificationInfo;
import com.spotify.sdk.android.player.Config;
import com.spotify.sdk.android.player.PlayConfig;
import com.spotify.sdk.android.player.PlaybackBitrate;
import com.spotify.sdk.android.player.Player;
import com.spotify.sdk.android.player.PlayerNotificationCallback;
import com.spotify.sdk.android.player.PlayerState;
import com.spotify.sdk.android.player.PlayerStateCallback;
import com.spotify.sdk.android.player.Spotify;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeoutException;

import kaaes.spotify.webapi.android.models.Track;

public class ServicePlayMedia extends ServiceSync implements PlayerNotificationCallback {

    /**
     * Created by the first getPlayer call and cleared by destroyPlayer; stays null when
     * initialization failed or timed out.
     */
    private Player mPlayer;

    /**
     * URI reported by the latest playback event; used when no URI is passed in, as in
     * updateMediaSessionAndNotification() and getTrackBitmap.
     */
    private String lastTrackUri;
    /**
     * Built on first use by getMediaSession and released in onDestroy.
     */
    MediaSessionCompat mediaSession = null;

    /**
     * Transport actions advertised in every playback state the session publishes, combined as bit
     * flags.
     */
    public static final long CAPABILITIES = PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SEEK_TO;
    /**
     * Static so it can be read without the instance. Playback events set it to true, and it
     * returns to false when playback stops or the service is destroyed.
     * updateMediaSessionAndNotification does nothing while it is false.
     */
    public static boolean isActive = false;
    private AudioFocusListener audioFocusListener = new AudioFocusListener();
    /**
     * True only between a transient focus loss and the next focus gain, so a gain resumes playback
     * only after a pause that such a loss caused.
     */
    private boolean lostTransient = false;
    /**
     * Preference keys under which shuffle, repeat, the queue of track URIs and the bitrate value
     * persist independently of any player instance.
     */
    public static final String REPEATING = "AUTOSPOTIFY_PLAYER_REPEATING";
    public static final String SHUFFLING = "AUTOSPOTIFY_PLAYER_SHUFFLING";
    public static final String QUEUE = "AUTOSPOTIFY_PLAYER_QUEUE";
    public static final String BITRATE = "AUTOSPOTIFY_PLAYER_BITRATE";

    /**
     * Cover art cached for the current track. It is cleared on TRACK_CHANGED and in onDestroy, so
     * the next getTrackBitmap call fetches it again.
     */
    private Bitmap trackBitmap = null;
    /**
     * Start position that UtilAutoSpotify.getSeekPosition could not resolve before playback began;
     * seekToInitialPosition consumes it on the next PLAY or PAUSE event.
     */
    private String initialPositionAfterStartedPlaying = null;
    /**
     * Longest wait, in ms, for the SDK's asynchronous player creation or player-state callback.
     */
    public static final int PLAYER_TIMEOUT_MILIS = 5000;
    @Override
    public void onCreate() {
        super.onCreate();
        // Starts each service life with an empty stored queue, so a queue left in preferences
        // cannot make stopIfNoQueue keep the service alive.
        clearCurrentQueue();
    }

    public static ServicePlayMedia getService(){
        return getService(AutoSpotify.getContext(),ServicePlayMedia.class);
    }

    public boolean isRepeatingPref(){
        return Preferences.getScreenPreferenceBoolean(AutoSpotify.getContext(),REPEATING);
    }

    private void setRepeatingPref(boolean value) {
        Preferences.setScreenPreference(AutoSpotify.getContext(),REPEATING,value);
    }

    public boolean isShufflingPref(){
        return Preferences.getScreenPreferenceBoolean(AutoSpotify.getContext(),SHUFFLING);
    }

    private void setShufflingPref(boolean value) {
        Preferences.setScreenPreference(AutoSpotify.getContext(),SHUFFLING,value);
    }

    /**
     * Reads the array written by setCurrentQueue, one track URI per element.
     */
    public String[] getCurrentQueue(){
        return Preferences.getScreenPreferenceStringArray(AutoSpotify.getContext(),QUEUE);
    }

    private void clearCurrentQueue() {
        setCurrentQueue(new ArrayList<String>());
    }


    /**
     * Stored as an array sized to the list; an empty list stores a zero-length array, which
     * stopIfNoQueue treats as no queue.
     */
    private void setCurrentQueue(List<String> value) {
        Preferences.setScreenPreference(AutoSpotify.getContext(),QUEUE,value.toArray(new String[value.size()]));
    }

    /**
     * Synchronized so callers on different threads, such as notification builds, all get the same
     * single session.
     */
    private synchronized MediaSessionCompat getMediaSession() {
        if (mediaSession==null) {
            AutoSpotify autospotify = AutoSpotify.getContext();
            // The ComponentName routes hardware media buttons to BroadcastReceiverMediaButtons.
            // The flags let the session receive media buttons and transport controls, and local
            // STREAM_MUSIC playback ties volume handling to the music stream.
            mediaSession = new MediaSessionCompat(autospotify, "AutoSpotifyMedia", new ComponentName(autospotify, BroadcastReceiverMediaButtons.class), null);
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            mediaSession.setPlaybackToLocal(AudioManager.STREAM_MUSIC);
            mediaSession.setActive(true);
            // Each transport callback wraps its service call in an AsyncTaskNoResult instead of
            // calling the player directly from the callback.
            mediaSession.setCallback(new MediaSessionCompat.Callback() {
                @Override
                public void onPause() {
                    new AsyncTaskNoResult() {
                        @Override
                        protected void doNoResult() {
                            pause();
                        }
                    };
                }

                @Override
                public void onPlay() {
                    new AsyncTaskNoResult() {
                        @Override
                        protected void doNoResult() {
                            ServicePlayMedia.this.resume();
                        }
                    };
                }

                @Override
                public void onFastForward() {
                    new AsyncTaskNoResult() {
                        @Override
                        protected void doNoResult() {
                            skipForward();
                        }
                    };
                }

                @Override
                public void onRewind() {
                    new AsyncTaskNoResult() {
                        @Override
                        protected void doNoResult() {
                            skipBack();
                        }
                    };
                }

                @Override
                public void onStop() {
                    new AsyncTaskNoResult() {
                        @Override
                        protected void doNoResult() {
                            ServicePlayMedia.this.stop();
                        }
                    };
                }

                @Override
                public void onSkipToPrevious() {
                    new AsyncTaskNoResult() {
                        @Override
                        protected void doNoResult() {
                            previous();
                        }
                    };
                }

                @Override
                public void onSkipToNext() {
                    new AsyncTaskNoResult() {
                        @Override
                        protected void doNoResult() {
                            next();
                        }
                    };
                }

                @Override
                public void onSeekTo(final long pos) {
                    new AsyncTaskNoResult() {
                        @Override
                        protected void doNoResult() {
                            // The session gives positions in ms while seek(int) takes seconds:
                            // 95400 ms becomes 95 s and seeks to 95000 ms, dropping the fraction.
                            seek((int) (pos / 1000));
                        }
                    };
                }
            });
        }
        return mediaSession;
    }

    @Override
    protected Notification getNotification(String tag) {
        return getNotificationBuilder(new PlayerState()).build();
    }


    /**
     * Builds the part shared by every notification: a media style linked to the session token,
     * stop on cancel or swipe-away, and either the three default transport buttons or the actions
     * configured in IntentNotification.getStored().
     */
    private NotificationCompat.Builder getNotificationBuilder(PlayerState playerState) {
        android.support.v7.app.NotificationCompat.MediaStyle mediaStyle = new android.support.v7.app.NotificationCompat.MediaStyle()
                .setShowCancelButton(true).setCancelButtonIntent(getMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_STOP))
                .setMediaSession(getMediaSession().getSessionToken());

        NotificationCompat.Builder notificationBuilder = new android.support.v7.app.NotificationCompat.Builder(AutoSpotify.getContext())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getServiceTitle())
                .setContentText(getNotificationText())
                .setDeleteIntent(getMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_STOP));

        IntentNotification intentNotification = IntentNotification.getStored();
        boolean areAllActionsNone = intentNotification.areAllActionsNone();
        // With no custom action configured, the three fixed buttons use the same media-button
        // broadcast as hardware keys, and the play/pause icon follows playerState.playing.
        if(areAllActionsNone) {
            notificationBuilder
                    .addAction(new NotificationCompat.Action.Builder(R.drawable.ic_action_previous, "Previous", getMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_PREVIOUS)).build())
                    .addAction(new NotificationCompat.Action.Builder(playerState.playing ? R.drawable.ic_action_pause : R.drawable.ic_action_play, "Toggle Pause", getMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)).build())
                    .addAction(new NotificationCompat.Action.Builder(R.drawable.ic_action_next, "Next", getMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_NEXT)).build());
            mediaStyle.setShowActionsInCompactView(0, 1, 2);
        }else{

            ArrayList<Integer> actionsToShowInCompact = new ArrayList<>();
            ArrayList<NotificationAction> notificationActions = intentNotification.getNotificationActions();
            // Each button carries its own slot's command, not the one kept on its enum constant.
            String[] autoAppsCommands = {intentNotification.getAutoAppsCommand1(), intentNotification.getAutoAppsCommand2(), intentNotification.getAutoAppsCommand3(), intentNotification.getAutoAppsCommand4(), intentNotification.getAutoAppsCommand5()};
            int actionIndex = 0;
            int slot = 0;
            // Empty slots are skipped, but slot still advances, so each button keeps its own
            // slot's command. actionIndex counts only the buttons added: with slots A, empty, B,
            // C, D the buttons get indices 0 to 3 and the compact view shows 0, 1 and 2, which are
            // A, B and C.
            for (NotificationAction notificationAction:notificationActions) {
                String autoAppsCommand = autoAppsCommands[slot++];
                if (notificationAction==null || notificationAction.notificationActionButton ==null) continue;
                notificationBuilder.addAction(new NotificationCompat.Action.Builder(notificationAction.notificationActionButton.getIcon(playerState), getString(notificationAction.notificationActionButton.getLabel(playerState)), getNotificationButtonIntent(notificationAction, autoAppsCommand)).build());
                if (actionIndex<3) {
                    actionsToShowInCompact.add(actionIndex);
                }
                actionIndex++;
            }
            mediaStyle.setShowActionsInCompactView(Util.getIntsFromIntegers(actionsToShowInCompact));
        }
        // Tapping the notification body runs the configured click action with its own command;
        // without one, no content intent is set.
        NotificationAction buttonClickAction = intentNotification.getButtonClickEnum();
        if (buttonClickAction !=null) {
            notificationBuilder.setContentIntent(getNotificationButtonIntent(buttonClickAction, intentNotification.getAutoAppsCommandClick()));
        }

        notificationBuilder.setStyle(mediaStyle);
        return notificationBuilder;
    }

    @NonNull
    private PendingIntent getMediaButtonIntent(int mediaButton) {
        AutoSpotify autoSpotifyContext = AutoSpotify.getContext();
        Intent mediaButtonIntent = new Intent(autoSpotifyContext,BroadcastReceiverMediaButtons.class);
        mediaButtonIntent.setAction(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, mediaButton));
        return PendingIntent.getBroadcast(autoSpotifyContext, NotificationInfo.getAutoId(autoSpotifyContext), mediaButtonIntent,0);
    }

    @NonNull
    private PendingIntent getNotificationButtonIntent(NotificationAction notificationAction, String autoAppsCommand) {
        AutoSpotify autoSpotifyContext = AutoSpotify.getContext();
        Intent actionIntent = new Intent(autoSpotifyContext,ServiceNotificationActions.class);
        actionIntent.putExtra(Intent.EXTRA_KEY_EVENT, Util.getIndexFromEnum(notificationAction,NotificationAction.class));
        actionIntent.putExtra(ConstantsAutoSpotify.EXTRA_PARAMS,autoAppsCommand);
        return PendingIntent.getService(autoSpotifyContext, NotificationInfo.getAutoId(autoSpotifyContext), actionIntent,0);
    }

    /**
     * Blocks the caller for up to PLAYER_TIMEOUT_MILIS while the SDK answers through its callback;
     * a timeout or execution failure is reported and leaves the state null.
     */
    public PlayerState getPlayerState(){
        PlayerState playerState = null;
        try {
            final Player player = getPlayer();
            if (player!=null) {
                playerState = (PlayerState) AsyncActionTask.getWithExceptionsStatic(PLAYER_TIMEOUT_MILIS, new Action<CallbackTask.CallbackFuncTask.CallbackCaller>() {
                    @Override
                    public void run(final CallbackTask.CallbackFuncTask.CallbackCaller caller) {
                        player.getPlayerState(new PlayerStateCallback() {
                            @Override
                            public void onPlayerState(PlayerState playerState) {
                                caller.setResult(playerState);
                            }
                        });
                    }
                });
            }
        } catch (TimeoutException e) {
            e.printStackTrace();
            Util.notifyException(AutoSpotify.getContext(), e);
        } catch (ExecutionException e) {
            e.printStackTrace();
            Util.notifyException(AutoSpotify.getContext(), e);
        }
        // A missing player or missing answer yields a fresh PlayerState with shuffle and repeat
        // taken from preferences, so toggleShuffle and toggleRepeat still flip the stored values.
        if (playerState==null) {
            playerState = new PlayerState();
            playerState.shuffling = isShufflingPref();
            playerState.repeating = isRepeatingPref();
        }
        return playerState;
    }

    public boolean isShuffling() {
        return getPlayerState().shuffling;
    }
    public boolean isRepeating() {
        return getPlayerState().repeating;
    }

    public boolean isPlaying() {
        // The state is read before the queue check, because stopIfNoQueue may stop the service.
        boolean playing = getPlayerState().playing;
        stopIfNoQueue();
        return playing;
    }

    public void toggleShuffle(){
        // Reads the current flag from the player, or from preferences when no player state is
        // available, and sets the opposite.
        setShuffle(!isShuffling());
    }

    public void toggleRepeat(){
        setRepeat(!isRepeating());
    }

    public void setShuffle(boolean value) {
        try {
            // The preference is written before the player is touched, so the choice persists
            // without a player and playMedia applies it to later plays. A
            // RejectedExecutionException from these calls stops the service.
            setShufflingPref(value);
            Player player = getPlayer();
            if (player != null) player.setShuffle(value);
            stopIfNoQueueOtherwiseUpdateNotification();
        } catch (RejectedExecutionException r){
            stopSelf();
        }
}

    public void stopIfNoQueueOtherwiseUpdateNotification() {
        // Refreshes the session and notification only while a queue exists; an empty queue stops
        // the service instead.
        if (!stopIfNoQueue()){
            updateMediaSessionAndNotification();
        }
    }

    public void setRepeat(boolean value) {
        try {
            setRepeatingPref(value);
            Player player = getPlayer();
            if (player != null) player.setRepeat(value);
            stopIfNoQueueOtherwiseUpdateNotification();
        } catch (RejectedExecutionException r){
            stopSelf();
        }
    }

    public void pause() {
        try {
            Player player = getPlayer();
            if (player != null) player.pause();
            stopIfNoQueueOtherwiseUpdateNotification();
        } catch (RejectedExecutionException r){
            stopSelf();
        }
    }

    public void togglePause() {
        // isPlaying already stops the service when the queue is empty, before pause or resume
        // runs.
        if (isPlaying()){
            pause();
        }else{
            resume();
        }
    }

    /**
     * msToSkip is added to the current position. At 60000 ms, skipForward seeks to 90000 and
     * skipBack to 50000. Nothing happens while paused or without a player.
     */
    public void skip(int msToSkip){
        try {
            PlayerState playerState = getPlayerState();
            Player player = getPlayer();
            if (playerState.playing && player != null) {
                player.seekToPosition(playerState.positionInMs + msToSkip);
            }
            stopIfNoQueue();
        }catch (RejectedExecutionException r){
            stopSelf();
        }
    }

    public void skipForward(){
        skip(30000);
    }

    public void skipBack(){
        skip(-10000);
    }

    public void stop(){
        // onDestroy then clears the queue, releases the player and session, and gives up audio
        // focus.
        stopSelf();
    }
    public void resume() {
        try {
            Player player = getPlayer();
            if (player != null) player.resume();
            // The fetched track is not used here.
            if (lastTrackUri!=null)
                UtilAutoSpotify.getTrack(lastTrackUri);
            stopIfNoQueueOtherwiseUpdateNotification();
        }catch (RejectedExecutionException r){
            stopSelf();
        }
    }

    /**
     * Creates the SDK player on first use and waits up to PLAYER_TIMEOUT_MILIS for its
     * InitializationObserver. It is synchronized so concurrent callers cannot start two
     * initializations. Errors, timeouts and execution failures are reported and can leave the
     * result null; getPlayerState and the control methods check for null, while playMedia throws.
     */
    private synchronized Player getPlayer() {
        if (mPlayer==null) {
            // The token is read only when a player is created; the cached player keeps it until
            // destroyPlayer clears mPlayer.
            final String accessToken = UtilAutoSpotify.getAccessToken();
            try {
                final ServicePlayMedia service = this;
                mPlayer = (Player) AsyncActionTask.getWithExceptionsStatic(PLAYER_TIMEOUT_MILIS, new Action<CallbackTask.CallbackFuncTask.CallbackCaller>() {
                    @Override
                    public void run(final CallbackTask.CallbackFuncTask.CallbackCaller caller) {
                        Config playerConfig = new Config(service, accessToken, ConstantsAutoSpotify.CLIENT_ID);
                        mPlayer = Spotify.getPlayer(playerConfig, service, new Player.InitializationObserver() {
                            @Override
                            public void onInitialized(Player player) {
                                // Registering before setResult means the service receives events
                                // from the first play, which can only start after the player is
                                // handed back.
                                if (player!=null)
                                player.addPlayerNotificationCallback(service);
                                caller.setResult(player);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Log.e("MainActivity", "Could not initialize player: " + throwable.getMessage());
                                Util.notifyException(service,throwable);
                                caller.setResult(null);
                            }
                        });
                    }
                });
            } catch (TimeoutException e) {
                e.printStackTrace();
                Util.notifyException(this, e);
            } catch (ExecutionException e) {
                e.printStackTrace();
                Util.notifyException(this, e);
            }
        }
        return mPlayer;
    }


    @Override
    protected String getServiceTitle() {
        return "AutoSpotify";
    }

    @Override
    protected String getNotificationText() {
        return "Playing media";
    }

    @Override
    public void onPlaybackEvent(EventType eventType, PlayerState playerState) {

        // isActive is set first because updateMediaSessionAndNotification needs it, even for an
        // event that ends playback.
        isActive = true;
        lastTrackUri = playerState.trackUri;
        Log.d("MainActivity", "Playback event received: " + eventType.name());
        boolean becameInactive = eventType==EventType.BECAME_INACTIVE;
        boolean lostPermission = eventType==EventType.LOST_PERMISSION;
        boolean endOfContext = eventType==EventType.END_OF_CONTEXT;
        boolean mediaStopped = becameInactive ||lostPermission || endOfContext;
        // END_OF_CONTEXT records that playback finished and stops the service. BECAME_INACTIVE and
        // LOST_PERMISSION refresh the notification and leave the foreground but keep the service
        // running. All three then store the state and mark the service inactive.
        if (mediaStopped){
            if (endOfContext) {
                LastReceivedPlaybackFinished.setLastReceivedCommand();
                stopSelf();
            } else{
                updateMediaSessionAndNotification(playerState.trackUri,playerState);
                stopForeground();
            }
            setLastPlayerState(playerState);
            isActive = false;
        }else {
            // Only a track change during playback refreshes the display. Dropping trackBitmap
            // makes getTrackBitmap fetch art for lastTrackUri, which was just set to the new
            // track.
            if (eventType == EventType.TRACK_CHANGED) {
                if (playerState.playing) {
                    requestAudioFocus();
                    trackBitmap = null;
                    updateMediaSessionAndNotification(playerState.trackUri, playerState);
                    setLastPlayerState(playerState);
                }
            } else if (eventType == EventType.PLAY || eventType == EventType.PAUSE) {
                // PLAY and PAUSE both record the state and apply any pending start position. Only
                // PLAY takes focus and enters the foreground; PAUSE releases both.
                setLastPlayerState(playerState);
                seekToInitialPosition(playerState);
                if (eventType==EventType.PLAY) {
                    requestAudioFocus();
                    startForeground(playerState);
                }
                if (eventType==EventType.PAUSE) {
                    abandonAudioFocus();
                    stopForeground();
                }
            }
        }
    }

    /**
     * Looks up the track on a new thread; the notification buttons use a freshly queried player
     * state rather than the one passed in.
     */
    public void startForeground(final PlayerState playerState) {
        new Thread(){
            @Override
            public void run() {
                final Track track = UtilAutoSpotify.getTrack(playerState.trackUri);
                // An unknown track leaves the notification unchanged.
                if (track == null) return;
                startForeground(getUpdatedNotification(getTrackBitmap(), UtilAutoSpotify.getArtists(track),track.name,track.album.name,getPlayerState()));
            }
        }.start();
    }

    public boolean abandonAudioFocus() {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // True only when the system grants the release.
        return manager.abandonAudioFocus(audioFocusListener)==AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public boolean requestAudioFocus() {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Requests lasting focus on the music stream; audioFocusListener then receives later
        // losses and gains.
        int focusRequest = manager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return focusRequest==AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    // Applies a start position that could only be resolved once playback has begun
    public void seekToInitialPosition(final PlayerState playerState) {
        // Runs on a worker thread and waits 500 ms after the event before seeking relative to the
        // state that event reported. It then clears the pending value so later PLAY or PAUSE
        // events do not seek again. An interruption is only logged, and the seek still happens.
        if (initialPositionAfterStartedPlaying !=null) {
            new Thread(){
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    seek(initialPositionAfterStartedPlaying, playerState);
                    initialPositionAfterStartedPlaying = null;
                }
            }.start();
        }
    }

    public void setLastPlayerState(final PlayerState playerState) {
        // Publishes through LastReceivedPlayerState on a separate thread, so the playback callback
        // does not wait for it.
        new Thread(){
            @Override
            public void run() {
                LastReceivedPlayerState.setLastReceivedCommand(new LastPlayerState(playerState, true));
            }
        }.start();
    }

    public void updateMediaSessionAndNotification() {
        // Uses lastTrackUri and a freshly queried state, so callers need no track of their own;
        // the queue check follows.
        updateMediaSessionAndNotification(lastTrackUri,getPlayerState());
        stopIfNoQueue();
    }

    private synchronized Bitmap getTrackBitmap(){
        // Synchronized so the notification and foreground threads fetch art only once per track. A
        // null image is fetched again on the next call.
        if (trackBitmap==null) {
            trackBitmap = UtilAutoSpotify.getImage(UtilAutoSpotify.getTrack(lastTrackUri));
        }
        return trackBitmap;
    }

    private void updateMediaSessionAndNotification(final String trackUri, final PlayerState playerState) {
        // Does nothing while inactive or without a URI. The track and art are fetched on a worker
        // thread, and session and notification changes are posted to UIHandler; a track that
        // cannot be loaded leaves both unchanged.
        if (isActive && trackUri!=null) {
            new Thread() {
                @Override
                public void run() {
                    final Track currentTrack = UtilAutoSpotify.getTrack(trackUri);
                    if (currentTrack == null) return;
                    final Bitmap bitmap = getTrackBitmap();
                    new UIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            String notificationTextArtists = UtilAutoSpotify.getArtists(currentTrack);
                            String notificationTextSongName = currentTrack.name;
                            String notificationTextAlbumName = currentTrack.album.name;
                            MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap)
                                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
                                    .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, bitmap)
                                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, notificationTextArtists)
                                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, notificationTextAlbumName)
                                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, notificationTextSongName)
                                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, currentTrack.duration_ms)
                                    .build();

                            getMediaSession().setMetadata(metadata);

                            int stateToSet = playerState.playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
                            // The position comes from the given state, with playback speed 1, so
                            // controllers can advance the shown position themselves while playing.
                            getMediaSession().setPlaybackState(new PlaybackStateCompat.Builder().setState(stateToSet, playerState.positionInMs, 1).setActions(CAPABILITIES).build());
                            Notification notification = getUpdatedNotification(bitmap, notificationTextArtists, notificationTextSongName, notificationTextAlbumName, playerState);
                            updateNotification(notification);
                        }
                    });
                }
            }.start();
        }
    }

    public Notification getUpdatedNotification(Bitmap bitmap, String artists, String songName, String albumName, PlayerState playerState) {
        // Starts from the shared builder, then replaces the generic title and text with song,
        // album and artists and sets the art as the large icon.
        NotificationCompat.Builder notificationBuilder = getNotificationBuilder(playerState);
        notificationBuilder.setContentTitle(songName)
                .setContentText(albumName)
                .setSubText(artists);
        notificationBuilder.setLargeIcon(bitmap);
        return notificationBuilder.build();
    }


    @Override
    public void onPlaybackError(ErrorType errorType, String message) {
        Log.d("MainActivity", "Playback error received: " + errorType.name());
        // Each playback error becomes a "Playback Error" notification carrying the SDK's message.
        notifyError(message);
    }

    private void notifyError(String message) {
        NotificationInfo notificationInfo = new NotificationInfo(AutoSpotify.getContext()).setTitle("Playback Error").setText(message).setId(message);
        notificationInfo.notifyAutomaticType();
    }


    @Override
    public void onDestroy() {
        // The stored queue is cleared, because it lives in preferences and would otherwise outlast
        // this instance.
        clearCurrentQueue();
        destroyPlayer();
        lastTrackUri = null;
        trackBitmap = null;
        mediaSession.release();
        mediaSession = null;
        isActive = false;
        abandonAudioFocus();
        super.onDestroy();
    }

    public void destroyPlayer() {
        // Clearing mPlayer makes the next getPlayer call build a new player.
        Spotify.destroyPlayer(this);
        mPlayer = null;
    }

    public void playMedia(IntentPlayMedia intentPlayMedia, ArrayList<String> trackIds){

        intentPlayMedia.getMediaToPlay();
        // Missing or empty ids clear the queue and stop the service without touching the player.
        if ((trackIds==null ) || (trackIds.size()==0)){
            clearCurrentQueue();
            stopSelf();
            return;
        }

        final ArrayList<String> uris = UtilAutoSpotify.getTrackUrisFromIds(trackIds);
        Player player = getPlayer();
        // Without a player (its error is already notified) the action fails with this message.
        if (player == null) throw new IllegalStateException("Could not initialize the player");

        // Queue mode appends to both the player and the stored queue; otherwise both are replaced
        // by the new list.
        if (intentPlayMedia.getQueue()){
            for (String uri:uris){
                player.queue(uri);
            }
            addToCurrentQueue(uris);
        }else {

            PlayConfig playConfig = PlayConfig.createFor(uris);

            String initialPositionString = intentPlayMedia.getInitialPosition();
            // With no player state, getSeekPosition resolves what it can before playback. A string
            // it cannot resolve is kept for seekToInitialPosition. A resolved value is in seconds:
            // 90 becomes 90000 ms.
            Integer initialPositionInSec = UtilAutoSpotify.getSeekPosition(initialPositionString, null, null);
            if (initialPositionString != null && initialPositionInSec == null) {
                initialPositionAfterStartedPlaying = initialPositionString;
            }
            if (initialPositionInSec != null) {
                try {
                    playConfig.withInitialPosition(initialPositionInSec * 1000);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    notifyError(initialPositionInSec + " is not a valid value for Initial Position: " + e.getMessage());
                }
            }
            String trackIndexString = intentPlayMedia.getTrackIndex();
            // A numeric index is 1-based: "3" plays the third URI, index 2. Otherwise, if
            // TrackifierTrack recognises the string as a track, its position in uris is used, and
            // indexOf gives -1 when the track is not listed. A string of neither kind leaves the
            // index unset.
            if (trackIndexString != null) {
                Integer trackIndex = Util.parseInt(trackIndexString, null);
                try {
                    if (trackIndex == null) {
                        TrackifierTrack trackifierTrack = new TrackifierTrack(UtilAutoSpotify.getSpotify());
                        if (trackifierTrack.isTypeOfMedia(trackIndexString)) {
                            trackIndex = uris.indexOf(trackIndexString);
                        }
                    } else {
                        trackIndex = trackIndex - 1;
                    }
                    if (trackIndex != null) {
                        playConfig.withTrackIndex(trackIndex);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    notifyError(trackIndex + " is not a valid value for Track Index: " + e.getMessage());
                }
            }
            player.play(playConfig);
            setCurrentQueue(uris);
        }
        // Applied after both branches, so the player always follows the stored shuffle, repeat and
        // bitrate.
        player.setShuffle(isShufflingPref());
        player.setRepeat(isRepeatingPref());
        player.setPlaybackBitrate(getBitratePref());
        stopIfNoQueue();
        // Publishes the stored queue as it stands after this call.
        LastReceivedQueue.setLastReceivedCommand(getCurrentQueue());
    }

    private void addToCurrentQueue(ArrayList<String> uris) {
        // Copies the stored array into a list, then appends, so earlier items keep their order
        // ahead of the new URIs.
        String[] currentQueueArray = getCurrentQueue();
        ArrayList<String> currentQueue = new ArrayList<String>();
        for (String  currentQueueItem :currentQueueArray ) {
            currentQueue.add(currentQueueItem);
        }
        currentQueue.addAll(uris);
        setCurrentQueue(currentQueue);
    }

    /**
     * Treats null and zero-length alike. It returns true when it stopped the service, so callers
     * can skip further work.
     */
    private boolean stopIfNoQueue() {
        String[] currentQueue = getCurrentQueue();
        if (currentQueue==null || currentQueue.length ==0){
            stopSelf();
            return true;
        }
        return false;
    }

    public void previous() {
        Player player = getPlayer();
        if (player != null) player.skipToPrevious();
        stopIfNoQueue();
    }

    public void next() {
        Player player = getPlayer();
        if (player != null) player.skipToNext();
        stopIfNoQueue();
    }

    public void seek(String position) {
        seek(position,getPlayerState());
    }

    public void seek(String position,PlayerState playerState) {
        // getSeekPosition resolves the string against the given state; if the string cannot be
        // resolved, no seek happens.
        Integer seekPosition = UtilAutoSpotify.getSeekPosition(position, playerState);
        if (seekPosition!=null) seek(seekPosition);
    }

    public void seek(int pos) {
        // pos is in seconds. Negative values clamp to 0, so -5 seeks to the start; the SDK
        // receives milliseconds.
        if (pos<0) pos = 0;
        Player player = getPlayer();
        if (player != null) player.seekToPosition(pos *1000);
        stopIfNoQueue();
    }

    public void setBitrate(PlaybackBitrate bitrate) {
        Player player = getPlayer();
        // The preference is saved even without a player, and playMedia applies it to later plays.
        if (player != null) player.setPlaybackBitrate(bitrate);
        setBitratePref(bitrate);
        stopIfNoQueue();
    }

    public PlaybackBitrate getBitratePref() {
        // The stored int is the enum's getValue, read back through Util.getEnumFromIndex, and
        // defaults to BITRATE_NORMAL's value.
        int preferenceValueIndex = Preferences.getScreenPreferenceInt(AutoSpotify.getContext(),BITRATE, PlaybackBitrate.BITRATE_NORMAL.getValue());
        return Util.getEnumFromIndex(preferenceValueIndex,PlaybackBitrate.class);
    }

    private void setBitratePref(PlaybackBitrate value) {
        Preferences.setScreenPreference(AutoSpotify.getContext(),BITRATE,value.getValue());
    }


    /**
     * Pauses and resumes run on new threads, so the focus callback returns without waiting on the
     * player. A permanent loss pauses without setting lostTransient, so only a transient loss is
     * undone by a later gain.
     */
    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange==AudioManager.AUDIOFOCUS_LOSS){
                new Thread(){
                    @Override
                    public void run() {
                        pause();
                    }
                }.start();
            }
            if (focusChange==AudioManager.AUDIOFOCUS_LOSS_TRANSIENT){
                lostTransient=true;
                new Thread(){
                    @Override
                    public void run() {
                        pause();
                    }
                }.start();
            }
            if (focusChange==AudioManager.AUDIOFOCUS_GAIN){
                new Thread() {
                    @Override
                    public void run() {
                        // Resumes only after a transient loss and clears the flag afterwards, so a
                        // second gain does not resume again.
                        if (lostTransient) {
                            ServicePlayMedia.this.resume();
                            lostTransient = false;
                        }
                    }
                }.start();
            }
        }
    }

}
