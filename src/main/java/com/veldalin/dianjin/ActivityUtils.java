/*
 * Checks whether an activity is null, finishing or destroyed before UI work runs from a later
 * callback; isDestroyed needs API 17.
 */
package com.veldalin.dianjin;

import android.app.Activity;

public class ActivityUtils {
    /**
     * Activity 为空、正在结束或已销毁
     */
    public static boolean isActivityUnavailable(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
