package com.fenvolia.common.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;

/**
 * A started service that callers reach directly: {@link #getService(Context, Class)} hands back
 * the running instance, starting the service first when none runs. The service owns one
 * notification, shown as its foreground notification.
 */
public abstract class ServiceSync extends Service {

    /**
     * How long getService waits for a started service to be created, as slices of WAIT_SLICE_MS.
     */
    private static final int WAIT_SLICES = 100;
    private static final int WAIT_SLICE_MS = 100;

    /**
     * The created instance of each service class; filled in onStartCommand, which Android calls only
     * after onCreate has run, cleared in onDestroy.
     */
    private static final HashMap<Class<?>, ServiceSync> running = new HashMap<>();

    /**
     * The id of the service's notification.
     */
    private static final int NOTIFICATION_ID = 1;

    private volatile boolean destroyed = false;

    /**
     * The running instance of the service. When none runs, starts it and waits (about 10 s at
     * most) until it is created; null if it was not. Must not be called on the main thread, where
     * the service gets created.
     */
    public static <T extends ServiceSync> T getService(Context context, Class<T> serviceClass) {
        synchronized (running) {
            ServiceSync service = running.get(serviceClass);
            if (service == null) {
                context.startService(new Intent(context, serviceClass));
                for (int i = 0; i < WAIT_SLICES && service == null; i++) {
                    try {
                        running.wait(WAIT_SLICE_MS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                    service = running.get(serviceClass);
                }
            }
            return serviceClass.cast(service);
        }
    }

    /**
     * Hands the fully created service to waiting callers, then goes foreground with
     * {@link #getNotification(String)}, made here on the main thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (running) {
            running.put(getClass(), this);
            running.notifyAll();
        }
        startForeground(getNotification(getClass().getSimpleName()));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        synchronized (running) {
            if (running.get(getClass()) == this) {
                running.remove(getClass());
            }
        }
        stopForeground(true);
        getNotificationManager().cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The notification shown when the service starts, before it has anything more specific.
     *
     * @param tag names the service
     */
    protected abstract Notification getNotification(String tag);

    protected abstract String getServiceTitle();

    protected abstract String getNotificationText();

    /**
     * Makes the service foreground showing this notification as its own.
     */
    public void startForeground(Notification notification) {
        if (destroyed) return;
        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * Leaves foreground; the notification stays and can be dismissed.
     */
    public void stopForeground() {
        stopForeground(false);
    }

    /**
     * Replaces the service's notification, whether or not it is foreground.
     */
    public void updateNotification(Notification notification) {
        if (destroyed) return;
        getNotificationManager().notify(NOTIFICATION_ID, notification);
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
