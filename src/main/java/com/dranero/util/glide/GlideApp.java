/*
 * Returns Glide's request manager bound to an Activity, so loads follow that Activity's lifecycle.
 */
package com.dranero.util.glide;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class GlideApp {
    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }
}
