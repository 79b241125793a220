/*
 * Lets the user search for cities by keyword and return one to the calling screen. search sends
 * the keyword and stores the returned array in cities, which CityAdapter renders. Tapping a row
 * puts the city name in the result intent under "city" and closes the screen. The searching flag
 * allows only one request at a time and is cleared in both callbacks. cities is shared between
 * search and the adapter, so every change to it is followed by a notify or a visibility switch.
 */
package com.daldato.zebra.activity.config.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.helper.utils.Logger;
import com.welrovex.chaos.helper.utils.StringUtils;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.callback.JsonCallback;
import com.daldato.zebra.utils.JsonUtils;
import com.daldato.zebra.utils.LoadingHelper;
import com.daldato.zebra.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchCityActivity extends BaseActivity {

    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.ll_no_result)
    LinearLayout llNoResult;
    CityAdapter cityAdapter;
    JSONArray cities;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
        afterSetContentView();
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cityAdapter = new CityAdapter();
        recyclerView.setAdapter(cityAdapter);
        // The search field is focused and the keyboard opened 100 ms after creation. If the input
        // method manager is unavailable, nothing happens.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    etSearch.requestFocus();
                    imm.showSoftInput(etSearch, 0);
                }
            }
        }, 100);
    }

    @OnClick({R.id.iv_back, R.id.tv_btn_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_btn_search:
                search();
                break;
        }
    }

    class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

        @Override
        public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against recyclerView with attachToRoot false takes layout params from the
            // list while leaving it to the RecyclerView to add the row.
            return new CityViewHolder(LayoutInflater.from(SearchCityActivity.this).inflate(R.layout.item_search_city_one, recyclerView, false));
        }

        @Override
        public void onBindViewHolder(CityViewHolder holder, int position) {
            try {
                // getString can throw JSONException, and the catch below only prints it and leaves
                // the row partly bound.
                final String city = cities.getString(position);
                holder.cityName.setText(city);
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("city", city);
                        setResult(RESULT_OK, intent);
                        onBackPressed();
                    }
                });
                // The last row gets a plain white background instead of the bottom-line one, so no
                // divider appears after the final city.
                if (position == getItemCount() - 1) {
                    holder.cityName.setBackgroundResource(R.color.white);
                } else {
                    holder.cityName.setBackgroundResource(R.drawable.bg_white_bottomline);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A null cities array, which is the case before any search and while one is running,
            // shows an empty list.
            return cities != null ? cities.length() : 0;
        }

        class CityViewHolder extends RecyclerView.ViewHolder {
            LinearLayout container;
            TextView cityName;

            public CityViewHolder(View itemView) {
                super(itemView);
                cityName = (TextView) itemView.findViewById(R.id.tv_city);
                container = (LinearLayout) itemView.findViewById(R.id.ll_main);
            }
        }
    }

    private boolean searching = false;


    private void search() {
        String text = etSearch.getText().toString();
        // An empty keyword is rejected before the in-flight flag is even checked.
        if (StringUtils.isEmpty(text)) {
            ToastUtils.showToast(this, "请输入关键字");
            return;
        }
        // Repeated taps while a request is in flight are ignored.
        if (searching)
            return;
        searching = true;
        // This hides only the no-result panel. After an empty search the list stays hidden until a
        // non-empty result makes it visible again.
        llNoResult.setVisibility(View.GONE);
        // Old results are cleared before the request, so stale rows are not shown while loading.
        cities = null;
        cityAdapter.notifyDataSetChanged();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
        LoadingHelper.showLoading(this);
        OkHttpUtils.get().url("http://api.example/DataMobileApi?fn=citysearch").addParams("k", text).build().execute(new JsonCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LoadingHelper.hideLoading(SearchCityActivity.this);
                searching = false;
                ToastUtils.showToast(SearchCityActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(JSONObject r, int i) {
                LoadingHelper.hideLoading(SearchCityActivity.this);
                searching = false;
                int rs = JsonUtils.getInt(r, "rs");
                // Only an rs of 1 counts as success. Any other value shows the network toast when
                // the body is null, and otherwise shows the server's "err" text.
                if (rs == 1) {
                    Logger.error("测试", "result = " + r);
                    cities = JsonUtils.getJsonArray(r, "c");
                    // A missing or empty array hides the list and shows the no-result panel
                    // instead.
                    if (cities == null || cities.length() <= 0) {
                        recyclerView.setVisibility(View.GONE);
                        llNoResult.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        cityAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (r == null)
                        ToastUtils.showToast(SearchCityActivity.this, "网络连接失败");
                    else
                        ToastUtils.showToast(SearchCityActivity.this, JsonUtils.getString(r, "err"));
                }

            }
        });
    }
}
