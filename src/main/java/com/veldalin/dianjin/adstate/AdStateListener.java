/*
 * Callback for video ad progress: status changes, and per-ad flags for ready, playing and failed.
 */
package com.veldalin.dianjin.adstate;

import com.dranero.util.enums.VideoAdStatus;

/**
 * 广告状态监听
 */
public interface AdStateListener {
    void onStatusChanged(VideoAdStatus status);

    void onAdResult(String adId, boolean ready, boolean playing, boolean failed);
}
