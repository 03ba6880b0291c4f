/*
 * Explains one income figure, picked by its type index, with a single button that closes the
 * dialog.
 */
package com.veldalin.dianjin.invite.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 收益说明：0 今日收益，1 徒弟贡献，2 徒孙贡献
 */
public class InviteTipsDialog extends AlertDialog {
    private static final String[] TIPS = {
            "今日收益：今天通过邀请好友获得的收益",
            "徒弟贡献：你直接邀请的好友为你带来的收益",
            "徒孙贡献：徒弟邀请的好友为你带来的收益"};

    public InviteTipsDialog(int type, Context context) {
        super(context);
        // type indexes TIPS directly, so any value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        setMessage(TIPS[type]);
        setButton(BUTTON_POSITIVE, "知道了", (d, w) -> dismiss());
    }
}
