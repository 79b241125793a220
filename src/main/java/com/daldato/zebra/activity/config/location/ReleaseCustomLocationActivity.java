/*
 * Drives a flow in which the user uploads a screenshot of a comment and waits for the server to
 * recognise it. loadActivity fetches the current status into response, and refreshView renders one
 * of several screen states from it. Picking a gallery image goes through onActivityResult,
 * startUpload and uploadImage, whose background thread uploads the file and posts the outcome to
 * handler on the main thread. A successful upload calls submitComment, which reports the file's
 * address and then reloads the status. The shared fields response, imagePath and remoteKey carry
 * data between these steps, so each must be set before the step that reads it.
 */
package com.daldato.zebra.activity.config.location;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.helper.utils.Logger;
import com.bumptech.glide.Glide;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.settings.AppSettings;
import com.daldato.zebra.application.Application;
import com.daldato.zebra.callback.JsonCallback;
import com.daldato.zebra.utils.DateUtil;
import com.daldato.zebra.utils.JsonUtils;
import com.welrovex.chaos.helper.utils.StringUtils;
import com.daldato.zebra.utils.ToastUtils;
import com.daldato.zebra.utils.UFileUploader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONObject;

public class ReleaseCustomLocationActivity extends BaseActivity {

    @Bind(R.id.iv_btn_left)
    ImageView ivBtnLeft;
    @Bind(R.id.iv_btn_right)
    ImageView ivBtnRight;
    @Bind(R.id.iv_pic)
    ImageView ivPic;
    @Bind(R.id.tv_anli)
    TextView tvAnli;
    @Bind(R.id.ll_ok)
    LinearLayout llOk;
    @Bind(R.id.tv_err)
    TextView tvErr;
    @Bind(R.id.tv_btn)
    TextView tvBtn;
    /**
     * Index of the guide image, kept between 0 and 2 by stepBack and stepForward, and read by
     * refreshView when it picks the guide image. It starts at 1, so the first guide image shown is
     * jietu2.
     */
    int stepIndex = 1;

