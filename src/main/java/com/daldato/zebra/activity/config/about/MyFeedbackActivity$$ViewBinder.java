/*
 * Connects MyFeedbackActivity's scroll view and list container fields to the layout and sends
 * back-button clicks to target.onClick. The activity adds rows into llMain after binding, so these
 * two fields must be set before loading finishes.
 */
package com.daldato.zebra.activity.config.about;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class MyFeedbackActivity$$ViewBinder<T extends com.daldato.zebra.activity.config.about.MyFeedbackActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
        target.llMain = finder.castView(view, R.id.ll_main, "field 'llMain'");
        // This view only gets a listener and has no field on the target.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.scrollView = null;
        target.llMain = null;
    }
}
