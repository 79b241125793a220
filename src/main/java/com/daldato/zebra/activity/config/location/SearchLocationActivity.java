/*
 * Lets the user search places by keyword and hand one back to the calling screen. A search button
 * click runs performSearch, which sends the keyword to a remote endpoint and stores the returned
 * JSON array in searchResults, the only data the inner adapter reads. Each result row offers two
 * ways out: its action button returns the place at once as this activity's result, while tapping
 * the row opens LocationDetailActivity, whose OK result onActivityResult passes on unchanged. The
 * searching flag stops a second request from starting while one is still outstanding.
 */
package com.daldato.zebra.activity.config.location;

import android.app.Activity;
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
import com.daldato.zebra.utils.AnalyticsHelper;
import com.daldato.zebra.utils.JsonUtils;
import com.daldato.zebra.utils.LoadingHelper;
import com.daldato.zebra.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchLocationActivity extends BaseActivity {
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.ll_no_result)
    LinearLayout llNoResult;

    /**
     * True from the moment a request is sent until either callback runs; performSearch returns
     * early while it is set, so repeated taps send only one request.
     */
    private boolean searching = false;

    /**
     * Rows of the current result list; null means no results, which getItemCount reports as zero
     * rows.
     */
    JSONArray searchResults;

    SearchResultAdapter adapter;

    /**
     * Request code for the detail screen; onActivityResult relays a result only when it carries
     * this code.
     */
    final int requestDetailCode = 987;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        afterSetContentView();
        ButterKnife.bind(this);

        adapter = new SearchResultAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The keyboard request is posted to run 100 ms later rather than inline, so it runs after
        // onCreate has finished and the field can take focus in a window that is already shown.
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
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_btn_search:
                performSearch();
                break;
        }
    }

    private void performSearch() {
        String keyword = etSearch.getText().toString();
        // An empty keyword is rejected with a toast before the busy check, so it never sets
        // searching.
        if (StringUtils.isEmpty(keyword)) {
            ToastUtils.showToast(this, "请输入关键字");
            return;
        }

        if (searching) {
            return;
        }

        // Old results are cleared and the list redrawn before sending, so neither stale rows nor
        // the no-result panel are visible while the new request runs.
        llNoResult.setVisibility(View.GONE);

        searchResults = null;
        adapter.notifyDataSetChanged();

        searching = true;
        AnalyticsHelper.reportEvent(this, "30");

        // The keyboard is closed using the search field's window token; if the input service is
        // unavailable this step is skipped and the search still goes ahead.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }

        LoadingHelper.showLoading(this);
        // The keyword is sent as query parameter k; both callbacks below hide the loading
        // indicator and clear searching.
        OkHttpUtils.get().url("http://api.example/DataMobileApi?fn=areasearch").addParams("k", keyword).build().execute(new JsonCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingHelper.hideLoading(SearchLocationActivity.this);
                searching = false;
                ToastUtils.showToast(SearchLocationActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                // searching is cleared first so a new search can start whatever the outcome below.
                searching = false;
                Logger.error("搜索", response + "");
                // rs equal to 1 marks success, and the list is in array a. A missing or empty
                // array hides the list and shows the no-result panel; otherwise the list is made
                // visible and redrawn from searchResults.
                if (JsonUtils.getInt(response, "rs") == 1) {
                    Logger.error("测试", "result = " + response);
                    searchResults = JsonUtils.getJsonArray(response, "a");
                    if (searchResults == null || searchResults.length() <= 0) {
                        recyclerView.setVisibility(View.GONE);
                        llNoResult.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On failure, a null response gets the generic network message; otherwise the
                    // server's err text is shown.
                    if (response == null) {
                        ToastUtils.showToast(SearchLocationActivity.this, "网络连接失败");
                    } else {
                        ToastUtils.showToast(SearchLocationActivity.this, JsonUtils.getString(response, "err"));
                    }
                }
                LoadingHelper.hideLoading(SearchLocationActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen is relayed: its data becomes this activity's
        // result and the screen closes, so the place chosen there reaches the caller.
        if (Activity.RESULT_OK == resultCode && requestDetailCode == requestCode) {
            setResult(Activity.RESULT_OK, data);
            onBackPressed();
        }
    }

    /**
     * Adapter that draws searchResults one place per row; it reads the field on every call, so
     * performSearch only needs to swap the array and notify.
     */
    class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultHolder> {

        @Override
        public SearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SearchLocationActivity.this).inflate(R.layout.item_search_location_one, recyclerView, false);
            return new SearchResultHolder(view);
        }

        @Override
        public void onBindViewHolder(SearchResultHolder holder, final int position) {
            try {
                // Each row's fields are read from the JSON object at its position; lat and lng
                // fall back to 0 when absent.
                JSONObject jsonObject = searchResults.getJSONObject(position);
                final String name = JsonUtils.getString(jsonObject, "n");
                final String img = JsonUtils.getString(jsonObject, "img");
                final double lat = JsonUtils.getDoubleOrDefault(jsonObject, "lat", 0);
                final double lng = JsonUtils.getDoubleOrDefault(jsonObject, "lng", 0);
                final String address = JsonUtils.getString(jsonObject, "ad");
                final String desc = JsonUtils.getString(jsonObject, "d");
                final String city = JsonUtils.getString(jsonObject, "city");
                final String wifi = JsonUtils.getString(jsonObject, "wifi");
                final String cell = JsonUtils.getString(jsonObject, "cell");

                holder.nameView.setText(name);
                holder.addressView.setText(address);
                // The action button returns the place straight to the caller; longitude is read
                // from key lng but stored in the intent as lon, the same key the detail intent
                // uses.
                holder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsHelper.reportEvent(SearchLocationActivity.this, "31");
                        Intent intent = new Intent();
                        intent.putExtra("n", name);
                        intent.putExtra("lat", lat);
                        intent.putExtra("lon", lng);
                        intent.putExtra("ad", address);
                        intent.putExtra("city", city);
                        intent.putExtra("d", desc);
                        intent.putExtra("img", img);
                        intent.putExtra("wifi", wifi);
                        intent.putExtra("cell", cell);
                        setResult(Activity.RESULT_OK, intent);
                        onBackPressed();
                    }
                });
                // The last row gets a plain white background and every other row gets the
                // bottom-line drawable; with 3 results, positions 0 and 1 get the line and
                // position 2 does not.
                if (position == getItemCount() - 1) {
                    holder.itemLayout.setBackgroundResource(R.color.white);
                } else {
                    holder.itemLayout.setBackgroundResource(R.drawable.bg_white_bottomline);
                }
                // Tapping elsewhere on the row opens the detail screen with the same extras, and
                // its result comes back through onActivityResult.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsHelper.reportEvent(getApplicationContext(), "25");
                        Intent intent = new Intent(SearchLocationActivity.this, LocationDetailActivity.class);
                        intent.putExtra("n", name);
                        intent.putExtra("lat", lat);
                        intent.putExtra("lon", lng);
                        intent.putExtra("ad", address);
                        intent.putExtra("city", city);
                        intent.putExtra("d", desc);
                        intent.putExtra("img", img);
                        intent.putExtra("wifi", wifi);
                        intent.putExtra("cell", cell);
                        startActivityForResult(intent, requestDetailCode);
                        applyOpenTransition();
                    }
                });
            } catch (Exception e) {
                // A failure to read the row's object is only printed; the holder's views and
                // listeners are left as they were.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return searchResults != null ? searchResults.length() : 0;
        }

        class SearchResultHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            TextView addressView;
            TextView actionView;
            LinearLayout itemLayout;

            /**
             * Looks up the four row views once when the holder is created, so binding only has to
             * set text and listeners.
             */
            public SearchResultHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                addressView = (TextView) itemView.findViewById(R.id.tv_address);
                actionView = (TextView) itemView.findViewById(R.id.tv_btn);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_main);
            }
        }
    }
}
