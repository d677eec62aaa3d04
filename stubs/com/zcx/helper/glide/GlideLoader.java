// Stand-in for the com.zcx.helper app framework (not served by any registry): image loading handed to
// Glide 3.7.0, with a default placeholder. When the system property ltour.images is set, it replaces the
// scheme and host of each URL (the stand-in server sets it to itself).
package com.zcx.helper.glide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

public class GlideLoader {

    private static final GlideLoader INSTANCE = new GlideLoader();

    private int placeholder;

    public static GlideLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Drawable shown while an image loads and when it can't be loaded.
     */
    public void init(int placeholder) {
        this.placeholder = placeholder;
    }

    public void get(String url, ImageView imageView) {
        get(url, imageView, placeholder, null);
    }

    public void get(String url, ImageView imageView, int placeholder) {
        get(url, imageView, placeholder, null);
    }

    public void get(String url, ImageView imageView, Transformation<Bitmap> transformation) {
        get(url, imageView, placeholder, transformation);
    }

    @SuppressWarnings("unchecked")
    public void get(String url, ImageView imageView, int placeholder, Transformation<Bitmap> transformation) {
        if (imageView == null) {
            return;
        }
        if (imageView.getContext() instanceof Activity && ((Activity) imageView.getContext()).isDestroyed()) {
            // A reply that arrives after its screen closed has nothing to show.
            return;
        }
        String host = System.getProperty("ltour.images");
        if (host != null && !host.isEmpty() && url != null && url.contains("://")) {
            int slash = url.indexOf('/', url.indexOf("://") + 3);
            url = host.replaceAll("/+$", "") + (slash < 0 ? "/" : url.substring(slash));
        }
        DrawableRequestBuilder<String> request = Glide.with(imageView.getContext()).load(url);
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        if (transformation != null) {
            request = request.bitmapTransform(transformation);
        }
        request.into(imageView);
    }
}
