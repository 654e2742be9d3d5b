package com.dalnetra.videocollage.activity;

/**
 * A frame laid over the collage, given as a drawable resource id.
 */
public class FrameItem {

    private int imageResId;

    public FrameItem(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
