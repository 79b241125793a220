package com.daldato.zebra.activity.config.pwd;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

/**
 * Binds PwdConfigActivity's views by finding the switch and change menus as required views and
 * storing them in the activity's fields. Switch and back taps are routed through debounced
 * listeners to the activity's onClick. The change menu gets no listener here, and unbind clears
 * the two fields.
 */
public class PwdConfigActivity$$ViewBinder<T extends com.daldato.zebra.activity.config.pwd.PwdConfigActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_menu_switch, "field 'tvMenuSwitch' and method 'onClick'");
    target.tvMenuSwitch = finder.castView(view, R.id.tv_menu_switch, "field 'tvMenuSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMenuChange = finder.castView(finder.findRequiredView(source, R.id.tv_menu_change, "field 'tvMenuChange'"), R.id.tv_menu_change, "field 'tvMenuChange'");
    // iv_back has no field, so its view is used only to attach the listener.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvMenuSwitch = null;
    target.tvMenuChange = null;
  }
}
