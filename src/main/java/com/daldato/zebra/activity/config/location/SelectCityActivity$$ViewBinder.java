/*
 * Connects a SelectCityActivity to its layout. bind finds the search entry, the two tab views and
 * the back button by id, and stores the first three in the activity's fields. It gives all four
 * views debounced click listeners that call the activity's onClick, which tells them apart by view
 * id. unbind sets the three fields back to null.
 */
package com.daldato.zebra.activity.config.location;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class SelectCityActivity$$ViewBinder<T extends com.daldato.zebra.activity.config.location.SelectCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A single lookup serves both the field and the listener, so the view is cast and stored
    // before its click handler is attached.
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'onClick'");
    target.tv_search = finder.castView(view, R.id.tv_search, "field 'tv_search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tab_local, "field 'tvTabLocal' and method 'onClick'");
    target.tvTabLocal = finder.castView(view, R.id.tv_tab_local, "field 'tvTabLocal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tab_oversea, "field 'tvTabOversea' and method 'onClick'");
    target.tvTabOversea = finder.castView(view, R.id.tv_tab_oversea, "field 'tvTabOversea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    // The back button is wired for clicks only and has no field.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Listeners set in bind stay on their views; only the field references are cleared here.
   */
  @Override public void unbind(T target) {
    target.tv_search = null;
    target.tvTabLocal = null;
    target.tvTabOversea = null;
  }
}
