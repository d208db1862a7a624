/*
 * Holds the notification button settings: five buttons and a click action, each with an optional
 * AutoApps command, all stored as string preferences. One instance is shared through a static
 * field. getStored loads it lazily from the default notification preference key, and setStored
 * replaces it and persists it under that key. Firing the action installs this instance as the
 * shared one and then asks ServicePlayMedia to refresh its media session and notification.
 * getNotificationActions turns buttons 1 to 5 into NotificationAction objects, each carrying its
 * paired command.
 */
package com.fenvolia.autospotify.intent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.autospotify.R;
import com.fenvolia.autospotify.activity.ActivityConfigNotification;
import com.fenvolia.autospotify.notificationaction.NotificationAction;
import com.fenvolia.autospotify.service.ServiceLongRunningTaskerActionAutoSpotify;
import com.fenvolia.autospotify.service.ServicePlayMedia;
import com.fenvolia.autospotify.util.AutoSpotify;
import com.fenvolia.autospotify.util.ConstantsAutoSpotify;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;

import java.util.ArrayList;
import java.util.HashMap;

public class IntentNotification extends IntentSettingBase {

    /**
     * Shared settings instance; null until getStored first runs or setStored is called.
     */
    private static IntentNotification stored;

    public IntentNotification(Context context, Intent intent) {
        super(context, intent);
    }

    public IntentNotification(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public IntentNotification(Context context, String prefKey) {
        super(context, prefKey);
    }

    /**
     * Each button label is followed by its AutoApps command as typed; all six commands share the
     * autoappscommand label, so only their position in the blurb pairs them with a button.
     */
    @Override
    protected void appendToStringBlurb(StringBuilder blurb) {
        appendIfNotNull(blurb, getString(R.string.button1), getButton1Entry());
        appendIfNotNull(blurb, getString(R.string.autoappscommand), getAutoAppsCommand1());
        appendIfNotNull(blurb, getString(R.string.button2), getButton2Entry());
        appendIfNotNull(blurb, getString(R.string.autoappscommand), getAutoAppsCommand2());
        appendIfNotNull(blurb, getString(R.string.button3), getButton3Entry());
        appendIfNotNull(blurb, getString(R.string.autoappscommand), getAutoAppsCommand3());
        appendIfNotNull(blurb, getString(R.string.button4), getButton4Entry());
        appendIfNotNull(blurb, getString(R.string.autoappscommand), getAutoAppsCommand4());
        appendIfNotNull(blurb, getString(R.string.button5), getButton5Entry());
        appendIfNotNull(blurb, getString(R.string.autoappscommand), getAutoAppsCommand5());
        appendIfNotNull(blurb, getString(R.string.buttonClick), getButtonClickEntry());
        appendIfNotNull(blurb, getString(R.string.autoappscommand), getAutoAppsCommandClick());
        super.appendToStringBlurb(blurb);
    }

    /**
     * Registers the six button keys, then the six command keys, after the base keys.
     */
    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        addStringKey(R.string.config_Button1);
        addStringKey(R.string.config_Button2);
        addStringKey(R.string.config_Button3);
        addStringKey(R.string.config_Button4);
        addStringKey(R.string.config_Button5);
        addStringKey(R.string.config_ButtonClick);
        addStringKey(R.string.config_AutoAppsCommand1);
        addStringKey(R.string.config_AutoAppsCommand2);
        addStringKey(R.string.config_AutoAppsCommand3);
        addStringKey(R.string.config_AutoAppsCommand4);
        addStringKey(R.string.config_AutoAppsCommand5);
        addStringKey(R.string.config_AutoAppsCommandClick);
    }

