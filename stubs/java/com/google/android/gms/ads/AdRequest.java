// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads 20.x, not served). The
// load rules of this stand-in: a blank ad unit id fails as an invalid request, no network fails as
// a network error, anything else loads a plain ad (a headline and a placeholder image).
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;
    static final String DOMAIN = "com.google.android.gms.ads";

    private AdRequest() {}

    /** The error this request meets for the ad unit, or null when a plain ad loads. */
    LoadAdError check(Context context, String adUnitId) {
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: missing ad unit id.", DOMAIN);
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network error.", DOMAIN);
        }
        return null;
    }

    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
