package com.daldato.zebra.activity.config.calllog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

/**
 * Binds the tip and list fields plus two buttons. Both buttons share onClick, which branches on
 * the view id.
 */
public class CallLogActivity$$ViewBinder<T extends CallLogActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_tip, "field 'llTip'");
        target.llTip = finder.castView(view, R.id.ll_tip, "field 'llTip'");
        view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
        target.llMain = finder.castView(view, R.id.ll_main, "field 'llMain'");
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This listener also routes to the same onClick, so a new button needs its id handled
        // there.
        view = finder.findRequiredView(source, R.id.iv_btn_history, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; listeners remain on the views.
        target.llTip = null;
        target.llMain = null;
    }
}
