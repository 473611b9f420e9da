// Stand-in for com.google.android.gms.ads.AdValue (Google Mobile Ads 20.x, not served).
package com.google.android.gms.ads;

/**
 * Unlike the SDK's AdValue, this stub has no getPrecisionType.
 */
public final class AdValue {
    private final long valueMicros;
    private final String currencyCode;

    private AdValue(long valueMicros, String currencyCode) {
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
    }

    public long getValueMicros() { return valueMicros; }

    public String getCurrencyCode() { return currencyCode; }
}
