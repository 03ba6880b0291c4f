/*
 * Checks the invite screen against the local backend. Each test signs in with a token, reaches
 * InviteActivity by its route from MainActivity, and waits until the money field is filled from
 * the friendsPage response. The tests cover texts and text sizes per user, which screens and
 * dialogs each tap opens, sharing with and without WeChat installed, and how the title background
 * fades in as the page scrolls. The backend is started before each test and stopped after it, so
 * every test gets its own server on the same port.
 */
package com.veldalin.dianjin.invite

import android.app.AlertDialog
import android.content.pm.PackageInfo
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranero.util.BaseConstants
import com.dranero.view.CustomTitleView
import com.dranero.view.SimpleScrollView
import com.veldalin.dianjin.R
import com.veldalin.dianjin.app
import com.veldalin.dianjin.backend.StubBackend
import com.veldalin.dianjin.build
import com.veldalin.dianjin.idle
import com.veldalin.dianjin.invite.web.FullWebViewActivity
import com.veldalin.dianjin.nextActivity
import com.veldalin.dianjin.signIn
import com.veldalin.dianjin.startBackend
import com.veldalin.dianjin.util.jump.FunJumpUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InviteActivityTest {
    private lateinit var backend: StubBackend
    private lateinit var activity: InviteActivity

    @Before
    fun setUp() {
        backend = startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    /** Opens the invite screen by its route, as the given user. */
    private fun open(token: String) {
        signIn(token)
        FunJumpUtils.jump(Robolectric.buildActivity(com.veldalin.dianjin.activity.MainActivity::class.java).setup().get(),
                "zouludianjin://inviteHome?Login=1")
        // The route carries Login=1; with the session stored just before, it is expected to open
        // InviteActivity rather than the login screen, and the cast fails otherwise.
        activity = nextActivity() as InviteActivity
        // Waits up to 5 s and stops as soon as the money text is non-empty, which marks the page
        // data as applied.
        idle(5000) { text(R.id.invite_money).text.isNotEmpty() }
    }

    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!
    private fun text(id: Int) = view<TextView>(id)
    private fun shown(id: Int) = view<View>(id).visibility == View.VISIBLE
    /**
     * Converts to sp: textSize is in pixels, so it is divided by the pixel size of 1 sp. At a
     * scaled density of 3, for example, 51 px gives 17 sp.
     */
    private fun sp(id: Int) = text(id).textSize / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1f, activity.resources.displayMetrics)
    /**
     * Returns performClick's result; the 300 ms of idling lets the click's work and any dialog it
     * opens settle.
     */
    private fun tap(id: Int) = view<View>(id).performClick().also { idle(300) }

    @Test
    fun pageShowsTheUsersData() {
        open("token-wang")  // no master, may enter a code; one apprentice
        assertEquals("1234.56元", text(R.id.invite_money).text.toString())
        // The three users expect different money sizes (17, 30 and 20 sp for 1234.56, 12.5 and
        // 123.4), so the size is checked for each user rather than once.
        assertEquals(17f, sp(R.id.invite_money), 0.1f)
        assertEquals("12.80", text(R.id.tv_zsy).text.toString())
        assertEquals(24f, sp(R.id.tv_tsgx), 0.1f)
        assertEquals("直邀好友:1", text(R.id.tv_zyhy).text.toString())
        assertTrue(shown(R.id.rl_shifu_card) && !shown(R.id.tv_shifu_id) && !shown(R.id.tv_yizhuan))
        assertEquals("王小明", text(R.id.tv_act_invitePoster_name).text.toString())
        assertEquals("WXM001", text(R.id.tv_act_invitePoster_code).text.toString())
        assertNotNull(view<ImageView>(R.id.iv_act_invitePoster_qr).drawable)
        assertEquals(1, view<RecyclerView>(R.id.friend_recycler_view).adapter!!.itemCount)

        // open replaces activity with a fresh InviteActivity for the new token, within the same
        // test.
        open("token-li")  // master 王小明
        assertEquals("12.5元", text(R.id.invite_money).text.toString())
        assertEquals(30f, sp(R.id.invite_money), 0.1f)
        assertEquals(28f, sp(R.id.tv_zsy), 0.1f)
        assertEquals("我的师傅", text(R.id.tv_shifu).text.toString())
        assertEquals("王小明", text(R.id.tv_shifu_name).text.toString())
        assertEquals("邀请码:WXM001", text(R.id.tv_shifu_id).text.toString())
        assertEquals("已赚2345.60元", text(R.id.tv_yizhuan).text.toString())
        assertTrue(shown(R.id.rl_shifu_card) && shown(R.id.tv_shifu_id) && shown(R.id.tv_yizhuan))

        open("token-zhang")  // no master, no code entry
        assertEquals("123.4元", text(R.id.invite_money).text.toString())
        assertEquals(20f, sp(R.id.invite_money), 0.1f)
        assertTrue(!shown(R.id.rl_shifu_card))
    }

    @Test
    fun tapsOpenScreensAndDialogs() {
        open("token-wang")
        tap(R.id.tv_wfgz)
        // Only the url extra of the started intent is checked here, not its target screen.
        assertEquals(BaseConstants.PLAY_RULER, shadowOf(app).nextStartedActivity.getStringExtra("url"))
        tap(R.id.rightText)
        // nextStartedActivity removes the intent it returns, so each tap's intent must be read
        // before the next tap.
        val rules = shadowOf(app).nextStartedActivity
        assertEquals(FullWebViewActivity::class.java.name, rules.component!!.className)
        assertEquals(BaseConstants.INVITE_RULER, rules.getStringExtra("url"))
        for ((id, screen) in listOf(R.id.rl_friend_card to InviteRecordActivity::class.java,
                R.id.invite_tx_btn to InviteWalletActivity::class.java, R.id.tv_symx to InviteBenefitActivity::class.java)) {
            tap(id)
            assertEquals(screen.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
        tap(R.id.rl_tips_tudi)
        val tips = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(tips.isShowing && shadowOf(tips).message.startsWith("徒弟贡献"))
        tips.dismiss()

        // Clearing the money text lets the wait below detect a fresh load: it ends only when the
        // page is filled again after the dialog's positive button is pressed.
        text(R.id.invite_money).text = ""
        tap(R.id.rl_shifu_card)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(5000) { text(R.id.invite_money).text.isNotEmpty() }
        assertEquals("1234.56元", text(R.id.invite_money).text.toString())
    }

    @Test
    fun shareNeedsWeChatAndHandsThePosterOn() {
        open("token-wang")
        tap(R.id.tv_invite_btn)
        // Without the package installed, the tap is expected to show only this toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())

        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        tap(R.id.tv_invite_btn)
        // Once the package is installed, the share is seen through WeChat.share's log line, and
        // the dialog is expected to be closed afterwards.
        assertTrue(ShadowLog.getLogsForTag("StandIn").any { it.msg.startsWith("WeChat share: title=走路点金 image=") })
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun titleFadesInWithScrolling() {
        open("token-wang")
        val title = view<CustomTitleView>(R.id.customTitleView)
        // The fade distance is the title's layout height. With a height of 150 px, scrolling to 75
        // expects alpha 127 of 255, scrolling past 150 expects 255, and scrolling back to 0
        // expects 0; the tolerance of 2 absorbs rounding.
        val distance = title.layoutParams.height
        for ((y, alpha) in listOf(distance / 2 to 127, distance + 10 to 255, 0 to 0)) {
            view<SimpleScrollView>(R.id.scrollView).scrollTo(0, y)
            assertEquals(alpha.toFloat(), title.background.alpha.toFloat(), 2f)
        }
    }
}
