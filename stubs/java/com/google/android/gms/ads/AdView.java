// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads 20.x, not served): a banner
// that loads by the rule of AdRequest and then shows the plain ad (placeholder image and headline).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) { super(context); }

    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() { return adUnitId; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public AdSize getAdSize() { return adSize; }

    public void setAdListener(AdListener listener) { adListener = listener; }

    public AdListener getAdListener() { return adListener; }

    public void loadAd(AdRequest request) {
        if (adSize == null) throw new IllegalStateException("The ad size must be set before loadAd is called.");
        StandInAds.load(getContext(), adUnitId, request, new StandInAds.LoadResult() {
            public void loaded() {
                removeAllViews();
                LinearLayout row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER_VERTICAL);
                ImageView image = new ImageView(getContext());
                image.setImageDrawable(StandInAds.placeholderImage());
                image.setAdjustViewBounds(true);
                image.setMaxHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
                TextView headline = new TextView(getContext());
                headline.setText(StandInAds.HEADLINE);
                row.addView(image);
                row.addView(headline);
                row.setOnClickListener(v -> { if (adListener != null) adListener.onAdClicked(); });
                addView(row);
                // onAdImpression is never called for this banner, while the SDK calls it once the
                // banner's impression is recorded.
                if (adListener != null) adListener.onAdLoaded();
            }

            public void failed(LoadAdError error) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
            }
        });
    }

    /**
     * Empty here, while the SDK pauses the ad view's extra processing.
     */
    public void pause() {}

    public void resume() {}

    public void destroy() { removeAllViews(); }
}
