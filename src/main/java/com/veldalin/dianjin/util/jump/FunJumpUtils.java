/*
 * Turns route strings into navigation. resolveIntent matches the path by substring against
 * custom-scheme routes and maps each to a MainActivity page or a dedicated screen. It opens a
 * WeChat mini program directly, and sends anything without the scheme to a web page through
 * createWebIntent. jumpActivity is the entry point: it first handles the novel prefix and the
 * moku, juliym and zfby routes without an Intent, then resolves the rest. Routes containing
 * Login=1 pass through jumpWithLoginCheck, which swaps in the login screen carrying the url and
 * bundle when nobody is signed in. A third_ad_id query parameter hands the launch to ThirdAdHelper
 * instead.
 */
package com.veldalin.dianjin.util.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dranero.util.JuLiYmUtils;
import com.dranero.util.LogUtils;
import com.dranero.util.StringUtils;
import com.dranero.util.ToastUtils;
import com.dranero.util.Utils;
import com.veldalin.dianjin.McnApplication;
import com.veldalin.dianjin.activity.ActWebActivity;
import com.veldalin.dianjin.activity.MainActivity;
import com.veldalin.dianjin.activity.MyWalletActivity;
import com.veldalin.dianjin.activity.WalletForwardActivity;
import com.veldalin.dianjin.activity.WebviewActivity;
import com.veldalin.dianjin.business.drink.DrinkActivity;
import com.veldalin.dianjin.business.drink.activity.DrinkCurveActivity;
import com.veldalin.dianjin.business.fission.FissionRealizationActivity;
import com.veldalin.dianjin.business.fuli.MeterTaskListActivity;
import com.veldalin.dianjin.business.highreward.HighRewardListActivity;
import com.veldalin.dianjin.business.highreward.RealNameAuthActivity;
import com.veldalin.dianjin.business.highreward.thirdad.ThirdAdHelper;
import com.veldalin.dianjin.business.rank.GoldRankActivity;
import com.veldalin.dianjin.business.tixianrank.TixianGoldRankActivity;
import com.veldalin.dianjin.business.wallet.WithdrawDayToSignActivity;
import com.veldalin.dianjin.zfby.entry.ZfbyUtils;
import com.veldalin.dianjin.moku.entry.MokuUtils;
import com.veldalin.dianjin.invite.InviteActivity;
import com.veldalin.dianjin.login.LoginHomeActivity;

/**
 * @类名: FunJumpUtils
 * @描述: 界面跳转类
 */
