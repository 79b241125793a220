/*
 * Connects AblumImageEditActivity to its layout. bind looks up the back and delete buttons and the
 * photo view by id and stores them in the activity's fields. It routes clicks from both buttons to
 * the activity's single onClick, which branches on the view id. unbind clears the three fields
 * again.
 */
package com.daldato.zebra.activity.config.ablum;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class AblumImageEditActivity$$ViewBinder<T extends AblumImageEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    // DebouncingOnClickListener ignores clicks that come too quickly after one another, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_del, "field 'iv_del' and method 'onClick'");
    target.iv_del = finder.castView(view, R.id.iv_del, "field 'iv_del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The photo view gets no listener; only the two buttons are clickable through this binder.
    target.photoView = finder.castView(finder.findRequiredView(source, R.id.photoView, "field 'photoView'"), R.id.photoView, "field 'photoView'");
  }

  @Override
  public void unbind(T target) {
    target.iv_back = null;
    target.iv_del = null;
    target.photoView = null;
  }
}
