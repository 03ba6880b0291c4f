/*
 * Config holding an onoff string for TouTiaoAdDialog; it has only a getter.
 */
package com.veldalin.dianjin.Vo;

/**
 * 头条广告提示配置
 */
public class HomeTouTiaoAdConfigVo {
    private String onoff;

    public String getOnoff() {
        return onoff;
    }
}
