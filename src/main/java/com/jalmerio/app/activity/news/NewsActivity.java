/*
 * Shows one article's detail screen. It loads the article by id into a WebView, lists recommended
 * items and paged comments, and sends follow, collect, comment, like and share actions to the
 * server through RequestManager. onCreate reads the intent extras and sets up the WebView and both
 * RecyclerViews. It then starts the article, recommendation, collect-status, first comment page
 * and click-count requests, and each one is handled in its own callback. The article response
 * fills articleDetails, which share and follow need, and starts a reading countdown. A reading
 * reward is requested once, only after the countdown has finished and MyScrollView has reported
 * the bottom, in whichever order those two happen.
 */
package com.jalmerio.app.activity.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.coder.circlebar.CircleBar;
import com.gyf.barlibrary.ImmersionBar;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.activity.CommentActivity;
import com.jalmerio.app.activity.LoginActivity;
import com.jalmerio.app.activity.mine.IncomeDetailsActivity;
import com.jalmerio.app.activity.video.VideoActivity;
import com.jalmerio.app.adapter.CommentAdapter;
import com.jalmerio.app.adapter.NewsAdapter;
import com.jalmerio.app.bean.AddGoldResult;
import com.jalmerio.app.bean.ArticleDetailsBean;
import com.jalmerio.app.bean.ArticleList;
import com.jalmerio.app.bean.CommentBean;
import com.jalmerio.app.bean.IsAttentionBean;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.AddGoldHttp;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfo;
import com.jalmerio.app.http.RequestInfoList;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.HtmlFormat;
import com.jalmerio.app.utils.MyDialog;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.utils.UnixTimeUtils;
import com.jalmerio.app.weight.MyScrollView;
import com.jalmerio.app.weight.ProgressDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as scrollView's listener at the end of onCreate, so onScrolledToBottom feeds
 * the reading-reward check together with the countdown in setTimer.
 */
public class NewsActivity extends BaseActivity implements MyScrollView.ISmartScrollChangedListener {
    @BindView(R.id.tv_news_title)
    TextView tv_news_title;
    @BindView(R.id.tv_news_author_name)
    TextView tv_news_author_name;
    @BindView(R.id.tv_news_time)
    TextView tv_news_time;
    @BindView(R.id.iv_news_author_headimg)
    ImageView iv_author_headimg;
    @BindView(R.id.webview_news)
    WebView webview_news;
    /**
     * The article container. onCreate clips it to a fixed height, and readAll turns it back to
     * wrap_content.
     */
    @BindView(R.id.layout_news_content)
    LinearLayout layout_content;
    /**
     * Made visible in onCreate while the content is clipped, and hidden again by readAll.
     */
    @BindView(R.id.layout_news_content_all)
    LinearLayout layout_content_all;
    @BindView(R.id.rv_news_recommend)
    RecyclerView rv_news_recommend;
    @BindView(R.id.rv_news_comment)
    RecyclerView rv_news_comment;
    @BindView(R.id.tv_news_comment_empty)
    TextView tv_comment_empty;
    @BindView(R.id.tv_news_attention)
    TextView tv_attention;
    @BindView(R.id.iv_news_conllect)
    ImageView iv_conllect;
    @BindView(R.id.tv_comment_count)
    TextView tv_comment_count;
    /**
     * Progress ring that setTimer sets to a maximum of 100 and updates with the countdown length
     * in milliseconds.
     */
    @BindView(R.id.bar)
    CircleBar circleBar;
    @BindView(R.id.layout_timer)
    RelativeLayout layout_timer;
    /**
     * Shown while the reading countdown runs. A successful type 2 reward hides it and shows
     * tv_circle_gold with the amount instead.
     */
    @BindView(R.id.iv_circle_hong)
    ImageView iv_circle_hong;
    @BindView(R.id.tv_circle_gold)
    TextView tv_circle_gold;
    /**
     * Of the ad views, only iv_ad is touched here, and only to be sized by fetchAd.
     */
    @BindView(R.id.iv_ad)
    ImageView iv_ad;
    @BindView(R.id.tv_ad)
    TextView tv_ad;
    @BindView(R.id.iv_ad_tag)
    ImageView iv_ad_tag;
    @BindView(R.id.layout_ad)
    RelativeLayout layout_ad;
    @BindView(R.id.scrollView)
    MyScrollView scrollView;

