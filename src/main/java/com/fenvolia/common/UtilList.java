package com.fenvolia.common;

import android.content.Context;

import com.fenvolia.common.action.Func2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * List helpers. Where a function is applied, an exception it throws is reported through
 * {@link Util#notifyException(Context, Throwable)} and the item counts as not matching (or is
 * left out of the result).
 */
public class UtilList {

    /**
     * Splits the list in order into chunks of at most size items: 120 items by 50 give 50, 50, 20.
     */
    public static <T> ArrayList<ArrayList<T>> chopped(List<T> list, int size) {
        ArrayList<ArrayList<T>> chunks = new ArrayList<>();
        for (int start = 0; start < list.size(); start += size) {
            chunks.add(new ArrayList<T>(list.subList(start, Math.min(list.size(), start + size))));
        }
        return chunks;
    }

    /**
     * The items for which the function returns true, in order.
     */
    public static <T> ArrayList<T> where(Context context, List<T> list, Func2<T, Boolean> func) {
        ArrayList<T> result = new ArrayList<>();
        for (T item : list) {
            if (isTrue(context, func, item)) result.add(item);
        }
        return result;
    }

    /**
     * The function's result for each item, in order.
     */
    public static <T, R> List<R> select(Context context, List<T> list, Func2<T, R> func) {
        ArrayList<R> result = new ArrayList<>();
        for (T item : list) {
            try {
                result.add(func.call(item));
            } catch (Exception e) {
                Util.notifyException(context, e);
            }
        }
        return result;
    }

    /**
     * Keeps the first item for each key the function gives, in order.
     */
    public static <T, K> ArrayList<T> unique(Context context, List<T> list, Func2<T, K> keyFunc) {
        ArrayList<T> result = new ArrayList<>();
        HashSet<K> keys = new HashSet<>();
        for (T item : list) {
            try {
                if (keys.add(keyFunc.call(item))) result.add(item);
            } catch (Exception e) {
                Util.notifyException(context, e);
            }
        }
        return result;
    }

    /**
     * True when the function returns true for at least one item.
     */
    public static <T> boolean any(Context context, Func2<T, Boolean> func, Iterable<? extends T> items) {
        for (T item : items) {
            if (isTrue(context, func, item)) return true;
        }
        return false;
    }

    /**
     * True when the function returns true for every item (so for an empty list).
     */
    public static <T> boolean all(Context context, Func2<T, Boolean> func, Iterable<? extends T> items) {
        for (T item : items) {
            if (!isTrue(context, func, item)) return false;
        }
        return true;
    }

    public static boolean startsWithAny(Context context, String text, String... prefixes) {
        if (text == null) return false;
        for (String prefix : prefixes) {
            if (text.startsWith(prefix)) return true;
        }
        return false;
    }

    public static boolean containsAny(Context context, String text, String... parts) {
        if (text == null) return false;
        for (String part : parts) {
            if (text.contains(part)) return true;
        }
        return false;
    }

    private static <T> boolean isTrue(Context context, Func2<T, Boolean> func, T item) {
        try {
            return Boolean.TRUE.equals(func.call(item));
        } catch (Exception e) {
            Util.notifyException(context, e);
            return false;
        }
    }
}
