/*
 * App helpers: reading the channel from resources through the stored application context, checking
 * whether WeChat is installed, and handing mini program launches to WeChat.launchMiniProgram.
 */
package com.dranero.util;

import android.content.Context;

import com.dranero.base.BaseDataManager;

public class Utils {
    public static String getAppChannel() {
        // Needs BaseDataManager.init first, or the stored context is null.
        return BaseDataManager.getInstance().getApplicationContext().getString(R.string.app_channel);
    }

    public static boolean isWxInstall(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which maps
            // to false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 打开微信小程序
     */
    public static void wxMiniProgram(Context context, String id, String path) {
        WeChat.launchMiniProgram(context, id, path);
    }
}
