/* Stand-in for the MNImageBrowser library's settings (see MNImageBrowser). */
package com.maning.imagebrowserlibrary.model;

public class ImageBrowserConfig {
    public enum ScreenOrientationType {
        ScreenOrientation_Portrait
    }
}
