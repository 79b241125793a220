// Stand-in for Aspsine's SwipeLoadMoreTrigger: the footer is told when loading more starts.
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
