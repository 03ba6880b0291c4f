package com.veldalin.dianjin.ads;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the video ad SDK (not available here): logs what it was asked under the tag
 * "StandIn".
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void reloadAd() {
        Log.i("StandIn", "AdManager reloadAd");
    }

    public void closeAd(Activity activity) {
        Log.i("StandIn", "AdManager closeAd");
    }
}
