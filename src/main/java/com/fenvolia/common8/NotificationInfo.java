package com.fenvolia.common8;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * A notification to show the user: title, text and an id, posted with the app's icon.
 */
public class NotificationInfo {

    private static final String KEY_AUTO_ID = "com.fenvolia.common8.NotificationInfo.autoId";

    private final Context context;
    private String title;
    private String text;
    private String id;

    public NotificationInfo(Context context) {
        this.context = context;
    }

    public NotificationInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationInfo setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * Posting again with the same id replaces the earlier notification. Without an id each post
     * is a new notification.
     */
    public NotificationInfo setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Posts the notification, with the full text shown when expanded. The id is used as the
     * notification tag, so these never replace notifications posted by number alone.
     */
    public void notifyAutomaticType() {
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text);
        if (text != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(text));
        }
        String tag = id != null ? id : Integer.toString(getAutoId(context));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(tag, 0, builder.build());
    }

    /**
     * A number not returned before, also across restarts: a counter kept in the default
     * SharedPreferences.
     */
    public static synchronized int getAutoId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int id = preferences.getInt(KEY_AUTO_ID, 0) + 1;
        preferences.edit().putInt(KEY_AUTO_ID, id).apply();
        return id;
    }
}
