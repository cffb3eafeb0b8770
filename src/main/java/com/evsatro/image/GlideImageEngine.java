/*
 * Lets the image browser load each picture through ImageLoader, so browsed images come through
 * Glide with the loading drawable as placeholder.
 */
package com.evsatro.image;

import android.content.Context;
import android.widget.ImageView;

import com.example.runfastpeisong.R;
import com.maning.imagebrowserlibrary.ImageEngine;

public class GlideImageEngine implements ImageEngine {
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader.loadImageFromHttp(context, url, R.drawable.ic_loading, imageView);
    }
}
