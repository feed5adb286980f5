// Stand-in for the Aliyun player URL source, written from the app's calls; not the library's code.
package com.aliyun.player.source;

/**
 * A media address for AliPlayer.setDataSource.
 */
public class UrlSource {
    private String mUri;

    public void setUri(String uri) {
        mUri = uri;
    }

    public String getUri() {
        return mUri;
    }
}
