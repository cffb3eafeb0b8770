/*
 * Starts a Glide load tied to the given context and shows the placeholder drawable until the URL's
 * image is set.
 */
package com.evsatro.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    public static void loadImageFromHttp(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }
}
