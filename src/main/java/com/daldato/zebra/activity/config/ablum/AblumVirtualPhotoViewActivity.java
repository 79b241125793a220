/*
 * Full-screen pager over the image paths passed in by the album screen. It starts at the tapped
 * position, shows one ImageFragment per path and keeps an "n/total" counter. The delete button
 * removes the current file from disk, announces it to the media scanner and drops the path from
 * the list that the pager adapter shares with imagePaths. On leaving, RESULT_OK is set only when
 * the image count differs from the count at entry, and that result tells the caller to reload its
 * grid.
 */
package com.daldato.zebra.activity.config.ablum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟相册，图片浏览Activity
 */
public class AblumVirtualPhotoViewActivity extends BaseActivity {

    @Bind(R.id.viewPage)
    ViewPager viewPage;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_count)
    TextView tvCount;

    /**
     * The same list object becomes pagerAdapter.paths, so a remove through the adapter also
     * shrinks this list.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private int currentPosition;
    /**
     * onBackPressed compares against this count; for example, entering with 5 images and deleting
     * 2 leaves 3, so RESULT_OK is set.
     */
    private int originalCount = 0;//第一次进入时的图片数量

    PhotoPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ablum_photo_view);
        afterSetContentView();
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent.hasExtra("pos")) {
            currentPosition = intent.getIntExtra("pos", 0);
        }
        if (intent.hasExtra("imgs")) {
            // Read as Serializable because the album screen puts an ArrayList into the intent; a
            // null value falls back to an empty list so the counter and adapter still work.
            imagePaths = (ArrayList<String>) intent.getSerializableExtra("imgs");
            if (imagePaths == null) imagePaths = new ArrayList<>();
            originalCount = imagePaths.size();
        }

        // The counter is 1-based: position 0 of 4 images reads "1/4".
        tvCount.setText((currentPosition + 1) + "/" + imagePaths.size());

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), imagePaths);

        viewPage.setAdapter(pagerAdapter);

        viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                tvCount.setText((position + 1) + "/" + imagePaths.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Called after setAdapter, because the pager has no pages to move to before that.
        viewPage.setCurrentItem(currentPosition);
    }

    @Override
    public void onBackPressed() {
        // pagerAdapter.paths reflects deletions; an unchanged count means nothing was deleted, so
        // the result stays unset.
        if (pagerAdapter != null && originalCount != pagerAdapter.paths.size()) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @OnClick({R.id.iv_back, R.id.iv_del})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_del:
                try {
                    // Deletion works on the page the pager shows, not on currentPosition.
                    int ind = viewPage.getCurrentItem();
                    String path = pagerAdapter.paths.get(ind);

                    FileUtils.deleteFile(path);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(path));
                    intent.setData(uri);
                    sendBroadcast(intent);

                    pagerAdapter.paths.remove(ind);

                    // With nothing left, onBackPressed closes the screen, and because
                    // originalCount was at least 1 it also sets RESULT_OK.
                    if (pagerAdapter.paths.size() == 0) {
                        //全删除了，直接退出
                        onBackPressed();
                        return;
                    } else {
                        // After a delete the pager moves to the previous image; for example,
                        // deleting index 2 of 4 images leaves three paths and shows index 1.
                        ind--;
                        if (ind >= 0) {
                            pagerAdapter.notifyDataSetChanged();
                            viewPage.setCurrentItem(ind);

                        } else {
                            // Deleting the first image leaves no previous page, so a new adapter
                            // over the same, already shortened list restarts at page 0; with 3
                            // images, deleting the first shows "1/2".
                            pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), imagePaths);

                            viewPage.setAdapter(pagerAdapter);
                            tvCount.setText("1/" + imagePaths.size());
                        }




                    }

                } catch (Exception e) {
                    // Any failure while deleting is printed and the click ends there.
                    e.printStackTrace();
                }



                break;
        }
    }


    /**
     * Pager adapter over a path list it keeps without copying; each page is a new ImageFragment
     * for its path.
     */
    class PhotoPagerAdapter extends FragmentStatePagerAdapter{
        public List<String> paths;

        public PhotoPagerAdapter(FragmentManager fm, List<String> datas) {
            super(fm);
            paths = datas;
        }

        @Override
        public Fragment getItem(int position) {
            return ImageFragment.newInstance(paths.get(position));
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // notifyDataSetChanged builds every page again, so no page keeps a deleted image
            return POSITION_NONE;
        }
    }
}
