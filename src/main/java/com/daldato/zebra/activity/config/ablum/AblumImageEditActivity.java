/*
 * Full-screen viewer for one album image whose path arrives in the "path" intent extra; Glide
 * loads it into a PhotoView that a PhotoViewAttacher makes zoomable. Back just finishes, which
 * leaves the result unset. Delete finishes with RESULT_OK and the extras isDel=true and the same
 * path. This screen never removes the file itself, so that is left to whichever activity started
 * it.
 */
package com.daldato.zebra.activity.config.ablum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 编辑专辑图片的Activity
 */
public class AblumImageEditActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_del)
    ImageView iv_del;
    @Bind(R.id.photoView)
    PhotoView photoView;

    PhotoViewAttacher attacher;
    String path = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ablum_image_edit);
        afterSetContentView();
        // Binding has to follow setContentView, because the views it looks up belong to that
        // layout, and photoView is used right below.
        ButterKnife.bind(this);
        path = getIntent().getStringExtra("path");

        attacher = new PhotoViewAttacher(photoView);
        Glide.with(this).load(path).into(photoView);
    }

    @OnClick({R.id.iv_back, R.id.iv_del})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_del:
                Intent it = new Intent();
                it.putExtra("isDel", true);
                it.putExtra("path", path);
                setResult(RESULT_OK, it);
                finish();

                break;
        }
    }
}
