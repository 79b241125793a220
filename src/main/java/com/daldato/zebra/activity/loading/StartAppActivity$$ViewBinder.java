package com.daldato.zebra.activity.loading;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldato.zebra.R;

public class StartAppActivity$$ViewBinder<T extends com.daldato.zebra.activity.loading.StartAppActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails when an id is absent from the layout, so all three views must
		// exist.
		view = (View) finder.findRequiredView(source, R.id.iv_loading, "field 'ivLoading'");
		target.ivLoading = (ImageView) finder.castView(view, R.id.iv_loading, "field 'ivLoading'");
		view = (View) finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
		target.ivLogo = (ImageView) finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
		view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
		target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
	}

	@Override public void unbind(T target) {
		// Dropping the view references lets the views be collected after unbinding.
		target.ivLoading = null;
		target.ivLogo = null;
		target.tvName = null;
	}
}
