/*
 * Routes an ad request to one of three presentations: the reward-ad confirmation dialog, the
 * Toutiao dialog, or a direct call to showAdOrFallback. Confirming a dialog continues into
 * showAdOrFallback, while cancelling or skipping reports a reset to the listener. showAdOrFallback
 * and reportAdError each record the first ad id in AdConfigManager and check the Activity. They
 * then mark the shared static flags as failed and report an error result followed by the AD_ERROR
 * status.
 */
package com.veldalin.dianjin.videoad;

import android.app.Activity;
import android.text.TextUtils;

import com.dranero.util.enums.VideoAdStatus;
import com.veldalin.dianjin.ActivityUtils;
import com.veldalin.dianjin.Vo.HomeTouTiaoAdConfigVo;
import com.veldalin.dianjin.adstate.AdStateListener;
import com.veldalin.dianjin.ads.AdDialog;
import com.veldalin.dianjin.ads.AdManager;
import com.veldalin.dianjin.ads.config.AdConfig;
import com.veldalin.dianjin.view.toutiao.TouTiaoAdDialog;

/**
 * @类名: VideoAdHelper
 * @描述: 广告帮助类
 */
public class VideoAdHelper {
    /**
     * These flags are shared by all callers; each request that reaches showAdOrFallback or
     * reportAdError past the Activity check clears all three and then sets adFailed.
     */
    private static boolean adReady;
    private static boolean adPlaying;
    private static boolean adFailed;

    /**
     * 显示广告
     * @param activity       活动
     * @param adId           广告位 ID
     * @param isReward       是否为奖励广告
     * @param touTiaoAdConfig 头条广告数据
     * @param adDialogConfig 广告提示对话框配置
     * @param dialogText     显示文本
     * @param listener       广告状态监听器
     */
    public static void showAd(Activity activity, String adId, boolean isReward, HomeTouTiaoAdConfigVo touTiaoAdConfig,
                              AdConfig adDialogConfig, String dialogText, AdStateListener listener) {
        // A null Activity returns without notifying the listener at all.
        if (activity == null) {
            return;
        }

        // 如果广告数据有效且广告开关打开，先显示广告提示对话框
        if (adDialogConfig != null && "on".equals(adDialogConfig.getOnoff()) && AdConfigManager.getInstance().isRewardOn()) {
            // The dialogs are chosen in priority order: the reward-ad dialog (adDialogConfig), then the
            // Toutiao dialog (touTiaoAdConfig), then a direct load. Each dialog needs both its config "on"
            // and the matching AdConfigManager switch.
            if (activity.isFinishing()) {
                return;
            }
            AdDialog dialog = new AdDialog(activity, adDialogConfig);
            dialog.setDialogListener(new AdDialog.AdDialogListener() {
                @Override
                public void onConfirm(Activity ac) {
                    // Confirm and cancel both ask AdManager to reload; skip closes the current ad
                    // instead.
                    AdManager.getInstance().reloadAd();
                    // 用户确认观看广告，展示广告
                    showAdOrFallback(ac, adId, isReward, TextUtils.isEmpty(dialogText) ? "正在加载" : dialogText, listener);
                }

                @Override
                public void onCancel(Activity ac) {
                    AdManager.getInstance().reloadAd();
                    // 用户取消观看广告，重置状态
                    if (listener != null) {
                        listener.onStatusChanged(VideoAdStatus.RESET);
                        // Cancel and skip report a reset followed by a result whose flags are all
                        // false, unlike the error path, which passes true as the last flag.
                        listener.onAdResult(adId, false, false, false);
                    }
                }

                @Override
                public void onSkip(Activity ac) {
                    // 点击跳过
                    AdManager.getInstance().closeAd(ac);
                    if (listener != null) {
                        listener.onStatusChanged(VideoAdStatus.RESET);
                        listener.onAdResult(adId, false, false, false);
                    }
                }
            });
            // The Activity is checked before the dialog is built and again just before show,
            // because showing a dialog on a finishing Activity can fail.
            if (activity.isFinishing()) {
                return;
            }
            dialog.show();
        } else if (touTiaoAdConfig != null && "on".equals(touTiaoAdConfig.getOnoff()) && AdConfigManager.getInstance().isInterstitialOn()  ) {
            if (activity.isFinishing()) {
                return;
            }
            // 头条广告展示
            TouTiaoAdDialog dialog = new TouTiaoAdDialog(activity, touTiaoAdConfig);
            dialog.setListener(new TouTiaoAdDialog.TouTiaoAdListener() {
                @Override
                public void onConfirm(Activity ac) {
                    showAdOrFallback(ac, adId, isReward, TextUtils.isEmpty(dialogText) ? "正在加载" : dialogText, listener);
                }

                @Override
                public void onCancel(Activity ac) {
                    if (listener != null) {
                        listener.onStatusChanged(VideoAdStatus.RESET);
                        listener.onAdResult(adId, false, false, false);
                    }
                }
            });
            if (activity.isFinishing()) {
                return;
            }
            dialog.show();
        } else {
            // Null or empty dialog text is replaced by a default loading text before delegating.
            showAdOrFallback(activity, adId, isReward, TextUtils.isEmpty(dialogText) ? "正在加载" : dialogText, listener);
        }
    }




