/*
 * Holds the settings of one Tasker action that controls Spotify playback and, when fired, applies
 * them to the running ServicePlayMedia. Each option is kept as a string preference. Typed getters
 * turn the stored string into an enum or a SettingAction, and the Entry getters turn it into the
 * label from the matching values/entries resource arrays for the summary blurb. fire applies
 * shuffle, repeat, the media action and the bitrate in that order through the static service
 * accessor. The media action and bitrate steps do nothing when their option resolves to null or to
 * Unchanged.
 */
package com.fenvolia.autospotify.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.activity.ActivityConfigPlayMedia;
import com.fenvolia.autospotify.service.ServiceLongRunningTaskerActionAutoSpotify;
import com.fenvolia.autospotify.service.ServicePlayMedia;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;
import com.spotify.sdk.android.player.PlaybackBitrate;

public class IntentControlMedia extends IntentSettingBase {
    /**
     * Stored MediaAction strings resolve to these constants through Util.getEnumFromIndex;
     * Unchanged has no case in handleMediaAction, so selecting it leaves playback untouched.
     */
    private enum MediaAction {
        Unchanged, TogglePause, Pause, Resume, Previous, Next, Seek, Stop
    }
    /**
     * Unchanged falls through handleBitrate's switch without a call, so the service keeps its
     * current bitrate; the other three map one-to-one onto PlaybackBitrate constants.
     */
    private enum Bitrate {
        Unchanged, Normal, High, Low
    }

    public IntentControlMedia(Context context, Intent intent) {
        super(context, intent);
    }

    public IntentControlMedia(Context context) {
        super(context);
    }

    public IntentControlMedia(Context context, String prefKey) {
        super(context, prefKey);
    }

    /**
     * Adds this action's labelled values ahead of the base class's own entries; list options come
     * from the Entry getters so the summary shows their labels, while the seek position appears as
     * typed.
     */
    @Override
    protected void appendToStringBlurb(StringBuilder blurb) {
        appendIfNotNull(blurb, getString(R.string.mediaaction), getMediaActionEntry());
        appendIfNotNull(blurb, getString(R.string.seekposition), getSeekPosition());
        appendIfNotNull(blurb, getString(R.string.bitrate), getBitrateEntry());
        appendIfNotNull(blurb, getString(R.string.shuffle), getShuffleEntry());
        appendIfNotNull(blurb, getString(R.string.repeat), getRepeatEntry());
        super.appendToStringBlurb(blurb);
    }

