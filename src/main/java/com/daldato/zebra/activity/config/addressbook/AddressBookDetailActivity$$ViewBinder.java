/*
 * Looks up the five text views of the contact detail screen and assigns them to the activity's
 * fields, then sends back-button taps to onClick through a debouncing listener.
 */
package com.daldato.zebra.activity.config.addressbook;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class AddressBookDetailActivity$$ViewBinder<T extends AddressBookDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    // castView casts the found view to the field's type, failing with this description if the
    // layout holds a view of another type.
    target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_phone_type, "field 'tvPhoneType'");
    target.tvPhoneType = finder.castView(view, R.id.tv_phone_type, "field 'tvPhoneType'");
    view = finder.findRequiredView(source, R.id.tv_zimu, "field 'tvZimu'");
    target.tvZimu = finder.castView(view, R.id.tv_zimu, "field 'tvZimu'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing the fields drops the activity's references to the views; the back listener stays in
   * place.
   */
  @Override public void unbind(T target) {
    target.tvEmail = null;
    target.tvPhone = null;
    target.tvPhoneType = null;
    target.tvZimu = null;
    target.tvName = null;
  }
}
