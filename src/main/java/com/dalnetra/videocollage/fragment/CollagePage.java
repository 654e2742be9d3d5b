package com.dalnetra.videocollage.fragment;

import android.graphics.Bitmap;

/**
 * The setters that the collage screen drives on whichever collage page it shows.
 */
public interface CollagePage {

    void setContainerMargin(int margin);

    void setContainerRotation(int rotation);

    void setCornerRadius(int radius);

    void setBackgroundImage(int drawable);

    void setBlurredBackground(Bitmap bitmap);
}
