// Stand-in for the Flurry Analytics SDK, which no registry serves: events go to the device log.
package com.flurry.android;

import android.util.Log;
import java.util.Map;

public final class FlurryAgent {
    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i("FlurryAgent", eventId + " " + parameters);
    }
}
