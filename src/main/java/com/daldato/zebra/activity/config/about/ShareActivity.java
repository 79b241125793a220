/*
 * Lets the user share the app through four share buttons, first swapping in a share title picked
 * from a list fetched over HTTP. onCreate starts one GET request whose callback replaces the
 * titles array. Each share button calls shareWithRandomTitle, which writes the chosen title and a
 * link into static fields of ShareHelper, and only then makes the matching ShareHelper share call
 * that reads them. A tap before the request finishes, or after it fails, shares with whatever
 * ShareHelper already holds.
 */
package com.daldato.zebra.activity.config.about;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.helper.utils.StringUtils;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.callback.JsonCallback;
import com.daldato.zebra.utils.JsonUtils;
import com.daldato.zebra.utils.ShareHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Random;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity {
    /**
     * Starts empty rather than null, so a share before the response arrives finds length zero and
     * changes nothing.
     */
    JSONArray titles=new JSONArray();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        afterSetContentView();
        ButterKnife.bind(this);
        loadShareTitles();
    }

    private void loadShareTitles(){
        OkHttpUtils.get().url("http://service.example/DataMobileApi?fn=sharetitle")
                .build().execute(new JsonCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(JSONObject json, int id) {
                int rs=JsonUtils.getInt(json,"rs");
                // Only an rs of 1 replaces the list; any other reply, or a failed request, keeps
                // the previous array.
                if (rs==1){
                    titles=JsonUtils.getJsonArray(json,"ts");
                }
            }
        });

    }

    private void shareWithRandomTitle(){
        try {
            if (titles!=null) {
                int len = titles.length();
                if (len > 0) {
                    // nextInt(len) yields 0 to len-1; with three titles the index is 0, 1 or 2.
                    int randomIndex = new Random().nextInt(len);
                    JSONObject titlejson = titles.getJSONObject(randomIndex);
                    String t = JsonUtils.getString(titlejson, "t");
                    // An empty title keeps the previous share title, but the link below is still
                    // rewritten with this entry's id.
                    if (StringUtils.isNotEmpty(t)) {
                        ShareHelper.shareTitle = t;
                    }
                    ShareHelper.shareUrl="http://service.example/m.html?id=" + JsonUtils.getInt(titlejson, "id");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick({  R.id.iv_back,R.id.tv_share_wx,R.id.tv_share_pyq,R.id.tv_share_qq,R.id.tv_share_weibo })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_share_wx:
                shareWithRandomTitle();
                ShareHelper.shareToWeChat(this, 0);
                break;
            case R.id.tv_share_pyq:
                shareWithRandomTitle();
                ShareHelper.shareToWeChat(this, 1);
                break;
            case R.id.tv_share_qq:
                shareWithRandomTitle();
                ShareHelper.shareToQQ(this,null);
                break;
            case R.id.tv_share_weibo:
                shareWithRandomTitle();
                ShareHelper.shareToWeibo(this);
                break;
            default:
                break;
        }
    }
}
