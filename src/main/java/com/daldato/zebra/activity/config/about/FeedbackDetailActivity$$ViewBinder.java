/*
 * Connects FeedbackDetailActivity's annotated view fields and back-button handler to the views of
 * its inflated layout. bind looks up each id in source, casts it to the field's type and stores it
 * on target, then hooks the back button to target.onClick. unbind reverses only the field
 * assignments.
 */
package com.daldato.zebra.activity.config.about;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class FeedbackDetailActivity$$ViewBinder<T extends com.daldato.zebra.activity.config.about.FeedbackDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
        target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
        view = finder.findRequiredView(source, R.id.tv_reply, "field 'tvReply'");
        target.tvReply = finder.castView(view, R.id.tv_reply, "field 'tvReply'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.ll_wait_reply, "field 'llWaitReply'");
        target.llWaitReply = finder.castView(view, R.id.ll_wait_reply, "field 'llWaitReply'");
        view = finder.findRequiredView(source, R.id.ll_reply, "field 'llReply'");
        target.llReply = finder.castView(view, R.id.ll_reply, "field 'llReply'");
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        // DebouncingOnClickListener drops further clicks until the current one is handled, so
        // quick double taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.tvDesc = null;
        target.tvReply = null;
        target.tvTime = null;
        target.llWaitReply = null;
        target.llReply = null;
    }
}
