/*
 * Login screen; createIntent stores where the request came from and an int type as extras.
 */
package com.veldalin.dianjin.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 登录页
 */
public class LoginHomeActivity extends Activity {
    public static Intent createIntent(Context context, String from, int type) {
        return new Intent(context, LoginHomeActivity.class).putExtra("from", from).putExtra("type", type);
    }
}
