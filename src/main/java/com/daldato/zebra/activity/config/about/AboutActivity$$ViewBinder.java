/*
 * Connects the about screen's layout to AboutActivity. bind looks up each view id in the source,
 * stores the view in the matching field of the target, and gives every clickable view a listener
 * that forwards to target.onClick, which then switches on the view id. unbind clears the same
 * fields so the activity no longer refers to the views. bind has to run after the layout is set,
 * because every lookup here is required and fails when the id is absent.
 */
package com.daldato.zebra.activity.config.about;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field or method that needs the view, and ButterKnife puts it
   * into the exception it throws when that id is missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the field's declared type, and its description is used
    // when the cast fails.
    target.tv_already_new = finder.castView((View) finder.findRequiredView(source, R.id.tv_already_new, "field 'tv_already_new'"), R.id.tv_already_new, "field 'tv_already_new'");
    target.ll_have_new = finder.castView((View) finder.findRequiredView(source, R.id.ll_have_new, "field 'll_have_new'"), R.id.ll_have_new, "field 'll_have_new'");
    target.iv_logo = finder.castView((View) finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'"), R.id.iv_logo, "field 'iv_logo'");
    target.ll_log_monitor = finder.castView((View) finder.findRequiredView(source, R.id.ll_log_monitor, "field 'll_log_monitor'"), R.id.ll_log_monitor, "field 'll_log_monitor'");
    // switch_log is both a field and a click target, so a single lookup serves both the cast and
    // the listener.
    view = (View) finder.findRequiredView(source, R.id.switch_log, "field 'switch_log' and method 'onClick'");
    target.switch_log = finder.castView(view, R.id.switch_log, "field 'switch_log'");
    // DebouncingOnClickListener drops extra clicks that arrive before the main thread has run
    // again after the first one. onClick adds its own one-second check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // No castView is needed here because the field is declared as a plain View.
    target.vFeedbackRedDot = (View) finder.findRequiredView(source, R.id.v_feedback_red_dot, "field 'vFeedbackRedDot'");
    view = (View) finder.findRequiredView(source, R.id.tv_join_group, "field 'tvJoinGroup' and method 'onClick'");
    target.tvJoinGroup = finder.castView(view, R.id.tv_join_group, "field 'tvJoinGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Views that are used only for clicks get a listener but no field.
    view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_help_feedback, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_protocol, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_check_update, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_private, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the seven fields are cleared, and the click listeners that bind set stay on the views.
   */
  @Override public void unbind(T target) {
    target.tv_already_new = null;
    target.ll_have_new = null;
    target.iv_logo = null;
    target.ll_log_monitor = null;
    target.switch_log = null;
    target.vFeedbackRedDot = null;
    target.tvJoinGroup = null;
  }
}