    @Bind(R.id.ll_uploading)
    LinearLayout llUploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_custom_location);
        afterSetContentView();
        ButterKnife.bind(this);
        loadActivity();
    }

    private void loadActivity(){
        tvBtn.setVisibility(View.GONE);
        // Dropping any queued reload message stops a pending one from firing a second fetch after
        // this one.
        handler.removeMessages(MSG_RELOAD_ACTIVITY);
        OkHttpUtils.get()
                .url("http://api.example/DataMobileApi?fn=commentactive")
                .build().execute(new JsonCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtils.showToast(ReleaseCustomLocationActivity.this, "网络不给力");
                // The activity closes one second after the failure toast, so the toast can still
                // be seen.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 1000);
            }

            @Override
            public void onResponse(JSONObject r, int i) {
                Logger.error("活动", "" + r);
                // A null body is handled like a network error, with the same toast and the same
                // delayed close.
                if(r != null){
                    response = r;
                    refreshView();
                }else{
                    ToastUtils.showToast(ReleaseCustomLocationActivity.this, "网络不给力");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    }, 1000);
                }
            }
        });
    }
    private JSONObject response;

    // "u" tells whether a screenshot was uploaded, "s" its recognition state
    private void refreshView(){
        if(response != null){
            int u = JsonUtils.getInt(response, "u");
            // The button is made visible for any value of u, but values other than 0 and 1 change
            // nothing else and leave the rest of the screen as it was.
            tvBtn.setVisibility(View.VISIBLE);
            if(u == 0){
                tvBtn.setText("上传评论截图");
                // Reusing stepIndex keeps the guide image matched to the arrows after a refresh;
                // for example, index 2 still shows jietu3.
                ivPic.setImageResource(stepIndex == 0 ? R.drawable.jietu1 : stepIndex == 1 ? R.drawable.jietu2 : R.drawable.jietu3);
                llOk.setVisibility(View.GONE);
                tvErr.setVisibility(View.GONE);
                ivBtnRight.setVisibility(View.VISIBLE);
                ivBtnLeft.setVisibility(View.VISIBLE);
                tvAnli.setVisibility(View.VISIBLE);
                tvBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openGallery();
                    }
                });
            }else if(u == 1){
                tvAnli.setVisibility(View.GONE);
                ivBtnLeft.setVisibility(View.GONE);
                ivBtnRight.setVisibility(View.GONE);
                String i = JsonUtils.getString(response, "i");
                Glide.with(getApplicationContext()).load(i).into(ivPic);
                int s = JsonUtils.getInt(response, "s");
                // When s is 0 the button has no click action, so tapping it while the result is
                // pending does nothing.
                if(s == 0){
                    tvBtn.setText("等待识别");
                    tvBtn.setOnClickListener(null);
                    llOk.setVisibility(View.GONE);
                    tvErr.setVisibility(View.GONE);
                }else if(s == 1){
                    tvBtn.setText("去查看");
                    llOk.setVisibility(View.VISIBLE);
                    tvErr.setVisibility(View.GONE);
                    tvBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Saving the verified flag in settings and returning RESULT_OK before
                            // closing lets the calling screen see that the check passed.
                            AppSettings.getInstance().setCommentVerified(true);
                            setResult(RESULT_OK);
                            onBackPressed();
                        }
                    });
                }else{
                    llOk.setVisibility(View.GONE);
                    tvErr.setVisibility(View.VISIBLE);
                    // Every s other than 0 and 1 is treated as an error. s 4 gets its own message
                    // and all other values get the generic one, and both cases offer a re-upload
                    // through the gallery.
                    if(s == 4){
                        tvErr.setText("该图片已使用过，请重新上传");
                    }else{
                        tvErr.setText("识别不成功，请重新上传");
                    }
                    tvBtn.setText("重新上传评论图片");
                    tvBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openGallery();
                        }
                    });
                }
            }
        }
    }

    private void openGallery(){
        //调用系统相册
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image comes back in onActivityResult under GALLERY_REQUEST_CODE.
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    private static final int GALLERY_REQUEST_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, a cancelled pick and a missing result intent are all ignored.
        if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // The picked content URI is turned into a file path by reading the MediaStore DATA
            // column from its first row.
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            imagePath = cursor.getString(columnIndex);
            cursor.close();
            Logger.error("活动", "选择照片地址->"+imagePath);
            // A null path becomes an empty string, so it fails the extension check. The check runs
            // on the lower-cased path, so "IMG.JPG" passes.
            String lower = imagePath == null ? "" : imagePath.toLowerCase();
            if(!lower.endsWith(".jpg") && !lower.endsWith(".jpeg") && !lower.endsWith(".png")){
                ToastUtils.showToast(this, "只接受后缀为.jpg,.png的图片");
            }else{
                File f = new File(imagePath);
                long length = f.length();
                // The limit is 1*1024*1024 = 1048576 bytes. A file of exactly that size is
                // accepted, and one byte more is refused. A path with no file behind it reports
                // length 0 and passes.
                if(length > 1*1024*1024){
                    ToastUtils.showToast(this, "请控制图片大小在1M以内");
                }else{
                    startUpload();
                }

            }
        }
    }

    private String imagePath = "";
    /**
     * These are the message codes that handler dispatches on, and they only need to differ from
     * each other.
     */
    final int MSG_UPLOAD_FAILED = 1000;
    final int MSG_IMAGE_UPLOADED = 1001;
    final int MSG_RELOAD_ACTIVITY = 1002;

    @OnClick({R.id.iv_back, R.id.iv_btn_left, R.id.iv_btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_btn_left:
                stepBack();
                break;
            case R.id.iv_btn_right:
                stepForward();
                break;
        }
    }

    private void stepBack(){
        // The index is clamped at 0, so pressing left at index 0 keeps it at 0.
        stepIndex--;
        if(stepIndex < 0)
            stepIndex = 0;
        // Any step back leaves room to go forward again, so the right arrow is re-enabled.
        ivBtnRight.setEnabled(true);
        if(stepIndex == 0){
            ivBtnLeft.setEnabled(false);
            ivPic.setImageResource(R.drawable.jietu1);
        }else{
            ivPic.setImageResource(R.drawable.jietu2);
        }
    }

    private void stepForward(){
        // The index is clamped at 2. For example, from 1 it becomes 2, which disables the right
        // arrow and shows jietu3, and a further press keeps it at 2.
        stepIndex++;
        if(stepIndex > 2)
            stepIndex = 2;
        ivBtnLeft.setEnabled(true);
        if(stepIndex == 2){
            ivBtnRight.setEnabled(false);
            ivPic.setImageResource(R.drawable.jietu3);
        }else if(stepIndex == 1){
            ivPic.setImageResource(R.drawable.jietu2);
        }
    }


    private void submitComment(){
        // The uploading panel is hidden before the request, so it is gone whatever the outcome.
        llUploading.setVisibility(View.GONE);
        OkHttpUtils.post().url("http://api.example/DataMobileApi?fn=upcomment")
                .addParams("p", UFileUploader.getBaseUrl() + remoteKey).build().execute(new JsonCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtils.showToast(ReleaseCustomLocationActivity.this, "网络不给力");
            }

            @Override
            public void onResponse(JSONObject r, int i) {
                if(r != null){
                    String err = JsonUtils.getString(r, "err");
                    // An empty "err" means the server accepted the upload. loadActivity then
                    // re-fetches the status so refreshView can move to the waiting or result
                    // state.
                    if(StringUtils.isEmpty(err)){
                        ToastUtils.showToast(ReleaseCustomLocationActivity.this, "上传成功，请等待验证");
                        loadActivity();
                    }else{
                        ToastUtils.showToast(ReleaseCustomLocationActivity.this, err);
                    }
                }else{
                    ToastUtils.showToast(ReleaseCustomLocationActivity.this, "网络不给力");
                }
            }
        });
    }

    /**
     * uploadImage writes this on its background thread, and submitComment reads it on the main
     * thread after MSG_IMAGE_UPLOADED arrives.
     */
    private String remoteKey = "";

    /**
     * Re-rendering from the last fetched response puts back the buttons that startUpload hid, so
     * the user can try again.
     */
    private void onUploadFailed(){
        llUploading.setVisibility(View.GONE);
        refreshView();
    }

    private void startUpload(){
        // An empty drawable clears the preview while the upload runs.
        ivPic.setImageDrawable(new BitmapDrawable());
        ivBtnLeft.setVisibility(View.GONE);
        ivBtnRight.setVisibility(View.GONE);
        tvAnli.setVisibility(View.GONE);
        llOk.setVisibility(View.GONE);
        tvErr.setVisibility(View.GONE);
        tvBtn.setVisibility(View.GONE);
        llUploading.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(ReleaseCustomLocationActivity.this, R.anim.circle_load_animation);
        animation.setInterpolator(new LinearInterpolator());
        uploadImage();
    }

    // Receives the upload result from the background thread
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MSG_IMAGE_UPLOADED){
                submitComment();
            }else if(msg.what == MSG_UPLOAD_FAILED){
                onUploadFailed();
            }else if(msg.what == MSG_RELOAD_ACTIVITY){
                loadActivity();
            }
        }
    };

    private void uploadImage(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // The key is a day folder from "yyyyMMdd/", then "fcode_", the user id and the
                    // time as HHmmss. For example, user 42 at 14:05:09 gets a name ending
                    // "fcode_42_140509.jpg", and two uploads by the same user in the same second
                    // get the same key.
                    remoteKey = DateUtil.formatDate(new Date(), "yyyyMMdd/")+"fcode_"+ Application.userId+"_"+DateUtil.formatDate(new Date(), "HHmmss")+".jpg";
                    UFileUploader.upload(new File(imagePath)
                            , remoteKey, "image/jpeg", new cn.ucloud.ufilesdk.Callback() {

                        @Override
                        public void onSuccess(JSONObject response) {
                            Logger.error("日志", "上传图片成功->"+response);
                            // Posting to handler instead of calling submitComment here moves the
                            // follow-up work back onto the handler's thread.
                            handler.sendEmptyMessage(MSG_IMAGE_UPLOADED);
                        }


                        @Override
                        public void onFail(JSONObject response) {
                            Logger.error("日志", "上传图片失败->"+response);
                            handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                        }

                        @Override
                        public void onProcess(long bytesWritten) {
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    Logger.error("日志", "上传图片异常->");
                    handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                }
            }
        }).start();
    }

}
