/*
 * Binds SmsDetailActivity to its layout. bind fills tvText, tvSender and tvTime from their
 * required ids, and hooks iv_back to onClick through a DebouncingOnClickListener. unbind nulls the
 * three TextView fields so the activity no longer holds them, while the back listener stays on its
 * view.
 */
package com.daldato.zebra.activity.config.sms;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class SmsDetailActivity$$ViewBinder<T extends SmsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tv_text, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.tv_sender, "field 'tvSender'");
    target.tvSender = finder.castView(view, R.id.tv_sender, "field 'tvSender'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    // iv_back is looked up only to attach its listener. No field is stored for it, so unbind has
    // nothing to clear for it.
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
    target.tvText = null;
    target.tvSender = null;
    target.tvTime = null;
  }
}
