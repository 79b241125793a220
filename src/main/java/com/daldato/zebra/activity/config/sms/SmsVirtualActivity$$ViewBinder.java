/*
 * Binds SmsVirtualActivity to its layout. llMain and llTip come from required ids. iv_back and
 * iv_btn_history each get their own DebouncingOnClickListener, and both forward to the single
 * onClick, which tells them apart by view id. unbind nulls only the two layout fields.
 */
package com.daldato.zebra.activity.config.sms;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class SmsVirtualActivity$$ViewBinder<T extends SmsVirtualActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.llMain = finder.castView(view, R.id.ll_main, "field 'llMain'");
    view = finder.findRequiredView(source, R.id.ll_tip, "field 'llTip'");
    target.llTip = finder.castView(view, R.id.ll_tip, "field 'llTip'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The history button shares onClick with the back button, so any new clickable id added here
    // also needs a matching case in the activity's switch.
    view = finder.findRequiredView(source, R.id.iv_btn_history, "method 'onClick'");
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
    target.llTip = null;
  }
}
