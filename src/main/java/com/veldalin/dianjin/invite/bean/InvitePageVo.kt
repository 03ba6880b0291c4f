package com.veldalin.dianjin.invite.bean

/**
 * 分享海报：昵称、邀请码、头像、二维码内容
 */
class InvitePageVo(
        var nickName: String? = null,
        var invitationCode: String? = null,
        var headImg: String? = null,
        var arCode: String? = null
)
