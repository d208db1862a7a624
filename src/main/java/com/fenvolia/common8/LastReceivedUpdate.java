package com.fenvolia.common8;

import android.content.Context;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

/**
 * An update that raises a Tasker event: its payload, and an id that ties it to the query Tasker
 * makes for it.
 */
public abstract class LastReceivedUpdate<T> {
    private static final AtomicLong lastId = new AtomicLong();

    private final T update;
    private final boolean doLog;
    final long id = lastId.incrementAndGet();

    protected LastReceivedUpdate(Context context, T update, boolean doLog) {
        this.update = update;
        this.doLog = doLog;
    }

    public T getUpdate() {
        return update;
    }

    boolean isDoLog() {
        return doLog;
    }

    /**
     * Label of this kind of update in the log.
     */
    protected abstract String getUpdateTypeName();

    protected abstract void insertLog(String log);

    /**
     * The config activity of the event, named in the request to query it.
     */
    protected abstract Class<?> getActivityConfigClass();

    void log() {
        String text = update instanceof Object[] ? Arrays.toString((Object[]) update) : String.valueOf(update);
        insertLog(getUpdateTypeName() + ": " + text);
    }
}
