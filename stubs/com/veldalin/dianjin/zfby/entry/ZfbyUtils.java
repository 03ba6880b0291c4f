package com.veldalin.dianjin.zfby.entry;

import android.util.Log;

/**
 * Stand-in for the Zfby partner SDK (not available here): logs the start under the tag "StandIn".
 */
public class ZfbyUtils {
    public static void start() {
        Log.i("StandIn", "Zfby start");
    }
}
