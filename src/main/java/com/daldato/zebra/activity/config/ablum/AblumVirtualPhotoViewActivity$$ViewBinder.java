/*
 * Connects AblumVirtualPhotoViewActivity to its layout. bind stores the pager and the name and
 * count labels in the activity's fields and sends clicks from the back and delete buttons to the
 * activity's onClick, which branches on the view id. unbind nulls the three fields and leaves the
 * listeners in place.
 */
package com.daldato.zebra.activity.config.ablum;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class AblumVirtualPhotoViewActivity$$ViewBinder<T extends AblumVirtualPhotoViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.viewPage = finder.castView(finder.findRequiredView(source, R.id.viewPage, "field 'viewPage'"), R.id.viewPage, "field 'viewPage'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvCount = finder.castView(finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'"), R.id.tv_count, "field 'tvCount'");
    // Back and delete have no field in the activity; they are looked up only to attach their click
    // listeners.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_del, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.viewPage = null;
    target.tvName = null;
    target.tvCount = null;
  }
}
