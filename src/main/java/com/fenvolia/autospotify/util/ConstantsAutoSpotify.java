/*
 * Groups shared string constants: a client id, a redirect URI, a preference key, an intent extra
 * key, and two variable-name prefixes.
 */
package com.fenvolia.autospotify.util;

public class ConstantsAutoSpotify {
    public static final String CLIENT_ID = "YOUR_SPOTIFY_CLIENT_ID";
    public static final String REDIRECT_URI = "autospotify://auth_callback";
    public static final String PREF_DEFAULT_NOTIFICATION_SETTINGS = "default_notification";
    public static final String EXTRA_PARAMS = "com.fenvolia.autospotify.EXTRA_PARAMS";
    public static final String VAR_NAME_PREFIX_SEARCH = "assearch";
    public static final String VAR_NAME_PREFIX_PLAY_MEDIA = "asplay";
}