    /**
     * Registers this action's five preference keys after the base keys, giving each getter/setter
     * pair below its stored string.
     */
    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        addStringKey(R.string.config_MediaAction);
        addStringKey(R.string.config_SeekPosition);
        addStringKey(R.string.config_Bitrate);
        addStringKey(R.string.config_Shuffle);
        addStringKey(R.string.config_Repeat);
    }

    public String getSeekPosition() {
        return getTaskerValue(R.string.config_SeekPosition);
    }
    public void setSeekPosition(String seekPosition) {
        setTaskerValue(R.string.config_SeekPosition, seekPosition);
    }
    public String getMediaAction() {
        return getTaskerValue(R.string.config_MediaAction);
    }
    /**
     * Converts the stored string to a MediaAction; handleMediaAction treats a null result as
     * nothing to do.
     */
    public MediaAction getMediaActionEnum()
    {
        return Util.getEnumFromIndex(getMediaAction(), MediaAction.class);
    }
    public void setMediaAction(String mediaAction) {
        setTaskerValue(R.string.config_MediaAction, mediaAction);
    }
    public String getMediaActionEntry() {
        return getEntryFromListValue(R.array.config_MediaAction_values, R.array.config_MediaAction_entries, getMediaAction());
    }

    public String getBitrate() {
        return getTaskerValue(R.string.config_Bitrate);
    }
    public Bitrate getBitrateEnum()
    {
        return Util.getEnumFromIndex(getBitrate(), Bitrate.class);
    }
    public void setBitrate(String bitrate) {
        setTaskerValue(R.string.config_Bitrate, bitrate);
    }
    public String getBitrateEntry() {
        return getEntryFromListValue(R.array.config_Bitrate_values, R.array.config_Bitrate_entries, getBitrate());
    }

    public String getShuffle() {
        return getTaskerValue(R.string.config_Shuffle);
    }
    public IntentTaskerActionPlugin.SettingAction getShuffleEnum()
    {
        return getSelectedSettingAction(R.string.config_Shuffle);
    }
    public void setShuffle(String shuffle) {
        setTaskerValue(R.string.config_Shuffle, shuffle);
    }
    /**
     * Shuffle and repeat share one values/entries pair, so both show the same label set.
     */
    public String getShuffleEntry() {
        return getEntryFromListValue(R.array.config_unchangedenabledisable_values, R.array.config_unchangedenabledisable_entries, getShuffle());
    }

    public String getRepeat() {
        return getTaskerValue(R.string.config_Repeat);
    }
    public IntentTaskerActionPlugin.SettingAction getRepeatEnum()
    {
        return getSelectedSettingAction(R.string.config_Repeat);
    }
    public void setRepeat(String repeat) {
        setTaskerValue(R.string.config_Repeat, repeat);
    }

    public String getRepeatEntry() {
        return getEntryFromListValue(R.array.config_unchangedenabledisable_values, R.array.config_unchangedenabledisable_entries, getRepeat());
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigPlayMedia.class;
    }

    /**
     * Shuffle and repeat reach the service before any transport command, and the bitrate is set
     * last; success is reported whatever each step did, since none of them returns a status.
     */
    @Override
    public ActionFireResult fire() {
        handleShuffle();
        handleRepeat();
        handleMediaAction();
        handleBitrate();
        return new ActionFireResult(true);
    }

    /**
     * Example: a stored bitrate resolving to High calls setBitrate(PlaybackBitrate.BITRATE_HIGH)
     * once; Unchanged or null leaves the bitrate alone.
     */
    private void handleBitrate() {
        Bitrate bitrate = getBitrateEnum();
        if (bitrate == null)
            return;
        switch (bitrate) {
            case Normal:
                getService().setBitrate(PlaybackBitrate.BITRATE_NORMAL);
                break;
            case High:
                getService().setBitrate(PlaybackBitrate.BITRATE_HIGH);
                break;
            case Low:
                getService().setBitrate(PlaybackBitrate.BITRATE_LOW);
                break;
        }
    }

    private void handleMediaAction() {
        MediaAction mediaAction = getMediaActionEnum();
        if (mediaAction == null)
            return;
        switch (mediaAction) {
            case TogglePause:
                getService().togglePause();
                break;
            case Stop:
                getService().stop();
                break;
            case Pause:
                getService().pause();
                break;
            case Resume:
                getService().resume();
                break;
            case Previous:
                getService().previous();
                break;
            case Next:
                getService().next();
                break;
            // The seek position is passed on as the raw stored string, unparsed here.
            case Seek:
                getService().seek(getSeekPosition());
                break;
        }
    }

    /**
     * Hands handleSettingAction the selected SettingAction, the service's current repeat
     * preference and two callbacks, one turning repeat on and one turning it off, leaving the
     * choice of callback to that helper.
     */
    private void handleRepeat() {
        handleSettingAction(getRepeatEnum(), getService().isRepeatingPref(), new Runnable() {
            @Override
            public void run() {
                getService().setRepeat(true);
            }
        },new Runnable() {
            @Override
            public void run() {
                getService().setRepeat(false);
            }
        });
    }

    /**
     * Same pattern as handleRepeat, using the shuffle preference and setShuffle.
     */
    private void handleShuffle() {
        handleSettingAction(getShuffleEnum(), getService().isShufflingPref(), new Runnable() {
            @Override
            public void run() {
                getService().setShuffle(true);
            }
        },new Runnable() {
            @Override
            public void run() {
                getService().setShuffle(false);
            }
        });
    }

    /**
     * Looks the service up again on each call instead of caching it, so every step uses whatever
     * instance ServicePlayMedia.getService returns at that moment.
     */
    private ServicePlayMedia getService() {
        return ServicePlayMedia.getService();
    }

    @Override
    public Class<?> getLongRunningServiceClass() {
        return ServiceLongRunningTaskerActionAutoSpotify.class;
    }
}
