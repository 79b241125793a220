package com.daldato.zebra.activity.config.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

/**
 * Binds three fields and two click targets. findRequiredView fails if any id is missing from the
 * layout.
 */
public class CustomDeviceActivity$$ViewBinder<T extends CustomDeviceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.tv_empty_tip, "field 'tv_empty_tip'");
        target.tv_empty_tip = finder.castView(view, R.id.tv_empty_tip, "field 'tv_empty_tip'");
        view = finder.findRequiredView(source, R.id.ll_tip, "field 'llTip'");
        target.llTip = finder.castView(view, R.id.ll_tip, "field 'llTip'");
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        // Listeners are debounced and share onClick, which dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_btn_iknown, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // unbind nulls the fields only; the listeners stay on their views.
        target.recyclerView = null;
        target.tv_empty_tip = null;
        target.llTip = null;
    }
}
