// Stand-in for the pager-layoutmanager settings class, written from the app's calls; not the library's code.
package com.gcssloop.widget;

/**
 * Settings shared by every PagerGridLayoutManager in the app.
 */
public class PagerConfig {
    /** Time the page scroll takes per inch; more is slower. Set by the app before paging. */
    static float sMillisecondsPerInch;

    public static void setMillisecondsPreInch(float millisecondsPreInch) {
        sMillisecondsPerInch = millisecondsPreInch;
    }
}
