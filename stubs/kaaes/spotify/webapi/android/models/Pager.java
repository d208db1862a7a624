// Stands in for the web API client's page of results.
package kaaes.spotify.webapi.android.models;

import java.util.List;

/**
 * One page: items from offset on, at most limit of them. next is null on the last page.
 */
public class Pager<T> {
    public List<T> items;
    public String next;
    public int limit;
    public int offset;
}
