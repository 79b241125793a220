/*
 * Wires the activity's views once its layout is set. It looks up three required views by id and
 * stores them in the target's fields, and gives two more views click listeners that forward to the
 * target's onClick. unbind later clears the stored fields.
 */
package com.daldato.zebra.activity.config.location;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class CustomLocationActivity$$ViewBinder<T extends CustomLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_empty_tip, "field 'tv_empty_tip'");
    target.tv_empty_tip = finder.castView(view, R.id.tv_empty_tip, "field 'tv_empty_tip'");
    view = finder.findRequiredView(source, R.id.ll_tip, "field 'llTip'");
    target.llTip = finder.castView(view, R.id.ll_tip, "field 'llTip'");
    // Both clickable views call the same target.onClick, which tells them apart by view id.
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on back does not
    // fire twice.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_btn_iknown, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the three field references are nulled. The listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.tv_empty_tip = null;
    target.llTip = null;
  }
}
