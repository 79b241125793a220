/*
 * Shows one album's photos as a four-column grid loaded from a photolist request, and lets the
 * user open a photo in TuijianPhotoViewActivity or pick up to nine of them to save. A first tap on
 * the select label turns on select mode. A second tap with picks copies selectedUrls into a list,
 * shows a full-screen progress popup and saves the photos one after another into the camera
 * folder, then finishes the activity. selectMode, selectedUrls and imageUrls are shared by the
 * activity and its adapter, and the code calls a notify method after changing them so the grid
 * redraws its select icons. While downloading is set, back presses and touches are swallowed.
 */
package com.daldato.zebra.activity.config.ablum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.env.StoragePaths;
import com.bumptech.glide.Glide;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.application.Application;
import com.daldato.zebra.callback.JsonCallback;
import com.daldato.zebra.utils.AnalyticsHelper;
import com.daldato.zebra.utils.DensityUtils;
import com.daldato.zebra.utils.JsonUtils;
import com.daldato.zebra.utils.LoadingHelper;
import com.daldato.zebra.utils.LogUtils;
import com.daldato.zebra.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuijianPhotoDetailActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.tv_select)
    TextView tvSelect;

    StaggeredGridLayoutManager layoutManager;
    PhotoAdapter adapter;
    String title;

    /**
     * -1 means the intent carried no id, which sends onCreate to exitOnInitError instead of
     * loading.
     */
    private int photoId = -1;
    private boolean selectMode = false;//是否处于多选模式
    Set<String> selectedUrls = new HashSet<>();
    /**
     * Caps the picks: the adapter refuses a tenth pick with a toast, and the select label shows
     * count/maxSelect, e.g. 3/9.
     */
    int maxSelect = 9;
    /**
     * Thumbnail URLs in server order; the grid position, the adapter's item count and the viewer's
     * start page all index into this list, which is only appended to.
     */
    ArrayList<String> imageUrls = new ArrayList<>();

    Handler handler = new Handler();
    /**
     * True from showDownloadPopup until the popup's dismiss listener runs; onBackPressed and
     * dispatchTouchEvent both check it.
     */
    boolean downloading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijian_photo_detail);
        afterSetContentView();
        ButterKnife.bind(this);

        // Four spans match the adapter's thumbSize of a quarter of the screen width.
        layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PhotoAdapter();
        recyclerView.setAdapter(adapter);

        photoId = getIntent().getIntExtra("id", -1);
        title = getIntent().getStringExtra("n");
        if (title != null) {
            tvTitle.setText(title);
        }

        // Both branches hide this overlay again: the response callback, or exitOnInitError.
        LoadingHelper.showLoading(this);
        if (photoId != -1) {
            loadPhotoList();
        } else {
            exitOnInitError();
        }

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    selectMode = false;
                    tvSelect.setText("选择");
                    selectedUrls.clear();
                    adapter.notifyDataSetChanged();
                }
                return false;
            }
        });
    }

    /**
     * Hides the loading overlay, toasts and calls onBackPressed one second later; used both for a
     * missing id and for a failed request.
     */
    private void exitOnInitError() {
        LoadingHelper.hideLoading(this);
        ToastUtils.showToast(this, "参数初始化失败");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, 1000);
    }

    /**
     * Requests the list with aId set to photoId; when rs is 1 each entry's th value is appended to
     * imageUrls, otherwise the err text is toasted.
     */
    private void loadPhotoList() {
        OkHttpUtils.get()
                .url("http://api.example/DataMobileApi?fn=photolist")
                .addParams("aId", photoId + "")
                .build()
                .execute(new JsonCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        exitOnInitError();
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        LoadingHelper.hideLoading(TuijianPhotoDetailActivity.this);
                        if (1 == JsonUtils.getInt(response, "rs")) {
                            JSONArray json = JsonUtils.getJsonArray(response, "ps");
                            if (json != null) {
                                int length = json.length();
                                // An entry that is not a JSON object is logged and skipped, and
                                // the loop goes on with the rest.
                                for (int i = 0; i < length; i++) {
                                    try {
                                        JSONObject itemJson = json.getJSONObject(i);
                                        String thumb = JsonUtils.getString(itemJson, "th");
                                        imageUrls.add(thumb);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showToast(TuijianPhotoDetailActivity.this, JsonUtils.getString(response, "err"));
                        }
                        // Runs in both branches; when rs is not 1 the list stays as it was, empty
                        // on the first load.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The viewer reads the extras pos, imgs and name, and opens on page pos of the same thumbnail
     * list.
     */
    private void openViewer(int pos) {
        Intent intent = new Intent(this, TuijianPhotoViewActivity.class);
        intent.putExtra("pos", pos);
        intent.putStringArrayListExtra("imgs", imageUrls);
        intent.putExtra("name", title);
        startActivity(intent);
        applyOpenTransition();
    }

    /**
     * Checks run in order: while a save runs back does nothing, in select mode back only leaves
     * select mode and drops the picks, otherwise the normal back runs.
     */
    @Override
    public void onBackPressed() {
        if (downloading) {
            return;
        }
        if (selectMode) {
            selectMode = false;
            tvSelect.setText("选择");
            selectedUrls.clear();
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both ids reach this method through the binder's debounced listeners.
     */
    @OnClick({R.id.iv_back, R.id.tv_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_select:
                handleSelectClick();
                break;
        }
    }

    /**
     * The first tap turns on select mode and shows 0/9. A later tap with no picks only toasts;
     * with picks it shows the popup and starts saving at index 0. The analytics event is reported
     * on every tap.
     */
    private void handleSelectClick() {
        AnalyticsHelper.reportEvent(this, "18");
        if (selectMode) {
            if (selectedUrls.size() == 0) {
                ToastUtils.showToast(this, "请选择图片");
            } else {
                // The set has no order or index, so it is copied into a list that downloadPhotos
                // can walk by position.
                List<String> downloadUrls = new ArrayList<String>();
                for (String s : selectedUrls) {
                    downloadUrls.add(s);
                }
                showDownloadPopup();
                downloadPhotos(downloadUrls, 0);
            }
        } else {
            tvSelect.setText("完成(" + 0 + "/" + maxSelect + ")");
            selectMode = true;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posted to the handler because downloadPhotos calls this from OkHttp callback threads; with 5
     * picks, index 2 reads 3/5, using selectedUrls.size() as the total.
     */
    private void showSaveProgress(final int index) {
        if (downloadTip != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    downloadTip.setText("正在保存" + (index + 1) + "/" + selectedUrls.size());
                }
            });
        }
    }

    TextView downloadTip;
    PopupWindow downloadPopup;

    public void showDownloadPopup() {
        try {
            // Dismissing the old popup runs its listener, which clears downloading, so this comes
            // before the flag is set.
            dismissDownloadPopup();
            downloading = true;

            ViewGroup parent = (ViewGroup) this.findViewById(android.R.id.content);
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_tip_downloading, parent, false);
            downloadTip = (TextView) contentView.findViewById(R.id.tv_tip);
            // The label update is posted, so it lands once the handler runs, reading 1 of the pick
            // count.
            showSaveProgress(0);

            downloadPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            downloadPopup.setFocusable(false);
            downloadPopup.setOutsideTouchable(false);
            downloadPopup.showAtLocation(parent, Gravity.CENTER, 0,0);
            // The only place the flag is cleared, so every way the popup goes away ends the
            // blocking.
            downloadPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    downloading = false;
                }
            });
            LogUtils.logDebugMessage("弹出loading窗");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDownloadPopup() {
        try {
            if(downloadPopup != null){
                downloadPopup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File getCameraFile(String url) {
        File cameraFolder = new File(StoragePaths.getStorageRoot(), "DCIM/Camera");
        if (!cameraFolder.exists()) {
            cameraFolder.mkdirs();
        }
        String cameraFileName = "";
        int pos = url.lastIndexOf("/");
        if (pos != -1) {
            cameraFileName = url.substring(pos + 1);
        }
        return new File(cameraFolder, cameraFileName);
    }


    /**
     * Saves list items one at a time: each step starts the next only when its own request ends, so
     * at most one request is open. A failed item is logged and passed over. When index passes the
     * end, the popup is dismissed and the activity finished.
     */
    private void downloadPhotos(final List<String> list, final int index) {
        try {
            if (index >= list.size()) {
                selectMode = false;
                // The last step may run on an OkHttp thread; the popup is dismissed on the main one.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            dismissDownloadPopup();
                            finish();
                            afterFinish();
                        }
                    }
                });
                return;
            }
            showSaveProgress(index);
            final String url = list.get(index);
            final File target = getCameraFile(url);
            // A photo already on disk is passed over with no request, calling the next step on the
            // same thread.
            if (target.exists()) {
                //已存在
                downloadPhotos(list, index + 1);
            } else {
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .get()
                        .url(url)
                        .build();
                Call call = okHttpClient.newCall(request);
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        downloadPhotos(list, index + 1);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            InputStream input = response.body().byteStream();
                            // The body is decoded to a Bitmap and written out again as JPEG at
                            // quality 100, so the file holds re-encoded bytes, not the server's.
                            Bitmap bitmap = BitmapFactory.decodeStream(input);
                            response.close();
                            // An error page or a body that is no image writes no file, so the
                            // photo is fetched again next time.
                            if (bitmap == null) throw new IOException("not an image: " + url);
                            target.createNewFile();
                            FileOutputStream out = new FileOutputStream(target);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();

                            // 发送广播
                            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            // The scan broadcast names the new file; both broadcasts are posted to
                            // the main thread because this runs on an OkHttp thread.
                            Uri uri = Uri.fromFile(target);
                            intent.setData(uri);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    sendBroadcast(intent);

                                    Intent saveInent = new Intent("com.daldato.zebra.ACTION_SAVE_VIRTUAL_IMAGE");
                                    Application.getInstance().sendBroadcast(saveInent);
                                }
                            });

                            // The next photo starts from this OkHttp thread, right after the
                            // broadcasts are posted.
                            downloadPhotos(list, index + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            downloadPhotos(list, index + 1);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An item whose file or request can't be built is skipped too, so the run still ends.
            downloadPhotos(list, index + 1);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the window is consumed while saving, so the grid and the buttons can't be
        // used.
        if (downloading) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Draws imageUrls as square thumbnails and reads the activity's selectMode and selectedUrls to
     * show or hide each select icon.
     */
    class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        int thumbSize = 0;

        public PhotoAdapter() {
            // On a screen 1080 px wide this gives 270 px squares, four to a row.
            thumbSize = DensityUtils.getScreenWidth(getApplicationContext()) / 4;
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(getApplicationContext())
                                           .inflate(R.layout.item_ablum_tuijian_photo_one, parent, false));
        }

        @Override
        public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
            // The URL stands for a pick, so two entries with the same URL share one selection
            // state.
            final String url = imageUrls.get(position);
            Glide.with(getApplicationContext()).load(url).centerCrop().into(holder.photoView);

            if (selectMode) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                if (selectedUrls.contains(url)) {
                    holder.selectIcon.setImageResource(R.drawable.new_user_selected);
                } else {
                    holder.selectIcon.setImageResource(R.drawable.new_user_unselect);
                }
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }

            // The listener made on each bind holds this item's URL and position.
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMode) {
                        if (selectedUrls.contains(url)) {
                            selectedUrls.remove(url);
                        } else {
                            // At nine picks a new one is refused with a toast and nothing redraws;
                            // removing a pick is always allowed.
                            if(selectedUrls.size() >= maxSelect){
                                ToastUtils.showToast(TuijianPhotoDetailActivity.this,
                                                     "最多只能选择" + maxSelect + "张图片");
                                return;
                            }
                            selectedUrls.add(url);
                        }
                        int count = selectedUrls.size();
                        tvSelect.setText("完成(" + count + "/" + maxSelect + ")");
                        // Only this item redraws, after the label has taken the new count, e.g.
                        // 4/9.
                        notifyItemChanged(position);
                    } else {
                        openViewer(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return imageUrls.size();
        }

        class PhotoViewHolder extends RecyclerView.ViewHolder {

            public ImageView selectIcon;
            public ImageView photoView;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
                photoView = (ImageView) itemView.findViewById(R.id.iv_photo);

                // Width and height are both thumbSize, so each cell is square whatever the image
                // shape, and centerCrop fills it.
                ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
                layoutParams.width = thumbSize;
                layoutParams.height = thumbSize;
                photoView.setLayoutParams(layoutParams);
            }
        }
    }
}
