package com.veldalin.dianjin.moku.entry;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Moku task partner SDK (not available here): logs the start under the tag
 * "StandIn".
 */
public class MokuUtils {
    public static void start(Context context) {
        Log.i("StandIn", "Moku start");
    }
}
