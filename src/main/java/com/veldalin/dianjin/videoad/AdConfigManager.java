/*
 * Keeps one shared instance holding an Activity context and an ordered list of ad-slot tags.
 * addTag appends, getFirstTag reads the earliest, and release clears only the context while the
 * tags persist. Both switch methods return false.
 */
package com.veldalin.dianjin.videoad;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告配置管理类
 * 负责广告开关状态的管理
 */
public class AdConfigManager {
    private static AdConfigManager instance;

    // 当前设置的 Activity
    private Context context;
    
    // 广告位标识列表
    private List<String> tags;

    private synchronized void resetState() {
        context = null;
    }

    /**
     * 私有构造函数，防止外部实例化
     */
    private AdConfigManager() {
    }

    /**
     * 获取单例实例
     */
    public static synchronized AdConfigManager getInstance() {
        // Creation happens inside the synchronized getInstance, so concurrent first calls still
        // share one instance.
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }


    public void addTag(String tag){
        if(tags == null){
            tags = new ArrayList<>();
        }
        tags.add(tag);
    }

    /**
     * Returns an empty string rather than null when no tag has been added.
     */
    public String getFirstTag(){
        if(tags != null && tags.size()>0){
            return tags.get(0);
        }
        return "";
    }

    public boolean isTagListEmpty(){
        return tags == null || tags.isEmpty();
    }

    /**
     * 设置上下文
     * @param activity Activity实例
     */
    public void setContext(Activity activity) {
        this.context = activity;
    }

    /**
     * 释放资源
     */
    public void release() {
        if (context != null) {
            resetState();
        }
    }

    public boolean isRewardOn(){
        return false;
    }

    public boolean isInterstitialOn(){
        return false;
    }
}
