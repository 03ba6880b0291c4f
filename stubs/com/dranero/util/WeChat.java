package com.dranero.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for WeChat (its app and SDK can't be had here): it receives a share or a mini-program
 * launch and logs what it got under the tag "StandIn".
 */
public class WeChat {
    public static void share(Context context, ShareContentVo vo) {
        Log.i("StandIn", "WeChat share: title=" + vo.getTitle() + " image=" + vo.getBitmapImage().getWidth() + "x"
                + vo.getBitmapImage().getHeight() + " icon=" + vo.getIconSource());
    }

    public static void launchMiniProgram(Context context, String id, String path) {
        Log.i("StandIn", "WeChat mini program: id=" + id + " path=" + path);
    }
}
