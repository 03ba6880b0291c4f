/*
 * Activity that fills the screen with a new WebView and loads the url extra. Subclasses reuse
 * createIntent with their own class and add their own extras, while start launches this base
 * screen directly.
 */
package com.veldalin.dianjin.invite.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 全屏网页，加载 extra 中的 url
 */
public class FullWebViewActivity extends Activity {
    /**
     * Taking the target class lets every subclass share the same url extra name.
     */
    public static Intent createIntent(Context context, Class<? extends FullWebViewActivity> screen, String url) {
        return new Intent(context, screen).putExtra("url", url);
    }

    public static void start(Context context, String url) {
        context.startActivity(createIntent(context, FullWebViewActivity.class, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The page loads with WebView's default settings, so JavaScript stays off.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
