/*
 * Wires SetPwdActivity to its layout. It looks up the four PIN dots and the tip and title text
 * views, then gives the back, delete and ten digit keys debounced listeners that all call
 * target.onClick. unbind clears only the view fields; the listeners stay attached to the views.
 */
package com.daldato.zebra.activity.config.pwd;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class SetPwdActivity$$ViewBinder<T extends SetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout. The quoted text is used only in that
    // failure message.
    view = finder.findRequiredView(source, R.id.v_1, "field 'v1'");
    target.pinDot1 = view;
    view = finder.findRequiredView(source, R.id.v_2, "field 'v2'");
    target.pinDot2 = view;
    view = finder.findRequiredView(source, R.id.v_3, "field 'v3'");
    target.pinDot3 = view;
    view = finder.findRequiredView(source, R.id.v_4, "field 'v4'");
    target.pinDot4 = view;
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    // castView checks that the found view is a TextView before it is assigned to the field.
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // DebouncingOnClickListener shares one enabled flag across every debounced view and sets it
    // again on the next main-loop pass. Two taps in the same frame, even on different keys,
    // therefore reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_del, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // All ten digit keys share target.onClick. The activity tells them apart by view id and reads
    // the digit from the button label.
    view = finder.findRequiredView(source, R.id.tv_1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_4, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_5, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_6, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_7, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_8, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_9, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_0, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are nulled. Listeners set in bind still hold target until the views themselves
   * are released.
   */
  @Override public void unbind(T target) {
    target.pinDot1 = null;
    target.pinDot2 = null;
    target.pinDot3 = null;
    target.pinDot4 = null;
    target.tvTip = null;
    target.tvTitle = null;
  }
}
