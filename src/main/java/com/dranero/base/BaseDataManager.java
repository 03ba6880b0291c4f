/*
 * Holds the process-wide application context and reads the login session values from preferences.
 * init must run before anything else, because getBaseUrl and SharedPreferencesUtils both use the
 * stored context; McnApplication.onCreate makes that call. The token and magic time are not
 * cached, so each getter returns the value stored at that moment.
 */
package com.dranero.base;

import android.content.Context;

import com.dranero.util.R;
import com.dranero.util.SharedPreferencesUtils;

/**
 * 基础数据：应用上下文、登录会话与服务器地址
 */
public class BaseDataManager {
    /**
     * Built eagerly, so getInstance never returns null, but the context stays null until init
     * runs.
     */
    private static final BaseDataManager instance = new BaseDataManager();

    private Context applicationContext;

    public static BaseDataManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Storing the application context instead of the passed one keeps no Activity alive past
        // its lifetime.
        applicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * 登录会话，登录后保存在 SharedPreferences 中
     */
    public String getToken() {
        // The null default lets McnApplication.isLoggedIn treat a missing token as logged out.
        return SharedPreferencesUtils.getString("token", null);
    }

    public String getMagicTime() {
        return SharedPreferencesUtils.getString("magicTime", "");
    }

    public String getBaseUrl() {
        return applicationContext.getString(R.string.base_url);
    }
}
