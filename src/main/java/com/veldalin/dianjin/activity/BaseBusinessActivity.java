/*
 * Business screen that sets its content layout and owns at most one loading dialog at a time.
 */
package com.veldalin.dianjin.activity;

import android.app.ProgressDialog;

/**
 * 业务页面：内容布局与加载对话框
 */
public class BaseBusinessActivity extends BaseActivity {
    private ProgressDialog loadingDialog;

    public void setContentLayout(int layoutId, LayoutType type) {
        setContentView(layoutId);
    }

    public void showLoadingDialog(String text, boolean cancelable) {
        // Dismissing first means a second call replaces the open dialog instead of stacking
        // another one on top.
        dismissLoadingDialog();
        loadingDialog = ProgressDialog.show(this, null, text, true, cancelable);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference makes repeat calls do nothing.
            loadingDialog = null;
        }
    }
}