    /**
     * 简化的广告显示方法
     */
    public static void showSimpleAd(Activity activity, String adId, boolean isReward, AdStateListener listener) {
        // Skips both dialogs and always passes the default loading text.
        showAdOrFallback(activity, adId, isReward, "正在加载", listener);
    }




    /**
     * 展示广告或执行 fallback 逻辑
     */
    private static void showAdOrFallback(Activity context, String adId, boolean isReward,
                                         String text, AdStateListener listener) {
        // Only the first non-empty ad id becomes a tag: after showSimpleAd with r1 and then r2,
        // the tag list stays [r1] and getFirstTag returns r1.
        if(AdConfigManager.getInstance().isTagListEmpty() && !TextUtils.isEmpty(adId)){
            AdConfigManager.getInstance().addTag(adId);
        }
        // 检查 Activity 状态
        if (ActivityUtils.isActivityUnavailable(context)) {
            // An unavailable Activity gets a reset and a false result but leaves the static flags
            // untouched.
            if (listener != null) {
                listener.onStatusChanged(VideoAdStatus.RESET);
                listener.onAdResult(adId, false, false, false);
            }
            return;
        }

        // 重置状态
        adPlaying = false;
        // The flags are cleared and then adFailed is set, so after any call that reaches this
        // point only adFailed is true.
        adReady = false;
        adFailed = false;
        // 记录广告请求失败的状态
        adFailed = true;
        if (listener != null) {
            // The listener sees the error result before the AD_ERROR status.
            listener.onAdResult(adId, false, false, true);
        }

        // 更新UI状态
        if (listener != null) {
            listener.onStatusChanged(VideoAdStatus.AD_ERROR);
        }

    }



    /**
     * 通知监听器广告出错，Activity 不可用时不重置状态
     */
    public static void reportAdError(Activity context, String adId, boolean isReward,
                                    String text, AdStateListener listener) {
        // Records the tag the same way showAdOrFallback does.
        if(AdConfigManager.getInstance().isTagListEmpty() && !TextUtils.isEmpty(adId)){
            AdConfigManager.getInstance().addTag(adId);
        }

        // 检查 Activity 状态
        if (ActivityUtils.isActivityUnavailable(context)) {
            if (listener != null) {
                // This is the only difference from showAdOrFallback: no RESET status is sent when
                // the Activity is unavailable.
                listener.onAdResult(adId, false, false, false);
            }
            return;
        }

        // 重置状态
        adPlaying = false;
        adReady = false;
        adFailed = false;
        // 记录广告请求失败的状态
        adFailed = true;
        if (listener != null) {
            listener.onAdResult(adId, false, false, true);
        }

        // 更新UI状态
        if (listener != null) {
            listener.onStatusChanged(VideoAdStatus.AD_ERROR);
        }

    }


}
