/*
 * Binds GuideActivity's three view fields to its layout: bind finds each required view by id in
 * the source, casts it to the field's type and stores it on the target, and unbind sets the same
 * three fields back to null.
 */
package com.daldato.zebra.activity.guide;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldato.zebra.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with an exception that names the field in its message when the id is absent
   * from source, so a layout missing any of the three ids stops binding at that point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ll_progress, "field 'll_progress'");
    target.ll_progress = finder.castView(view, R.id.ll_progress, "field 'll_progress'");
    view = finder.findRequiredView(source, R.id.tv_btn_ok, "field 'tv_btn_ok'");
    target.tv_btn_ok = finder.castView(view, R.id.tv_btn_ok, "field 'tv_btn_ok'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.ll_progress = null;
    target.tv_btn_ok = null;
  }
}
