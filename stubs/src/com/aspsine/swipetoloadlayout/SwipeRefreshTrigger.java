// Stand-in for Aspsine's SwipeRefreshTrigger: the header is told when refreshing starts.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
