package com.fenvolia.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main looper, so it can be created on any thread to post work to the UI thread.
 */
public class UIHandler extends Handler {

    public UIHandler() {
        super(Looper.getMainLooper());
    }
}
