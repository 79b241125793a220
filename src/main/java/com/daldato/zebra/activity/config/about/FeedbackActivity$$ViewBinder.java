/*
 * Connects the feedback form's layout to FeedbackActivity. bind finds the submit button, the title
 * and description inputs, the join-group link and the back button by id. It stores all but the
 * back button in the target's fields and makes every one except the two inputs forward its clicks
 * to target.onClick through a debouncing listener. unbind clears the four fields so the activity
 * no longer refers to the views.
 */
package com.daldato.zebra.activity.config.about;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description names the field or method that needs the view, and ButterKnife uses it in
    // the exception it throws when the id is missing.
    view = (View) finder.findRequiredView(source, R.id.tv_btn_feedback, "field 'tvBtnFeedback' and method 'onClick'");
    target.tvBtnFeedback = finder.castView(view, R.id.tv_btn_feedback, "field 'tvBtnFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The inputs only need fields, since the form reads their text when it is submitted.
    target.etTitle = finder.castView((View) finder.findRequiredView(source, R.id.et_title, "field 'etTitle'"), R.id.et_title, "field 'etTitle'");
    target.etDesc = finder.castView((View) finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'"), R.id.et_desc, "field 'etDesc'");
    view = (View) finder.findRequiredView(source, R.id.tv_join_group, "field 'tv_join_group' and method 'onClick'");
    target.tv_join_group = finder.castView(view, R.id.tv_join_group, "field 'tv_join_group'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The back button is bound only for clicks, so no field holds it.
    view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the four fields are cleared, and the listeners that bind attached stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvBtnFeedback = null;
    target.etTitle = null;
    target.etDesc = null;
    target.tv_join_group = null;
  }
}
