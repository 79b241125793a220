/*
 * Connects LocationDetailActivity's views for ButterKnife. bind looks up each required view by id
 * in source and casts it into the matching target field. It also gives the back and share views
 * debounced click listeners that forward to target.onClick. unbind clears the five view fields
 * again.
 */
package com.daldato.zebra.activity.config.location;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class LocationDetailActivity$$ViewBinder<T extends LocationDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_bg, "field 'ivTopBg'");
    target.ivTopBg = finder.castView(view, R.id.iv_top_bg, "field 'ivTopBg'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_btn, "field 'tvBtn'");
    target.tvBtn = finder.castView(view, R.id.tv_btn, "field 'tvBtn'");
    // The quoted description only appears in the error raised when the id is missing from the
    // layout. Both click views forward to one handler that switches on the view id.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_btn_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are nulled. The click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.ivTopBg = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvDesc = null;
    target.tvBtn = null;
  }
}
