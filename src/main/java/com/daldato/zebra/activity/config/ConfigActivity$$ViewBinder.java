/*
 * Binds ConfigActivity's four view fields and its click handler to views found in the given
 * source, and clears those fields again on unbind. bind looks up each view by resource id through
 * the Finder, casts it where the field has a typed view class, and assigns it directly onto the
 * target's package-visible fields, which is why this class sits in the same package. All twelve
 * clickable views route to the single target.onClick, each wrapped in a DebouncingOnClickListener
 * so ButterKnife filters rapid repeated clicks before they reach it. bind must run before the
 * activity reads the fields, and after unbind they are null.
 */
package com.daldato.zebra.activity.config;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class ConfigActivity$$ViewBinder<T extends ConfigActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when an id is absent from source, and the quoted description names
     * the field or method in that error, so a layout missing any of these ids fails here at bind
     * time instead of later with a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_device_status, "field 'tv_device_status'");
        target.tv_device_status = finder.castView(view, R.id.tv_device_status, "field 'tv_device_status'");
        view = finder.findRequiredView(source, R.id.tv_location_status, "field 'tv_location_status'");
        target.tv_location_status = finder.castView(view, R.id.tv_location_status, "field 'tv_location_status'");
        view = finder.findRequiredView(source, R.id.ll_tip, "field 'llTip'");
        target.llTip = finder.castView(view, R.id.ll_tip, "field 'llTip'");
        // vRedDot is declared as a plain View, so it is assigned without the castView step used
        // for the typed fields above.
        target.vRedDot = finder.findRequiredView(source, R.id.v_red_dot, "field 'vRedDot'");
        // The local view is reused for every listener, and each listener reaches the activity only
        // through the final target captured from the parameters.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_bg_silence, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_ablum, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_sms, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_address_book, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_locatoin, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_device, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_btn_iknown, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.fl_btn_about, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_space, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_call_log, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_password, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Only the four fields are cleared here, while the click listeners set in bind stay attached
     * to their views and still reference the target.
     */
    @Override public void unbind(T target) {
        target.tv_device_status = null;
        target.tv_location_status = null;
        target.llTip = null;
        target.vRedDot = null;
    }
}
