/*
 * Base for filters that test one Spotify item against a value read from a media intent. Subclasses
 * read their value in getFieldValueFromIntent and compare it in isMatch, usually through one of
 * the three protected helpers. Each helper lets the item pass when the filter value is absent or
 * cannot be applied, so an unset or unusable filter never excludes anything.
 */
package com.fenvolia.autospotify.filter;

import com.fenvolia.autospotify.intent.IntentMediaBase;
import com.fenvolia.autospotify.util.AutoSpotify;
import com.fenvolia.common.Util;
import com.fenvolia.common.UtilList;

public abstract class Filter<TIn, TIntent extends IntentMediaBase<TIn, TIntent>, TFieldValue> {
    private TIntent intent;

    public enum BooleanFilter {
        GetAll,
        GetWithout,
        GetWith
    }

    protected abstract TFieldValue getFieldValueFromIntent();

    public abstract boolean isMatch(Object filterValue, TIn item);

    public Filter(TIntent intent) {
        this.intent = intent;
    }

    public TIntent getIntent() {
        return intent;
    }

    public boolean hasFilterValue() {
        return getFieldValueFromIntent() != null;
    }

    /**
     * A leading < or > compares the number after it with the item's value: for example, "<50" with
     * popularity 30 passes and ">50" fails. Text without either prefix passes, as does a number
     * that parses to null or a null value on either side.
     */
    protected boolean matchesBiggerOrSmallerFilter(String text, Integer valueFromSpotify) {
        if (text != null && valueFromSpotify != null) {
            if (UtilList.startsWithAny(AutoSpotify.getContext(), text, "<", ">")) {
                Integer toCompare = Util.parseInt(text.substring(1), null);
                if (toCompare != null) {
                    boolean matched = true;
                    if (text.substring(0, 1).equals("<"))
                        matched = valueFromSpotify < toCompare;
                    else
                        matched = valueFromSpotify > toCompare;
                    return matched;
                }
            }
        }
        return true;
    }

    protected boolean matchesStringFilter(String text, String valueFromSpotify) {
        if (text == null) return true;
        return Util.isMessageMatchPermissive(AutoSpotify.getContext(), valueFromSpotify, text);
    }

    /**
     * Text that maps to no enum value, or that maps to GetAll, passes every item; GetWith needs
     * the flag to be true, and GetWithout needs it to be false.
     */
    protected boolean matchesBooleanFilter(String text, boolean valueFromSpotify) {
        boolean matched = true;
        BooleanFilter filter = Util.getEnumFromIndex(text, BooleanFilter.class);
        if (filter != null && filter != BooleanFilter.GetAll) {
            if (filter == BooleanFilter.GetWith) {
                matched = valueFromSpotify;
            } else if (filter == BooleanFilter.GetWithout) {
                matched = !valueFromSpotify;
            } else {
                matched = false;
            }
        }
        return matched;
    }

}
