/*
 * Header view for a swipe-to-refresh layout that shows a small frame animation centred in a
 * vertical linear layout. The animation starts once while the view is built, so it plays from
 * construction and does not follow the refresh callbacks, none of which change the view.
 */
package com.daldato.zebra.widget.swipelayoutcontrol;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.daldato.zebra.R;
import com.daldato.zebra.utils.DensityUtils;

public class RefreshHeaderView extends LinearLayout implements SwipeRefreshTrigger, SwipeTrigger {
    AnimationDrawable loadingAnimation;

    public RefreshHeaderView(Context context) {
        super(context);

        initView();
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView()
    {
        setOrientation(LinearLayout.VERTICAL);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The image is 30 by 10 dp with 10 dp above and below, each converted to pixels, so the
        // header is about 10 + 10 + 10 = 30 dp tall on any density.
        int loadCycleWidth = DensityUtils.dpToPx(getContext(),30);
        int loadCycleHeight = DensityUtils.dpToPx(getContext(),10);
        layoutParams.width = loadCycleWidth;
        layoutParams.height = loadCycleHeight;
        layoutParams.bottomMargin = layoutParams.topMargin = DensityUtils.dpToPx(getContext(),10);

        ImageView loadingImageView = new ImageView(getContext());
        loadingImageView.setLayoutParams(layoutParams);
        loadingImageView.setImageResource(R.drawable.load_cycler);

        addView(loadingImageView);

        // The cast requires load_cycler to be a frame-animation drawable; any other drawable type
        // throws ClassCastException during construction.
        loadingAnimation = (AnimationDrawable) loadingImageView.getDrawable();
        loadingAnimation.start();
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            getHeight();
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
