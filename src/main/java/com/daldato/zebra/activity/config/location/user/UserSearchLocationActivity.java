/*
 * Lets the user type a keyword, runs a Baidu map POI search, and returns the tapped place to the
 * caller. search reads the input, hides the keyboard, clears ll_results and starts an asynchronous
 * search. onGetPoiResult then lists the matching places or, when the search fails, lists suggested
 * cities. Tapping a city runs the stored keyword again in that city. Tapping a place ends the
 * activity with its PoiInfo under the "poi" extra.
 */
package com.daldato.zebra.activity.config.location.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.utils.DensityUtils;
import com.daldato.zebra.utils.LoadingHelper;
import com.daldato.zebra.utils.LogUtils;
import com.welrovex.chaos.helper.utils.StringUtils;
import com.daldato.zebra.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class UserSearchLocationActivity extends BaseActivity implements OnGetPoiSearchResultListener {

  @Bind(R.id.et_input) EditText et_input;
  @Bind(R.id.ll_results) LinearLayout ll_results;

  /**
   * Clear icon drawn at the input's right edge; the bounds set in onCreate also give the tap area
   * used by the touch listener.
   */
  Drawable clearIcon;

  Handler handler = new Handler();
  PoiSearch poiSearch;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_search_location);

    ButterKnife.bind(this);
    afterSetContentView();

    et_input.requestFocus();

    clearIcon = getResources().getDrawable(R.drawable.edit_clean);
    // setCompoundDrawables draws a drawable only with explicit bounds, so the icon is sized here
    // to 16dp square.
    if (clearIcon != null) clearIcon.setBounds(0, 0, DensityUtils.dpToPx(getApplicationContext(), 16f), DensityUtils.dpToPx(getApplicationContext(), 16f));

    et_input.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        // The icon shows only while there is text; emptying the input, by typing or with the icon,
        // also clears the results.
        if (!s.toString().isEmpty()) {
          et_input.setCompoundDrawables(null, null, clearIcon, null);
        } else {
          et_input.setCompoundDrawables(null, null, null, null);
          ll_results.removeAllViews();
        }
      }
    });

    et_input.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        String key=et_input.getText().toString();
        if (key == null || key.isEmpty()) return false;

        // a touch on the clear icon at the right edge empties the input
        Rect bounds = clearIcon.getBounds();
        int mx = (int) event.getX();
        int my = (int) event.getY();
        // The hit area runs from the icon width plus 20px in from the right edge, over the full
        // height. For example, on a 600px-wide field with a 48px icon, a touch with x from 532 to
        // 600 clears the input.
        if (mx >= et_input.getWidth() - bounds.width() - 20 && mx <= et_input.getWidth() && my >= 0 && my <= et_input.getHeight()) {
          et_input.setText("");
          et_input.setCompoundDrawables(null, null, null, null);
          // The event becomes a cancel before it reaches the EditText, because the listener
          // returns false and the touch is still passed on.
          event.setAction(MotionEvent.ACTION_CANCEL);
          et_input.requestFocus();
        }
        return false;
      }
    });

    // The keyboard is requested 300 ms after onCreate, once the focused input is on screen.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_input, 0);
      }
    }, 300);

    // Results come back to this activity's onGetPoiResult; onDestroy releases this instance.
    poiSearch = PoiSearch.newInstance();
    poiSearch.setOnGetPoiSearchResultListener(this);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    finish();
    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
  }

  @OnClick({ R.id.iv_back, R.id.tv_search}) public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        onBackPressed();
        break;
      case R.id.tv_search:
        search();
        break;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (poiSearch != null) poiSearch.destroy();
  }

  /**
   * Last submitted keyword, used again by searchInCity when a suggested city is tapped.
   */
  private String keyword = "";

  private void search() {
    keyword = et_input.getText().toString();
    if (StringUtils.isEmpty(keyword)) {
      ToastUtils.showToast(this, "请输入关键词");
      return;
    }

    et_input.clearFocus();
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);

    ll_results.removeAllViews();

    // The loading indicator is hidden only in onGetPoiResult, when a result arrives.
    LoadingHelper.showLoading(UserSearchLocationActivity.this);
    poiSearch.searchInCity(new PoiCitySearchOption().city("")
        .keyword(keyword));
  }

  @Override public void onGetPoiResult(PoiResult poiResult) {
    LogUtils.logDebug("onGetPoiResult", poiResult.error);
    LoadingHelper.hideLoading(UserSearchLocationActivity.this);
    // A successful result with no POIs ends with a toast; any error result is handled as an
    // ambiguous city, and its suggested cities are listed.
    if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
      //从poiResult中取出POI信息
      List<PoiInfo> datalist = poiResult.getAllPoi();
      if (datalist == null || datalist.size() <= 0) {
        ToastUtils.showToast(UserSearchLocationActivity.this, "未找到结果");
        return;
      }
      showPoiResults(datalist);
    } else {
      //如果搜索词条收索不到，poi搜索会返回城市信息
      List<CityInfo> list = poiResult.getSuggestCityList();
      if (list == null || list.size() == 0) {
        ToastUtils.showToast(UserSearchLocationActivity.this, "未找到结果");
        return;
      }

      List<String> citys = new ArrayList<>();
      for (CityInfo ci : list) {
        citys.add(ci.city);
      }

      showCityChoices(citys);
    }
  }

  @Override public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

  }

  @Override public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

  }

  private void showPoiResults(final List<PoiInfo> datalist) {
    // Posted to the handler, and each row keeps its own PoiInfo for its click.
    handler.post(new Runnable() {
      @Override public void run() {
        try{
          for (int i = 0; i < datalist.size(); i++) {
            final PoiInfo info = datalist.get(i);

            View v = LayoutInflater.from(UserSearchLocationActivity.this)
                .inflate(R.layout.item_plugin_location_poi, null, false);
            ((TextView) v.findViewById(R.id.tv_name)).setText(info.name);
            ((TextView) v.findViewById(R.id.tv_address)).setText(info.address);
            v.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                selectPoi(info);
              }
            });

            // Rows are appended; search or searchInCity emptied the container before the request.
            ll_results.addView(v);
          }
        }catch (Exception e){
          e.printStackTrace();
        }
      }
    });
  }

  private void selectPoi(PoiInfo poiInfo) {
    LogUtils.logDebug("地图", "onPoiSelectClick 百度");

    Intent returnIntent = new Intent();
    returnIntent.putExtra("poi", poiInfo);
    setResult(RESULT_OK, returnIntent);
    finish();
    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
  }

  /**
   * A tip row comes first, then one tappable row per suggested city; for example, two suggestions
   * give three child views.
   */
  private void showCityChoices(final List<String> cities) {
    handler.post(new Runnable() {
      @Override public void run() {
        View view_tip = LayoutInflater.from(UserSearchLocationActivity.this)
            .inflate(R.layout.item_plugin_location_select_city_tip, null, false);
        ll_results.addView(view_tip);

        for (final String city : cities) {
          View v = LayoutInflater.from(UserSearchLocationActivity.this)
              .inflate(R.layout.item_plugin_location_select_city, null, false);
          ((TextView) v.findViewById(R.id.tv_city)).setText(city);
          v.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              searchInCity(city);
            }
          });
          ll_results.addView(v);
        }
      }
    });
  }

  /**
   * No loading indicator is shown here, but the result still goes through onGetPoiResult, which
   * fills the emptied container with places or new city suggestions.
   */
  private void searchInCity(String city) {
    ll_results.removeAllViews();

    poiSearch.searchInCity(new PoiCitySearchOption().city(city)
        .keyword(keyword));
  }
}
