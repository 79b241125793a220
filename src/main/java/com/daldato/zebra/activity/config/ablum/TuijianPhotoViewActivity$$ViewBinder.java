/*
 * Connects TuijianPhotoViewActivity's pager, name, count and add-button views to its layout, and
 * sends debounced clicks on the back icon to its onClick; the add button gets its listener from
 * the activity for each page.
 */
package com.daldato.zebra.activity.config.ablum;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class TuijianPhotoViewActivity$$ViewBinder<T extends TuijianPhotoViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is absent from the layout.
    view = finder.findRequiredView(source, R.id.viewPage, "field 'viewPage'");
    target.viewPage = finder.castView(view, R.id.viewPage, "field 'viewPage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_btn_add, "field 'tvBtnAdd'");
    target.tvBtnAdd = finder.castView(view, R.id.tv_btn_add, "field 'tvBtnAdd'");
    // The back icon gets only a listener and no field.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the four fields so the activity no longer points at the views.
   */
  @Override
  public void unbind(T target) {
    target.viewPage = null;
    target.tvName = null;
    target.tvCount = null;
    target.tvBtnAdd = null;
  }
}
