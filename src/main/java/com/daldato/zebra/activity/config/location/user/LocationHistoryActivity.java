/*
 * Shows the stored location history and lets the user pick an entry to return to the caller,
 * delete entries, or edit an entry's remark in a popup. onCreate binds views, creates the DAO and
 * adapter, sets tip visibility from a saved flag, then loads rows into histories. Deletes and
 * remark edits change the database and that list together, then notify the adapter for just the
 * affected position. The list is reloaded only when it becomes empty. Rows are matched by address
 * and poi, not by object identity.
 */
package com.daldato.zebra.activity.config.location.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.dkplat.entity.LocationEntity;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.entity.LocationHistory;
import com.daldato.zebra.sqlite.dao.LocationHistoryManager;
import com.daldato.zebra.utils.ToastUtils;
import com.daldato.zebra.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationHistoryActivity extends BaseActivity {

  @Bind(R.id.recyclerView) RecyclerView recyclerView;
  @Bind(R.id.ll_no_result) LinearLayout ll_no_result;
  @Bind(R.id.ll_tip) LinearLayout ll_tip;
  LocationHistoryManager dao;
  LocationHistoryAdapter adapter;
  LinearLayoutManager layoutManager;

  /**
   * Rows behind the list: loadHistories clears and refills it, while deleteHistory and saveRemark
   * edit it in place, so its positions must match the adapter's.
   */
  public ArrayList<LocationHistory> histories = new ArrayList<>();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_location_history);
    afterSetContentView();
    // Binding must come after setContentView so the ids can be found; recyclerView and ll_tip are
    // first used below this.
    ButterKnife.bind(this);

    dao = new LocationHistoryManager(this);

    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new LocationHistoryAdapter(this);
    recyclerView.setAdapter(adapter);

    // A missing key reads as 0, so the tip shows on first launch and keeps showing until the
    // dismiss button stores HISTORY_TIP=1 in this same preferences file.
    SharedPreferences sharedPreferences = getSharedPreferences("zebra", Activity.MODE_PRIVATE);
    if(sharedPreferences.getInt("HISTORY_TIP",0)==0){
      ll_tip.setVisibility(View.VISIBLE);
    }else{
      ll_tip.setVisibility(View.GONE);
    }

    loadHistories();
  }

  private void loadHistories() {
    // 加载历史数据
    histories.clear();
    // When the DAO returns null or an empty list, histories stays empty and the empty-state view
    // is shown while the recycler is hidden.
    List<LocationHistory> list = dao.getAll();
    if(list!=null && list.size()>0){
      histories.addAll(list);
      ll_no_result.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
      adapter.notifyDataSetChanged();
    }else{
      ll_no_result.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    }
  }

  /**
   * Plays the slide-out-to-right exit animation; selectHistory also leaves through here, so its
   * result goes back with the same transition.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
    finish();
    overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
  }

  @OnClick({R.id.iv_back,R.id.tv_btn_iknown})
  public void onClick(View v){
    switch (v.getId()){
      case R.id.iv_back:
        onBackPressed();
        break;
      case R.id.tv_btn_iknown:
        ll_tip.setVisibility(View.GONE);
        // 保存提示状态
        SharedPreferences sharedPreferences = getSharedPreferences("zebra", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("HISTORY_TIP",1);
        editor.commit();
        break;
    }
  }

  /**
   * The database delete runs first. The row is then found by address and poi, and only the first
   * match is removed.
   */
  public void deleteHistory(LocationHistory history) {
    dao.deleteByAddressAndPoi(history.getPoi(), history.getAddress());
    int index = -1;
    for (int i = 0; i < histories.size(); i++) {
      // TextUtils.equals accepts a null poi on either side, but getAddress is dereferenced, so
      // each stored row needs a non-null address.
      if (histories.get(i).getAddress().equals(history.getAddress()) && TextUtils.equals(histories.get(i).getPoi(), history.getPoi())) {
        index = i;
        break;
      }
    }

    if (index != -1) {
      histories.remove(index);

      // Removing the last row switches to the empty-state view through loadHistories instead of
      // animating the removal. For example, with one row, index 0 is removed, the size becomes 0,
      // and the list is reloaded from the database.
      if (histories.size() > 0) {
        adapter.notifyItemRemoved(index);
      } else {
        loadHistories();
      }
    }
  }

  /**
   * Copies the chosen history into a LocationEntity and returns it under the "location" extra with
   * RESULT_OK; setResult must run before onBackPressed finishes the activity.
   */
  public void selectHistory(LocationHistory history) {
    Intent returnIntent = new Intent();
    LocationEntity le = new LocationEntity();
    le.setPoiName(history.getPoi());
    le.setAddress(history.getAddress());
    le.setCell(history.getCell());
    le.setLatitude(history.getLat());
    le.setLongitude(history.getLon());
    le.setWifi(history.getWifi());
    le.setCity(history.getCity());

    returnIntent.putExtra("location", le);
    setResult(RESULT_OK, returnIntent);

    onBackPressed();
  }

  /**
   * The single remark popup, kept so a new popup can close the old one and so saveRemark and the
   * cancel button can dismiss it.
   */
  PopupWindow popupWindow;

  /**
   * Looks up the row by address and poi so the matching position can be refreshed after saving. If no row
   * matches, no popup opens.
   */
  public void showEditPopup(LocationHistory history) {
    int index = -1;
    for (int i = 0; i < histories.size(); i++) {
      if (histories.get(i).getAddress().equals(history.getAddress()) && TextUtils.equals(histories.get(i).getPoi(), history.getPoi())) {
        index = i;
        break;
      }
    }

    if (index != -1) showRemarkPopup(index, history);
  }

  /**
   * Builds a focusable popup with an input and OK and cancel buttons and centers it; position and
   * history are captured for saveRemark.
   */
  private void showRemarkPopup(final int position, final LocationHistory history) {
    try {
      if (popupWindow != null) {
        popupWindow.dismiss();
      }

      View contentView = LayoutInflater.from(LocationHistoryActivity.this).inflate(R.layout.pop_history_bz_edit, null, false);
      final EditText et_input_bz = (EditText) contentView.findViewById(R.id.et_input_bz);
      contentView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          saveRemark(position, history, et_input_bz);
        }
      });
      contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          popupWindow.dismiss();
        }
      });
      popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      popupWindow.setFocusable(true);
      popupWindow.setBackgroundDrawable(new BitmapDrawable());
      // The window is dimmed to 0.8 while the popup is open; the dismiss listener sets it back to
      // 1.0 on every close path: cancel, save or an outside touch.
      WindowUtils.setWindowAlpha(LocationHistoryActivity.this, 0.8f);
      popupWindow.setOutsideTouchable(true);
      View content = findViewById(Window.ID_ANDROID_CONTENT);
      popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override public void onDismiss() {
          WindowUtils.setWindowAlpha(LocationHistoryActivity.this, 1.0f);
        }
      });
      popupWindow.showAtLocation(content, Gravity.CENTER, 0, 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Empty or whitespace-only input leaves the popup open. Otherwise the same history object gets
   * the remark, its row is refreshed, the database row is updated by poi and address, and the
   * popup closes.
   */
  private void saveRemark(int position, LocationHistory history, EditText et_input_bz) {
    String bz = et_input_bz.getText().toString().trim();
    if (bz.isEmpty()) {
      ToastUtils.showToast(LocationHistoryActivity.this, "请输入备注名称");
      return;
    }

    history.setBeizhu(bz);
    histories.set(position, history);
    adapter.notifyItemChanged(position);

    dao.updateRemark(history.getPoi(), history.getAddress(), bz);

    popupWindow.dismiss();
  }
}
