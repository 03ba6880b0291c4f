package com.veldalin.dianjin.business.highreward.thirdad;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the third-party ad SDKs (not available here): logs the ad it was asked to show
 * under the tag "StandIn".
 */
public class ThirdAdHelper {
    public static void startThirdAd(Context context, String adId, String url) {
        Log.i("StandIn", "ThirdAd: adId=" + adId + " url=" + url);
    }
}
