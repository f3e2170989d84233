/*
 * Stand-in for the photofilters library, which Maven Central does not serve: a filter and the
 * thumbnail it made.
 */
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image;
    public Filter filter;
}
