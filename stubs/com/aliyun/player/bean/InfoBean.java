// Stand-in for the Aliyun player info bean, written from the app's calls; not the library's code.
package com.aliyun.player.bean;

/**
 * One piece of information from the player: what it is and its value.
 */
public class InfoBean {
    private final InfoCode mCode;
    private final long mExtraValue;

    public InfoBean(InfoCode code, long extraValue) {
        mCode = code;
        mExtraValue = extraValue;
    }

    public InfoCode getCode() {
        return mCode;
    }

    public long getExtraValue() {
        return mExtraValue;
    }
}