    public String getAutoAppsCommand1() {
        return getTaskerValue(R.string.config_AutoAppsCommand1);
    }
    public void setAutoAppsCommand1(String autoAppsCommand1) {
        setTaskerValue(R.string.config_AutoAppsCommand1, autoAppsCommand1);
    }
    public String getAutoAppsCommand2() {
        return getTaskerValue(R.string.config_AutoAppsCommand2);
    }
    public void setAutoAppsCommand2(String autoAppsCommand2) {
        setTaskerValue(R.string.config_AutoAppsCommand2, autoAppsCommand2);
    }
    public String getAutoAppsCommand3() {
        return getTaskerValue(R.string.config_AutoAppsCommand3);
    }
    public void setAutoAppsCommand3(String autoAppsCommand3) {
        setTaskerValue(R.string.config_AutoAppsCommand3, autoAppsCommand3);
    }
    public String getAutoAppsCommand4() {
        return getTaskerValue(R.string.config_AutoAppsCommand4);
    }
    public void setAutoAppsCommand4(String autoAppsCommand4) {
        setTaskerValue(R.string.config_AutoAppsCommand4, autoAppsCommand4);
    }
    public String getAutoAppsCommand5() {
        return getTaskerValue(R.string.config_AutoAppsCommand5);
    }
    public void setAutoAppsCommand5(String autoAppsCommand5) {
        setTaskerValue(R.string.config_AutoAppsCommand5, autoAppsCommand5);
    }
    public String getAutoAppsCommandClick() {
        return getTaskerValue(R.string.config_AutoAppsCommandClick);
    }
    public void setAutoAppsCommandClick(String autoAppsCommandClick) {
        setTaskerValue(R.string.config_AutoAppsCommandClick, autoAppsCommandClick);
    }

    /**
     * Synchronized so that concurrent first calls through this method create only one instance;
     * the component is reset to ActivityConfigNotification on every call, including for instances
     * installed through setStored.
     */
    public static synchronized IntentNotification getStored() {
        AutoSpotify context = AutoSpotify.getContext();
        if (stored == null)
            stored = new IntentNotification(context, ConstantsAutoSpotify.PREF_DEFAULT_NOTIFICATION_SETTINGS);
        stored.setComponent(new ComponentName(context, ActivityConfigNotification.class));
        return stored;
    }

    /**
     * Replaces the shared instance and writes it under the same preference key that getStored
     * loads from when no instance is held.
     */
    public static void setStored(IntentNotification newStored) {
        stored = newStored;
        stored.storeUri(ConstantsAutoSpotify.PREF_DEFAULT_NOTIFICATION_SETTINGS);
    }

    //region Get Notification Actions
    public boolean areAllActionsNone()
    {
        // Checks only the raw stored strings of buttons 1 to 5; the click action and the commands
        // are not considered, so a configured click still counts as all none.
        return getButton1()==null && getButton2()==null && getButton3()==null && getButton4()==null && getButton5() == null;
    }
    /**
     * Adds every element in order, null ones included.
     */
    private static <T> void addAll(ArrayList<T> list,  T... elements){
        for (T element : elements) {
            list.add(element);
        }
    }

    /**
     * Attaches the command to the action object itself and returns that same object; a null action
     * passes through unchanged, and its command is dropped.
     */
    private NotificationAction setAutoAppsCommand(NotificationAction action, String autoAppsCommand) {
        if (action != null)
        {
            action.setAutoAppsCommand(autoAppsCommand);
        }
        return action;
    }

    /**
     * Always five entries, button 1 first; a button whose lookup yields null stays as a null
     * entry, and the click action is not part of this list.
     */
    public ArrayList<NotificationAction> getNotificationActions()
    {
        ArrayList<NotificationAction> notificationActions = new ArrayList<>();
        addAll(notificationActions,getButton1Enum(),getButton2Enum(),getButton3Enum(),getButton4Enum(),getButton5Enum());
        return notificationActions;
    }

