// Stand-in for Aspsine's SwipeTrigger: what a header or footer is told as it is pulled and let go.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
