/*
 * Screen for the in-app photo album. It shows a four-column grid of images listed by
 * FileUtils.listCameraImages, an empty-state message with a tappable "add" link, and a row of up
 * to three recommended albums fetched from a server. The methods share the images list, the
 * selectedPaths set and the editMode flag. enterEditMode shows the delete bar and hides
 * recommendations; onBackPressed, a touch on the grid, pickPhotos and deleteSelectedPhotos each
 * leave edit mode again, and they restore the recommendation row only when hasRecommendations is
 * true. Picked photos are copied with FileUtils.saveToGallery, deletions are followed by a media
 * scanner broadcast, and these changes end in refreshPhotoList, which reloads the list from disk;
 * the viewer's result and the save-image broadcast also lead there.
 */
package com.daldato.zebra.activity.config.ablum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.callback.JsonCallback;
import com.daldato.zebra.utils.AnalyticsHelper;
import com.daldato.zebra.utils.DensityUtils;
import com.daldato.zebra.utils.FileUtils;
import com.daldato.zebra.utils.JsonUtils;
import com.daldato.zebra.utils.LoadingHelper;
import com.daldato.zebra.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管家内相册Activity
 */
public class AblumVirtualActivity extends BaseActivity {

    final int defaultRequestCode = 888;
    /**
     * Request code for the full-screen viewer; onActivityResult reloads the grid when that screen
     * comes back with RESULT_OK.
     */
    final int photoViewRequestCode = 789;

