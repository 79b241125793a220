/*
 * Connects HelpFeedbackActivity's fields and its single onClick handler to the views of the
 * inflated layout. bind finds each required id in source and casts it into the matching field.
 * Every clickable view, including the two tabs, the back button and the two feedback buttons, gets
 * a debounced listener that forwards to target.onClick, which tells the views apart by id. unbind
 * clears the fields but leaves the listeners in place.
 */
package com.daldato.zebra.activity.config.about;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class HelpFeedbackActivity$$ViewBinder<T extends com.daldato.zebra.activity.config.about.HelpFeedbackActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local view variable is reused for every lookup; each listener captures target rather
        // than view, so reassigning view later does not change which handler runs.
        View view;
        view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
        target.webView = finder.castView(view, R.id.webview, "field 'webView'");
        // The two tab views are both stored in fields and given a click listener, so the same
        // looked-up view is used for both.
        view = finder.findRequiredView(source, R.id.tv_tab_help, "field 'tvTabHelp' and method 'onClick'");
        target.tvTabHelp = finder.castView(view, R.id.tv_tab_help, "field 'tvTabHelp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_tab_feedback, "field 'tvTabFeedback' and method 'onClick'");
        target.tvTabFeedback = finder.castView(view, R.id.tv_tab_feedback, "field 'tvTabFeedback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_feedback_main, "field 'llFeedbackMain'");
        target.llFeedbackMain = finder.castView(view, R.id.ll_feedback_main, "field 'llFeedbackMain'");
        view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
        target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
        view = finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'");
        target.etDesc = finder.castView(view, R.id.et_desc, "field 'etDesc'");
        view = finder.findRequiredView(source, R.id.v_dot, "field 'vDot'");
        // No cast is needed because the vDot field is declared as a plain View.
        target.vDot = view;
        // These three views only get click listeners and no field, so the activity cannot reach
        // them directly.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_btn_feedback, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_btn_myfeedback, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.webView = null;
        target.tvTabHelp = null;
        target.tvTabFeedback = null;
        target.llFeedbackMain = null;
        target.etTitle = null;
        target.etDesc = null;
        target.vDot = null;
    }
}
