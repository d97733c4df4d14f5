// Stand-in for the ReYun tracking SDK (analytics service, not rebuilt): events go to the log.
package com.reyun.tracking.sdk;

import android.util.Log;

public class Tracking {
    private static final String TAG = "Tracking";

    public static void setAdShow(String platform, String adId, String result) {
        Log.i(TAG, "adShow " + platform + " " + adId + " " + result);
    }

    public static void setAdClick(String platform, String adId) {
        Log.i(TAG, "adClick " + platform + " " + adId);
    }
}
