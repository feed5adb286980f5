// Stand-in for the Aliyun player factory, written from the app's calls; not the library's code.
package com.aliyun.player;

import android.content.Context;

/**
 * Creates players.
 */
public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer();
    }
}
