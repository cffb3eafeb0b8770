/*
 * Stand-in for the MNImageBrowser library, which no registry serves: the members that this app calls.
 * It shows the list's pictures in a dialog from the given position, loaded through the engine; a tap
 * on the picture moves on to the next one, and the title tells which one it is.
 */
package com.maning.imagebrowserlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;

import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

import java.util.ArrayList;

public class MNImageBrowser {
    private final Context context;
    private int position;
    private ImageEngine imageEngine;
    private ImageBrowserConfig.ScreenOrientationType orientationType;
    private ArrayList<String> imageList;

    private MNImageBrowser(Context context) {
        this.context = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    public MNImageBrowser setCurrentPosition(int position) {
        this.position = position;
        return this;
    }

    public MNImageBrowser setImageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public MNImageBrowser setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType orientationType) {
        this.orientationType = orientationType;
        return this;
    }

    public MNImageBrowser setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public void show(View view) {
        Dialog dialog = new Dialog(context);
        ImageView imageView = new ImageView(context);
        imageView.setOnClickListener(v -> showAt(dialog, imageView, (position + 1) % imageList.size()));
        dialog.setContentView(imageView);
        showAt(dialog, imageView, position);
        if (context instanceof Activity && orientationType == ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait) {
            Activity activity = (Activity) context;
            int before = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            dialog.setOnDismissListener(d -> activity.setRequestedOrientation(before));
        }
        dialog.show();
    }

    private void showAt(Dialog dialog, ImageView imageView, int index) {
        position = index;
        dialog.setTitle((index + 1) + "/" + imageList.size());
        imageEngine.loadImage(context, imageList.get(index), imageView);
    }
}
