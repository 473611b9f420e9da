// Stand-in for com.google.android.gms.ads.OnPaidEventListener (Google Mobile Ads 20.x, not
// served). Plain ads earn nothing, so the stand-in never reports a paid event.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
