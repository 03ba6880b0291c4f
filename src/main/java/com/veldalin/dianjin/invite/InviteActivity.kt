/*
 * Shows an invite-earnings screen. onCreate sets the layout and wires the click handlers, and each
 * onResume fetches the friends page from the server. The fetch callback fills the income figures,
 * the master card, the share poster and a row of overlapping avatars. The share button does
 * nothing until a response has stored invitePage; after that it renders the poster view to a
 * bitmap and sends it through WeChat. getResources is overridden to reset any non-default font
 * scale, so sp text sizes do not follow the system font setting.
 */
package com.veldalin.dianjin.invite

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dranero.util.BaseConstants
import com.dranero.util.ScreenUtils
import com.dranero.util.ShareContentVo
import com.dranero.util.StatusBarUtils
import com.dranero.util.ToastUtils
import com.dranero.util.Utils
import com.dranero.util.WeChat
import com.dranero.util.glide.GlideApp
import com.dranero.util.glide.GlideLoadUtils
import com.dranero.util.net.RetrofitRequest
import com.dranero.util.net.Subscriber
import com.dranero.view.SimpleScrollView
import com.veldalin.dianjin.McnApplication
import com.veldalin.dianjin.R
import com.veldalin.dianjin.activity.BaseActivity
import com.veldalin.dianjin.activity.BaseBusinessActivity
import com.veldalin.dianjin.invite.dialog.InviteTipsDialog
import com.veldalin.dianjin.invite.dialog.RefreshConfirmDialog
import com.veldalin.dianjin.invite.bean.InviteFriendsPageVo
import com.veldalin.dianjin.invite.bean.InvitePageVo
import com.veldalin.dianjin.invite.web.FullWebViewActivity
import com.veldalin.dianjin.util.ViewShotUtils
import kotlinx.android.synthetic.main.activity_invite.*

/**
 * 分享赚钱界面
 */
class InviteActivity : BaseBusinessActivity() {

    // Holds the poster data from the latest response that carried showInvitePage; while it is null
    // the share button returns at once.
    private var invitePage: InvitePageVo? = null
    // Created from the first non-empty avatar list and reused after that, so the layout manager
    // and decoration are attached only once.
    private var friendAdapter: FriendAvatarAdapter?=null

    // Later calls only swap the data. RecyclerView adds up the offsets from every decoration, so
    // building the list again would add a second decoration and double the overlap.
    private fun setupFriendList(headList: List<String>) {
        if(friendAdapter!=null){
            friendAdapter!!.updateHeadList(headList)
        }else{
            friendAdapter = FriendAvatarAdapter(this, headList)
            // negative spacing makes the avatars overlap
            val padding = -ScreenUtils.dip2px(this, 7f)
            friend_recycler_view.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // Every item except the first gets a left offset of minus 7dp; at 3px per dp that is
            // -21px, so each avatar slides 21px over its neighbour.
            friend_recycler_view.addItemDecoration(FriendItemSpacingDecoration(padding))
            friend_recycler_view.adapter = friendAdapter
        }

    }

