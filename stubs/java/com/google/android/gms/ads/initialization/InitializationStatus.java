// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (Google Mobile Ads
// 20.x, not served): no mediation adapters, so nothing to report.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
