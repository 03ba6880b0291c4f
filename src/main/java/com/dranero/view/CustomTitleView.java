/*
 * Title bar frame whose right-hand view comes from the inflated layout. fitStateBarHeight grows it
 * to sit under a transparent status bar, as set by StatusBarUtils.transparencyBar, and
 * setBackgroundAlpha fades its background, for example on scroll.
 */
package com.dranero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dranero.util.R;

/**
 * 标题栏，右侧按钮为布局中的 rightText
 */
public class CustomTitleView extends FrameLayout {
    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getRightText() {
        return findViewById(R.id.rightText);
    }

    /**
     * 为透明状态栏留出高度，返回标题栏的总高度
     */
    public int fitStateBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing system dimen gives 0, which leaves padding and height unchanged.
        int statusBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        setPadding(getPaddingLeft(), getPaddingTop() + statusBarHeight, getPaddingRight(), getPaddingBottom());
        // Requires layout params with a fixed pixel height. Every call adds the bar height again,
        // so two calls pad twice. For example, 48 px plus a 24 px bar returns 72.
        getLayoutParams().height += statusBarHeight;
        return getLayoutParams().height;
    }

    public void setBackgroundAlpha(float alpha) {
        // mutate keeps the alpha change from reaching other views that share the drawable's state.
        // An alpha of 0.5 gives 127.
        getBackground().mutate().setAlpha((int) (alpha * 255));
    }
}
