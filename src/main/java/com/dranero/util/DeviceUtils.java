/*
 * Reads the app version and device identifiers. Each getter turns a failure or a null into a
 * fallback (0 or an empty string), so callers never handle exceptions. getAndroidId only replaces
 * null and has no try block.
 */
package com.dranero.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;

/**
 * 设备信息，系统拒绝时为空串
 */
public class DeviceUtils {
    /**
     * Flag 0 requests no extra data. A missing package throws NameNotFoundException, which the
     * callers catch.
     */
    private static PackageInfo packageInfo(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static int getCurrentVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getCurrentVersionName(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceIMEI(Context context) {
        try {
            // getDeviceId throws SecurityException without phone permission and can return null;
            // both cases become an empty string.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacCommon(Context context) {
        try {
            StringBuilder mac = new StringBuilder();
            // With no wlan0 interface, or no readable address, a null reaches the loop and the
            // resulting exception ends in the catch as an empty string.
            for (byte b : NetworkInterface.getByName("wlan0").getHardwareAddress()) {
                // Each byte prints as two lowercase hex digits, with a colon before every byte but
                // the first: bytes 0x0A, 0xFF give "0a:ff".
                mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return mac.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
