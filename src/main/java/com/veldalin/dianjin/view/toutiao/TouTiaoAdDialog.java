/*
 * Dialog asking the user to watch a video for a reward. Its two buttons pass the owning Activity
 * to the listener, and AlertDialog closes the dialog after each click.
 */
package com.veldalin.dianjin.view.toutiao;

import android.app.Activity;
import android.app.AlertDialog;

import com.veldalin.dianjin.Vo.HomeTouTiaoAdConfigVo;

/**
 * 头条广告提示对话框
 */
public class TouTiaoAdDialog extends AlertDialog {
    private TouTiaoAdListener listener;

    public TouTiaoAdDialog(Activity activity, HomeTouTiaoAdConfigVo config) {
        super(activity);
        setMessage("观看视频领取奖励");
        // setListener must be called before any button is tapped, because each click calls
        // listener directly.
        setButton(BUTTON_POSITIVE, "观看", (d, w) -> listener.onConfirm(activity));
        setButton(BUTTON_NEGATIVE, "取消", (d, w) -> listener.onCancel(activity));
    }

    public void setListener(TouTiaoAdListener listener) {
        this.listener = listener;
    }

    public interface TouTiaoAdListener {
        void onConfirm(Activity ac);

        void onCancel(Activity ac);
    }
}
