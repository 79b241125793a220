/*
 * Binds the activity's layout views to its four view fields and routes clicks on the back arrow
 * and the tip's acknowledge button to the activity's single onClick handler. bind must run after
 * the layout is set, because every lookup searches the inflated views; unbind clears only the four
 * view fields.
 */
package com.daldato.zebra.activity.config.space;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class SpaceActivity$$ViewBinder<T extends com.daldato.zebra.activity.config.space.SpaceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the source, so a layout without any of
    // these ids fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ll_tip, "field 'llTip'");
    target.llTip = finder.castView(view, R.id.ll_tip, "field 'llTip'");
    view = finder.findRequiredView(source, R.id.pieChart, "field 'pieChart'");
    target.pieChart = finder.castView(view, R.id.pieChart, "field 'pieChart'");
    view = finder.findRequiredView(source, R.id.fl_chart, "field 'flChart'");
    target.flChart = finder.castView(view, R.id.fl_chart, "field 'flChart'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_btn_iknown, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The click listeners stay attached to their views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.llTip = null;
    target.pieChart = null;
    target.flChart = null;
  }
}
