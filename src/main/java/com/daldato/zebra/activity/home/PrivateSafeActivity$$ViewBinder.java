/*
 * Binds PrivateSafeActivity's three swipe-list views: the SwipeToLoadLayout container, its
 * RecyclerView target and the load-more footer. It also routes clicks on iv_back and iv_btn_banner
 * to the target's onClick through DebouncingOnClickListener, which drops quick repeat clicks.
 * unbind clears the three fields but leaves both click listeners on their views.
 */
package com.daldato.zebra.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.daldato.zebra.R;
import com.daldato.zebra.widget.swipelayoutcontrol.LoadMoreFooterView;

public class PrivateSafeActivity$$ViewBinder<T extends PrivateSafeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipe_target'");
    target.swipe_target = finder.castView(view, R.id.swipe_target, "field 'swipe_target'");
    view = finder.findRequiredView(source, R.id.swipe_load_more_footer, "field 'loadMoreFooterView'");
    target.loadMoreFooterView = finder.castView(view, R.id.swipe_load_more_footer, "field 'loadMoreFooterView'");
    // The back button and the banner both call the same onClick, which tells them apart by view
    // id.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_btn_banner, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.swipeToLoadLayout = null;
    target.swipe_target = null;
    target.loadMoreFooterView = null;
  }
}
