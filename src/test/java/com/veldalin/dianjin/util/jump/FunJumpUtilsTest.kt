/*
 * Exercises the route handling in FunJumpUtils from a MainActivity host. resolveIntent is checked
 * as a table from route to tab number or target screen, and for web screens with their extras.
 * jump and jumpActivity are checked for the login rule, third-party ad ids and partner routes,
 * whose effects show up either as a started intent or as "StandIn" log lines. The log is cleared
 * before each test, so standIn() holds only that test's entries, in order. getUrlParam is checked
 * for empty and query-less input.
 */
package com.veldalin.dianjin.util.jump

import android.app.Activity
import android.os.Bundle
import com.veldalin.dianjin.activity.ActWebActivity
import com.veldalin.dianjin.activity.MainActivity
import com.veldalin.dianjin.activity.MyWalletActivity
import com.veldalin.dianjin.activity.WalletForwardActivity
import com.veldalin.dianjin.activity.WebviewActivity
import com.veldalin.dianjin.app
import com.veldalin.dianjin.business.drink.DrinkActivity
import com.veldalin.dianjin.business.drink.activity.DrinkCurveActivity
import com.veldalin.dianjin.business.fission.FissionRealizationActivity
import com.veldalin.dianjin.business.fuli.MeterTaskListActivity
import com.veldalin.dianjin.business.highreward.HighRewardListActivity
import com.veldalin.dianjin.business.highreward.RealNameAuthActivity
import com.veldalin.dianjin.business.rank.GoldRankActivity
import com.veldalin.dianjin.business.tixianrank.TixianGoldRankActivity
import com.veldalin.dianjin.business.wallet.WithdrawDayToSignActivity
import com.veldalin.dianjin.invite.InviteActivity
import com.veldalin.dianjin.login.LoginHomeActivity
import com.veldalin.dianjin.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FunJumpUtilsTest {
    private lateinit var host: Activity

    @Before
    fun setUp() {
        // The log is cleared after the host is built, so nothing MainActivity logs while starting
        // is counted.
        host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLog.clear()
    }

    /**
     * Removes and returns the next started intent, or null when nothing was started since the last
     * call.
     */
    private fun started() = shadowOf(app).nextStartedActivity
    private fun standIn() = ShadowLog.getLogsForTag("StandIn").map { it.msg }
    private fun bundle(vararg pairs: Pair<String, String>) = Bundle().apply { pairs.forEach { putString(it.first, it.second) } }

    @Test
    fun routeTable() {
        // Routes that open MainActivity are told apart by the int extra "tab": "my" expects 5, and
        // an unrecognized route expects 1. Because getIntExtra defaults to 0, a missing extra
        // fails every row.
        val tabs = mapOf("home" to 1, "little_video" to 2, "main_action" to 3, "cmgame?Login=1" to 4, "my" to 5,
                "healthMain?Login=1" to 3, "unknown" to 1)
        for ((route, tab) in tabs) {
            assertEquals(route, tab, FunJumpUtils.resolveIntent(host, "zouludianjin://$route", null).getIntExtra("tab", 0))
        }
        val screens = mapOf("wallet" to MyWalletActivity::class.java, "drink?Login=1" to DrinkActivity::class.java,
                "goldrank?Login=1" to GoldRankActivity::class.java, "tixiangoldrank?Login=1" to TixianGoldRankActivity::class.java,
                "drinkWaterCurve?Login=1" to DrinkCurveActivity::class.java, "width_draw?Login=1" to WalletForwardActivity::class.java,
                "coral_list?Login=1" to MeterTaskListActivity::class.java, "high_reward?Login=1" to HighRewardListActivity::class.java,
                "withdrawDayToSign?Login=1" to WithdrawDayToSignActivity::class.java, "inviteHome?Login=1" to InviteActivity::class.java,
                "realName?Login=1" to RealNameAuthActivity::class.java, "fissionRealization?Login=1" to FissionRealizationActivity::class.java)
        for ((route, screen) in screens) {
            assertEquals(screen.name, FunJumpUtils.resolveIntent(host, "zouludianjin://$route", null).component!!.className)
        }
        // For this route, the expected marker is a boolean extra whose key is the full route
        // string.
        assertEquals(true, FunJumpUtils.resolveIntent(host, "zouludianjin://cmgame_baoqu?Login=1", null)
                .getBooleanExtra("zouludianjin://cmgame_baoqu?Login=1", false))

        val web = FunJumpUtils.resolveIntent(host, "https://h5.example/page?hideback=true", bundle("title" to "活动"))
        assertEquals(WebviewActivity::class.java.name, web.component!!.className)
        assertEquals("https://h5.example/page?hideback=true", web.getStringExtra("url"))
        assertEquals("活动", web.getStringExtra("title"))
        // hideback=true in the query is expected as the boolean extra hideBack.
        assertEquals(true, web.getBooleanExtra("hideBack", false))

        val act = FunJumpUtils.resolveIntent(host, "https://wanzhuanmohe.example/t?taskId=7", null)
        assertEquals(ActWebActivity::class.java.name, act.component!!.className)
        assertEquals("7", act.getStringExtra("taskId"))
        // A taskId in the passed bundle is expected to win over the one in the query: 9 rather
        // than 7.
        assertEquals("9", FunJumpUtils.resolveIntent(host, "https://wanzhuanmohe.example/t?taskId=7", bundle("taskId" to "9"))
                .getStringExtra("taskId"))
    }

    @Test
    fun loginRule() {
        // With no token stored, a Login=1 route is expected to open LoginHomeActivity, carrying
        // the original route as jumpUrl and the bundle as jumpData.
        signIn(null)
        val data = bundle("k" to "v")
        FunJumpUtils.jumpActivity(host, "zouludianjin://drink?Login=1", data)
        val login = started()
        assertEquals(LoginHomeActivity::class.java.name, login.component!!.className)
        assertEquals("zouludianjin://drink?Login=1", login.getStringExtra("jumpUrl"))
        assertEquals("v", login.getBundleExtra("jumpData")!!.getString("k"))

        signIn("token-wang", "1")
        FunJumpUtils.jump(host, "zouludianjin://drink?Login=1")
        assertEquals(DrinkActivity::class.java.name, started().component!!.className)
        // A third_ad_id parameter, on an app route or on a web URL, is expected to start no
        // Activity and to log the ad id with the full URL instead.
        FunJumpUtils.jump(host, "zouludianjin://drink?Login=1&third_ad_id=ad9")
        FunJumpUtils.jump(host, "https://h5.example/a?third_ad_id=ad8")
        // A null here means the started queue is empty, so neither of the two jumps started
        // anything.
        assertNull(started())
        assertEquals(listOf("ThirdAd: adId=ad9 url=zouludianjin://drink?Login=1&third_ad_id=ad9",
                "ThirdAd: adId=ad8 url=https://h5.example/a?third_ad_id=ad8"), standIn())
    }

    @Test
    fun partnerRoutes() {
        // The last route uses the package name instead of the zouludianjin scheme; when signed in,
        // it is expected to reach the JuLiYm task call with the whole string as url.
        val routes = listOf("zouludianjin://moku?Login=1", "zouludianjin://juliym?Login=1", "zouludianjin://zfby?Login=1",
                app.packageName + ".novel?id=5")
        signIn(null)
        // While signed out, every partner route is expected to start the login screen with the
        // route as jumpUrl and to log nothing.
        for (route in routes) {
            FunJumpUtils.jump(host, route)
            assertEquals(route, started().getStringExtra("jumpUrl"))
        }
        assertEquals(listOf<String>(), standIn())
        signIn("token-wang", "1")
        routes.forEach { FunJumpUtils.jump(host, it) }
        // userId=1 comes from the signIn just above.
        assertEquals(listOf("Moku start", "JuLiYm home: userId=1", "Zfby start",
                "JuLiYm task: userId=1 url=com.veldalin.dianjin.novel?id=5"), standIn())
        assertNull(started())
    }

    @Test
    fun wechatRoute() {
        // Query parameters are expected to win over the bundle: gh_1 from the query is logged
        // although the bundle says gh_2. resolveIntent returns null because no Activity is
        // started.
        assertNull(FunJumpUtils.resolveIntent(host, "zouludianjin://wechat?wxId=gh_1&wxHome=pages/a", bundle("wxId" to "gh_2")))
        FunJumpUtils.resolveIntent(host, "zouludianjin://wechat", bundle("wxId" to "gh_2", "wxHome" to "pages/b"))
        assertEquals(listOf("WeChat mini program: id=gh_1 path=pages/a", "WeChat mini program: id=gh_2 path=pages/b"), standIn())
        // With no id in either the query or the bundle, a toast is expected instead of a launch.
        FunJumpUtils.resolveIntent(host, "zouludianjin://wechat", null)
        assertEquals("微信小程序配置异常", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun getUrlParam() {
        // An empty url, an empty name and a URL without a query are all expected to give "" rather
        // than null.
        assertEquals("2", FunJumpUtils.getUrlParam("https://a.example/p?x=1&y=2", "y"))
        assertEquals("", FunJumpUtils.getUrlParam("", "y"))
        assertEquals("", FunJumpUtils.getUrlParam("https://a.example/p?y=2", ""))
        assertEquals("", FunJumpUtils.getUrlParam("mailto:x", "y"))
    }
}