public class FunJumpUtils {
    /**
     * 操作url中的参数，例如 ?param=a&param2=b 中获取到param2参数的值
     *
     * @param url       原url
     * @param paramName 要获取参数的名称
     * @return 目标url中该参数name的值
     */
    public static String getUrlParam(String url, String paramName) {
        if (TextUtils.isEmpty(paramName))
            return "";
        if (TextUtils.isEmpty(url))
            return "";

        try {
            // getQueryParameter throws for non-hierarchical URIs such as mailto: addresses, and
            // the catch turns that into an empty string.
            Uri u = Uri.parse(url);
            return u.getQueryParameter(paramName);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取该路径的Intent
     */
    public static Intent resolveIntent(Context context, String path, Bundle bundle) {
        // Replacing a null bundle here lets every branch below and createWebIntent read from it
        // and copy it without null checks.
        if (bundle == null)
            bundle = new Bundle();
        Intent intent = null;
        // Branches are tested in order with contains, so a route matches wherever it appears in
        // the string, and the generic scheme fallback near the end must stay after every specific
        // route; the second argument to MainActivity.createIntent differs per route: 1 home, 2
        // little video, 3 sport, 4 game, 5 my.
        if (path.contains("zouludianjin://home")) {//首页
            intent = MainActivity.createIntent(context, 1, "");
        } else if (path.contains("zouludianjin://little_video")) {//小视频
            intent = MainActivity.createIntent(context, 2, "");
        } else if (path.contains("zouludianjin://main_action"))//运动
            intent = MainActivity.createIntent(context, 3, "");
        else if (path.contains("zouludianjin://cmgame?Login=1"))//游戏
            intent = MainActivity.createIntent(context, 4, "");
        else if (path.contains("zouludianjin://cmgame_baoqu?Login=1")) {//游戏
            intent = MainActivity.createIntent(context, 4, "");
            // The baoqu game route reuses page 4 and differs from the plain cmgame route only by
            // this boolean extra, keyed by the route string itself.
            intent.putExtra("zouludianjin://cmgame_baoqu?Login=1", true);
        } else if (path.contains("zouludianjin://my"))//我的
            intent = MainActivity.createIntent(context, 5, "");
        else if (path.contains("zouludianjin://wallet")) {//钱包
            intent = new Intent(context, MyWalletActivity.class);
            // Only the wallet and web routes copy the caller's bundle into the Intent; the other
            // screens receive none of its extras.
            intent.putExtras(bundle);
        } else if (path.contains("zouludianjin://drink?Login=1"))//喝水
            intent = new Intent(context, DrinkActivity.class);
        else if (path.contains("zouludianjin://goldrank?Login=1"))//金币排行榜
            intent = new Intent(context, GoldRankActivity.class);
        else if (path.contains("zouludianjin://tixiangoldrank?Login=1"))//提现排行榜
            intent = new Intent(context, TixianGoldRankActivity.class);
        else if (path.contains("zouludianjin://healthMain?Login=1"))//运动
            intent = MainActivity.createIntent(context, 3, "");
        else if (path.contains("zouludianjin://drinkWaterCurve?Login=1"))//喝水曲线
            intent = new Intent(context, DrinkCurveActivity.class);
        else if (path.contains("zouludianjin://width_draw?Login=1"))//提现
            intent = new Intent(context, WalletForwardActivity.class);
        else if (path.contains("zouludianjin://coral_list?Login=1"))//赚米任务列表
            intent = new Intent(context, MeterTaskListActivity.class);
        else if (path.contains("zouludianjin://high_reward?Login=1"))//高额悬赏
            intent = new Intent(context, HighRewardListActivity.class);
        else if (path.contains("zouludianjin://withdrawDayToSign?Login=1"))//每日签到可提现激励
            intent = new Intent(context, WithdrawDayToSignActivity.class);
        else if (path.contains("zouludianjin://duoyou?Login=1")) {
        } else if (path.contains("zouludianjin://inviteHome?Login=1"))//邀请
            intent = new Intent(context, InviteActivity.class);
        else if (path.contains("zouludianjin://realName?Login=1"))//实名认证
            intent = new Intent(context, RealNameAuthActivity.class);
        else if (path.contains("zouludianjin://fissionRealization?Login=1"))//兑换实现
            intent = FissionRealizationActivity.createIntent(context);
        else if (path.contains("zouludianjin://wechat"))//微信小程序
        {
            // The mini-program id and home page come from the route's query first; only when wxId
            // is missing there do both values come from the bundle, and if neither source has an
            // id a toast is shown. This branch leaves intent null, so jumpActivity launches
            // nothing further.
            Uri uri = Uri.parse(path);
            String wxId = uri.getQueryParameter("wxId");
            String wxHome = uri.getQueryParameter("wxHome");
            if (TextUtils.isEmpty(wxId)) {
                wxId = bundle.getString("wxId");
                wxHome = bundle.getString("wxHome");
                if (!TextUtils.isEmpty(wxId)) {
                    Utils.wxMiniProgram(context, wxId, wxHome);
                } else {
                    ToastUtils.showToast(context, "微信小程序配置异常");
                }
            } else {
                Utils.wxMiniProgram(context, wxId, wxHome);
            }
        } else if (path.contains("zouludianjin://"))//主页
            intent = MainActivity.createIntent(context, 1, "");
        else {//跳转H5
            // Anything without the custom scheme is treated as a web address.
            intent = createWebIntent(context, path, bundle);
        }
        if (intent != null && path.contains("hideback=true")) {
            intent.putExtra("hideBack", true);
        }
        return intent;
    }

    /**
     * 创建webview页面
     */
    private static Intent createWebIntent(Context context, String url, Bundle bundle) {
        Intent intent = null;
        // An empty url yields null, and the bundle is then not copied.
        if (!TextUtils.isEmpty(url)) {
            // URLs containing wanzhuanmohe. open ActWebActivity with a taskId taken from the
            // bundle first and from the url's taskId parameter second. All other URLs open
            // WebviewActivity, titled from the bundle's title, which may be null.
            if (url.contains("wanzhuanmohe.")) {
                String taskId = bundle.getString("taskId");
                if (TextUtils.isEmpty(taskId)) {
                    taskId = StringUtils.parseUrlKey(url, "taskId");
                }
                intent = ActWebActivity.createIntent(context, url, taskId);
            } else {
                String title = bundle.getString("title");
                intent = WebviewActivity.createIntent(context, url, title);
            }
        }
        if (intent != null) {
            // The whole bundle is copied after creation, so its keys overwrite any extras the
            // createIntent factories set under the same names.
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * 判断路由里面是否包含需要登录的标识
     */
    private static boolean hasLoginFlag(String url) {
        // This is a plain substring check, so the flag counts wherever it appears, including in
        // the query strings of web addresses.
        if (url.contains("Login=1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 界面跳转 path
     */
    public static void jump(Context context, String url) {
        // Delegates with a null bundle, which resolveIntent replaces with an empty one.
        jumpActivity(context, url, null);
    }

    /**
     * 界面跳转 path
     */
    public static void jumpActivity(Context context, String url, Bundle bundle) {
        LogUtils.d("FunJumpUtils", "jumpActivity---url=" + url);
        // Direct novel links are recognized by starting with the app's package name followed by
        // .novel; a package x.y gives the prefix x.y.novel.
        String juLiNovelUrl = context.getPackageName() + ".novel";
        // 磨咕、巨粒阅读、追风搬运不经过Intent，单独处理
        if (url.contains("zouludianjin://moku?Login=1") || url.contains("zouludianjin://juliym?Login=1") || url.startsWith(juLiNovelUrl)
                || url.contains("zouludianjin://zfby?Login=1")) {
            // Novel links need a signed-in user id; without one, the login screen opens with the
            // url and bundle as jumpUrl and jumpData extras.
            if (url.startsWith(juLiNovelUrl)) {
                //直链拉取，如果已登陆，直接跳转即可，未登陆，补充登陆
                if (McnApplication.getInstance().isLoggedIn()) {
                    JuLiYmUtils.getInstance().jumpJuLiYmOneTask(String.valueOf(McnApplication.getInstance().getUserId()), url);
                } else {
                    Intent loginIntent = LoginHomeActivity.createIntent(context, "functionJump", 0);
                    loginIntent.putExtra("jumpUrl", url);
                    loginIntent.putExtra("jumpData", bundle);
                    context.startActivity(loginIntent);
                }
            } else {
                // Each of the three scheme routes tested above contains Login=1, so this check
                // passes for them. A signed-in user starts the matching module, and anyone else
                // gets the same login redirect.
                if (hasLoginFlag(url)) {
                    if (McnApplication.getInstance().isLoggedIn()) {
                        if (url.contains("zouludianjin://moku?Login=1"))//磨咕
                            MokuUtils.start(context);
                        else if (url.contains("zouludianjin://juliym?Login=1")) {//巨粒阅读
                            JuLiYmUtils.getInstance().jumpJuLiYmHome(context, String.valueOf(McnApplication.getInstance().getUserId()));
                        } else if (url.contains("zouludianjin://zfby?Login=1"))//追风搬运逻辑
                            ZfbyUtils.start();
                    } else {
                        Intent loginIntent = LoginHomeActivity.createIntent(context, "functionJump", 0);
                        loginIntent.putExtra("jumpUrl", url);
                        loginIntent.putExtra("jumpData", bundle);
                        context.startActivity(loginIntent);
                    }
                }
            }

            // Returning here keeps these routes out of resolveIntent, whose generic scheme
            // fallback would otherwise open the home page.
            return;
        }

        Intent intent = resolveIntent(context, url, bundle);
        if (intent != null) {
            // An Intent whose component has an empty class name is started at once, bypassing the
            // login and third-ad checks.
            if (TextUtils.isEmpty(intent.getComponent().getClassName())) {
                context.startActivity(intent);
            } else {
                try {
                    if (hasLoginFlag(url)) {
                        jumpWithLoginCheck(context, intent, url, bundle);
                    } else {
                        String thirdAdId = getUrlParam(url, "third_ad_id");
                        if (!TextUtils.isEmpty(thirdAdId)) {
                            ThirdAdHelper.startThirdAd(context, thirdAdId, url);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while launching is printed and swallowed, so callers see no
                    // exception.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检查登录状态并跳转
     */
    private static void jumpWithLoginCheck(Context context, Intent intent, String url, Bundle bundle) {
        // When the user is signed out, the resolved Intent is discarded and replaced by the login
        // screen, carrying the original url and bundle as extras.
        if (!McnApplication.getInstance().isLoggedIn()) {
            intent = LoginHomeActivity.createIntent(context, "functionJump", 0);
            intent.putExtra("jumpUrl", url);
            intent.putExtra("jumpData", bundle);
            context.startActivity(intent);
        } else {
            // Signed-in users get the same third_ad_id check as the unflagged path in
            // jumpActivity.
            String thirdAdId = getUrlParam(url, "third_ad_id");
            if (!TextUtils.isEmpty(thirdAdId)) {
                ThirdAdHelper.startThirdAd(context, thirdAdId, url);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
