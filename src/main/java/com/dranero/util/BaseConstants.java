/*
 * Both URLs are built once, when the class loads, so the first access must come after
 * BaseDataManager.init or it fails on a null context.
 */
package com.dranero.util;

import com.dranero.base.BaseDataManager;

public class BaseConstants {
    /** 玩法规则 */
    public static final String PLAY_RULER = BaseDataManager.getInstance().getBaseUrl() + "h5/playRule.html";
    /** 邀请规则 */
    public static final String INVITE_RULER = BaseDataManager.getInstance().getBaseUrl() + "h5/inviteRule.html";
}