    // Wires every click handler and the title fade; it loads no data, since requestFriendsPage
    // runs from onResume.
    protected fun setupViews() {
        tv_wfgz.setOnClickListener  {
            FullWebViewActivity.start(this,  BaseConstants.PLAY_RULER)
        }

        customTitleView.rightText.setOnClickListener {
            FullWebViewActivity.start(this,  BaseConstants.INVITE_RULER)
        }
        rl_friend_card.setOnClickListener {
            startActivity(Intent(this, InviteRecordActivity::class.java))
        }

        rl_tips_zsy.setOnClickListener {
            // The three tip rows open the same dialog and differ only in the index passed.
            InviteTipsDialog(0, this).show()
        }

        rl_tips_tudi.setOnClickListener {
            InviteTipsDialog(1, this).show()
        }

        rl_tips_tusun.setOnClickListener {
            InviteTipsDialog(2, this).show()
        }
        invite_tx_btn.setOnClickListener {
            startActivity(Intent(this, InviteWalletActivity::class.java))
        }

        tv_symx.setOnClickListener {
            startActivity(Intent(this, InviteBenefitActivity::class.java))
        }
        tv_invite_btn.setOnClickListener {
            if (invitePage == null) {
                return@setOnClickListener
            } else {
                // Sharing needs WeChat installed; otherwise only a toast is shown.
                if(Utils.isWxInstall(applicationContext)){
                    showLoadingDialog("正在分享",false)
                    rl_act_invitePoster_share.setBackgroundResource(R.mipmap.icon_invite_code_layout)
                    // Glide loads asynchronously, so onResourceReady may run after this handler
                    // returns; the null check covers a view that may be gone by then.
                    GlideApp.with(this).load(R.mipmap.icon_invite_code_layout).into(object :
                        SimpleTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            if (rl_act_invitePoster_share != null) {
                                rl_act_invitePoster_share.background = resource
                            }
                        }
                    })
                    // Captures the poster layout as it is currently drawn. A null bitmap ends in a
                    // failure toast, and the loading dialog is dismissed on both paths.
                    val bitmap = ViewShotUtils.viewToBitmap(rl_act_invitePoster_share)
                    if (bitmap != null) {
                        val vo = ShareContentVo()
                        vo.setTitle("走路点金")
                        vo.setBitmapImage(bitmap)
                        vo.setIconSource(com.dranero.util.R.mipmap.ic_app_icon)
                        WeChat.share(this, vo)
                        dismissLoadingDialog()
                    } else {
                        ToastUtils.show(McnApplication.getInstance(), "分享失败")
                        dismissLoadingDialog()

                    }
                }else{
                    dismissLoadingDialog()
                    ToastUtils.show(
                        McnApplication.getInstance(),"请先安装微信")
                }
            }
        }

        // Fades the title background as the view scrolls: alpha is y divided by the title height.
        // For example, height 80 and y 20 give 0.25; y at or above the top gives 0, and y at or
        // past the height gives 1.
        val offsetHeight = customTitleView.fitStateBarHeight()
        scrollView.addOnScrollChangedListener(SimpleScrollView.onScrollChangedListener { y ->
            when {
                y <= 0 -> customTitleView.setBackgroundAlpha(0f)
                y < offsetHeight -> {
                    customTitleView.setBackgroundAlpha(y.toFloat() / offsetHeight)
                }
                else -> customTitleView.setBackgroundAlpha(1f)
            }
        })
    }

    // Sends a GET with no query parameters; the result arrives in FriendsPageCallback.
    protected fun requestFriendsPage(){
        val map = HashMap<String, Any?>()
        RetrofitRequest.sendGetRequest("/loveStep/invite/friendsPage", map, FriendsPageCallback())
    }


    // An inner class so it can reach the activity's views and invitePage; the views are accessed
    // with safe calls.
    inner class FriendsPageCallback : Subscriber<InviteFriendsPageVo>() {
        override fun onResult(info: InviteFriendsPageVo?) {
            info?.let {
                // Shrinks the amount when the string is long: "1234.56" (7 characters) gets 17sp,
                // "123.45" (6) gets 20sp, and 4 or fewer characters keep the size from the layout.
                if(it.inviteRmb.length>6){
                    invite_money?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                }else if(it.inviteRmb.length>4){
                    invite_money?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                }

                invite_money?.text = "%s元".format(it.inviteRmb)
                tv_dqzsr?.text = it.inviteRmbTotal
                tv_ljnsy?.text = it.expectedAnnualIncome

                // If any of the three figures is longer than four characters, all three drop to
                // 24sp together so they stay the same size.
                if(it.todayIncome.length>4||it.apprenticeContribution.length>4||it.grandsonContribution.length>4){
                    tv_zsy?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
                    tv_tdgx?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
                    tv_tsgx?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
                }
                tv_zsy?.text = it.todayIncome
                tv_tdgx?.text = it.apprenticeContribution
                tv_tsgx?.text = it.grandsonContribution
                tv_zyhy?.text = "直邀好友:%s".format(it.friendsCount)
                // A new listener is installed with each response, so the click check always uses
                // the latest data.
                rl_shifu_card?.setOnClickListener(MasterCardClickListener(it))
                // A positive master id shows the filled master card. Otherwise the card appears
                // without the code and earnings lines only when ifShowInviteCode is 1, and is
                // hidden for any other value.
                if (it.masterWorkerUserId > 0) {
                    tv_shifu?.setText("我的师傅")
                    tv_shifu_name?.text = it.masterWorkerName
                    tv_shifu_id?.text = "邀请码:%s".format(it.masterWorkerInvitationCode)
                    // Builds a styled string with the amount in bold between two text parts of a
                    // different colour.
                    tv_yizhuan?.text = Html.fromHtml("<font color=#343434>已赚</font><font color=#8D80FD><b>" + it.masterWorkerRmb + "</b></font><font color=#343434>元</font>")
                    GlideLoadUtils.getInstance()
                        .glideLoadImgCircle(
                            this@InviteActivity,
                            it.masterWorkerHeadImg,
                            iv_shifu_head,
                            RequestOptions().error(
                                R.mipmap.ic_launcher
                            )
                        );
                    rl_shifu_card?.visibility = View.VISIBLE
                    tv_shifu_id?.visibility = View.VISIBLE
                    tv_yizhuan?.visibility = View.VISIBLE
                } else {
                    if (it.ifShowInviteCode == 1) {
                        rl_shifu_card?.visibility = View.VISIBLE
                        tv_shifu_id?.visibility = View.GONE
                        tv_yizhuan?.visibility = View.GONE
                    } else {
                        rl_shifu_card?.visibility = View.GONE
                    }
                }
                // Inside this block `it` refers to showInvitePage, not the outer response. The
                // block fills the poster that the share button captures and draws the QR code from
                // arCode.
                it.showInvitePage?.let {
                    invitePage = it
                    tv_act_invitePoster_name?.text = it.nickName
                    tv_act_invitePoster_code?.text = it.invitationCode
                    GlideLoadUtils.getInstance()
                        .glideLoadImgCircle(
                            this@InviteActivity,
                            it.headImg,
                            iv_act_invitePoster_icon,
                            RequestOptions().error(
                                R.mipmap.ic_launcher
                            )
                        )
                    ViewShotUtils.showQrCode(iv_act_invitePoster_qr, it.arCode)
                }
                val headImgList = it.headImgList
                // A null or empty list leaves any avatars from an earlier response in place.
                if(headImgList!=null&&headImgList.isNotEmpty()){
                    this@InviteActivity.setupFriendList(headImgList)
                }
            }
        }

        /**
         * Acts only when there is no master and ifShowInviteCode is 1, which matches the card
         * shown without the code line. Confirming the dialog requests the page again, so the card
         * updates.
         */
        inner class MasterCardClickListener(private val info: InviteFriendsPageVo) :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (info.masterWorkerUserId <= 0 && info.ifShowInviteCode == 1) {
                    RefreshConfirmDialog(
                        this@InviteActivity,
                        {
                            requestFriendsPage()
                        }).show()
                }
            }
        }
    }

    // Each item is a bare ImageView loaded as a circle, with the launcher icon shown on error.
    class FriendAvatarAdapter(
        private  val context: Context,
        private var headList: List<String>
    ) :
        RecyclerView.Adapter<FriendAvatarViewHolder>() {

        /**
         * Replaces the whole list and redraws every item, with no diffing.
         */
        fun updateHeadList(headList: List<String>) {
            this.headList = headList
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendAvatarViewHolder {
            val view = ImageView(context)
            return FriendAvatarViewHolder(view)

        }

        override fun getItemCount(): Int {
            return headList.size
        }

        /**
         * The size is set on each bind because the ImageView from onCreateViewHolder has no layout
         * params; each avatar is 30dp square.
         */
        override fun onBindViewHolder(holder: FriendAvatarViewHolder, position: Int) {

            val sizeDp = 30
            val sizePx = ScreenUtils.dip2px(
                context,
                sizeDp.toFloat()
            )
            holder.itemView.layoutParams = ViewGroup.LayoutParams(sizePx, sizePx)

            val imageView = holder.itemView as ImageView
            GlideLoadUtils.getInstance().glideLoadImgCircle(
                context,
                headList[position],
                imageView,
                RequestOptions().error(R.mipmap.ic_launcher)
            )


        }

    }

    class FriendAvatarViewHolder(view: ImageView) : RecyclerView.ViewHolder(view)

    class FriendItemSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Position 0 keeps a zero offset so the first avatar starts flush. Every later item
            // gets outRect.left = spacing, which is negative in this screen.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = spacing
            }
        }
    }

    // When fontScale is not 1, replaces the configuration with default values, whose fontScale is
    // 1, through updateConfiguration. Once the scale is back to 1, later calls skip the reset.
    override fun getResources(): Resources {
        val resources = super.getResources()
        if(resources.configuration.fontScale != 1.0f){
            val config = Configuration()
            config.setToDefaults()
            resources.updateConfiguration(config,resources.getDisplayMetrics());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { //API 17
                createConfigurationContext(config);
            } else {
                resources.updateConfiguration(config,resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    // Reading resources runs the override above, so the scale is reset before the base class
    // handles the new configuration.
    override fun onConfigurationChanged(newConfig: Configuration) {
        if(newConfig.fontScale != 1.0f){
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_invite, BaseActivity.LayoutType.LAYOUT_TYPE_PROGRESS)
        StatusBarUtils.transparencyBar(this)
        setupViews()
    }

    // Fetches again every time the screen comes back, for example after the wallet or record
    // screens, so the figures stay current.
    override fun onResume() {
        super.onResume()
        requestFriendsPage()
    }

}
