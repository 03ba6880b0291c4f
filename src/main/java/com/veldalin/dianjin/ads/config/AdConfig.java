/*
 * Config holding an onoff string for AdDialog; it has only a getter.
 */
package com.veldalin.dianjin.ads.config;

/**
 * 激励广告提示配置
 */
public class AdConfig {
    private String onoff;

    public String getOnoff() {
        return onoff;
    }
}
