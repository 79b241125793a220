/*
 * Binds LevelDescActivity's annotated fields to their views and routes clicks on two views to its
 * onClick, for ButterKnife. bind looks up each required view in source, casts it to the field's
 * type and assigns it; unbind clears those fields again. The description strings are used only in
 * the error raised when a view is missing.
 */
package com.daldato.zebra.activity.transform;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class LevelDescActivity$$ViewBinder<T extends LevelDescActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is not found in source, so a layout missing any of
        // these views fails at bind time rather than with a later null dereference.
        target.llRiskLxr = finder.castView(finder.findRequiredView(source, R.id.ll_risk_lxr, "field 'llRiskLxr'"), R.id.ll_risk_lxr, "field 'llRiskLxr'");
        target.llRiskDw = finder.castView(finder.findRequiredView(source, R.id.ll_risk_dw, "field 'llRiskDw'"), R.id.ll_risk_dw, "field 'llRiskDw'");
        target.llRiskDx = finder.castView(finder.findRequiredView(source, R.id.ll_risk_dx, "field 'llRiskDx'"), R.id.ll_risk_dx, "field 'llRiskDx'");
        target.llRiskThjl = finder.castView(finder.findRequiredView(source, R.id.ll_risk_thjl, "field 'llRiskThjl'"), R.id.ll_risk_thjl, "field 'llRiskThjl'");
        target.llRiskXc = finder.castView(finder.findRequiredView(source, R.id.ll_risk_xc, "field 'llRiskXc'"), R.id.ll_risk_xc, "field 'llRiskXc'");
        target.llRiskCamera = finder.castView(finder.findRequiredView(source, R.id.ll_risk_camera, "field 'llRiskCamera'"), R.id.ll_risk_camera, "field 'llRiskCamera'");
        target.llRiskRecord = finder.castView(finder.findRequiredView(source, R.id.ll_risk_record, "field 'llRiskRecord'"), R.id.ll_risk_record, "field 'llRiskRecord'");
        target.llRiskDaily = finder.castView(finder.findRequiredView(source, R.id.ll_risk_daily, "field 'llRiskDaily'"), R.id.ll_risk_daily, "field 'llRiskDaily'");
        target.llRiskBg = finder.castView(finder.findRequiredView(source, R.id.ll_risk_bg, "field 'llRiskBg'"), R.id.ll_risk_bg, "field 'llRiskBg'");
        target.llRiskAutoStart = finder.castView(finder.findRequiredView(source, R.id.ll_risk_autostart, "field 'llRiskAutoStart'"), R.id.ll_risk_autostart, "field 'llRiskAutoStart'");
        target.ivLogo = finder.castView(finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'"), R.id.iv_logo, "field 'ivLogo'");
        target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
        // One local is reused for both views: the transform button needs a field and a listener,
        // while the back icon needs only a listener.
        View view;
        view = finder.findRequiredView(source, R.id.tv_btn_transform, "field 'tvBtnTransform' and method 'onClick'");
        target.tvBtnTransform = finder.castView(view, R.id.tv_btn_transform, "field 'tvBtnTransform'");
        // DebouncingOnClickListener drops clicks that arrive while a previous click is still
        // pending, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // There is no field for iv_back, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are set to null; the click listeners stay attached to their views.
        target.llRiskLxr = null;
        target.llRiskDw = null;
        target.llRiskDx = null;
        target.llRiskThjl = null;
        target.llRiskXc = null;
        target.llRiskCamera = null;
        target.llRiskRecord = null;
        target.llRiskDaily = null;
        target.llRiskBg = null;
        target.llRiskAutoStart = null;
        target.ivLogo = null;
        target.tvName = null;
        target.tvBtnTransform = null;
    }
}
