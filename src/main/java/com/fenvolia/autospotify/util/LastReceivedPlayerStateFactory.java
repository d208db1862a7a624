/*
 * Lets the generic factory create LastReceivedPlayerState objects around a LastPlayerState
 * snapshot, always with logging enabled, passing the snapshot through unchanged.
 */
package com.fenvolia.autospotify.util;

import android.content.Context;

import com.fenvolia.common8.LastReceivedUpdateFactory;

public class LastReceivedPlayerStateFactory extends LastReceivedUpdateFactory<LastPlayerState, LastReceivedPlayerState> {
    @Override
    public LastReceivedPlayerState instantiateLastUpdate(Context applicationContext, LastPlayerState lastPlayerState) {
        return new LastReceivedPlayerState(applicationContext, lastPlayerState, true);
    }
}
