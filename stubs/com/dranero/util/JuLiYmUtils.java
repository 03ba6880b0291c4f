package com.dranero.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JuLi reading partner SDK (not available here): logs what it was asked under
 * the tag "StandIn".
 */
public class JuLiYmUtils {
    private static final JuLiYmUtils instance = new JuLiYmUtils();

    public static JuLiYmUtils getInstance() {
        return instance;
    }

    public void jumpJuLiYmOneTask(String userId, String url) {
        Log.i("StandIn", "JuLiYm task: userId=" + userId + " url=" + url);
    }

    public void jumpJuLiYmHome(Context context, String userId) {
        Log.i("StandIn", "JuLiYm home: userId=" + userId);
    }
}
