// Stand-in for the Banner 1.x click listener, written from the app's calls; not the library's code.
package com.youth.banner.listener;

/**
 * Hears taps on a banner page.
 */
public interface OnBannerListener {
    /**
     * @param position index of the tapped image in the list given to Banner.setImages
     */
    void OnBannerClick(int position);
}
