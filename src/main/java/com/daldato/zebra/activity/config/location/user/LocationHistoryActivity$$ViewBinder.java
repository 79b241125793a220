/*
 * Connects the history screen's layout views to the activity's fields and click handler through
 * ButterKnife. bind looks up each view by id and casts it into the target field. It attaches
 * debounced listeners that send both back-button and tip-dismiss clicks to the same onClick.
 * unbind clears the three view fields but leaves the listeners on the views.
 */
package com.daldato.zebra.activity.config.location.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class LocationHistoryActivity$$ViewBinder<T extends com.daldato.zebra.activity.config.location.user.LocationHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so each id here must exist in the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ll_no_result, "field 'll_no_result'");
    target.ll_no_result = finder.castView(view, R.id.ll_no_result, "field 'll_no_result'");
    view = finder.findRequiredView(source, R.id.ll_tip, "field 'll_tip'");
    target.ll_tip = finder.castView(view, R.id.ll_tip, "field 'll_tip'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // DebouncingOnClickListener drops rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_btn_iknown, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.ll_no_result = null;
    target.ll_tip = null;
  }
}
