/*
 * Connects the search-city layout to SearchCityActivity. bind finds the search field, the result
 * list and the empty-result panel by id and stores them in fields, and it sends clicks on the back
 * and search buttons to the activity's onClick. unbind clears only those three fields. bind needs
 * the layout already set, because every lookup is required.
 */
package com.daldato.zebra.activity.config.location;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class SearchCityActivity$$ViewBinder<T extends com.daldato.zebra.activity.config.location.SearchCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ll_no_result, "field 'llNoResult'");
    target.llNoResult = finder.castView(view, R.id.ll_no_result, "field 'llNoResult'");
    // The two buttons get click listeners only and no fields, so unbind leaves them out.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_btn_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.etSearch = null;
    target.recyclerView = null;
    target.llNoResult = null;
  }
}
