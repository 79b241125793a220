/*
 * Wires the ReleaseCustomLocationActivity layout to the activity. bind looks up each view by id,
 * casts it into the matching field, and routes clicks on the two arrow buttons and the back button
 * to the activity's single onClick, while unbind clears the same fields. bind must run after the
 * layout is set, as the activity does right after setContentView, because every lookup here is
 * required and fails when the id is absent.
 */
package com.daldato.zebra.activity.config.location;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class ReleaseCustomLocationActivity$$ViewBinder<T extends com.daldato.zebra.activity.config.location.ReleaseCustomLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string labels this lookup in the error raised when the view is missing, and
    // it names both the field and the click method that share this view.
    view = finder.findRequiredView(source, R.id.iv_btn_left, "field 'ivBtnLeft' and method 'onClick'");
    target.ivBtnLeft = finder.castView(view, R.id.iv_btn_left, "field 'ivBtnLeft'");
    // The debouncing listener forwards the click to the same onClick used by the other buttons,
    // which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_btn_right, "field 'ivBtnRight' and method 'onClick'");
    target.ivBtnRight = finder.castView(view, R.id.iv_btn_right, "field 'ivBtnRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tv_anli, "field 'tvAnli'");
    target.tvAnli = finder.castView(view, R.id.tv_anli, "field 'tvAnli'");
    view = finder.findRequiredView(source, R.id.ll_ok, "field 'llOk'");
    target.llOk = finder.castView(view, R.id.ll_ok, "field 'llOk'");
    view = finder.findRequiredView(source, R.id.tv_err, "field 'tvErr'");
    target.tvErr = finder.castView(view, R.id.tv_err, "field 'tvErr'");
    view = finder.findRequiredView(source, R.id.tv_btn, "field 'tvBtn'");
    target.tvBtn = finder.castView(view, R.id.tv_btn, "field 'tvBtn'");
    view = finder.findRequiredView(source, R.id.ll_uploading, "field 'llUploading'");
    target.llUploading = finder.castView(view, R.id.ll_uploading, "field 'llUploading'");
    // The back button gets only a click listener and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are dropped here, and the click listeners set in bind stay attached
   * to their views.
   */
  @Override public void unbind(T target) {
    target.ivBtnLeft = null;
    target.ivBtnRight = null;
    target.ivPic = null;
    target.tvAnli = null;
    target.llOk = null;
    target.tvErr = null;
    target.tvBtn = null;
    target.llUploading = null;
  }
}
