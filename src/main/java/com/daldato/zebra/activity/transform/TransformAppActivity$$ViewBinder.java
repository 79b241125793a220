/*
 * Connects the TransformAppActivity layout to its fields and click handler: it looks up the
 * indexable list and the transfer button by id, and sends clicks on the transfer, local and back
 * views to target.onClick. findRequiredView fails with the quoted description if an id is missing
 * from the layout.
 */
package com.daldato.zebra.activity.transform;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

import me.yokeyword.indexablerv.IndexableLayout;

public class TransformAppActivity$$ViewBinder<T extends com.daldato.zebra.activity.transform.TransformAppActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indexableLayout, "field 'indexableLayout'");
    target.indexableLayout = finder.castView(view, R.id.indexableLayout, "field 'indexableLayout'");
    view = finder.findRequiredView(source, R.id.tv_btn_transform, "field 'tvBtnTransform' and method 'onClick'");
    target.tvBtnTransform = finder.castView(view, R.id.tv_btn_transform, "field 'tvBtnTransform'");
    // DebouncingOnClickListener drops a click that follows another too quickly, and passes the
    // rest on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_xx, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_btn_local, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the two fields are cleared; the click listeners stay on their views.
    target.indexableLayout = null;
    target.tvBtnTransform = null;
  }
}
