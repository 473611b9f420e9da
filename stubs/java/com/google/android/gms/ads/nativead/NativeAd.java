// Stand-in for com.google.android.gms.ads.nativead.NativeAd (Google Mobile Ads 20.x, not served):
// a plain ad with a headline, a body, a call to action and one placeholder image (no icon, no
// rating, no video).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.StandInAds;
import java.util.Collections;
import java.util.List;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    private final AdListener listener;
    private final Drawable image = StandInAds.placeholderImage();
    private OnPaidEventListener onPaidEventListener;
    boolean impressionRecorded;
    private boolean destroyed;

    /** Built by the stand-in AdLoader; the listener hears this ad's impression and clicks. */
    public NativeAd(AdListener listener) { this.listener = listener; }

    public String getHeadline() { return StandInAds.HEADLINE; }

    public String getBody() { return StandInAds.BODY; }

    public String getCallToAction() { return StandInAds.CALL_TO_ACTION; }

    public Image getIcon() { return null; }

    public List<Image> getImages() {
        return Collections.singletonList(new Image() {
            public Drawable getDrawable() { return image; }
        });
    }

    public Double getStarRating() { return null; }

    public MediaContent getMediaContent() { return new MediaContent(image); }

    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }

    public void destroy() { destroyed = true; }

    void recordImpression() {
        if (impressionRecorded || destroyed) return;
        impressionRecorded = true;
        if (listener != null) listener.onAdImpression();
    }

    void recordClick() {
        if (!destroyed && listener != null) listener.onAdClicked();
    }
}
