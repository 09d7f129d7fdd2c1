/*
 * Shows a web page inside the app. The title, the URL and whether to show a share button come from
 * the starting intent's "title", "url" and "share" extras. A progress dialog is shown as each page
 * starts loading and dismissed when it finishes. The back key steps back through the WebView
 * history first.
 */
package com.jalmerio.app.activity.mine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.weight.ProgressDialog;

public class ProblemActivity extends BaseActivity {

  private Activity activity;
  private WebView webView;
  private ProgressDialog progressDialog;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_problem);
    activity = this;
    setOnTitle(getIntent().getStringExtra("title"));
    setIBtnLeft(R.drawable.icon_back);
    // With the "share" extra absent the default false applies, so no right button is added.
    if (getIntent().getBooleanExtra("share", false)){
      setRight("分享",R.color.blue);
    }
    webView = findViewById(R.id.webview_problem);
    progressDialog = new ProgressDialog(activity, "");
    WebSettings settings = webView.getSettings();
    settings.setUseWideViewPort(true);//初始加载全屏适应缩放
    // With overview mode off, wide viewport on and a fixed 100 percent text zoom, page text keeps
    // its own size regardless of the system font scale.
    settings.setLoadWithOverviewMode(false);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    settings.setJavaScriptEnabled(true);
    settings.setLoadsImagesAutomatically(true);
    settings.setTextZoom(100);
    webView.loadUrl(getIntent().getStringExtra("url"));
    // Every page start shows the dialog and every finish dismisses it, including for links
    // followed inside the view.
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressDialog.show();
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressDialog.dismiss();
      }
    });
  }

  @Override
  public void onClickILeft() {
    super.onClickILeft();
    finish();
    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
  }

  @Override
  public void onClickRight() {
    super.onClickRight();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Consumes back while history exists; otherwise the key goes to the superclass.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
