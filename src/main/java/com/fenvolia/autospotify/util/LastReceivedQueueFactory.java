/*
 * Lets the generic factory create LastReceivedQueue objects from a string array, always with
 * logging enabled.
 */
package com.fenvolia.autospotify.util;

import android.content.Context;

import com.fenvolia.common8.LastReceivedUpdateFactory;

public class LastReceivedQueueFactory extends LastReceivedUpdateFactory<String[], LastReceivedQueue> {
    @Override
    public LastReceivedQueue instantiateLastUpdate(Context applicationContext, String[] queue) {
        return new LastReceivedQueue(applicationContext, queue, true);
    }
}
