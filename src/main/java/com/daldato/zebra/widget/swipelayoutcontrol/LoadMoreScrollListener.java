/*
 * Scroll listener that calls the subclass's onLoadMore when scrolling stops at the end of a list
 * laid out by a LinearLayoutManager. onScrolled records whether the latest scroll moved forward.
 * onScrollStateChanged checks that flag together with the idle state and the last fully visible
 * position.
 */
package com.daldato.zebra.widget.swipelayoutcontrol;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager layoutManager;
    public boolean canLoadMore = false;

    public interface ScrollStateListener
    {
        void onStateChanged(int newState);
    }

    ScrollStateListener scrollStateListener;

    public LoadMoreScrollListener(LinearLayoutManager linearLayoutManager ){
        layoutManager = linearLayoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (scrollStateListener != null)
            scrollStateListener.onStateChanged(newState);

        // Example: with 20 items the last index is 19, so coming to rest with position 19 fully
        // visible after a forward scroll triggers a load; a scroll with neither dx nor dy positive
        // leaves canLoadMore false and no load starts.
        if(newState==RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() >= layoutManager.getItemCount()-1&& canLoadMore){
            //到最后一条可见和加载更多条目
            onLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (dy<=0 && dx <= 0){
            canLoadMore = false;
        }else{
            canLoadMore = true;
        }
    }


    public abstract void onLoadMore();

}
