// Stand-in for Aspsine's SwipeToLoadLayout: holds swipe_refresh_header, swipe_target and swipe_load_more_footer; a pull past the header at the top refreshes, past the footer at the bottom loads more.
package com.aspsine.swipetoloadlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.daldato.zebra.R;

/**
 * Header, list and footer are all moved by translation. A drag starts only past the touch slop,
 * and only when the list can scroll no further that way. Letting go beyond the header's or
 * footer's height starts refreshing or loading more; a shorter pull slides back.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private View header, target, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private int loadMoreCompleteDelay = 300, toLoadingMoreDuration = 200, loadMoreCompleteToDefaultDuration = 200;
    private final int touchSlop;
    private float downY;
    /** How far the content is pulled: down (header shows) when positive, up (footer shows) when negative. */
    private int offset;
    private boolean dragging, pullingHeader, refreshing, loadingMore;
    private ValueAnimator animator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(R.id.swipe_refresh_header);
        target = findViewById(R.id.swipe_target);
        footer = findViewById(R.id.swipe_load_more_footer);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setLoadMoreCompleteDelayDuration(int duration) {
        loadMoreCompleteDelay = duration;
    }

    public void setDefaultToLoadingMoreScrollingDuration(int duration) {
        toLoadingMoreDuration = duration;
    }

    public void setLoadMoreCompleteToDefaultScrollingDuration(int duration) {
        loadMoreCompleteToDefaultDuration = duration;
    }

    public void setRefreshing(boolean refresh) {
        if (header == null || refresh == refreshing) return;
        refreshing = refresh;
        if (refresh) {
            // Refresh slides here always take 200 ms, unlike the library, whose refresh scroll
            // durations can be set.
            slideTo(header.getHeight(), 200);
            ((SwipeRefreshTrigger) header).onRefresh();
            if (refreshListener != null) refreshListener.onRefresh();
        } else {
            ((SwipeTrigger) header).onComplete();
            slideTo(0, 200);
        }
    }

    public void setLoadingMore(boolean loadMore) {
        if (footer == null || loadMore == loadingMore) return;
        loadingMore = loadMore;
        if (loadMore) {
            slideTo(-footer.getHeight(), toLoadingMoreDuration);
            ((SwipeLoadMoreTrigger) footer).onLoadMore();
            if (loadMoreListener != null) loadMoreListener.onLoadMore();
        } else {
            ((SwipeTrigger) footer).onComplete();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loadingMore) slideTo(0, loadMoreCompleteToDefaultDuration);
                }
            }, loadMoreCompleteDelay);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        if (target != null) target.layout(0, 0, width, height);
        if (header != null) header.layout(0, -header.getMeasuredHeight(), width, 0);
        if (footer != null) footer.layout(0, height, width, height + footer.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && !refreshing && !loadingMore && target != null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && header != null && !target.canScrollVertically(-1)) {
                startDrag(true);
            } else if (dy < -touchSlop && loadMoreEnabled && footer != null && !target.canScrollVertically(1)) {
                startDrag(false);
            }
        }
        return dragging;
    }

    private void startDrag(boolean top) {
        dragging = true;
        pullingHeader = top;
        ((SwipeTrigger) (top ? header : footer)).onPrepare();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        View view = pullingHeader ? header : footer;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger's distance: a 200 px drag moves the content 100 px.
                int y = (int) (ev.getY() - downY) / 2;
                moveTo(pullingHeader ? Math.max(0, y) : Math.min(0, y));
                ((SwipeTrigger) view).onMove(offset, false, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (Math.abs(offset) >= view.getHeight() && view.getHeight() > 0) {
                    ((SwipeTrigger) view).onRelease();
                    if (pullingHeader) setRefreshing(true);
                    else setLoadingMore(true);
                } else {
                    slideTo(0, 200);
                }
                break;
        }
        return true;
    }

    private void moveTo(int y) {
        offset = y;
        for (View child : new View[]{header, target, footer}) {
            if (child != null) child.setTranslationY(y);
        }
    }

    /** Slides to the offset; back at rest, the header or footer is reset. */
    private void slideTo(final int to, int duration) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(offset, to).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (offset != 0) return;
                if (header != null && !refreshing) ((SwipeTrigger) header).onReset();
                if (footer != null && !loadingMore) ((SwipeTrigger) footer).onReset();
            }
        });
        animator.start();
    }
}
