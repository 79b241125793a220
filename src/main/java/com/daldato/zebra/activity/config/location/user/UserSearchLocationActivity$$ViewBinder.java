/*
 * Wires the location search screen's input and results container into the activity and sends
 * clicks from its two buttons to the activity's click handler.
 */
package com.daldato.zebra.activity.config.location.user;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

/**
 * Binds et_input and ll_results and routes iv_back and tv_search clicks to onClick.
 * findRequiredView throws if the layout lacks an id.
 */
public class UserSearchLocationActivity$$ViewBinder<T extends com.daldato.zebra.activity.config.location.user.UserSearchLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_input, "field 'et_input'");
    target.et_input = finder.castView(view, R.id.et_input, "field 'et_input'");
    view = finder.findRequiredView(source, R.id.ll_results, "field 'll_results'");
    target.ll_results = finder.castView(view, R.id.ll_results, "field 'll_results'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // The debounced listener ignores a click that comes too soon after the previous one, so a
    // quick double tap on search starts only one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.et_input = null;
    target.ll_results = null;
  }
}
