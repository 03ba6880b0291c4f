/*
 * Confirmation dialog that runs the caller's action on confirm and only closes on cancel.
 */
package com.veldalin.dianjin.invite.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 确认后刷新页面
 */
public class RefreshConfirmDialog extends AlertDialog {
    public RefreshConfirmDialog(Context context, Runnable onConfirm) {
        super(context);
        setMessage("是否刷新页面？");
        // onConfirm runs on the UI thread when tapped, and the dialog then dismisses itself.
        setButton(BUTTON_POSITIVE, "刷新", (d, w) -> onConfirm.run());
        setButton(BUTTON_NEGATIVE, "取消", (d, w) -> dismiss());
    }
}
