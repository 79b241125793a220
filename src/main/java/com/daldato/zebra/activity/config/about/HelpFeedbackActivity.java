/*
 * Runs a two-tab screen: a help tab showing a web page, and a feedback tab with a title and
 * description form. currentTab selects the tab, and updateTabs applies that choice to the views
 * and tab styles. The help page can call a JavaScript bridge to set detailPageOpened, and
 * onBackPressed then steps back in the page's history before it leaves the screen. Feedback is
 * posted to the server and guarded by the submitting flag. The "my feedback" button clears the
 * unread dot and opens MyFeedbackActivity.
 */
package com.daldato.zebra.activity.config.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.helper.utils.StringUtils;
import com.daldato.zebra.utils.JsonUtils;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.callback.JsonCallback;
import com.daldato.zebra.settings.AppSettings;
import com.daldato.zebra.utils.AnalyticsHelper;
import com.daldato.zebra.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.json.JSONObject;

public class HelpFeedbackActivity extends BaseActivity {

    @Bind(R.id.tv_tab_help)
    TextView tvTabHelp;
    @Bind(R.id.tv_tab_feedback)
    TextView tvTabFeedback;
    @Bind(R.id.webview)
    WebView webView;
    @Bind(R.id.et_title)
    EditText etTitle;
    @Bind(R.id.et_desc)
    EditText etDesc;
    @Bind(R.id.ll_feedback_main)
    LinearLayout llFeedbackMain;
    @Bind(R.id.v_dot)
    View vDot;
    /**
     * Set from page script through JsBridge and reset by onBackPressed; it only affects back
     * handling while the help tab is shown.
     */
    private boolean detailPageOpened = false;
    private String TAG = HelpFeedbackActivity.class.getSimpleName();
    /**
     * 0 is the help tab and 1 is the feedback tab; starting at 1 means the form is shown first.
     */
    private int currentTab = 1;
    /**
     * True while a post is in flight; both the error and response callbacks set it back to false.
     */
    private boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_feedback);
        afterSetContentView();
        ButterKnife.bind(this);

        // The dot reflects the stored unread flag as it stands when the screen is created.
        if (AppSettings.getInstance().hasUnreadFeedback()) {
            vDot.setVisibility(View.VISIBLE);
        } else {
            vDot.setVisibility(View.GONE);
        }

        updateTabs();
        setupWebView();
    }

    /**
     * Turns currentTab into visibility and styling: the selected tab gets the selected background
     * and dark text, the other gets no background and hint-coloured text, and only the matching
     * content (web view or form) is shown.
     */
    private void updateTabs() {
        if (currentTab == 0) {
            // The analytics event fires on each switch to the help tab, but not for the feedback
            // tab.
            AnalyticsHelper.reportEvent(this, "49");
            webView.setVisibility(View.VISIBLE);
            llFeedbackMain.setVisibility(View.GONE);
            tvTabHelp.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_selected));
            tvTabHelp.setTextColor(getResources().getColor(R.color.black20));
            tvTabFeedback.setBackground(null);
            tvTabFeedback.setTextColor(getResources().getColor(R.color.textHint));
        } else {
            webView.setVisibility(View.GONE);
            llFeedbackMain.setVisibility(View.VISIBLE);
            tvTabHelp.setBackgroundDrawable(null);
            tvTabHelp.setTextColor(getResources().getColor(R.color.textHint));
            tvTabFeedback.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_selected));
            tvTabFeedback.setTextColor(getResources().getColor(R.color.black20));
        }
    }

    private void setupWebView() {
        webView.setBackgroundColor(getResources().getColor(R.color.white));
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.setDrawingCacheEnabled(true);

        // JavaScript must be on for the page to call the dkplat bridge and for onBackPressed's
        // history.go(-1) to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // File and content URL access are switched off, so the page cannot read local files or
        // content providers through these paths.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowContentAccess(false);

        final String url = "http://api.example/help.html";
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
        // Without this client, links clicked on the page could open outside the app;
        // HelpWebViewClient keeps them in this WebView.
        webView.setWebViewClient(new HelpWebViewClient());
        // Page script reaches the bridge as the global object dkplat, for example
        // dkplat.setAndroidIsGoDetail().
        webView.addJavascriptInterface(new JsBridge(), "dkplat");
    }

    @Override
    protected void onDestroy() {
        // Loading a blank page before destroy stops the help page's content and scripts before the
        // WebView is released.
        super.onDestroy();
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.destroy();
        }
    }

    // Lets the help page mark that back should navigate inside the page first.
    private final class JsBridge {
        /**
         * Only methods with this annotation are callable from page script on API 17 and later.
         */
        @JavascriptInterface
        public void setAndroidIsGoDetail() {
            Log.d("helpTest", "setAndroidIsGoDetail run");
            detailPageOpened = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Handles one step per flag. If the page sets the flag on opening a detail, the first back
        // press goes back one page in its history and clears the flag; the next back press leaves
        // the screen, unless the page has set the flag again.
        if (detailPageOpened && currentTab == 0) {
            detailPageOpened = false;
            webView.loadUrl("javascript:history.go(-1)");
            return;
        }
        super.onBackPressed();
    }

    /**
     * Loads each requested URL in the same WebView and returns true, so the app handles every link
     * itself.
     */
    public class HelpWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Returns true when startActivity succeeds, and false when it throws, for example when no app
     * can handle the intent.
     */
    public boolean joinGroup() {
        Intent intent = new Intent();
        intent.setData(Uri.parse(""));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @OnClick({R.id.iv_back, R.id.tv_tab_help, R.id.tv_tab_feedback, R.id.tv_btn_feedback
            , R.id.tv_btn_myfeedback})
    public void onClick(View v) {
        // The tab cases return early when that tab is already selected, which avoids restyling and
        // a repeat analytics event.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_tab_help:
                if (currentTab == 0) {
                    return;
                }
                currentTab = 0;
                updateTabs();
                break;
            case R.id.tv_tab_feedback:
                if (currentTab == 1) {
                    return;
                }
                currentTab = 1;

                updateTabs();
                break;
            case R.id.tv_join_group:
                joinGroup();
                break;
            case R.id.tv_btn_feedback:
                submitFeedback();
                break;
            case R.id.tv_btn_myfeedback:
                // The dot is hidden every time, but the stored flag is cleared and the broadcast
                // sent only when the flag was set, so repeat visits send no broadcast.
                vDot.setVisibility(View.GONE);
                if (AppSettings.getInstance().hasUnreadFeedback()) {
                    AppSettings.getInstance().setHasUnreadFeedback(false);
                    sendBroadcast(new Intent("com.daldato.zebra.FEEDBACK_VIEWED"));
                }
                startActivity(new Intent(this, MyFeedbackActivity.class));
                applyOpenTransition();
                break;
        }
    }

    private void hideKeyboard() {
        // peekDecorView returns null if the window has no decor view yet; in that case there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void submitFeedback() {
        // Title is checked before description, so focus goes to the first empty field and only one
        // toast is shown.
        String title = etTitle.getText().toString();
        if (StringUtils.isEmpty(title)) {
            ToastUtils.showToast(this, "");
            etTitle.requestFocus();
            return;
        }
        String desc = etDesc.getText().toString();
        if (StringUtils.isEmpty(desc)) {
            ToastUtils.showToast(this, "");
            etDesc.requestFocus();
            return;
        }
        // The in-flight check comes after validation, so empty-field toasts still appear during a
        // pending post, but a second request is never sent.
        if (submitting) {
            return;
        }
        // Set before the request starts, so taps arriving before any callback return at the check
        // above.
        submitting = true;
        AnalyticsHelper.reportEvent(this, "51");
        hideKeyboard();
        OkHttpUtils.post().url("http://api.example/DataMobileApi?fn=feedbackpost")
                .addParams("", title).addParams("", desc).build().execute(new JsonCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(HelpFeedbackActivity.this, "");
                submitting = false;
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                // An empty message counts as success and clears both fields; a non-empty one is
                // shown as a toast and the typed text is kept, as it is on network error.
                submitting = false;
                String message = JsonUtils.getString(response, "");
                if (StringUtils.isEmpty(message)) {
                    ToastUtils.showToast(HelpFeedbackActivity.this, "");
                    etTitle.setText("");
                    etDesc.setText("");
                } else {
                    ToastUtils.showToast(HelpFeedbackActivity.this, message);
                }
            }
        });
    }
}
