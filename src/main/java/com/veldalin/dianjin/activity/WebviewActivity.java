/*
 * Full-screen web page; its Intent adds a title extra beside the url set by
 * FullWebViewActivity.createIntent.
 */
package com.veldalin.dianjin.activity;

import android.content.Context;
import android.content.Intent;

import com.veldalin.dianjin.invite.web.FullWebViewActivity;

public class WebviewActivity extends FullWebViewActivity {
    public static Intent createIntent(Context context, String url, String title) {
        return createIntent(context, WebviewActivity.class, url).putExtra("title", title);
    }
}
