/*
 * Binds NewUserActivity's container row into llMain and routes clicks on the next and skip buttons
 * to its onClick. Both listeners are debounced, so a fast double tap triggers one action. unbind
 * only clears llMain, the one stored field.
 */
package com.daldato.zebra.activity.splash;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class NewUserActivity$$ViewBinder<T extends NewUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.llMain = finder.castView((View) finder.findRequiredView(source, R.id.ll_main, "field 'llMain'"), R.id.ll_main, "field 'llMain'");
    View view;
    // The buttons are not kept in fields, so the found view is used only to attach a listener.
    view = (View) finder.findRequiredView(source, R.id.tv_btn_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_btn_skip, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The button listeners need no clearing here because no field points at those views.
   */
  @Override public void unbind(T target) {
    target.llMain = null;
  }
}
