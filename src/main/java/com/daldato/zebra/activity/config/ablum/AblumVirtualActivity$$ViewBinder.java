/*
 * Connects AblumVirtualActivity to its layout. bind fills six view fields: the empty-state panel
 * and its text, the photo grid, the recommendation row and its album container, and the delete
 * bar. It sends clicks from the delete bar and the back, add and more buttons to the activity's
 * one onClick, which tells them apart by id. unbind only nulls the six fields; the listeners stay
 * on the views.
 */
package com.daldato.zebra.activity.config.ablum;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daldato.zebra.R;

public class AblumVirtualActivity$$ViewBinder<T extends AblumVirtualActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.ll_no_photos = finder.castView(finder.findRequiredView(source, R.id.ll_no_photos, "field 'll_no_photos'"), R.id.ll_no_photos, "field 'll_no_photos'");
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    target.tvNoPhoto = finder.castView(finder.findRequiredView(source, R.id.tv_no_photo, "field 'tvNoPhoto'"), R.id.tv_no_photo, "field 'tvNoPhoto'");
    target.llTuiJian = finder.castView(finder.findRequiredView(source, R.id.ll_tuijian, "field 'llTuiJian'"), R.id.ll_tuijian, "field 'llTuiJian'");
    target.llAblums = finder.castView(finder.findRequiredView(source, R.id.ll_ablums, "field 'llAblums'"), R.id.ll_ablums, "field 'llAblums'");
    view = finder.findRequiredView(source, R.id.ll_del, "field 'llDel' and method 'onClick'");
    target.llDel = finder.castView(view, R.id.ll_del, "field 'llDel'");
    // Each listener forwards to the same target.onClick, and the debouncing base class keeps a
    // quick double tap from triggering it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back, add and more buttons have no matching field, so they are looked up only to attach
    // a click listener and the activity holds no reference to them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_btn_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_btn_more, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ll_no_photos = null;
    target.recyclerView = null;
    target.tvNoPhoto = null;
    target.llTuiJian = null;
    target.llAblums = null;
    target.llDel = null;
  }
}
