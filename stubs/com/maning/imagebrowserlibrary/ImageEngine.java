/* Stand-in for the MNImageBrowser library's engine type (see MNImageBrowser). */
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
