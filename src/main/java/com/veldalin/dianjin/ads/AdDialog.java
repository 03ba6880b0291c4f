/*
 * Dialog asking the user to watch a video for a reward. Its three buttons pass the owning Activity
 * to matching listener callbacks, and AlertDialog dismisses the dialog after each click.
 */
package com.veldalin.dianjin.ads;

import android.app.Activity;
import android.app.AlertDialog;

import com.veldalin.dianjin.ads.config.AdConfig;

/**
 * 激励广告提示对话框
 */
public class AdDialog extends AlertDialog {
    private AdDialogListener listener;

    public AdDialog(Activity activity, AdConfig config) {
        super(activity);
        setMessage("观看视频领取奖励");
        // setDialogListener must be called before any button is tapped, because each click calls
        // listener directly.
        setButton(BUTTON_POSITIVE, "观看", (d, w) -> listener.onConfirm(activity));
        setButton(BUTTON_NEGATIVE, "取消", (d, w) -> listener.onCancel(activity));
        setButton(BUTTON_NEUTRAL, "跳过", (d, w) -> listener.onSkip(activity));
    }

    public void setDialogListener(AdDialogListener listener) {
        this.listener = listener;
    }

    public interface AdDialogListener {
        void onConfirm(Activity ac);

        void onCancel(Activity ac);

        void onSkip(Activity ac);
    }
}
