/*
 * Pages through the thumbnail URLs it is given, starting at pos, with a count label and an add
 * button that saves the photo shown into the camera folder. Each page selection rebuilds the
 * button: if the camera file for that URL exists it shows the done state with no listener,
 * otherwise its listener calls saveToAlbum for that URL. saveToAlbum downloads on an OkHttp
 * thread, writes a JPEG, then posts the broadcasts, a toast and the button change to the main
 * thread. The saving flag keeps to one save at a time.
 */
package com.daldato.zebra.activity.config.ablum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.env.StoragePaths;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.application.Application;
import com.daldato.zebra.utils.AnalyticsHelper;
import com.daldato.zebra.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TuijianPhotoViewActivity extends BaseActivity {

    @Bind(R.id.viewPage)
    ViewPager viewPage;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_btn_add)
    TextView tvBtnAdd;

    /**
     * Stays 0 when the intent has no pos extra.
     */
    private int position;
    private String name;
    private ArrayList<String> imageUrls = new ArrayList<>();

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijian_photo_view);
        afterSetContentView();
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent.hasExtra("pos")) {
            position = intent.getIntExtra("pos", 0);
        }
        if (intent.hasExtra("imgs")) {
            // A null value is swapped for an empty list, so the count and the pager work with zero
            // pages; with no imgs extra the initial empty list stays.
            imageUrls = (ArrayList<String>) intent.getSerializableExtra("imgs");
            if (imageUrls == null) {
                imageUrls = new ArrayList<>();
            }
        }
        name = intent.getStringExtra("name");
        tvName.setText(name);
        // E.g. pos 2 with 10 URLs reads 3/10.
        tvCount.setText((position + 1) + "/" + imageUrls.size());

        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager(), imageUrls);
        viewPage.setAdapter(adapter);
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int pageIndex) {
                tvCount.setText((pageIndex + 1) + "/" + imageUrls.size());
                try {
                    // Errors here are only logged, and the button keeps its previous state.
                    File camera = getCameraFile(imageUrls.get(pageIndex));
                    if (camera.exists()) {
                        tvBtnAdd.setOnClickListener(null);
                        tvBtnAdd.setText("已添加");
                        tvBtnAdd.setTextColor(Color.parseColor("#90ffffff"));
                    } else {
                        // The listener holds pageIndex, so a tap saves the URL of the page that
                        // set it.
                        tvBtnAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveToAlbum(imageUrls.get(pageIndex));
                            }
                        });
                        tvBtnAdd.setText("添加");
                        tvBtnAdd.setTextColor(getResources().getColor(R.color.white));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        // The listener is attached before setCurrentItem, so a start page other than 0 is set up
        // by onPageSelected.
        viewPage.setOnPageChangeListener(pageListener);
        viewPage.setCurrentItem(position);
        // The first page is already current, so setCurrentItem selects nothing: it is set up here.
        if (viewPage.getCurrentItem() == 0) pageListener.onPageSelected(0);
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Pages are built on demand from the same URL list the activity holds.
     */
    class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        List<String> urls;

        public PhotoPagerAdapter(FragmentManager fm, List<String> urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public Fragment getItem(int position) {
            //大图
            String url = urls.get(position);
            // E.g. .../a_thumb.jpg becomes .../a.jpg; a URL without that text is used unchanged.
            String bigImage = url.replace("_thumb.jpg", ".jpg");
            return ImageFragment.newInstance(bigImage);
        }

        @Override
        public int getCount() {
            return urls.size();
        }
    }

    /**
     * Same mapping as on the grid screen, so a photo saved from either screen shows as added here.
     */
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
     * Set when a request is enqueued and cleared at the start of either callback, on an OkHttp
     * thread.
     */
    private boolean saving = false;

    /**
     * The analytics event is reported before the check, so taps ignored while a save is pending
     * are counted too.
     */
    private void saveToAlbum(final String url) {
        AnalyticsHelper.reportEvent(this, "18");
        if (saving) {
            return;
        }
        saving = true;
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .get()
                    .url(url)
                    .build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure gets its own toast, posted because this runs on an OkHttp
                    // thread.
                    saving = false;
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(TuijianPhotoViewActivity.this, "保存文件失败");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    saving = false;
                    try {
                        File target = getCameraFile(url);

                        InputStream input = response.body().byteStream();
                        // Decoded to a Bitmap and written out again as JPEG at quality 100, so the
                        // file holds re-encoded bytes.
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        response.close();
                        // An error page or a body that is no image writes no file, so the photo
                        // is not taken as added.
                        if (bitmap == null) throw new IOException("not an image: " + url);
                        target.createNewFile();
                        FileOutputStream out = new FileOutputStream(target);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();

                        // 发送广播
                        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        // The scan broadcast, the save broadcast, the toast and the button change
                        // all run on the main thread through the handler.
                        Uri uri = Uri.fromFile(target);
                        intent.setData(uri);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                sendBroadcast(intent);

                                Intent saveInent = new Intent("com.daldato.zebra.ACTION_SAVE_VIRTUAL_IMAGE");
                                Application.getInstance().sendBroadcast(saveInent);

                                ToastUtils.showToast(Application.getInstance(), "添加到虚拟相册成功");

                                // On success the button switches to its done state without waiting
                                // for a page change, when the saved photo is still the one shown.
                                if (url.equals(imageUrls.get(viewPage.getCurrentItem()))) {
                                    tvBtnAdd.setOnClickListener(null);
                                    tvBtnAdd.setText("已添加");
                                    tvBtnAdd.setTextColor(Color.parseColor("#90ffffff"));
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Any failure after a response, including a body that is not an
                                // image, ends with this toast.
                                ToastUtils.showToast(Application.getInstance(), "添加失败");
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
