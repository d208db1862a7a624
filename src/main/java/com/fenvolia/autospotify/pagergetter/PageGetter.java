/*
 * Collects items from a paged Spotify listing into one list, with subclasses supplying the
 * one-page request in get. The input constructors fetch the first page at once, and
 * getRemainingPages then requests later pages by offset from that kept pager. All items pass
 * through addFromPager, which stops adding once output reaches getLimit.
 */
package com.fenvolia.autospotify.pagergetter;

import com.fenvolia.autospotify.util.AutoSpotify;
import com.fenvolia.autospotify.util.UtilAutoSpotify;
import com.fenvolia.common.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kaaes.spotify.webapi.android.SpotifyService;
import kaaes.spotify.webapi.android.models.Pager;

public abstract class PageGetter<TIn, TOut> {
    /**
     * Shared by the first fetch and every later page; getRemainingPages returns this same list.
     */
    ArrayList<TOut> output = new ArrayList<TOut>();

    private SpotifyService spotify;
    private Integer getLimit;
    private Pager<?> pager;

    /**
     * Wraps an existing pager without fetching, so output stays empty and getRemainingPages
     * collects only the pages after it, with no item cap.
     */
    public PageGetter(Pager<?> pager) {
        this.pager = pager;
        this.spotify = UtilAutoSpotify.getSpotify();
        setGetLimit(null);
    }

    public PageGetter(int limit, TIn input) {
        this(limit, input, null, limit);
    }

    public PageGetter(int limit, TIn input, HashMap<String, Object> options, Integer getLimit) {
        this.spotify = UtilAutoSpotify.getSpotify();
        setGetLimit(getLimit);
        // The first page asks for the smaller of limit and getLimit, e.g. limit 50 with getLimit
        // 20 requests 20 items.
        Pager<TOut> pager = get(input, UtilAutoSpotify.setLimit(options, getGetLimit() < limit ? getGetLimit() : limit));
        addFromPager(pager);
        this.pager = pager;
    }

    public void addFromPager(Pager<TOut> pager) {
        for (TOut item : pager.items) {
            // Items past getLimit are skipped rather than ending the loop, so the rest of the page
            // is still walked.
            if (isBelowLimit()) {
                try {
                    output.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.notifyException(AutoSpotify.getContext(), e);
                }
            }
        }
    }

    public PageGetter(int limit, TIn input, Integer getLimit) {
        this(limit, input, null, getLimit);
    }

    protected abstract Pager<TOut> get(TIn input, HashMap<String, Object> options);

    public List<TOut> getRemainingPages(TIn input) {
        return getRemainingPages(input, null);
    }

    public List<TOut> getRemainingPages(TIn input, HashMap<String, Object> options) {
        String nextPageUrl = pager.next;
        int limit = pager.limit;
        if (getGetLimit() < limit)
            limit = getGetLimit();
        int pagerOffset = pager.offset;
        while (nextPageUrl != null && isBelowLimit()) {
            // Offset advances before each request: from offset 0 with size 50, requests go to 50,
            // 100 and on until next is null or the cap is reached.
            pagerOffset += limit;
            options = UtilAutoSpotify.setLimit(options, limit);
            options.put("offset", pagerOffset);
            Pager<TOut> pager = get(input, options);
            nextPageUrl = pager.next;
            addFromPager(pager);
        }
        return output;
    }

    public boolean isBelowLimit() {
        return getGetLimit() == null || output.size() < getGetLimit();
    }

    protected SpotifyService getSpotify() {
        return spotify;
    }

    public Integer getGetLimit() {
        return getLimit;
    }

    public PageGetter<TIn, TOut> setGetLimit(Integer getLimit) {
        // Null means no cap, so getGetLimit never returns null and the < comparisons never unbox
        // null.
        this.getLimit = getLimit == null ? Integer.MAX_VALUE : getLimit;
        return this;
    }

}
