// Stand-in for com.google.android.gms.ads.MediaContent (Google Mobile Ads 20.x, not served): the
// main image of a plain ad.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public final class MediaContent {
    private final Drawable mainImage;
    private final VideoController videoController = new VideoController();

    public MediaContent(Drawable mainImage) { this.mainImage = mainImage; }

    public VideoController getVideoController() { return videoController; }

    public Drawable getMainImage() { return mainImage; }
}
