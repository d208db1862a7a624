package com.fenvolia.common;

import android.content.Context;
import android.util.Log;

import com.fenvolia.common8.NotificationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Small static helpers shared by the app: enum indexes, CSV lists, parsing and error reporting.
 */
public class Util {

    private static final String TAG = "Util";

    /**
     * The constant whose ordinal is the given number, or null when the text is null, not a number
     * or out of range.
     */
    public static <E extends Enum<E>> E getEnumFromIndex(String index, Class<E> enumClass) {
        Integer parsed = parseInt(index, null);
        if (parsed == null) return null;
        return getEnumFromIndex(parsed.intValue(), enumClass);
    }

    /**
     * The constant with the given ordinal, or null when out of range.
     */
    public static <E extends Enum<E>> E getEnumFromIndex(int index, Class<E> enumClass) {
        E[] constants = enumClass.getEnumConstants();
        if (index < 0 || index >= constants.length) return null;
        return constants[index];
    }

    public static <E extends Enum<E>> int getIndexFromEnum(E value, Class<E> enumClass) {
        return value.ordinal();
    }

    /**
     * The ordinal as text, or null for a null value.
     */
    public static <E extends Enum<E>> String getIndexStringFromEnum(E value, Class<E> enumClass) {
        if (value == null) return null;
        return Integer.toString(getIndexFromEnum(value, enumClass));
    }

    public static String getCsvFromArrayList(List<String> items) {
        return getCsvFromArrayList(items, ",");
    }

    /**
     * Joins the items with the separator; an empty list gives "".
     */
    public static String getCsvFromArrayList(List<String> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * Splits on commas, trimming each entry and leaving out empty ones, so null and "" give an
     * empty list.
     */
    public static ArrayList<String> getArrayListFromCsv(String csv) {
        ArrayList<String> result = new ArrayList<>();
        if (csv == null) return result;
        for (String item : csv.split(",")) {
            item = item.trim();
            if (item.length() > 0) result.add(item);
        }
        return result;
    }

    /**
     * The number in the (trimmed) text, or the default when it is null or not an integer.
     */
    public static Integer parseInt(String text, Integer defaultValue) {
        if (text == null) return defaultValue;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The number in the (trimmed) text, or the default when it is null or not a number.
     */
    public static Double parseDouble(String text, Double defaultValue) {
        if (text == null) return defaultValue;
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String getIntegerString(Integer value) {
        return value == null ? null : value.toString();
    }

    public static String getLongString(Long value) {
        return value == null ? null : value.toString();
    }

    public static String getBooleanString(Boolean value) {
        return value == null ? null : value.toString();
    }

    public static int[] getIntsFromIntegers(List<Integer> values) {
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    /**
     * Loose name match: ignoring case and surrounding spaces, true when the candidate contains the
     * user's text. False when either is null.
     */
    public static boolean isMessageMatchPermissive(Context context, String candidate, String userText) {
        if (candidate == null || userText == null) return false;
        String candidateLower = candidate.trim().toLowerCase();
        String userLower = userText.trim().toLowerCase();
        return candidateLower.contains(userLower);
    }

    /**
     * Logs the error and tells the user with a notification naming it, its message as the text.
     */
    public static void notifyException(Context context, Throwable throwable) {
        Log.e(TAG, "Error", throwable);
        new NotificationInfo(context)
                .setTitle("Error: " + throwable.getClass().getSimpleName())
                .setText(throwable.getMessage())
                .notifyAutomaticType();
    }
}