    /**
     * One dialog shared by every blocking request here. The WebViewClient also dismisses it when a
     * page finishes loading.
     */
    private ProgressDialog progressDialog;
    /**
     * article_id, type and article_category_id come from the intent. type is also sent with the
     * collect and recommendation requests.
     */
    private String article_id;
    private String article_category_id;
    private String type;
    /**
     * Comment page number, starting at 1. The scroll listener raises it, a failed getComment
     * lowers it again, and a comment refresh sets it back to 1.
     */
    private int page;
    /**
     * Backs recommendAdapter. getRecommend appends to it, and the item click listener reads
     * entries by position.
     */
    private List<ArticleList> recommendList = new ArrayList<>();
    private NewsAdapter recommendAdapter;
    /**
     * Backs commentAdapter. It is cleared before every reload from page 1 and grows as pages
     * arrive.
     */
    private List<CommentBean> comments = new ArrayList<>();
    private CommentAdapter commentAdapter;
    /**
     * Gates loading the next comment page. Each getComment response first sets it false, and it
     * becomes true again only when the response carries a data list.
     */
    private boolean isMore = true;
    private Activity activity;
    /**
     * Null until getArticle succeeds. share, attention and getIsAttention read its fields.
     */
    private ArticleDetailsBean articleDetails;
    /**
     * Set true only by getIsAttention when the server reports status 1. Nothing here sets it back
     * to false.
     */
    private boolean isAttention = false;
    /**
     * Mirrors the server's collect status as read by getIsConllect, and chooses between the delete
     * and add requests in collect.
     */
    private boolean isConllect = false;
    private String name;
    /**
     * Stored font level, read from the preference key as spelled in code. Levels 1 to 4 map to
     * text zooms of 50, 100, 150 and 200 percent.
     */
    private int fontsize;
    /**
     * htmlStr is put before the article HTML and htmlStrend is added after it once formatting is
     * done. See getArticle.
     */
    private String htmlStr, htmlStrend;
    /**
     * The reading countdown. It stays null when the server time is blank, which is why onDestroy
     * checks it before cancelling.
     */
    private CountDownTimer timer;
    /**
     * True once the countdown has finished. onScrolledToBottom checks it.
     */
    private boolean isEndTimer = false;
    /**
     * Set before the reading reward request is sent, so the timer path and the scroll path cannot
     * both send it.
     */
    private boolean isGetGold = false;
    /**
     * True while the comment dialog wants the soft keyboard. The delayed focus runnable in comment
     * checks it.
     */
    private boolean isShowimm = false;
    /**
     * logo holds the list passed in the intent. The share thumbnail uses articleDetails.logo
     * instead.
     */
    private List<String> logo, logos;
    private ImmersionBar immersionBar;
    /**
     * Latched true by the first bottom report from scrollView. Nothing here resets it.
     */
    private boolean isBottom = false;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        activity = this;

