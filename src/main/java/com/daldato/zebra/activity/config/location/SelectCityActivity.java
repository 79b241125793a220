/*
 * Shows an indexed city list split into two tabs, local and oversea, and returns the picked city
 * to the caller. onCreate sets up the list and calls loadCities, which fetches both raw city
 * arrays in one request and keeps them. refreshCityList then turns the array for selectedTab into
 * CityEntity items for the adapter, so each tab switch rebuilds from the stored arrays without a
 * new request. Picking a city returns its name and the tab index; the search entry instead opens
 * SearchCityActivity and relays its OK result.
 */
package com.daldato.zebra.activity.config.location;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.daldato.zebra.entity.CityEntity;
import com.daldato.zebra.utils.AnalyticsHelper;
import com.daldato.zebra.utils.DensityUtils;
import com.daldato.zebra.utils.JsonUtils;
import com.daldato.zebra.utils.LoadingHelper;
import com.daldato.zebra.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityActivity extends BaseActivity {
    @Bind(R.id.tv_tab_local)
    TextView tvTabLocal;
    @Bind(R.id.tv_tab_oversea)
    TextView tvTabOversea;
    @Bind(R.id.tv_search)
    TextView tv_search;

    private IndexableLayout indexLayout;

    private LinearLayoutManager layoutManager;

    CityIndexAdapter adapter;

    /**
     * Raw city strings from the last successful load, each holding comma-separated parts; null
     * until a load succeeds.
     */
    private JSONArray localCities;
    private JSONArray overseaCities;


    /**
     * 0 for the local tab and 1 for oversea; it decides which array refreshCityList reads and is
     * sent back as the result's type.
     */
    private int selectedTab = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        afterSetContentView();
        ButterKnife.bind(this);

        // setCompoundDrawables uses the drawable's bounds as they are, so they are set to 20 dp
        // square first; a null drawable is passed on as no icon.
        Drawable drawable = getResources().getDrawable(R.drawable.location_search_icon);
        if (drawable != null) {
            drawable.setBounds(0, 0, DensityUtils.dpToPx(getApplicationContext(), 20), DensityUtils.dpToPx(getApplicationContext(), 20));
        }
        tv_search.setCompoundDrawables(drawable, null, null, null);

        indexLayout = (IndexableLayout) findViewById(R.id.indexableLayout);
        layoutManager = new LinearLayoutManager(this);
        indexLayout.setLayoutManager(layoutManager);
        indexLayout.setOverlayStyle_Center();
        adapter = new CityIndexAdapter();
        indexLayout.setAdapter(adapter);

        // The list stays empty until the request in loadCities succeeds.
        loadCities();
    }

    private void loadCities() {
        LoadingHelper.showLoading(this);
        OkHttpUtils.get().url("http://api.example/DataMobileApi?fn=citymap").build().execute(new JsonCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingHelper.hideLoading(SelectCityActivity.this);
                ToastUtils.showToast(SelectCityActivity.this, "网络不给力");
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                // The loading indicator is hidden first in both callbacks, whatever the outcome.
                LoadingHelper.hideLoading(SelectCityActivity.this);
                int rs = JsonUtils.getInt(response, "rs");
                Logger.error("测试", "获取城市信息 -> " + response);
                // rs equal to 1 marks success, with local cities in do and oversea cities in ov;
                // the list is built only when both arrays are present, otherwise nothing is shown
                // and no message is given.
                if (rs == 1) {
                    localCities = JsonUtils.getJsonArray(response, "do");
                    overseaCities = JsonUtils.getJsonArray(response, "ov");
                    if (localCities != null && overseaCities != null) {
                        refreshCityList();
                    }
                } else {
                    ToastUtils.showToast(SelectCityActivity.this, JsonUtils.getString(response, "err"));
                }
            }
        });
    }

    /**
     * Builds a fresh list on each call and hands it to the adapter, replacing what it showed; a
     * tab whose array is null yields an empty list.
     */
    private void refreshCityList() {
        List<CityEntity> cities = new ArrayList<>();
        if (selectedTab == 0) {
            AnalyticsHelper.reportEvent(this, "28");
            if (localCities != null) {
                int length = localCities.length();
                for (int i = 0; i < length; i++) {
                    try {
                        String item = localCities.getString(i);
                        // Empty entries are skipped without adding a row.
                        if (!StringUtils.isEmpty(item)) {
                            // entries are comma separated: name followed by up to two description parts
                            String[] splitCity = item.split(",");
                            CityEntity entity = new CityEntity();
                            entity.setName(splitCity[0]);

                            // desc is built from the parts after the name: "A" gives "", "A,B"
                            // gives "B", "A,B,C" gives "B-C", and four or more parts also give "".
                            String desc = "";
                            if (splitCity.length == 2) {
                                desc += splitCity[1];
                            }
                            if (splitCity.length == 3) {
                                desc += splitCity[1] + "-" + splitCity[2];
                            }
                            entity.setDesc(desc);
                            cities.add(entity);
                        }

                    } catch (JSONException e) {
                        // A JSON read error drops only that entry, and the loop carries on.
                        e.printStackTrace();
                    }
                }
            }
        } else if (selectedTab == 1) {
            if (overseaCities != null) {
                int length = overseaCities.length();
                for (int i = 0; i < length; i++) {
                    try {
                        String item = overseaCities.getString(i);
                        // Oversea entries are read as exactly name, part, part. For example,
                        // "A,B,C" gives desc "B-C"; an entry with fewer parts is skipped.
                        String[] splitCity = item.split(",");
                        CityEntity entity = new CityEntity();
                        entity.setName(splitCity[0]);
                        String desc = splitCity[1] + "-" + splitCity[2];
                        entity.setDesc(desc);
                        cities.add(entity);
                    } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        adapter.setDatas(cities);
    }

    @OnClick({R.id.iv_back, R.id.tv_search, R.id.tv_tab_local, R.id.tv_tab_oversea})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_search:
                openSearch();
                break;
            case R.id.tv_tab_local:
                // A click on the tab that is already shown returns at once, so there is no
                // restyle, rebuild or analytics event.
                if (selectedTab == 0) return;
                selectedTab = 0;
                showLocalTab();
                break;
            case R.id.tv_tab_oversea:
                if (selectedTab == 1) return;
                selectedTab = 1;
                showOverseaTab();
                break;
        }
    }

    private void openSearch() {
        AnalyticsHelper.reportEvent(this, "23");
        // 9999 is the request code that onActivityResult matches to relay the search screen's
        // answer.
        startActivityForResult(new Intent(this, SearchCityActivity.class), 9999);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the search screen is passed on unchanged as this screen's result
        // before closing, so the caller gets the search's data rather than a city from this list.
        if (Activity.RESULT_OK == resultCode && 9999 == requestCode) {
            setResult(Activity.RESULT_OK, data);
            onBackPressed();
        }
    }

    /**
     * Restyles the tabs so oversea looks selected, then rebuilds the list; refreshCityList relies
     * on onClick having already set selectedTab to 1.
     */
    private void showOverseaTab() {
        AnalyticsHelper.reportEvent(this, "29");

        tvTabLocal.setBackgroundDrawable(null);
        tvTabOversea.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_selected));
        tvTabLocal.setTextColor(getResources().getColor(R.color.textHint));
        tvTabOversea.setTextColor(getResources().getColor(R.color.black20));

        refreshCityList();
    }

    /**
     * Same as showOverseaTab but for the local tab; it needs selectedTab already set to 0 by
     * onClick.
     */
    private void showLocalTab() {
        AnalyticsHelper.reportEvent(this, "28");

        tvTabOversea.setBackgroundDrawable(null);
        tvTabLocal.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_selected));
        tvTabOversea.setTextColor(getResources().getColor(R.color.textHint));
        tvTabLocal.setTextColor(getResources().getColor(R.color.black20));

        refreshCityList();
    }

    /**
     * Adapter for the indexable layout: the library asks for title rows, bound with an index
     * title, and content rows, each bound with one CityEntity.
     */
    public class CityIndexAdapter extends IndexableAdapter<CityEntity> {

        @Override
        public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(SelectCityActivity.this).inflate(R.layout.item_first_spell_label, parent, false);
            return new LabelHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(SelectCityActivity.this).inflate(R.layout.item_select_city_name, parent, false);
            return new CityHolder(view);
        }

        @Override
        public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
            LabelHolder labelHolder = (LabelHolder) holder;
            labelHolder.labelView.setText(indexTitle);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, final CityEntity city) {
            CityHolder cityHolder = (CityHolder) holder;
            cityHolder.nameView.setText(city.getName());
            cityHolder.descView.setText(city.getDesc());
            // Picking a city returns its name and the tab it was picked from, read from
            // selectedTab at the moment of the click, and closes with a slide-back transition.
            cityHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("city", city.getName());
                    intent.putExtra("type", selectedTab);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            });
        }
    }

    class LabelHolder extends RecyclerView.ViewHolder {
        public TextView labelView;
        public LabelHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }

    /**
     * Row views are looked up once per holder; onBindContentViewHolder only sets text and the
     * click listener.
     */
    class CityHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public LinearLayout itemLayout;
        public TextView descView;
        public CityHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_main);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
