package com.veldalin.dianjin.invite.bean

/**
 * 分享赚钱页面数据
 */
class InviteFriendsPageVo(
        var inviteRmb: String = "",
        var inviteRmbTotal: String? = null,
        var expectedAnnualIncome: String? = null,
        var todayIncome: String = "",
        var apprenticeContribution: String = "",
        var grandsonContribution: String = "",
        var friendsCount: Int = 0,
        var masterWorkerUserId: Long = 0,
        var masterWorkerName: String? = null,
        var masterWorkerInvitationCode: String? = null,
        var masterWorkerRmb: String? = null,
        var masterWorkerHeadImg: String? = null,
        var ifShowInviteCode: Int = 0,
        var showInvitePage: InvitePageVo? = null,
        var headImgList: List<String>? = null
)