        // Status bar setup: black colour, fitted to system windows, light font and keyboard-aware.
        // init applies everything chained before it.
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true, android.R.color.black);
        immersionBar.statusBarColor(android.R.color.black);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(false).keyboardEnable(true).navigationBarWithKitkatEnable(false).init();

        // Title bar helpers from BaseActivity: an empty title, a back icon that leads to
        // onClickILeft and a share icon that leads to onClickIRight.
        setOnTitle("");
        setBg(android.R.color.white);
        setIBtnLeft(R.drawable.icon_back_red);
        setIBtnRight(R.drawable.icon_share1);
        article_id = getIntent().getStringExtra("article_id");
        type = getIntent().getStringExtra("type");
        article_category_id = getIntent().getStringExtra("article_category_id");

        name = getIntent().getStringExtra("name");
        // Unchecked cast of the serializable extra. It is null when the caller passed no logo.
        logo = (List<String>) getIntent().getSerializableExtra("logo");

        // String concatenation shows a missing name extra as the text null until the article
        // response overwrites the title.
        tv_news_title.setText("" + name);

        progressDialog = new ProgressDialog(activity, "");
        // Head markup added before every article: a device-width viewport meta tag and a style
        // that makes p and span text 20px and black.
        htmlStr = "<meta name=\"viewport\" content=\"width=device-width\" > <style>p,span {font-size:20px;color:#000}</style>";
        htmlStrend = "<p style=\"color: #dfdfdf; font-size: 14px;\">版权说明：本文及配图均为自媒体用户上传，不代表平台观点。如有侵权请联系我们删除</p>\n";
        WebSettings webSettings = webview_news.getSettings();
        // setMixedContentMode exists only from Lollipop, so older devices keep the WebView
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // JavaScript and DOM storage are turned on so scripts inside the article HTML can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // 100 percent is the baseline. The preference check below replaces it only for levels 1, 3
        // and 4, so any other stored value keeps 100.
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);
        webview_news.setWebChromeClient(new WebChromeClient());
        fontsize = DBSharedPreferences.getPreferences().getResultInt("fontzise", 2);
        if (fontsize == 1) {
            webSettings.setTextZoom(50);
        } else if (fontsize == 2) {
            webSettings.setTextZoom(100);
        } else if (fontsize == 3) {
            webSettings.setTextZoom(150);
        } else if (fontsize == 4) {
            webSettings.setTextZoom(200);
        }

        // Clips the article to 500 dip at first. Tapping read all (readAll) removes the limit.
        ViewGroup.LayoutParams params = layout_content.getLayoutParams();
        params.height = AppUtils.dip2px(activity, 500);
        layout_content.setLayoutParams(params);
        layout_content_all.setVisibility(View.VISIBLE);
        webview_news.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Checks isShowing because getArticle's callback has usually dismissed this same
                // dialog already. Any other action's dialog still showing when a page finishes is
                // closed here too.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView stop that load instead of going on past the
                // certificate error. The user is not prompted.
                handler.cancel();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load URLs that start with either listed
                // prefix. All other URLs get the default handling.
                if (url.startsWith("intent") || url.startsWith("youku")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // The article request goes out before the adapters are built. Its callback only touches
        // the header views and the WebView, so this order does not matter to it.
        getArticle();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_news_recommend.setLayoutManager(linearLayoutManager);
        rv_news_recommend.setNestedScrollingEnabled(false);
        recommendAdapter = new NewsAdapter(activity, recommendList, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // Routes by the item's type string: "2" opens VideoActivity, "3" opens
                // AdvertActivity, and anything else opens another NewsActivity on top of this one
                // with the item's own extras.
                if (recommendList.get(position).type.equals("2")) {
                    startActivity(new Intent(activity, VideoActivity.class)
                            .putExtra("video_id", recommendList.get(position).id)
                            .putExtra("video_category_id", recommendList.get(position).video_category_id)
                            .putExtra("name", recommendList.get(position).name)
                            .putExtra("logo", (Serializable) recommendList.get(position).logo));
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                } else if (recommendList.get(position).type.equals("3")) {
                    startActivity(new Intent(activity, AdvertActivity.class)
                            .putExtra("url", recommendList.get(position).url)
                            .putExtra("id", recommendList.get(position).id)
                            .putExtra("name", recommendList.get(position).name)
                            .putExtra("logo", (Serializable) recommendList.get(position).logo));
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                } else {
                    startActivity(new Intent(activity, NewsActivity.class)
                            .putExtra("type", recommendList.get(position).type)
                            .putExtra("article_id", recommendList.get(position).id)
                            .putExtra("article_category_id", recommendList.get(position).article_category_id)
                            .putExtra("name", recommendList.get(position).name)
                            .putExtra("logo", (Serializable) recommendList.get(position).logo));
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            }
        });
        rv_news_recommend.setAdapter(recommendAdapter);
        getRecommend();

        // Sent regardless of login state. With no stored id the uid sent is the empty default.
        getIsConllect();

        LinearLayoutManager commentLayoutManager = new LinearLayoutManager(activity);
        commentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_news_comment.setLayoutManager(commentLayoutManager);
        rv_news_comment.setNestedScrollingEnabled(false);
        commentAdapter = new CommentAdapter(activity, comments, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // Liking a comment needs login. Otherwise LoginActivity opens with the extra
                // "news".
                if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
                    praise(view, position);
                } else {
                    startActivity(new Intent(activity, LoginActivity.class).putExtra("activity", "news"));
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            }
        });
        rv_news_comment.setAdapter(commentAdapter);
        rv_news_comment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int visibleCount = recyclerView.getChildCount();
                // The next page loads only when scrolling stops on the last adapter item, with
                // children laid out and isMore still true. page is bumped before the request and
                // is put back if the request fails.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem) == (totalItemCount - 1)
                        && visibleCount > 0 && isMore) {
                    page += 1;
                    //加载更多数据
                    getComment();
                }
            }
        });
        // Set before the first comment request. Without it the int field's default of 0 would be
        // sent as the page.
        page = 1;
        getComment();
        // Records the view count. Both callbacks are empty, so its result never reaches the UI.
        addClick();

        // Opening from a push notification requests the push reward once per launch.
        String from = getIntent().getStringExtra("activity");
        if (!AppUtils.checkBlankSpace(from)) {
            if (from.equals("push")) {
                addPushGold();
            }
        }
        // Registered last, so bottom reports can only arrive once the fields they touch are set.
        scrollView.setScanScrollChangedListener(this);
    }

    /**
     * Sizes iv_ad to the screen width minus 20 dip, at a 16:9 ratio with integer division. For
     * example, 1080 px wide with a 60 px margin gives width 1020 and height 9180 / 16 = 573. The
     * activity argument is not used.
     */
    public void fetchAd(Activity activity) {
        int width = AppUtils.getScreenWidthPx(this) - AppUtils.dip2px(this, 20);
        int height = width * 9 / 16;
        ViewGroup.LayoutParams params = iv_ad.getLayoutParams();
        params.width = width;
        params.height = height;
        iv_ad.setLayoutParams(params);
    }

    /**
     * Closes with the reverse slide, matching the forward slide that every launch from this screen
     * uses.
     */
    @Override
    public void onClickILeft() {
        super.onClickILeft();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onClickIRight() {
        super.onClickIRight();
        share();
    }

    @OnClick(R.id.tv_news_detail)
    public void details() {
        if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
            startActivity(new Intent(activity, IncomeDetailsActivity.class));
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            startActivity(new Intent(activity, LoginActivity.class).putExtra("activity", "news"));
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @OnClick(R.id.layout_comment)
    public void commentList() {
        startActivityForResult(new Intent(activity, CommentActivity.class)
                .putExtra("type", 1)
                .putExtra("article_id", article_id), 1);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Share outcome callbacks. Only a successful share can grant a reward.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            MyToast.showCenterShort(activity, "分享成功");
            // Each supported SHARE_MEDIA value sends its own numeric code to AddGoldHttp.addGold.
            // Any other platform shows the success toast and sends nothing.
            if (platform.equals(SHARE_MEDIA.QQ)) {
                AddGoldHttp.addGold(activity, 19);
            } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                AddGoldHttp.addGold(activity, 5);
            } else if (platform.equals(SHARE_MEDIA.QZONE)) {
                AddGoldHttp.addGold(activity, 20);
            } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                AddGoldHttp.addGold(activity, 6);
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                AddGoldHttp.addGold(activity, 21);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MyToast.showCenterShort(activity, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            MyToast.showCenterShort(activity, "分享取消");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    @OnClick(R.id.layout_share)
    public void share() {
        if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
            String share_root1 = DBSharedPreferences.getPreferences().getResultString("share_root1", "");
            // This needs articleDetails, which is null until getArticle succeeds. Tapping share
            // before then does nothing.
            if (articleDetails == null) {
                return;
            }
            // Built from the stored share root, the article id and the user id. For example, root
            // R, id 7 and uid 3 give R/problem/info?id=7&uid=3.
            String url = share_root1 + "/problem/info?id=" + articleDetails.id + "&uid=" + DBSharedPreferences.getPreferences().getResultString("id", "");
            final View dialogview = getLayoutInflater().inflate(R.layout.dialog_share, null);
            // Bottom sheet with one button per target. Every button dismisses the sheet after
            // starting its action.
            final Dialog dialog = MyDialog.myBottomDialog(activity, dialogview);
            TextView tv_wechat = dialogview.findViewById(R.id.tv_share_wechat);
            TextView tv_wechat_circle = dialogview.findViewById(R.id.tv_share_wechat_circle);
            TextView tv_qq = dialogview.findViewById(R.id.tv_share_qq);
            TextView tv_qzone = dialogview.findViewById(R.id.tv_share_qzone);
            TextView tv_weibo = dialogview.findViewById(R.id.tv_share_weibo);
            TextView tv_copy = dialogview.findViewById(R.id.tv_share_copy);
            TextView tv_system = dialogview.findViewById(R.id.tv_share_sys);
            TextView tv_cancel = dialogview.findViewById(R.id.tv_share_cancel);

            // One UMWeb object is shared by all the SDK share buttons. It carries the intent name
            // as its title and the article intro as its description.
            final UMWeb web = new UMWeb(url);
            web.setTitle(name);//标题
            // Uses the app logo when the article's logo list is null or empty, and otherwise the
            // first logo entry.
            if (articleDetails.logo == null) {
                web.setThumb(new UMImage(activity, R.mipmap.logo));
            } else {
                if (articleDetails.logo.size() == 0) {
                    web.setThumb(new UMImage(activity, R.mipmap.logo));
                } else {
                    web.setThumb(new UMImage(activity, articleDetails.logo.get(0)));
                }
            }

            web.setDescription(articleDetails.intro);

            tv_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(shareListener).share();
                    dialog.dismiss();
                }
            });

            tv_wechat_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(shareListener).share();
                    dialog.dismiss();
                }
            });

            tv_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(shareListener).share();
                    dialog.dismiss();
                }
            });

            tv_qzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).setCallback(shareListener).share();
                    dialog.dismiss();
                }
            });

            tv_weibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).withMedia(web).setCallback(shareListener).share();
                    dialog.dismiss();
                }
            });

            tv_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the name, a space and the URL to the clipboard as plain text, with
                    // the clip label "title".
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("title", name + " " + url));
                    MyToast.showCenterShort(activity, "已复制到剪切板 ");

                    dialog.dismiss();
                }
            });

            tv_system.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Falls back to the Android chooser with the same name-plus-URL text, so any
                    // installed app can receive it.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, name + " " + url);
                    startActivity(Intent.createChooser(shareIntent, "分享"));
                    dialog.dismiss();
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else {
            startActivity(new Intent(activity, LoginActivity.class).putExtra("activity", "video"));
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @OnClick(R.id.tv_news_read_all)
    public void readAll() {
        ViewGroup.LayoutParams params = layout_content.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout_content.setLayoutParams(params);
        layout_content_all.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_news_attention)
    public void attention() {
        if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
            // Following is one-way here. When already following, or before the article has loaded,
            // the tap does nothing and there is no unfollow request.
            if (!isAttention && articleDetails != null) {
                // The dialog is dismissed in both callbacks. A failed request shows no message.
                progressDialog.show();
                HashMap<String, Object> params = new HashMap<>();
                params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
                // Follows by author name (articleDetails.source), not by an id.
                params.put("attention_name", articleDetails.source);
                RequestManager.getInstance(activity).requestAsyn("message/attention", 0, params, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object response) {
                        progressDialog.dismiss();
                        BaseRequestInfo requestInfo = JSON.parseObject(response.toString(), new TypeReference<BaseRequestInfo>() {
                        });
                        MyToast.showCenterShort(activity, "" + requestInfo.errorMsg);
                        // On success the follow state is read back from the server instead of
                        // being set locally, so the button reflects what the server stored.
                        if (requestInfo.errorCode == 0) {
                            getIsAttention();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        progressDialog.dismiss();
                    }
                });
            }

        } else {
            startActivity(new Intent(activity, LoginActivity.class).putExtra("activity", "news"));
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @OnClick(R.id.layout_conllect)
    public void collect() {
        if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
            progressDialog.show();
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
            params.put("rid", article_id);
            params.put("type", type);
            String url = "";
            int requestType = 0;
            // Uncollecting posts to the delete endpoint with request type 0, and collecting uses
            // the add endpoint with type 1. Both send the same uid, rid and type parameters.
            if (isConllect) {
                url = "task/collect-delete";
                requestType = 0;

            } else {
                url = "task/collect";
                requestType = 1;
            }
            RequestManager.getInstance(activity).requestAsyn(url, requestType, params, new ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object response) {
                    progressDialog.dismiss();
                    BaseRequestInfo requestInfo = JSON.parseObject(response.toString(), new TypeReference<BaseRequestInfo>() {
                    });
                    MyToast.showCenterShort(activity, "" + requestInfo.errorMsg);
                    if (requestInfo.errorCode == 0) {
                        // After success, getIsConllect updates isConllect and the icon from the
                        // server. Nothing here flips them directly.
                        getIsConllect();
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    // isConllect is unchanged after a failure, so it still tells which action
                    // failed and picks the matching message.
                    if (isConllect) {
                        MyToast.showCenterShort(activity, "取消收藏失败");
                    } else {
                        MyToast.showCenterShort(activity, "收藏失败");
                    }
                    progressDialog.dismiss();
                }
            });
        } else {
            startActivity(new Intent(activity, LoginActivity.class).putExtra("activity", "news"));
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }

    }

    @OnClick(R.id.tv_comment)
    public void comment() {
        final View dialogview = getLayoutInflater().inflate(R.layout.dialog_comment, null);
        final Dialog dialog = MyDialog.myBottomDialog(activity, dialogview);
        final EditText et_content = dialogview.findViewById(R.id.et_dialog_content);
        TextView tv_send = dialogview.findViewById(R.id.tv_dialog_send);
        // Raised before the delayed focus runs, so the keyboard appears unless a send has already
        // succeeded in the meantime.
        isShowimm = true;
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank text is rejected first, then anything shorter than 4 characters. For
                // example, "abc" is rejected and "abcd" is sent.
                if (AppUtils.checkBlankSpace(et_content.getText().toString())) {
                    MyToast.showCenterShort(activity, "请输入评论内容");
                } else {
                    if (et_content.getText().toString().length() < 4) {
                        MyToast.showCenterShort(activity, "至少输入4个字符");
                    } else {
                        if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
                            progressDialog.show();
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
                            params.put("article_id", article_id);
                            params.put("content", et_content.getText().toString());
                            RequestManager.getInstance(activity).requestAsyn("comment/add", 1, params, new ReqCallBack<Object>() {
                                @Override
                                public void onReqSuccess(Object response) {
                                    progressDialog.dismiss();
                                    BaseRequestInfo requestInfo = JSON.parseObject(response.toString(), new TypeReference<BaseRequestInfo>() {
                                    });
                                    MyToast.showCenterShort(activity, "" + requestInfo.errorMsg);
                                    // Only errorCode 0 closes the sheet and clears the text. Any
                                    // other code just shows the server's message and leaves the
                                    // draft in place.
                                    if (requestInfo.errorCode == 0) {
                                        dialog.dismiss();
                                        et_content.setText("");
                                        isShowimm = false;
                                        // Reloads comments from page 1 with an emptied list, so
                                        // the new comment appears without duplicating rows already
                                        // shown.
                                        page = 1;
                                        comments.clear();
                                        commentAdapter.notifyDataSetChanged();
                                        getComment();
                                        // Requests the comment reward with type 10. addGold labels
                                        // every type other than 2 as a comment reward.
                                        addGold(10);
                                    }
                                }

                                @Override
                                public void onReqFailed(String errorMsg) {
                                    MyToast.showCenterShort(activity, "发送评论失败");
                                    progressDialog.dismiss();
                                }
                            });
                        } else {
                            startActivity(new Intent(activity, LoginActivity.class).putExtra("activity", "news"));
                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                        }
                    }
                }
            }
        });
        // Runs 300 ms later, after the sheet has been shown, then focuses the input. The keyboard
        // opens only if isShowimm is still true.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (et_content != null) {
                    et_content.setFocusable(true);
                    et_content.setFocusableInTouchMode(true);
                    et_content.requestFocus();
                    if (isShowimm) {
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_content, 0);
                    }
                }

            }
        }, 300);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webview_news.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webview_news.onResume();
    }

    private void setTimer(String time) {
        // The server time is in seconds and becomes milliseconds for both the bar and the
        // countdown. For example "15" gives 15000 ms. A blank value counts as 0 and starts no
        // countdown below; a non-numeric value throws here.
        long reqTime = AppUtils.checkBlankSpace(time) ? 0 : Long.parseLong(time);
        // Integer.parseInt takes the string form of the long product. Times above 2147483 seconds
        // push it past int range, and that throws.
        circleBar.setMaxstepnumber(100);
        circleBar.update(100, Integer.parseInt("" + reqTime * 1000));
        iv_circle_hong.setVisibility(View.VISIBLE);
        tv_circle_gold.setVisibility(View.GONE);
        if (!AppUtils.checkBlankSpace(time)) {
            // The countdown fires once per second, but onTick does nothing. Only onFinish matters.
            timer = new CountDownTimer(reqTime * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    isEndTimer = true;
                    // Pairs with onScrolledToBottom. If the bottom was already reached the reward
                    // is requested now. Otherwise a hint is shown, and the later bottom report
                    // sends the request.
                    if (isBottom) {
                        if (!isGetGold) {
                            isGetGold = true;
                            addGold(2);
                        }
                    } else {
                        MyToast.showShort(activity, "滑动到页面底部即可获取金币");
                    }


                }
            };
            timer.start();
        }

    }

    /**
     * Posts a reward request for this article. type 2 means reading, and the comment flow passes
     * 10. Only errorCode 0 with non-null data changes the UI, and a failure stays silent.
     */
    private void addGold(int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        params.put("type", type);
        params.put("article_id", article_id);
        RequestManager.getInstance(activity).requestAsyn("article/read", 1, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object response) {
                BaseRequestInfo requestInfo = JSON.parseObject(response.toString(), new TypeReference<BaseRequestInfo>() {
                });
                if (requestInfo.errorCode == 0) {
                    // The response is parsed twice: first as BaseRequestInfo to check errorCode,
                    // then as the typed wrapper to read alter and total.
                    RequestInfo<AddGoldResult> result = JSON.parseObject(response.toString(), new TypeReference<RequestInfo<AddGoldResult>>() {
                    });
                    if (result.data != null) {
                        String rewardName = "";
                        // A type 2 reward replaces the red circle with the awarded amount. For
                        // example, alter 5 shows "+5" in tv_circle_gold.
                        if (type == 2) {
                            isGetGold = true;
                            rewardName = "阅读资讯金币";
                            iv_circle_hong.setVisibility(View.GONE);
                            tv_circle_gold.setVisibility(View.VISIBLE);
                            tv_circle_gold.setText("+" + result.data.alter);
                        } else {
                            rewardName = "评论金币";
                        }
                        // A custom-view toast, centred, showing the reward label followed by
                        // +alter.
                        Toast toast = new Toast(activity);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        View parent = LayoutInflater.from(activity).inflate(R.layout.dialog_addgold, null);
                        TextView tv_title = parent.findViewById(R.id.tv_dialog_title);
                        tv_title.setText(rewardName + " +" + result.data.alter);
                        toast.setView(parent);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // Saves the server's new total under the "gold" preference as a string,
                        // for other screens to read.
                        DBSharedPreferences.getPreferences().saveResultString("gold", "" + result.data.total);
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    /**
     * Same parse-and-toast flow as addGold, but it calls the push endpoint with the article id
     * under the key "id" and uses a fixed label.
     */
    private void addPushGold() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        params.put("id", article_id);
        RequestManager.getInstance(activity).requestAsyn("article/push-gold", 0, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object response) {
                BaseRequestInfo requestInfo = JSON.parseObject(response.toString(), new TypeReference<BaseRequestInfo>() {
                });
                if (requestInfo.errorCode == 0) {
                    RequestInfo<AddGoldResult> result = JSON.parseObject(response.toString(), new TypeReference<RequestInfo<AddGoldResult>>() {
                    });
                    if (result.data != null) {
                        Toast toast = new Toast(activity);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        View parent = LayoutInflater.from(activity).inflate(R.layout.dialog_addgold, null);
                        TextView tv_title = parent.findViewById(R.id.tv_dialog_title);
                        tv_title.setText("阅读推送金币 +" + result.data.alter);
                        toast.setView(parent);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        DBSharedPreferences.getPreferences().saveResultString("gold", "" + result.data.total);
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    /**
     * Needs articleDetails to be non-null because it reads source. It is only called from
     * getArticle's success path and from attention, which checks that.
     */
    private void getIsAttention() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        params.put("attention_name", articleDetails.source);
        RequestManager.getInstance(activity).requestAsyn("message/is-attention", 0, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object response) {
                BaseRequestInfo requestInfo = JSON.parseObject(response.toString(), new TypeReference<BaseRequestInfo>() {
                });
                if (requestInfo.errorCode == 0) {
                    RequestInfo<IsAttentionBean> requsetInfo = JSON.parseObject(response.toString(), new TypeReference<RequestInfo<IsAttentionBean>>() {
                    });
                    if (requsetInfo.data != null) {
                        // A blank status counts as "0". Only "1" shows the followed style, and
                        // every other value shows the follow button.
                        String status = AppUtils.checkBlankSpace(requsetInfo.data.status) ? "0" : requsetInfo.data.status;
                        if (status.equals("1")) {
                            isAttention = true;
                            tv_attention.setVisibility(View.VISIBLE);
                            tv_attention.setText("已关注");
                            tv_attention.setBackgroundResource(R.drawable.round_line_5);
                            tv_attention.setTextColor(ContextCompat.getColor(activity, R.color.title));
                        } else {
                            tv_attention.setVisibility(View.VISIBLE);
                            tv_attention.setText("+关注");
                            tv_attention.setBackgroundResource(R.drawable.round_red_5);
                            tv_attention.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                        }
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    /**
     * Loads the article, fills the header and WebView, then decides the follow button, the reading
     * countdown and the comment badge. The dialog shown here is dismissed in both callbacks.
     */
    private void getArticle() {
        progressDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        RequestManager.getInstance(activity).requestAsyn("article/index", 0, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object response) {
                progressDialog.dismiss();
                BaseRequestInfo requestInfo = JSON.parseObject(response.toString(), new TypeReference<BaseRequestInfo>() {
                });
                if (requestInfo.errorCode == 0) {
                    RequestInfo<ArticleDetailsBean> requsetInfo = JSON.parseObject(response.toString(), new TypeReference<RequestInfo<ArticleDetailsBean>>() {
                    });
                    if (requsetInfo.data != null) {
                        // From here on share, attention and getIsAttention can act, because they
                        // need this object.
                        articleDetails = requsetInfo.data;
                        tv_news_title.setText(AppUtils.checkBlankSpace(articleDetails.name) ? "" : "" + articleDetails.name);
                        tv_news_author_name.setText(AppUtils.checkBlankSpace(articleDetails.source) ? "" : "" + articleDetails.source);
                        // create_time goes through UnixTimeUtils.TimeStamp2Date with a
                        // year-month-day pattern, and a blank value leaves the field empty.
                        tv_news_time.setText(AppUtils.checkBlankSpace(articleDetails.create_time) ? "" : "" + UnixTimeUtils.TimeStamp2Date(articleDetails.create_time, "yyyy-MM-dd"));

                        // Falls back to the default head drawable when s_image is blank. Glide
                        // takes either the resource id or the URL.
                        Object resource = AppUtils.checkBlankSpace(articleDetails.s_image) ? R.drawable.my_headimg_default : articleDetails.s_image;
                        Glide.with(activity)
                                .load(resource)
                                .asBitmap()
                                .centerCrop()
                                .into(new BitmapImageViewTarget(iv_author_headimg) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        // Replaces Glide's plain bitmap with a circular drawable,
                                        // so the avatar shows round.
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        iv_author_headimg.setImageDrawable(circularBitmapDrawable);
                                    }
                                });

                        // Removes list-item tags but keeps their text, so items flow as plain
                        // content inside the styled page.
                        String content = articleDetails.content.replace("<li>", "");
                        content = content.replace("</li>", "");

                        // The base URL is fixed, so relative links and images in the content
                        // resolve against it. The encoding is UTF-8 and there is no history URL.
                        webview_news.loadDataWithBaseURL("http://api.example",
                                HtmlFormat.getNewContent(htmlStr + content) + htmlStrend,
                                "text/html", "UTF-8", null);

                        // A blank source hides the follow button. When logged out, the button
                        // shows the follow style without asking the server.
                        if (!AppUtils.checkBlankSpace(articleDetails.source)) {
                            if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
                                getIsAttention();
                            } else {
                                tv_attention.setVisibility(View.VISIBLE);
                                tv_attention.setText("+关注");
                                tv_attention.setBackgroundResource(R.drawable.round_red_5);
                                tv_attention.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
                            }
                        } else {
                            tv_attention.setVisibility(View.GONE);
                        }
                        // Only a null time skips setTimer. A blank string reaches it and starts no
                        // countdown.
                        if (articleDetails.app_article_time != null) {
                            setTimer(articleDetails.app_article_time);
                        }

                        try {
                            // A blank count counts as 0. 0 or less hides the badge, counts over 99
                            // show "99+" (for example 150), and others show the raw string, so 42
                            // shows "42". A non-numeric count is caught and the badge stays as it
                            // was.
                            Integer comment_count = Integer.parseInt(AppUtils.checkBlankSpace(articleDetails.comments) ? "0" : articleDetails.comments);
                            if (comment_count <= 0) {
                                tv_comment_count.setVisibility(View.GONE);
                            } else {
                                tv_comment_count.setVisibility(View.VISIBLE);
                                if (comment_count > 99) {
                                    tv_comment_count.setText("99+");
                                } else {
                                    tv_comment_count.setText("" + articleDetails.comments);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Appends the recommended list for this category and type. It runs once from onCreate, and
     * failures are ignored.
     */
    private void getRecommend() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_category_id", article_category_id);
        params.put("type", type);
        RequestManager.getInstance(activity).requestAsyn("article/tuijian", 0, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object response) {
                BaseRequestInfo requestInfo = JSON.parseObject(response.toString(), new TypeReference<BaseRequestInfo>() {
                });
                if (requestInfo.errorCode == 0) {
                    RequestInfoList<ArticleList> requsetInfo = JSON.parseObject(response.toString(), new TypeReference<RequestInfoList<ArticleList>>() {
                    });
                    if (requsetInfo.data != null) {
                        recommendList.addAll(requsetInfo.data);
                        recommendAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    /**
     * Reads whether this article is collected and sets isConllect and the icon to match. A blank
     * status counts as not collected. Failures leave both unchanged.
     */
    private void getIsConllect() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        params.put("rid", article_id);
        params.put("type", type);
        RequestManager.getInstance(activity).requestAsyn("task/is-collect", 0, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object response) {
                BaseRequestInfo requestInfo = JSON.parseObject(response.toString(), new TypeReference<BaseRequestInfo>() {
                });
                if (requestInfo.errorCode == 0) {
                    RequestInfo<IsAttentionBean> requsetInfo = JSON.parseObject(response.toString(), new TypeReference<RequestInfo<IsAttentionBean>>() {
                    });
                    if (requsetInfo.data != null) {
                        String status = AppUtils.checkBlankSpace(requsetInfo.data.status) ? "0" : requsetInfo.data.status;
                        if (status.equals("1")) {
                            isConllect = true;
                            iv_conllect.setImageResource(R.drawable.news_conllect_sel);

                        } else {
                            isConllect = false;
                            iv_conllect.setImageResource(R.drawable.news_conllect);
                        }
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    /**
     * Fetches one page of comments for the current page value and appends it. Callers that want a
     * fresh list clear comments and reset page first.
     */
    private void getComment() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        params.put("page", page);
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        RequestManager.getInstance(activity).requestAsyn("comment/index", 0, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object response) {
                BaseRequestInfo requestInfo = JSON.parseObject(response.toString(), new TypeReference<BaseRequestInfo>() {
                });
                isMore = false;
                if (requestInfo.errorCode == 0) {
                    RequestInfoList<CommentBean> requsetInfo = JSON.parseObject(response.toString(), new TypeReference<RequestInfoList<CommentBean>>() {
                    });
                    if (requsetInfo.data != null) {
                        isMore = true;
                        comments.addAll(requsetInfo.data);
                        commentAdapter.notifyDataSetChanged();
                        // Visibility follows the whole accumulated list, not the last page, so an
                        // empty later page keeps earlier comments shown.
                        if (comments.size() > 0) {
                            rv_news_comment.setVisibility(View.VISIBLE);
                            tv_comment_empty.setVisibility(View.GONE);
                        } else {
                            rv_news_comment.setVisibility(View.GONE);
                            tv_comment_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Undoes the scroll listener's increment, so the next scroll asks for the same
                // page again. A failed first load leaves page at 0.
                page--;
            }
        });
    }

    /**
     * Likes the comment at position. The position is captured at tap time and used again in the
     * success callback to update that row.
     */
    private void praise(final View view, final int position) {
        progressDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("cid", comments.get(position).id);
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        RequestManager.getInstance(activity).requestAsyn("comment/click", 1, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object response) {
                progressDialog.dismiss();
                BaseRequestInfo requestInfo = JSON.parseObject(response.toString(), new TypeReference<BaseRequestInfo>() {
                });
                MyToast.showCenterShort(activity, "" + requestInfo.errorMsg);
                if (requestInfo.errorCode == 0) {
                    //点击成功
                    RequestInfo<String> info = JSON.parseObject(response.toString(), new TypeReference<RequestInfo<String>>() {
                    });
                    if (info.data != null) {
                        // Marks the row as liked with status "1" and sets like to the server's
                        // returned value, then redraws the list.
                        CommentBean commentBean = comments.get(position);
                        commentBean.status = "1";
                        commentBean.like = "" + info.data;
                        comments.set(position, commentBean);
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                progressDialog.dismiss();
                MyToast.showCenterShort(activity, "点赞失败");
            }
        });

    }

    /**
     * Sends the view-count request once per launch. Both callbacks are empty.
     */
    private void addClick() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", article_id);
        RequestManager.getInstance(activity).requestAsyn("article/click", 0, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object response) {

            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            page = 1;
            comments.clear();
            commentAdapter.notifyDataSetChanged();
            getComment();
        }
    }

    @Override
    public void onScrolledToBottom() {
        isBottom = true;
        if (isEndTimer) {
            if (!isGetGold) {
                isGetGold = true;
                addGold(2);
            }
        }
    }

    @Override
    public void onScrolledToTop() {
    }
}
