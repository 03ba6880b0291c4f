/*
 * Singleton that loads a URL into an ImageView through Glide with a circle crop added to the
 * caller's options.
 */
package com.dranero.util.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideLoadUtils {
    private static final GlideLoadUtils instance = new GlideLoadUtils();

    public static GlideLoadUtils getInstance() {
        return instance;
    }

    /**
     * 加载圆形图片
     */
    public void glideLoadImgCircle(Context context, String url, ImageView imageView, RequestOptions options) {
        // options must be non-null, since circleCrop is called on it directly.
        Glide.with(context).load(url).apply(options.circleCrop()).into(imageView);
    }
}
