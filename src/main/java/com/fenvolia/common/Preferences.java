/*
 * Reads and writes booleans, ints and string arrays in the app's default SharedPreferences for a
 * given Context. Writes go through apply(), which updates memory at once and saves to disk in the
 * background. String arrays are stored as JSON array text, so reading them means parsing that text
 * back.
 */
package com.fenvolia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Values kept in the default SharedPreferences, the ones the preference screens use.
 */
public class Preferences {

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * False when unset.
     */
    public static boolean getScreenPreferenceBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    /**
     * Returns defaultValue only when the key is unset.
     */
    public static int getScreenPreferenceInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    /**
     * The array in the order it was stored, or null when unset.
     */
    public static String[] getScreenPreferenceStringArray(Context context, String key) {
        // A null default tells unset apart from a stored empty array, which is kept as "[]" and
        // reads back as a zero-length array.
        String stored = getPreferences(context).getString(key, null);
        if (stored == null) return null;
        try {
            JSONArray array = new JSONArray(stored);
            String[] result = new String[array.length()];
            for (int i = 0; i < result.length; i++) {
                result[i] = array.getString(i);
            }
            return result;
        } catch (JSONException e) {
            // Text that isn't a valid JSON array is reported as null, like an unset key.
            return null;
        }
    }

    public static void setScreenPreference(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void setScreenPreference(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Stored as a JSON array so that the order is kept.
     */
    public static void setScreenPreference(Context context, String key, String[] value) {
        JSONArray array = new JSONArray();
        // value must not be null, or the loop throws.
        for (String item : value) {
            array.put(item);
        }
        getPreferences(context).edit().putString(key, array.toString()).apply();
    }
}
