/*
 * Connects a LocalAppActivity's fields to the views in its layout and routes two views' clicks to
 * the activity. bind looks up each required view by id in the source, casts it to the field's type
 * and assigns it to the target. The deep-scan button and the iv_xx view both forward their clicks
 * through a debouncing listener to target.onClick. unbind sets the same six fields back to null,
 * so it belongs after bind; the click listeners stay on the views.
 */
package com.daldato.zebra.activity.transform;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class LocalAppActivity$$ViewBinder<T extends LocalAppActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.ll_scan, "field 'll_scan'");
        target.ll_scan = finder.castView(view, R.id.ll_scan, "field 'll_scan'");
        view = finder.findRequiredView(source, R.id.tv_scan_progress, "field 'tv_scan_progress'");
        target.tv_scan_progress = finder.castView(view, R.id.tv_scan_progress, "field 'tv_scan_progress'");
        view = finder.findRequiredView(source, R.id.iv_scan_loading, "field 'iv_scan_loading'");
        target.iv_scan_loading = finder.castView(view, R.id.iv_scan_loading, "field 'iv_scan_loading'");
        view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
        target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
        // The description names both the field and the method, so the error raised for a missing
        // view mentions both uses.
        view = finder.findRequiredView(source, R.id.tv_btn_deep, "field 'tvBtnDeep' and method 'onClick'");
        target.tvBtnDeep = finder.castView(view, R.id.tv_btn_deep, "field 'tvBtnDeep'");
        // ButterKnife's debouncing listener drops rapid repeat clicks before they reach
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // iv_xx has no field on the target; it is looked up only so the click listener can be
        // attached.
        view = finder.findRequiredView(source, R.id.iv_xx, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.recyclerView = null;
        target.ll_scan = null;
        target.tv_scan_progress = null;
        target.iv_scan_loading = null;
        target.llEmpty = null;
        target.tvBtnDeep = null;
    }
}
