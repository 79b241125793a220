/*
 * Binds MainActivity's layout views to its fields and sends the clicks of four buttons to its
 * single onClick method. bind looks up every id through the finder, and a required view that is
 * missing makes the lookup fail; the description string names the field or method for that
 * failure. bind must run after the layout is set and before MainActivity reads any of these
 * fields. unbind sets the same fields back to null.
 */
package com.daldato.zebra.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

/**
 * T is any MainActivity subclass, so one binder serves the activity and anything derived from it.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The same view is used twice: castView stores it in the typed field, and the listener
		// below is attached to it.
		view = (View) finder.findRequiredView(source, R.id.iv_btn_add, "field 'iv_btn_add' and method 'onClick'");
		target.iv_btn_add = finder.castView(view, R.id.iv_btn_add, "field 'iv_btn_add'");
		// DebouncingOnClickListener drops rapid repeat taps before calling onClick.
		// MainActivity.onClick adds its own one-second check per view id on top of this.
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.iv_btn_menu, "field 'iv_btn_menu' and method 'onClick'");
		target.iv_btn_menu = finder.castView(view, R.id.iv_btn_menu, "field 'iv_btn_menu'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		// vRedDot is a plain View field, so a cast is enough here and castView is not needed.
		target.vRedDot = (View) finder.findRequiredView(source, R.id.v_red_dot, "field 'vRedDot'");
		target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView,
				"field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
		target.ll_no_apps = finder.castView((View) finder.findRequiredView(source, R.id.ll_no_apps, "field 'll_no_apps'"),
				R.id.ll_no_apps, "field 'll_no_apps'");
		target.tvEmptyTip = finder.castView((View) finder.findRequiredView(source, R.id.tv_empty_tip, "field 'tvEmptyTip'"),
				R.id.tv_empty_tip, "field 'tvEmptyTip'");
		target.vNotifyRedDot = (View) finder.findRequiredView(source, R.id.v_notify_red_dot, "field 'vNotifyRedDot'");
		view = (View) finder.findRequiredView(source, R.id.iv_btn_notify, "field 'ivBtnNotify' and method 'onClick'");
		target.ivBtnNotify = finder.castView(view, R.id.iv_btn_notify, "field 'ivBtnNotify'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.flMain = finder.castView((View) finder.findRequiredView(source, R.id.fl_main, "field 'flMain'"), R.id.fl_main,
				"field 'flMain'");
		target.llRiskTip = finder.castView((View) finder.findRequiredView(source, R.id.ll_risk_tip, "field 'llRiskTip'"),
				R.id.ll_risk_tip, "field 'llRiskTip'");
		target.tvRiskTipText = finder.castView((View) finder.findRequiredView(source, R.id.tv_risk_tip_text,
				"field 'tvRiskTipText'"), R.id.tv_risk_tip_text, "field 'tvRiskTipText'");
		// This button has no field. It only routes its clicks to onClick, which is why unbind has
		// nothing to clear for it.
		view = (View) finder.findRequiredView(source, R.id.iv_btn_private_desc, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	/**
	 * unbind clears only the field references. The click listeners stay attached to the views.
	 */
	@Override
	public void unbind(T target) {
		target.iv_btn_add = null;
		target.iv_btn_menu = null;
		target.vRedDot = null;
		target.recyclerView = null;
		target.ll_no_apps = null;
		target.tvEmptyTip = null;
		target.vNotifyRedDot = null;
		target.ivBtnNotify = null;
		target.flMain = null;
		target.llRiskTip = null;
		target.tvRiskTipText = null;
	}
}