    @Bind(R.id.ll_no_photos)
    LinearLayout ll_no_photos;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.tv_no_photo)
    TextView tvNoPhoto;

    @Bind(R.id.ll_tuijian)
    LinearLayout llTuiJian;
    @Bind(R.id.ll_ablums)
    LinearLayout llAblums;
    @Bind(R.id.ll_del)
    LinearLayout llDel;

    StaggeredGridLayoutManager gridLayoutManager;
    PhotoAdapter adapter;

    /**
     * Current image paths, reassigned by refreshPhotoList and by the picker result; onPhotoClicked
     * hands this list to the viewer.
     */
    ArrayList<String> images = new ArrayList<>();
    /**
     * A set, so each path is held at most once; onPhotoClicked toggles membership and every way
     * out of edit mode clears it.
     */
    Set<String> selectedPaths = new HashSet<>();

    /**
     * The full album array from the last successful response, not just the three shown, so
     * openAllAlbums can pass all of it on.
     */
    private JSONArray albums = new JSONArray();
    /**
     * Becomes true only after a response with at least one album, and decides whether leaving edit
     * mode may show the recommendation row again.
     */
    private boolean hasRecommendations = false;
    /**
     * While true, tapping a photo selects or deselects it instead of opening the viewer.
     */
    public boolean editMode = false;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    SaveImageReceiver receiver;

    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves edit mode and drops the selection; the screen closes on
        // the next back press.
        if (editMode) {
            editMode = false;
            if (hasRecommendations) llTuiJian.setVisibility(View.VISIBLE);
            llDel.setVisibility(View.GONE);
            selectedPaths.clear();
            // Makes the adapter rebind every item after the selection was cleared.
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ablum_virtual);
        afterSetContentView();
        ButterKnife.bind(this);

        receiver = new SaveImageReceiver();
        // Listens for the save-image action, so images saved while this screen is open appear in
        // the grid.
        registerReceiver(receiver, new IntentFilter("com.daldato.zebra.ACTION_SAVE_VIRTUAL_IMAGE"));

        // Four columns that scroll vertically.
        gridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new PhotoAdapter(this);
        recyclerView.setAdapter(adapter);

        // A touch on the grid leaves edit mode the same way back does; returning false leaves the
        // event unconsumed so normal scrolling and item handling continue.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    editMode = false;
                    if (hasRecommendations) llTuiJian.setVisibility(View.VISIBLE);
                    llDel.setVisibility(View.GONE);
                    selectedPaths.clear();
                    adapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        // refreshPhotoList, which runs synchronously just below, hides this indicator again, so it
        // does not wait for the recommendation request.
        LoadingHelper.showLoading(this);

        refreshPhotoList();

        loadRecommendAlbums();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Fetches the album list and fills llAblums with at most three tiles.
     */
    private void loadRecommendAlbums() {
        // Reset first so that a failed or empty reply cannot leave the row allowed to reappear.
        hasRecommendations = false;
        OkHttpUtils.get()
                .url("http://api.example/DataMobileApi?fn=albumlist")
                .build()
                .execute(new JsonCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the row stays hidden and albums keeps its previous
                        // value.
                        llTuiJian.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        int rs = JsonUtils.getInt(response, "rs");
                        // Only rs equal to 1 counts as success; any other value hides the row.
                        if (rs == 1) {
                            final JSONArray as = JsonUtils.getJsonArray(response, "as");
                            albums = as;
                            //改变专辑单元的尺寸
                            int width = (DensityUtils.getScreenWidth(AblumVirtualActivity.this) - DensityUtils.dpToPx(AblumVirtualActivity.this, 60.0F)) / 3;

                            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            // Each tile is a third of the screen width minus 60dp; for example, a
                            // 1080px screen at 3x density gives (1080 - 180) / 3 = 300px.
                            params.width = width;
                            // Integer division runs before the multiply, so 300 gives 300 / 5 * 4
                            // = 240 and 302 also gives 240.
                            params.height = width / 5 * 4; //宽高比5：4的效果
                            if (as != null && as.length() > 0) {
                                hasRecommendations = true;
                                llTuiJian.setVisibility(View.VISIBLE);
                                // Cleared first, so a repeated call replaces the old tiles instead
                                // of adding to them.
                                llAblums.removeAllViews();

                                //随机出三个
                                int len = as.length();
                                JSONArray rets = new JSONArray();
                                // With more than three albums, three distinct ones are drawn at
                                // random: an index already flagged is simply drawn again, and the
                                // loop stops once three different entries are in rets.
                                if (len > 3) {
                                    boolean[] flags = new boolean[len];
                                    while (true) {
                                        try {
                                            int ind = new Random().nextInt(len);
                                            if (flags[ind]) {
                                                continue;
                                            }
                                            rets.put(as.get(ind));
                                            flags[ind] = true;
                                            if (rets.length() >= 3) {
                                                break;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // Three or fewer albums are all shown, in the order the server
                                    // sent them.
                                    rets = as;
                                }

                                int count = rets.length();
                                for (int i = 0; i < count; i++) {
                                    try {
                                        JSONObject album = rets.getJSONObject(i);
                                        // Captured as final locals, so each tile's click listener
                                        // opens its own album.
                                        final int albumId = JsonUtils.getInt(album, "id");
                                        final String name = JsonUtils.getString(album, "n");
                                        String icon = JsonUtils.getString(album, "ic");


                                        View view = LayoutInflater.from(AblumVirtualActivity.this).inflate(R.layout.item_ablum_tuijian_one, llAblums, false);
                                        ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
                                        // Every tile's image shares this one params object and so
                                        // gets the computed size.
                                        iv_img.setLayoutParams(params);

                                        // Loaded with the application context, so the request is
                                        // not tied to this activity's lifecycle.
                                        Glide.with(AblumVirtualActivity.this.getApplication()).load(icon)
                                                .placeholder(R.drawable.icon_empty)
                                                .error(R.drawable.icon_empty)
                                                .centerCrop()
                                                .into(iv_img);

                                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                                        tv_name.setText(name);

                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                openAlbumDetail(albumId, name);
                                            }
                                        });

                                        llAblums.addView(view);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                llTuiJian.setVisibility(View.GONE);
                            }

                        } else {
                            llTuiJian.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Reports analytics event "16" and opens the album detail screen, passing the album id under
     * "id" and its name under "n".
     */
    private void openAlbumDetail(final int id, final String name) {
        AnalyticsHelper.reportEvent(this, "16");

        Intent it = new Intent(this, TuijianPhotoDetailActivity.class);
        it.putExtra("id", id);
        it.putExtra("n", name);
        startActivity(it);
        applyOpenTransition();
    }

    /**
     * Reloads images from disk and switches between the grid and the empty-state panel; picking,
     * deleting, the viewer's result and the save broadcast all end here.
     */
    private void refreshPhotoList() {
        images = FileUtils.listCameraImages(this);
        LogUtils.logDebug("测试", "datas.size()=" + images.size());
        if (images == null || images.size() <= 0) {
            // A null or empty list shows the empty-state message instead of the grid.
            ll_no_photos.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            //设置超链接
            SpannableString spannableString = new SpannableString("为确保隐私安全，管家内相册默认为空。\n您也可以添加本地图片到管家内相册。");

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    pickPhotos();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Only the colour is set, so the link is drawn without the default underline.
                    ds.setColor(getResources().getColor(R.color.linkBlue));
                }
            };
            // The span covers offsets 23 and 24, the two characters meaning "add"; tapping them
            // runs pickPhotos like the add button, but without its analytics event.
            spannableString.setSpan(clickableSpan, 23, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvNoPhoto.setText(spannableString);
            //设置超链接点击生效
            tvNoPhoto.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            ll_no_photos.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }

        // Runs on both branches and ends the loading indicator started in onCreate.
        LoadingHelper.hideLoading(this);
    }

    /**
     * Handles the four clicks wired by the view binder, told apart by view id; the add and more
     * buttons report analytics events "14" and "15" first.
     */
    @OnClick({R.id.iv_back, R.id.iv_btn_add, R.id.tv_btn_more, R.id.ll_del})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Goes through onBackPressed, so the back button in edit mode only leaves edit
                // mode.
                onBackPressed();
                break;

            case R.id.iv_btn_add:
                AnalyticsHelper.reportEvent(this, "14");
                pickPhotos();
                break;

            case R.id.tv_btn_more:
                AnalyticsHelper.reportEvent(this, "15");
                openAllAlbums();
                break;

            case R.id.ll_del:
                deleteSelectedPhotos();
                break;
        }
    }

    //删除选中的图片
    private void deleteSelectedPhotos() {
        // Edit mode is left before anything is deleted, so the delete bar hides even when nothing
        // was selected.
        editMode = false;
        llDel.setVisibility(View.GONE);
        if (hasRecommendations) llTuiJian.setVisibility(View.VISIBLE);

        if (selectedPaths.size() > 0) {
            for (String path : selectedPaths) {
                try {
                    File f = new File(path);
                    f.delete();
                    // The scan broadcast after each delete lets the system media index drop the
                    // removed file.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(f);
                    intent.setData(uri);
                    sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The list is reloaded once after the loop, and only when something was selected.
            refreshPhotoList();
        }
        selectedPaths.clear();
    }

    //打开所有专辑
    private void openAllAlbums() {
        // Does nothing until a recommendation response has filled albums with at least one entry.
        if (albums == null || albums.length() == 0) return;

        Intent it = new Intent(this, TuijianAblumListActivity.class);
        // Passed as JSON text under the key "ablums", which the receiving activity has to parse
        // back.
        it.putExtra("ablums", albums != null ? albums.toString() : null);
        startActivity(it);
        applyOpenTransition();
    }

    //添加相片
    private void pickPhotos() {
        // Leaves edit mode before the picker opens, so coming back from it never finds stale
        // selections.
        editMode = false;
        if (hasRecommendations) llTuiJian.setVisibility(View.VISIBLE);
        llDel.setVisibility(View.GONE);
        selectedPaths.clear();
        adapter.notifyDataSetChanged();

        // Opens the picker with the camera and GIFs off, preview on, four columns and at most 50
        // photos; its result arrives in onActivityResult under request code 233.
        PhotoPicker.builder()
                .setShowCamera(false)
                .setShowGif(false)
                .setPreviewEnabled(true)
                .setGridColumnCount(4)
                .setPhotoCount(50)
                .start(this,  233);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker or a viewer where nothing was deleted
        // changes nothing.
        if (resultCode == RESULT_OK) {
            if (233 == requestCode) {
                //本地图片选择完成
                if (data != null) {
                    // The picked paths are copied into the gallery one by one; refreshPhotoList
                    // then replaces images with what is on disk.
                    images = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    if (images != null && images.size() > 0) {
                        for (String path : images) {
                            FileUtils.saveToGallery(this, path);
                        }
                    } else {
                        images = new ArrayList<>();
                    }

                    refreshPhotoList();
                }
            } else if (photoViewRequestCode == requestCode) {
                //图片详情浏览结束
                refreshPhotoList();
            }
        }
    }

    //图片点击事件
    public void onPhotoClicked(int position, String path) {
        if (editMode) {
            // In edit mode a tap toggles the path: a selected photo is deselected and an
            // unselected one is selected.
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
            } else {
                selectedPaths.add(path);
            }
            adapter.notifyDataSetChanged();

        } else {
            //打开图片浏览
            AnalyticsHelper.reportEvent(this, "17");

            Intent intent = new Intent(this, AblumVirtualPhotoViewActivity.class);
            intent.putExtra("pos", position);
            // The whole list goes along with the tapped position, so the viewer can page through
            // every photo; it reads the list back with getSerializableExtra.
            intent.putExtra("imgs", images);

            startActivityForResult(intent, photoViewRequestCode);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Shows the delete bar and hides recommendations. selectedPaths is not cleared here, because
     * every way out of edit mode clears it.
     */
    public void enterEditMode() {
        editMode = true;
        llDel.setVisibility(View.VISIBLE);
        llTuiJian.setVisibility(View.GONE);
    }

    /**
     * Refreshes the grid when the save-image action registered in onCreate arrives.
     */
    class SaveImageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.daldato.zebra.ACTION_SAVE_VIRTUAL_IMAGE".equals(action)) {
                //收到保存虚拟图片的消息
                refreshPhotoList();
            }
        }
    }
}
