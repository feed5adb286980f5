// Stand-in for the ZHUMU meeting SDK init listener, written from the app's calls; not the library's code.
package com.suirui.zhumu;

/**
 * Hears the result of ZHUMUSdk.initSDK.
 */
public interface ZHUMUSdkInitializeListener {
    /**
     * @param errorCode 0 on success
     */
    void onZHUMUSdkInitializeResult(int errorCode, int internalErrorCode);
}
