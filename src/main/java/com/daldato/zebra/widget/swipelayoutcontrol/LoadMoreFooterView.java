/*
 * Footer view for a swipe-to-load layout that shows one centred line of hint text below the list.
 * The layout library calls the trigger methods as the load-more gesture goes on. onPrepare and
 * onMove ask the optional LoadMoreChecker and show a fixed hint only when it reports no more data.
 * onLoadMore clears the text, and without a checker the hint stays empty.
 */
package com.daldato.zebra.widget.swipelayoutcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.daldato.zebra.utils.DensityUtils;

public class LoadMoreFooterView extends LinearLayout implements SwipeLoadMoreTrigger, SwipeTrigger {
    /**
     * Field initializers run after super(context) returns, so getContext() already holds the
     * view's context here; initView then adds this view as the only child.
     */
    TextView hintView = new TextView(getContext());

    LoadMoreChecker loadMoreChecker;

    public LoadMoreFooterView(Context context) {
        super(context);

        initView();
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public void setLoadMoreChecker(LoadMoreChecker checker)
    {
        loadMoreChecker = checker;
    }

    public void initView()
    {
        setOrientation(LinearLayout.VERTICAL);

        // Full width with centred gravity keeps the text in the middle of the footer; the 10 dp
        // top padding is converted to pixels for the screen density.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        hintView.setLayoutParams(layoutParams);

        hintView.setTextSize(12);
        hintView.setGravity(Gravity.CENTER);

        hintView.setPadding(0, DensityUtils.dpToPx(getContext(),10),0,0);

        addView(hintView);
    }



    @Override
    public void onPrepare() {
        if (loadMoreChecker != null) {
            if (!loadMoreChecker.hasMoreData())
            {
                hintView.setText("没有更多了");
            }
            else
            {
                hintView.setText("");
            }
        }
        else {
            hintView.setText("");
        }
    }

    @Override
    public void onLoadMore() {
        hintView.setText("");
    }

    /**
     * This follows the same rule as onPrepare(), so the hint can update again while the footer moves.
     */
    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (loadMoreChecker != null)
        {
            if (!loadMoreChecker.hasMoreData())
            {
                hintView.setText("没有更多了");
            }
            else
            {
                hintView.setText("");
            }
        }
        else {
            hintView.setText("");
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onReset() {

    }
}
