/*
 * Options used while building wrappers: which image size to pick, and an optional filter set that
 * source items are checked against. With no filters every item matches, and a missing image size
 * reads as Medium.
 */
package com.fenvolia.autospotify.taskervariables;

import com.fenvolia.autospotify.filter.Filters;
import com.fenvolia.autospotify.intent.IntentMediaBase;

public class MediaParameters<T, TIntent extends IntentMediaBase<T,TIntent>>  {
    private ImageSize imageSize;
    private Filters<T, TIntent> filters;

    public ImageSize getImageSize() {
        // The Medium default is stored on first read, so every later call returns the same value.
        if (imageSize==null)
            imageSize = ImageSize.Medium;
        return imageSize;
    }

    public MediaParameters() {
    }

    public MediaParameters(ImageSize imageSize) {
        this.imageSize = imageSize;
    }

    public MediaParameters(ImageSize imageSize, Filters<T, TIntent> filters) {
        this(imageSize);
        this.filters = filters;
    }

    public Filters<T, TIntent> getFilters() {
        return filters;
    }

    public boolean matchesFilters(T item) {
        return filters == null || getFilters().isMatch(item);
    }
}
