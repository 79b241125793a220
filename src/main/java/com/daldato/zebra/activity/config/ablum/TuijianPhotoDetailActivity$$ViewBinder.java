/*
 * Connects TuijianPhotoDetailActivity's title, grid and select views to its inflated layout, and
 * sends debounced clicks on the select label and the back icon to its onClick.
 */
package com.daldato.zebra.activity.config.ablum;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class TuijianPhotoDetailActivity$$ViewBinder<T extends TuijianPhotoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // without one of these views stops binding here.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The one view found here serves both as the tvSelect field and as the source of the click
    // listener below.
    view = finder.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onClick'");
    target.tvSelect = finder.castView(view, R.id.tv_select, "field 'tvSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
   * Nulls the three fields so the activity no longer points at the views; the click listeners stay
   * on the views.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.recyclerView = null;
    target.tvSelect = null;
  }
}
