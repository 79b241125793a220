/*
 * Shows a full-screen, portrait, three-page intro pager with a dot indicator, while two background
 * threads run at the same time: one starts the core services and one picks an app to recommend.
 * Page selection drives updateIndicator, which on the last page swaps the dots for the OK button.
 * The OK button waits until the picker thread has set appInfoLoaded in its finally block. It then
 * passes appInfo to MainActivity, marks the user as no longer new and closes the guide. The back
 * key is ignored, so the OK button is the only way forward.
 */
package com.daldato.zebra.activity.guide;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.helper.utils.Logger;
import com.daldato.zebra.utils.StringUtils;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.config.ConfigPrefs;
import com.daldato.zebra.activity.home.MainActivity;
import com.daldato.zebra.entity.TransformAppInfo;
import com.daldato.zebra.utils.AppScanUtil;
import com.daldato.zebra.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends AppCompatActivity{
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.ll_progress)
    LinearLayout ll_progress;
    @Bind(R.id.tv_btn_ok)
    TextView tv_btn_ok;
    int currentPage = 0;
    /**
     * Written by the picker thread and read on the UI thread in the OK handler; volatile makes
     * that write visible. It stays null when picking throws.
     */
    volatile TransformAppInfo appInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen, no title bar and portrait are all set before setContentView.
        // Requesting a window feature after the content is set throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_guide);

        ButterKnife.bind(this);

        // Stores the current time as the last splash time as soon as the guide is created.
        ConfigPrefs.setLastSplashTime(System.currentTimeMillis());

        // Nothing waits for this bootstrap; the guide goes on building its pages while the
        // services start.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ChaosCore.getInstance().bootstrapServices();
            }
        }).start();

        //获取可转移推荐应用
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Any exception from picking or from the log line is caught, so the thread
                    // always reaches the finally block.
                    appInfo = AppScanUtil.pickAppWithPermissions(GuideActivity.this);
                    Logger.error("新用户", "guide app " + appInfo.getAppName() + "," + StringUtils.formatFileSize(appInfo.getSize()));
                }catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    // Set in finally so that a failed pick still unblocks the OK button. Because
                    // both fields are volatile and appInfo is written first, a reader that sees
                    // true also sees appInfo's final value, null or not.
                    appInfoLoaded = true;
                }
            }
        }).start();

        // There are exactly three pages, so positions run 0..2. The three dots below and the
        // position == 2 check in updateIndicator depend on this count.
        List<View> views = new ArrayList<View>();
        views.add(LayoutInflater.from(this).inflate(R.layout.item_guide_view,null,false));
        views.add(LayoutInflater.from(this).inflate(R.layout.item_guide_view1,null,false));
        views.add(LayoutInflater.from(this).inflate(R.layout.item_guide_view2,null,false));
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each dot is a 10dp square with a 6dp gap on its right. One params object is shared by
        // all three dots.
        params.width = DensityUtils.dpToPx(this,10);
        params.height = DensityUtils.dpToPx(this,10);
        params.rightMargin = DensityUtils.dpToPx(this,6);

        ll_progress.removeAllViews();
        for(int i = 0;i < 3;i++){
            View view = new View(this);
            view.setLayoutParams(params);
            view.setTag(i);
            ll_progress.addView(view);
        }
        // The page listener is attached only below, so the starting indicator state is applied by
        // hand here.
        currentPage = 0;
        viewPager.setCurrentItem(0);
        updateIndicator(0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tv_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before the picker thread finishes are dropped without feedback,
                // so the user has to tap again.
                if(!appInfoLoaded)
                    return;
                Intent intent = new Intent(GuideActivity.this,MainActivity.class);
                // appInfo is passed as it stands, so it is null when picking failed.
                intent.putExtra("guide",appInfo);
                ConfigPrefs.setNewUser(false);
                startActivity(intent);
                // Finishing here means back from MainActivity does not return to the guide.
                finish();
            }
        });

    }


    /**
     * Toggles the dots and the OK button, then gives the dot whose index equals position the
     * current drawable and every other dot the normal one. For example, position 1 marks dot 1 as
     * current, shows the dots and hides OK, while position 2 hides the dots and shows OK.
     */
    private void updateIndicator(int position) {
        if(position == 2){
            ll_progress.setVisibility(View.GONE);
            tv_btn_ok.setVisibility(View.VISIBLE);
        }else {
            ll_progress.setVisibility(View.VISIBLE);
            tv_btn_ok.setVisibility(View.GONE);
        }
        int count = ll_progress.getChildCount();
        for(int i = 0;i < count;i++){
            View view = ll_progress.getChildAt(i);
            if(view == null)
                continue;
            if(position == i){
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.cylcyer_current));
            }else {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.cylcyer_normal));
            }
        }
    }

    private long startTime = System.currentTimeMillis();
    /**
     * super is not called, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    volatile boolean appInfoLoaded = false;
    /**
     * Serves the pre-inflated views. instantiateItem adds the stored view and returns that same
     * view as the page key, so isViewFromObject can compare by identity.
     */
    class GuidePagerAdapter extends PagerAdapter {

        private List<View> pages;

        public GuidePagerAdapter(List<View> pages){
            this.pages = pages;
        }

        @Override
        public int getCount() {
            // A null or empty page list gives zero pages.
            return pages != null && pages.size() > 0 ? pages.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as removed on a data change and
            // rebuild it.
            return POSITION_NONE;
        }
    }
}
