// Stand-in for com.google.android.gms.ads.VideoController (Google Mobile Ads 20.x, not served):
// plain ads have no video.
package com.google.android.gms.ads;

public final class VideoController {
    public boolean hasVideoContent() { return false; }
}
