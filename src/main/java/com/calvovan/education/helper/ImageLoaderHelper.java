package com.calvovan.education.helper;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads images from URLs into views through Universal Image Loader (set up by BaseApplication).
 */
public class ImageLoaderHelper {

    /**
     * Memory and disk caching, so rows and avatars shown again are not downloaded again.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Shows the image at url in imageView. An empty url leaves the view as it is.
     */
    public static void displyImage(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().displayImage(url, imageView, OPTIONS);
    }
}
