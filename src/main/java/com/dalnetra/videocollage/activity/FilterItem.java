package com.dalnetra.videocollage.activity;

/**
 * A filter row in the video maker, given as the drawable id of the sample picture it shows.
 */
public class FilterItem {

    private int imageResId;

    public FilterItem(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
