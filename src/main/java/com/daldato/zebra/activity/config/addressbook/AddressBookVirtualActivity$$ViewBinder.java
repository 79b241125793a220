/*
 * Binds the contact list container and the tip bar to llMain and llTip, and routes the back and
 * history buttons to onClick through debouncing listeners.
 */
package com.daldato.zebra.activity.config.addressbook;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class AddressBookVirtualActivity$$ViewBinder<T extends AddressBookVirtualActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.llMain = finder.castView(view, R.id.ll_main, "field 'llMain'");
    // onCreate hides llTip right after binding, so a layout without ll_tip fails here rather than
    // there.
    view = finder.findRequiredView(source, R.id.ll_tip, "field 'llTip'");
    target.llTip = finder.castView(view, R.id.ll_tip, "field 'llTip'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_btn_history, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the two fields are cleared; the button listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.llMain = null;
    target.llTip = null;
  }
}
