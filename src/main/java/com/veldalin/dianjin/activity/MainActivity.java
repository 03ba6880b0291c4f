/*
 * Home screen; createIntent puts the tab index as an int extra and a text string extra.
 */
package com.veldalin.dianjin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 首页，tab 为打开的页签
 */
public class MainActivity extends Activity {
    public static Intent createIntent(Context context, int tab, String text) {
        return new Intent(context, MainActivity.class).putExtra("tab", tab).putExtra("text", text);
    }
}
