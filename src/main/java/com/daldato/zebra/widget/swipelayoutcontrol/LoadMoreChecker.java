/*
 * Callback the load-more footer asks about whether further data can still be loaded.
 */
package com.daldato.zebra.widget.swipelayoutcontrol;

public interface LoadMoreChecker {
    boolean hasMoreData();
}