    public String getButton1() {
        return getTaskerValue(R.string.config_Button1);
    }
    public NotificationAction getButton1Enum()
    {
        // Resolves the stored button value to a NotificationAction and attaches command 1; the
        // other button getters follow the same pattern with their own index.
        return setAutoAppsCommand(Util.getEnumFromIndex(getButton1(), NotificationAction.class),getAutoAppsCommand1());
    }
    public void setButton1(String button1) {
        setTaskerValue(R.string.config_Button1, button1);
    }
    public String getButton1Entry() {
        return getEntryFromListValue(R.array.config_Button_values, R.array.config_Button_entries, getButton1());
    }

    public String getButton2() {
        return getTaskerValue(R.string.config_Button2);
    }
    public NotificationAction getButton2Enum()
    {
        return setAutoAppsCommand(Util.getEnumFromIndex(getButton2(), NotificationAction.class),getAutoAppsCommand2());
    }
    public void setButton2(String button2) {
        setTaskerValue(R.string.config_Button2, button2);
    }
    public String getButton2Entry() {
        return getEntryFromListValue(R.array.config_Button_values, R.array.config_Button_entries, getButton2());
    }

    public String getButton3() {
        return getTaskerValue(R.string.config_Button3);
    }
    public NotificationAction getButton3Enum()
    {
        return setAutoAppsCommand(Util.getEnumFromIndex(getButton3(), NotificationAction.class),getAutoAppsCommand3());
    }
    public void setButton3(String button3) {
        setTaskerValue(R.string.config_Button3, button3);
    }
    public String getButton3Entry() {
        return getEntryFromListValue(R.array.config_Button_values, R.array.config_Button_entries, getButton3());
    }

    public String getButton4() {
        return getTaskerValue(R.string.config_Button4);
    }
    public NotificationAction getButton4Enum()
    {
        return setAutoAppsCommand(Util.getEnumFromIndex(getButton4(), NotificationAction.class),getAutoAppsCommand4());
    }
    public void setButton4(String button4) {
        setTaskerValue(R.string.config_Button4, button4);
    }
    public String getButton4Entry() {
        return getEntryFromListValue(R.array.config_Button_values, R.array.config_Button_entries, getButton4());
    }

    public String getButton5() {
        return getTaskerValue(R.string.config_Button5);
    }
    public NotificationAction getButton5Enum()
    {
        return setAutoAppsCommand(Util.getEnumFromIndex(getButton5(), NotificationAction.class),getAutoAppsCommand5());
    }
    public void setButton5(String button5) {
        setTaskerValue(R.string.config_Button5, button5);
    }

    public String getButtonClick() {
        return getTaskerValue(R.string.config_ButtonClick);
    }
    public NotificationAction getButtonClickEnum()
    {
        // The click action uses the same NotificationAction set and the same config_Button arrays
        // as the five buttons.
        return setAutoAppsCommand(Util.getEnumFromIndex(getButtonClick(), NotificationAction.class),getAutoAppsCommandClick());
    }
    public void setButtonClick(String buttonClick) {
        setTaskerValue(R.string.config_ButtonClick, buttonClick);
    }

    /**
     * Maps the stored value to its display label through the config_Button values and entries
     * arrays shared by all buttons.
     */
    public String getButton5Entry() {
        return getEntryFromListValue(R.array.config_Button_values, R.array.config_Button_entries, getButton5());
    }

    public String getButtonClickEntry() {
        return getEntryFromListValue(R.array.config_Button_values, R.array.config_Button_entries, getButtonClick());
    }
    //endregion Get Notification Actions

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigNotification.class;
    }
    @Override
    public ActionFireResult fire() {
        // The shared instance is replaced before the refresh call, and success is reported without
        // any status from the service.
        setStored(this);
        ServicePlayMedia.getService().updateMediaSessionAndNotification();
        return new ActionFireResult(true);
    }

    @Override
    public Class<?> getLongRunningServiceClass() {
        return ServiceLongRunningTaskerActionAutoSpotify.class;
    }

    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> varsAndValues) {
        // Adds no variables of its own; the base class fills the map.
        super.fillLocalVarsAndValues(varsAndValues);
    }
}
