/*
 * Reads strings from the default shared preferences of the context held by BaseDataManager, so
 * BaseDataManager.init must have run first.
 */
package com.dranero.util;

import android.preference.PreferenceManager;

import com.dranero.base.BaseDataManager;

public class SharedPreferencesUtils {
    public static String getString(String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(BaseDataManager.getInstance().getApplicationContext())
                .getString(key, defValue);
    }
}
