// Stand-in for the Banner 1.x image loader base class, written from the app's calls; not the library's code.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner image into its page; the app supplies the loading (e.g. through an image
 * library).
 */
public abstract class ImageLoader {
    /**
     * @param path one entry of the list given to Banner.setImages
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
