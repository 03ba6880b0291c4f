/*
 * Video ad states reported through AdStateListener.onStatusChanged.
 */
package com.dranero.util.enums;

/**
 * 视频广告状态
 */
public enum VideoAdStatus {
    RESET, AD_ERROR
}
