/*
 * Mutable holder for shared content: a title, an image bitmap and an int icon value. Each is read
 * and written only through plain getters and setters, with null or 0 until set.
 */
package com.dranero.util;

import android.graphics.Bitmap;

/**
 * 分享内容
 */
public class ShareContentVo {
    private String title;
    private Bitmap bitmapImage;
    private int iconSource;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bitmap getBitmapImage() {
        return bitmapImage;
    }

    public void setBitmapImage(Bitmap bitmapImage) {
        this.bitmapImage = bitmapImage;
    }

    public int getIconSource() {
        return iconSource;
    }

    public void setIconSource(int iconSource) {
        this.iconSource = iconSource;
    }
}
