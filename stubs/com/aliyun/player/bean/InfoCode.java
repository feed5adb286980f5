// Stand-in for the Aliyun player info codes, written from the app's calls; not the library's code.
package com.aliyun.player.bean;

/**
 * Kinds of InfoBean the player reports.
 */
public enum InfoCode {
    /** The playing position; InfoBean.getExtraValue() is the position in ms. */
    CurrentPosition
}
