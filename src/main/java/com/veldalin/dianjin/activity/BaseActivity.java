/*
 * Base Activity declaring the layout type enum that setContentLayout takes.
 */
package com.veldalin.dianjin.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
    /**
     * 页面布局类型
     */
    public enum LayoutType {
        LAYOUT_TYPE_PROGRESS
    }
}
