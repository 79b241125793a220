/*
 * Binds NotificationActivity's layout views into its fields and wires clicks on three views to its
 * single onClick method. Each lookup goes through ButterKnife's Finder against the given source,
 * and the description string names what was being bound when a required view is missing. The
 * transform button is both stored in a field and given a click listener, while the back and share
 * views only get listeners. unbind later drops the stored view references.
 */
package com.daldato.zebra.activity.notification;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class NotificationActivity$$ViewBinder<T extends NotificationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once the activity's content view is set, because every lookup below needs a view that
   * already exists in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    target.tvText = finder.castView((View) finder.findRequiredView(source, R.id.tv_text, "field 'tvText'"), R.id.tv_text, "field 'tvText'");
    target.llTransfrom = finder.castView((View) finder.findRequiredView(source, R.id.ll_transfrom, "field 'llTransfrom'"), R.id.ll_transfrom, "field 'llTransfrom'");
    target.llApps = finder.castView((View) finder.findRequiredView(source, R.id.ll_apps, "field 'llApps'"), R.id.ll_apps, "field 'llApps'");
    View view;
    // One lookup serves both the field and the listener, so its description names both uses.
    view = (View) finder.findRequiredView(source, R.id.tv_btn_transform, "field 'tvBtnTransform' and method 'onClick'");
    target.tvBtnTransform = finder.castView(view, R.id.tv_btn_transform, "field 'tvBtnTransform'");
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to doClick, so a
    // double tap cannot open the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_source = finder.castView((View) finder.findRequiredView(source, R.id.tv_source, "field 'tv_source'"), R.id.tv_source, "field 'tv_source'");
    // The back and share views have no field, so only their listeners are attached and unbind has
    // nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are nulled; the listeners stay on the views, which are released with
   * the activity.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvTime = null;
    target.tvText = null;
    target.llTransfrom = null;
    target.llApps = null;
    target.tvBtnTransform = null;
    target.tv_source = null;
  }
}
