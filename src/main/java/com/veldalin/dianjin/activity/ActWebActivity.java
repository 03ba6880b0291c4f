/*
 * Full-screen web page whose Intent comes from the parent builder, so it carries the url extra
 * plus a taskId extra.
 */
package com.veldalin.dianjin.activity;

import android.content.Context;
import android.content.Intent;

import com.veldalin.dianjin.invite.web.FullWebViewActivity;

/**
 * 活动网页，taskId 为活动任务
 */
public class ActWebActivity extends FullWebViewActivity {
    public static Intent createIntent(Context context, String url, String taskId) {
        return createIntent(context, ActWebActivity.class, url).putExtra("taskId", taskId);
    }
}
