package com.fenvolia.autospotify.util;

import android.app.Application;

/**
 * Class to keep a static reference to the application's context for ease of access anywhere
 */
public class AutoSpotify extends Application {
    /**
     * Set in onCreate, so getContext returns null until the Application has been created.
     */
    private static AutoSpotify context;

    public static AutoSpotify getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
