/*
 * Shows a paged list of notices fetched as JSON from the server. Pull-to-refresh reloads page 1,
 * while scrolling or pulling up fetches the next page. Both loaders hand successful responses to
 * addNotices, which fills items, drops ids already seen, sets hasMore from the page size and
 * notifies the adapter. The fields page, loadingMore, hasMore, items and loadedIds are shared by
 * these paths on the main thread. The banner opens a web page with an intro in WebViewActivity,
 * and the footer asks hasMoreData whether more pages remain.
 */
package com.daldato.zebra.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.activity.common.WebViewActivity;
import com.daldato.zebra.activity.config.ConfigPrefs;
import com.daldato.zebra.callback.JsonCallback;
import com.daldato.zebra.utils.JsonUtils;
import com.daldato.zebra.utils.LoadingHelper;
import com.daldato.zebra.utils.ToastUtils;
import com.daldato.zebra.widget.swipelayoutcontrol.LoadMoreChecker;
import com.daldato.zebra.widget.swipelayoutcontrol.LoadMoreFooterView;
import com.daldato.zebra.widget.swipelayoutcontrol.LoadMoreScrollListener;
import com.welrovex.chaos.helper.utils.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateSafeActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, LoadMoreChecker {
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @Bind(R.id.swipe_target)
    RecyclerView swipe_target;
    @Bind(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooterView;

    /**
     * Notices in the order they arrived, with at most one entry per id. Cleared on each refresh.
     */
    public List<JSONObject> items = new ArrayList<>();
    /**
     * Read by loadMore and by the footer through hasMoreData. Only addNotices sets it.
     */
    public boolean hasMore = false;
    public boolean refreshing = false;
    PrivateSafeAdapter adapter;
    public LinearLayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_safe);
        afterSetContentView();
        ButterKnife.bind(this);
        adapter = new PrivateSafeAdapter(this);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(true);
        loadMoreFooterView.setLoadMoreChecker(this);
        // Load-more completion delays and scroll durations are 0 or 10, so the footer appears and
        // disappears with almost no animation.
        swipeToLoadLayout.setLoadMoreCompleteDelayDuration(0);
        swipeToLoadLayout.setDefaultToLoadingMoreScrollingDuration(0);
        swipeToLoadLayout.setLoadMoreCompleteToDefaultScrollingDuration(10);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        swipe_target.setLayoutManager(layoutManager);
        swipe_target.setItemAnimator(new DefaultItemAnimator());
        swipe_target.setAdapter(adapter);
        // Reaching the end while scrolling calls loadMore, and so does pulling up through the
        // layout's onLoadMore. The loadingMore guard keeps these two triggers from sending
        // duplicate requests.
        swipe_target.setOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        loadFirstPage();
    }

    /**
     * True while a next-page request is pending. Both onError and onResponse clear it, so a failed
     * request never blocks later ones.
     */
    boolean loadingMore = false;
    /**
     * The last page loaded successfully, counting from 1.
     */
    int page = 1;

    private void loadMore() {
        if(loadingMore)
            return;
        if(!hasMore)
            return;
        loadingMore = true;
        // Asks for page + 1, and page only advances when rs equals 1. A failed page is therefore
        // asked for again: with page 2 loaded, p=3 is requested, and if that fails the next
        // request is p=3 again.
        OkHttpUtils.get().url("http://api.example/DataMobileApi?fn=noticelist").addParams("p",(page + 1) + "").build().execute(new JsonCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingMore = false;
            }

            @Override
            public void onResponse(JSONObject object, int id) {
                loadingMore = false;
                if (JsonUtils.getInt(object, "rs") == 1) {
                    page++;
                    addNotices(object, false);
                }
            }
        });
    }

    /**
     * The spinner and the network-error toast appear only for the first load. Either callback
     * clears the flag, so later refreshes stay silent.
     */
    boolean firstLoad = true;
    private void loadFirstPage() {
        if(firstLoad)
            LoadingHelper.showLoading(this);
        // Resetting to 1 means the next loadMore asks for page 2.
        page = 1;
        OkHttpUtils.get().url("http://api.example/DataMobileApi?fn=noticelist").addParams("p","1").build().execute(new JsonCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (firstLoad) {
                    ToastUtils.showToast(PrivateSafeActivity.this, "网络不给力");
                }
                LoadingHelper.hideLoading(PrivateSafeActivity.this);
                firstLoad = false;
            }

            @Override
            public void onResponse(JSONObject object, int id) {
                LoadingHelper.hideLoading(PrivateSafeActivity.this);
                firstLoad = false;
                Logger.error("测试", "" + object);
                if (JsonUtils.getInt(object, "rs") == 1) {
                    addNotices(object,true);
                }
            }
        });
    }

    /**
     * Ids already shown. An entry whose id is already here is skipped, so overlapping pages add no
     * duplicate rows.
     */
    Set<Integer> loadedIds = new HashSet<>();
    private void addNotices(JSONObject object,boolean refresh){
        if(refresh){
            items.clear();
            loadedIds.clear();
        }
        JSONArray jsonArray = JsonUtils.getJsonArray(object,"list");
        if(jsonArray != null){
            int len = jsonArray.length();
            // Ten entries count as a full page. Fewer than 10 ends paging, and exactly 10 allows
            // another request; if that request returns 0 entries, hasMore becomes false. A missing
            // list also ends paging.
            if(len < 10){
                hasMore = false;
            }else {
                hasMore = true;
            }
            for(int i = 0;i < len;i++) {
                try {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // Only the first entry of a refreshed page 1 is checked. Its createTime is
                    // stored only when it is greater than the saved value, so the saved time never
                    // goes down.
                    if(refresh && i == 0){//记录最新一条通知的时间
                        long createTime = JsonUtils.getLong(obj,"createTime");
                        long currentLastTime = ConfigPrefs.getNotifyInfoLastTime();
                        if(createTime > currentLastTime){
                            ConfigPrefs.setNotifyInfoLastTime(createTime);
                        }
                    }

                    int id = JsonUtils.getInt(obj,"id");
                    if(!loadedIds.contains(id)){
                        loadedIds.add(id);
                        items.add(obj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else {
            hasMore = false;
        }
        Logger.error("测试", "isHaveMore = " + hasMore);
        adapter.notifyDataSetChanged();
    }


    /**
     * Wired through ButterKnife for both ids. The switch tells the back button from the banner.
     */
    @OnClick({R.id.iv_back,R.id.iv_btn_banner})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_btn_banner:
                openPrivacyIntro();
                break;
        }
    }

    private void openPrivacyIntro(){
        Intent intent = new Intent(this,WebViewActivity.class);
        intent.putExtra("title","隐私保护介绍");
        intent.putExtra("url","http://api.example/privacyintro.html");
        startActivity(intent);
        applyOpenTransition();
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // The pull header is dismissed right away, and the reload runs without it. After the first
        // load this shows no spinner either.
        swipeToLoadLayout.setRefreshing(false);
        loadFirstPage();
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        loadMore();
        // The footer's loading state is cleared right away, whether loadMore sent a request or was
        // stopped by its guards.
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public boolean hasMoreData() {
        // The footer's check for whether more pages can be loaded. It returns the hasMore value
        // that addNotices last set.
        return hasMore;
    }
}
