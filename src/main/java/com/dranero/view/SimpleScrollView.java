/*
 * ScrollView that reports each new vertical offset to every registered listener, in the order they
 * were added.
 */
package com.dranero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可监听滚动位置的 ScrollView
 */
public class SimpleScrollView extends ScrollView {
    /**
     * Listeners are never removed; adding the same one twice calls it twice.
     */
    private final List<onScrollChangedListener> listeners = new ArrayList<>();

    public SimpleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnScrollChangedListener(onScrollChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (onScrollChangedListener listener : listeners) {
            // Only the new vertical offset t is passed on; the horizontal and old positions are
            // dropped.
            listener.onScrollChanged(t);
        }
    }

    public interface onScrollChangedListener {
        void onScrollChanged(int y);
    }
}
