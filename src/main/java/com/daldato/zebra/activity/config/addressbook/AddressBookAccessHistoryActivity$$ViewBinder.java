/*
 * Binds the history container to llMain and sends back-button taps to onClick through a debouncing
 * listener; unbind clears llMain so the activity stops holding the view.
 */
package com.daldato.zebra.activity.config.addressbook;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class AddressBookAccessHistoryActivity$$ViewBinder<T extends AddressBookAccessHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A layout without ll_main makes findRequiredView fail during bind rather than later.
    view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.llMain = finder.castView(view, R.id.ll_main, "field 'llMain'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.llMain = null;
  }
}
