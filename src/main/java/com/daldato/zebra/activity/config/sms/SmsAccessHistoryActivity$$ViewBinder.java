/*
 * Connects SmsAccessHistoryActivity to its inflated layout. bind looks up the required ll_main
 * view and stores it in llMain, and sends clicks on iv_back through a debouncing listener to
 * onClick. unbind clears only llMain; the click listener stays on its view.
 */
package com.daldato.zebra.activity.config.sms;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class SmsAccessHistoryActivity$$ViewBinder<T extends SmsAccessHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.llMain = finder.castView(view, R.id.ll_main, "field 'llMain'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.llMain = null;
  }
}
