// Stand-in for the BaseRecyclerViewAdapterHelper 2.x multi-type item interface, written from the app's calls; not the library's code.
package com.chad.library.adapter.base.entity;

/**
 * An item that tells BaseMultiItemQuickAdapter which row layout it uses.
 */
public interface MultiItemEntity {
    int getItemType();
}
