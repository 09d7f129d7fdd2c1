/*
 * Shows an ad page in a WebView and, for a logged-in user, reports the view to the server and
 * shows a toast with any gold reward. onCreate reads the AdBean passed under the "ad" extra,
 * starts loading its URL, sets up the WebView, then posts the uid and ad id to
 * "article/adver-info". The callback parses an AdResult and shows a centred custom toast only when
 * errorCode is 0 and gold is positive. The hardware back key first steps back through the WebView
 * history and closes the screen only when there is no page left to return to.
 */
package com.jalmerio.app.activity.news;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.bean.AdBean;
import com.jalmerio.app.bean.AdResult;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class AdActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;

    private Activity activity;

    private AdBean adBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ad);

        activity = this;

        setIBtnLeft(R.drawable.icon_back_red);

        // The launching Intent must carry an AdBean under "ad", because getUrl and getId are
        // called on it directly below.
        adBean = (AdBean) getIntent().getSerializableExtra("ad");

        webView.loadUrl(adBean.getUrl());

        WebSettings webSettings = webView.getSettings();

        // Wide viewport together with overview mode lays the page out at its own viewport width,
        // then zooms out so that full width fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);

        // Pinch zoom is allowed, but the on-screen zoom buttons stay hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webView.requestFocusFromTouch();
        // Every "Android" in the default user agent becomes "WEBVIEW_APP", so a string containing
        // "(Linux; Android 9; ...)" is sent as "(Linux; WEBVIEW_APP 9; ...)".
        String userAgentString = webSettings.getUserAgentString();
        userAgentString = userAgentString.replace("Android", "WEBVIEW_APP");
        webSettings.setUserAgentString(userAgentString);

        webSettings.setLoadsImagesAutomatically(true);
        //重写WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 拒绝无效证书
            }
        });

        // Only a logged-in user reports the ad view; the stored "id" preference is sent as uid.
        if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
            Map<String, Object> parmes = new HashMap<>();
            parmes.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
            parmes.put("id", adBean.getId());
            // The second argument is 1 here, while the list screens in this package pass 0 to the
            // same requestAsyn call.
            RequestManager.getInstance(activity).requestAsyn("article/adver-info", 1, parmes, new ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object result) {
                    AdResult adResult = JSON.parseObject(result.toString(), new TypeReference<AdResult>() {
                    });
                    // The reward toast needs both conditions; for example, gold 5 shows "阅读头条广告
                    // +5金币", while gold 0 or a non-zero errorCode shows nothing.
                    if (adResult.getErrorCode() == 0) {
                        if (adResult.getGold() > 0) {
                            // The Toast gets the inflated dialog_addgold layout as its view and is
                            // centred, so the reward looks like a short-lived dialog.
                            Toast toast = new Toast(activity);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_addgold, null);
                            TextView tv_dialog_title = layout.findViewById(R.id.tv_dialog_title);
                            tv_dialog_title.setText("阅读头条广告 +" + adResult.getGold() + "金币");
                            toast.setView(layout);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {

                }
            });
        }
    }

    @Override
    public void onClickILeft() {
        super.onClickILeft();

        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
