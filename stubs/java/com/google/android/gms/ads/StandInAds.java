// Stand-in helper for the Google Mobile Ads 20.x stand-ins (not part of the real SDK): the plain ad
// they all serve (a headline and a solid placeholder image), the load rule of AdRequest, and the
// plain full-screen page that interstitial, rewarded and app-open ads show.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class StandInAds {
    public static final String HEADLINE = "Plain ad";
    public static final String BODY = "A stand-in ad: no ad service is reachable here.";
    public static final String CALL_TO_ACTION = "Open";

    public interface LoadResult {
        void loaded();

        void failed(LoadAdError error);
    }

    private StandInAds() {}

    public static Drawable placeholderImage() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(0xFF607D8B);
        d.setSize(1200, 628);
        return d;
    }

    /** Checks the request as the ad server would, and reports on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest request, LoadResult result) {
        LoadAdError error = request.check(context, adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) result.loaded(); else result.failed(error);
        });
    }

    /**
     * Shows the ad page over the activity. Returns false, after telling the callback, when this ad
     * was already shown. onClosed runs when the user closes the page, before the dismissal.
     */
    public static boolean showFullScreen(Activity activity, boolean alreadyShown, FullScreenContentCallback callback, Runnable onClosed) {
        if (alreadyShown) {
            if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", AdRequest.DOMAIN));
            return false;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        TextView headline = new TextView(activity);
        headline.setText(HEADLINE);
        ImageView image = new ImageView(activity);
        image.setImageDrawable(placeholderImage());
        image.setAdjustViewBounds(true);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        page.addView(headline);
        page.addView(image);
        page.addView(close);
        dialog.setContentView(page);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> {
            if (onClosed != null) onClosed.run();
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
        dialog.show();
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        return true;
    }
}
