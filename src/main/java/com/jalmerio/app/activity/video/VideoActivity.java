/*
 * Shows one video page. It reads the video id, category and name from the launching intent, then
 * fires independent async requests for the details, the collect state, the recommendations, the
 * first comment page and a click report. Each callback writes into shared fields such as video,
 * comments, page, isMore, isConllect and isAttention, then refreshes its own views, so the page
 * fills in as responses arrive in any order. Playback starts once details arrive, and a broadcast
 * receiver starts a 30-second timer on each play start that ends in a watch reward request.
 * Attention, collect, comment, praise, share and details first check the stored is_login flag and
 * route to LoginActivity when it is false.
 */
package com.jalmerio.app.activity.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.coder.circlebar.CircleBar;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.CommentActivity;
import com.jalmerio.app.activity.LoginActivity;
import com.jalmerio.app.activity.mine.IncomeDetailsActivity;
import com.jalmerio.app.adapter.CommentAdapter;
import com.jalmerio.app.adapter.VideoRecommendAdapter;
import com.jalmerio.app.application.AppApplication;
import com.jalmerio.app.bean.AddGoldResult;
import com.jalmerio.app.bean.ArticleList;
import com.jalmerio.app.bean.CommentBean;
import com.jalmerio.app.bean.IsAttentionBean;
import com.jalmerio.app.bean.VideoDetailsBean;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.AddGoldHttp;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfo;
import com.jalmerio.app.http.RequestInfoList;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.MyDialog;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.utils.UnixTimeUtils;
import com.jalmerio.app.weight.MyJZVideoPlayerStandard;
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

public class VideoActivity extends FragmentActivity {

    /**
     * Set to this in onCreate and used as the Context for requests, dialogs, Glide loads and
     * toasts, including inside the request callbacks.
     */
    private Activity activity;

    @BindView(R.id.video_player)
    MyJZVideoPlayerStandard video_player;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.tv_author)
    TextView tv_author;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_video_author_img)
    ImageView iv_author_img;
    @BindView(R.id.bar)
    CircleBar circleBar;
    @BindView(R.id.layout_timer)
    RelativeLayout layout_timer;
    @BindView(R.id.iv_conllect)
    ImageView iv_conllect;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.tv_attention)
    TextView tv_attention;
    @BindView(R.id.iv_message)
    ImageView iv_message;
    @BindView(R.id.tv_comment_count)
    TextView tv_comment_count;
    @BindView(R.id.tv_video_comment_empty)
    TextView tv_comment_empty;
    @BindView(R.id.rv_recommend)
    RecyclerView rv_recommend;
    @BindView(R.id.rv_comment)
    RecyclerView rv_comment;
    /**
     * At most one watch timer runs: each play start cancels the previous timer, and onPause and
     * onDestroy cancel it too.
     */
    private CountDownTimer timer;
    private ProgressDialog progressDialog;
    private VideoRecommendAdapter recommendAdapter;
    private CommentAdapter commentAdapter;
    /**
     * Null until video/index returns data. attention() and share() do nothing while it is null.
     * getIsAttention reads video.source, so it must only run after this is set.
     */
    private VideoDetailsBean video;
    /**
     * Held only for this page. The share and player thumbnails come from video.logo in the details
     * response, not from this list.
     */
    private List<String> logo;
    private String video_id;
    private String video_category_id;
    private String name;
    /**
     * Only ever switched to true, by getIsAttention on status "1". Once true, attention() sends no
     * further request.
     */
    private boolean isAttention = false;
    /**
     * Mirrors the server collect state as last read by getIsConllect. collect() uses it to pick
     * the add or delete endpoint, so it is re-read after every successful toggle.
     */
    private boolean isConllect = false;
    private List<ArticleList> videoRecommends = new ArrayList<>();
    /**
     * 1-based comment page sent to comment/vindex. The scroll listener increments it before a
     * load, a failed load decrements it so the same page is retried, and it is reset to 1 whenever
     * the list is rebuilt.
     */
    private int page;
    /**
     * Gates scroll-triggered loads. getComment sets it false on every successful response and back
     * to true only when the parsed data is non-null. An error code or null data therefore stops
     * scroll paging until a later reload turns it back on.
     */
    private boolean isMore = true;
    private List<CommentBean> comments = new ArrayList<>();
    /**
     * Registered in onCreate for "video_player_start" and "video_player_finish" and unregistered
     * in onDestroy. The finish branch is empty, so only a start changes state.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the two registered actions, so getAction() is non-null when
            // this runs.
            String action = intent.getAction();
            // 只有本页的播放器开始播放才计时，重新开始时先取消上一个计时
            if (action.equals("video_player_start") && video_player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                if (timer != null)
                    timer.cancel();
                // Resets the ring to a maximum of 100 steps, so the update to 100 below reaches
                // the maximum over the same 30000 ms the timer counts.
                circleBar.setMaxstepnumber(100);
                // 更新数据，默认有一个渐变的动画
                circleBar.update(100, 30000);
                // 通过CountDownTimer计时
                timer = new CountDownTimer(30000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Type 3 marks a watch reward. addGold uses this value to pick the toast
                        // title.
                        addGold(3);
                    }
                };
                timer.start();
            } else if (action.equals("video_player_finish")) {
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here. setContentView must come before ButterKnife.bind. The intent extras
        // must be read before the loaders below, which send video_id or video_category_id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        activity = this;
        AppApplication.addActivities(activity);
        ButterKnife.bind(this);
        // Unchecked cast of the Serializable extra. A missing extra yields null.
        logo = (List<String>) getIntent().getSerializableExtra("logo");
        video_id = getIntent().getStringExtra("video_id");
        name = getIntent().getStringExtra("name");
        video_category_id = getIntent().getStringExtra("video_category_id");
        // A single ProgressDialog with an empty message is reused by every request on this page
        // that shows progress.
        progressDialog = new ProgressDialog(activity, "");
        // These are static fields on JZVideoPlayer. The landscape fullscreen and sensor-portrait
        // settings therefore apply to every player in the process, not only this one.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        ViewGroup.LayoutParams layoutParams = video_player.getLayoutParams();
        int width = AppUtils.getScreenWidthPx(activity);
        // Builds a 16:9 box from the screen width using integer division. For a 1080 px wide
        // screen: 1080 * 9 / 16 = 9720 / 16 = 607 px high, with the .5 dropped.
        int height = width * 9 / 16;
        layoutParams.width = width;
        layoutParams.height = height;

        video_player.setLayoutParams(layoutParams);

        // This request and the loads below run concurrently, and no callback waits for another.
        getVideoDetails();

        getIsConllect();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_recommend.setLayoutManager(linearLayoutManager);
        rv_recommend.setNestedScrollingEnabled(false);
        recommendAdapter = new VideoRecommendAdapter(activity, videoRecommends, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // Opens a new VideoActivity on top of this one instead of reloading in place. The
                // new instance gets its own receiver and timer, and this page's onPause releases
                // every player and cancels its timer.
                startActivity(new Intent(activity, VideoActivity.class)
                        .putExtra("logo", (Serializable) videoRecommends.get(position).logo)
                        .putExtra("video_id", videoRecommends.get(position).id)
                        .putExtra("video_category_id", videoRecommends.get(position).video_category_id)
                        .putExtra("name", videoRecommends.get(position).name));
                overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
            }
        });
        rv_recommend.setAdapter(recommendAdapter);
        getRecommend();

        LinearLayoutManager commentLayoutManager = new LinearLayoutManager(activity);
        commentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_comment.setLayoutManager(commentLayoutManager);
        rv_comment.setNestedScrollingEnabled(false);
        // The adapter holds the same comments list, so every append or clear below is followed by
        // notifyDataSetChanged.
        commentAdapter = new CommentAdapter(activity, comments, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // Praising needs a logged-in user. Otherwise LoginActivity opens with the "news"
                // extra and the list is left unchanged.
                if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
                    praise(view, position);
                } else {
                    startActivity(new Intent(activity, LoginActivity.class)
                            .putExtra("activity", "news"));
                    overridePendingTransition(R.anim.slide_in_from_right,
                            R.anim.slide_out_to_left);
                }
            }
        });
        rv_comment.setAdapter(commentAdapter);
        // Loads the next page when scrolling settles with the last adapter item visible. With 20
        // comments, lastPosition is 19, so a stop that shows item 19 requests page + 1.
        rv_comment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager)
                        recyclerView.getLayoutManager();
                // getItemCount() - 1 is the last adapter position, which is -1 when the list is
                // empty.
                int lastPosition = recyclerView.getAdapter().getItemCount() - 1;
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // childCount > 0 keeps an empty list from counting as scrolled to the end, since
                // there both lastPosition and findLastVisibleItemPosition are -1.
                int childCount = recyclerView.getChildCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition == lastPosition
                        && childCount > 0) {
                    if (isMore) {
                        // page is bumped before the request because getComment reads the field. A
                        // failed load in getComment undoes the bump.
                        page = page + 1;
                        getComment();
                    }
                }
            }
        });
        // The field defaults to 0; the first load must ask for page 1.
        page = 1;
        getComment();

        // Reports a view of this video. Its response is ignored either way.
        addClick();

        // Registered last. The receiver dereferences video_player and circleBar, which are bound
        // above.
        IntentFilter filter = new IntentFilter();
        filter.addAction("video_player_finish");
        filter.addAction("video_player_start");
        registerReceiver(myBroadcastReceiver, filter);
    }

    /**
     * Opens the full comment list with request code 1 and type 2. When it returns,
     * onActivityResult reloads comments from page 1, whatever the result code.
     */
    @OnClick(R.id.layout_comment_list)
    public void commentList() {
        startActivityForResult(new Intent(activity, CommentActivity.class)
                        .putExtra("type", 2)
                        .putExtra("article_id", video_id),
                1);
        overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    /**
     * Follows the video's source. It runs only when logged in, not already following, and after
     * details have loaded; otherwise it does nothing. On errorCode 0 it re-reads the state through
     * getIsAttention instead of setting isAttention locally.
     */
    @OnClick(R.id.tv_attention)
    public void attention() {
        if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
            if (!isAttention && video != null) {
                progressDialog.show();
                HashMap<String, Object> params = new HashMap<>();
                params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
                params.put("attention_name", video.source);
                RequestManager.getInstance(activity).requestAsyn(
                        "message/attention",
                        0, params,
                        new ReqCallBack<Object>() {
                            @Override
                            public void onReqSuccess(Object result) {
                                progressDialog.dismiss();
                                BaseRequestInfo info = JSON.parseObject(result.toString(),
                                        new TypeReference<BaseRequestInfo>() {
                                        });
                                // The server message is shown on success and failure alike.
                                // Concatenating with "" turns a null errorMsg into the text
                                // "null".
                                MyToast.showCenterShort(activity, info.errorMsg + "");
                                if (info.errorCode == 0) {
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
            // Not logged in, so LoginActivity opens with the "video" extra.
            startActivity(new Intent(activity, LoginActivity.class)
                    .putExtra("activity", "video"));
            overridePendingTransition(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
        }
    }

    /**
     * Toggles the collect state of this video with type 2. When isConllect is true it calls
     * task/collect-delete with request type 0; otherwise it calls task/collect with request type
     * 1. The new state is read back through getIsConllect, so the icon changes only after that
     * refresh succeeds.
     */
    @OnClick(R.id.layout_collect)
    public void collect() {
        if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
            progressDialog.show();
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
            params.put("rid", video_id);
            params.put("type", 2);
            String url;
            int requestType;
            if (isConllect) {
                url = "task/collect-delete";
                requestType = 0;
            } else {
                url = "task/collect";
                requestType = 1;
            }
            RequestManager.getInstance(activity).requestAsyn(
                    url,
                    requestType, params,
                    new ReqCallBack<Object>() {
                        @Override
                        public void onReqSuccess(Object result) {
                            progressDialog.dismiss();
                            BaseRequestInfo info = JSON.parseObject(result.toString(),
                                    new TypeReference<BaseRequestInfo>() {
                                    });
                            MyToast.showCenterShort(activity, info.errorMsg + "");
                            if (info.errorCode == 0) {
                                getIsConllect();
                            }
                        }

                        @Override
                        public void onReqFailed(String errorMsg) {
                            // isConllect still holds the state from before the request, so the
                            // message names the action that was tried.
                            if (isConllect) {
                                MyToast.showCenterShort(activity, "取消收藏失败");
                            } else {
                                MyToast.showCenterShort(activity, "收藏失败");
                            }
                            progressDialog.dismiss();
                        }
                    });
        } else {
            startActivity(new Intent(activity, LoginActivity.class)
                    .putExtra("activity", "news"));
            overridePendingTransition(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
        }
    }

    /**
     * Needs login and loaded details, and returns early while video is null. It builds one UMWeb
     * and wires each button of a bottom dialog to a share platform, the clipboard or the system
     * chooser.
     */
    @OnClick(R.id.layout_share)
    public void share() {
        if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
            if (video == null)
                return;
            // The link is the stored "share_root1" prefix plus "/problem/infov", with the video id
            // and the user id as query parameters.
            String url = DBSharedPreferences.getPreferences().getResultString("share_root1", "") + "/problem/infov" +
                    "?id=" + video.id + "&uid=" + DBSharedPreferences.getPreferences().getResultString("id", "");
            // Inflated fresh on each share tap, so the listeners and the captured UMWeb belong to
            // this dialog only.
            View dialog_view = getLayoutInflater().inflate(R.layout.dialog_share, null);
            Dialog dialog = MyDialog.myBottomDialog(activity, dialog_view);

            TextView tv_share_wechat = dialog_view.findViewById(R.id.tv_share_wechat);
            TextView tv_share_wechat_circle = dialog_view.findViewById(R.id.tv_share_wechat_circle);
            TextView tv_share_qq = dialog_view.findViewById(R.id.tv_share_qq);
            TextView tv_share_qzone = dialog_view.findViewById(R.id.tv_share_qzone);
            TextView tv_share_weibo = dialog_view.findViewById(R.id.tv_share_weibo);
            TextView tv_share_copy = dialog_view.findViewById(R.id.tv_share_copy);
            TextView tv_share_sys = dialog_view.findViewById(R.id.tv_share_sys);
            TextView tv_share_cancel = dialog_view.findViewById(R.id.tv_share_cancel);

            // Every platform listener below captures this same UMWeb, so all platforms share one
            // title, thumbnail and description.
            UMWeb web = new UMWeb(url);
            // The title comes from the intent's name extra, not from the loaded details.
            web.setTitle(name);//标题
            // Falls back to the bundled logo when the list is null or empty; otherwise the first
            // entry is used.
            if (video.logo == null) {
                web.setThumb(new UMImage(activity, R.mipmap.logo));
            } else {
                if (video.logo.size() == 0) {
                    web.setThumb(new UMImage(activity, R.mipmap.logo));
                } else {
                    web.setThumb(new UMImage(activity, video.logo.get(0)));
                }
            }
            // The description is video.summary from the details response.
            web.setDescription(video.summary);//描述

            tv_share_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Results go to shareListener, which shows a toast and, on success, requests a
                    // reward for the platform.
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(shareListener).share();
                    dialog.dismiss();
                }
            });

            tv_share_wechat_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web)
                            .setCallback(shareListener).share();
                    dialog.dismiss();
                }
            });

            tv_share_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(web)
                            .setCallback(shareListener).share();
                    dialog.dismiss();
                }
            });

            tv_share_qzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(web)
                            .setCallback(shareListener).share();
                    dialog.dismiss();
                }
            });

            tv_share_weibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                            .withMedia(web)
                            .setCallback(shareListener).share();
                    dialog.dismiss();
                }
            });

            // Copies the name and link separated by a space. This path and the system chooser
            // below bypass shareListener, so neither one requests a reward.
            tv_share_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("title", name + " " + url);
// 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    MyToast.showCenterShort(activity, "已复制到剪切板 ");
                    dialog.dismiss();
                }
            });

            tv_share_sys.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plain-text ACTION_SEND carrying the same "name url" text as the copy button.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, name + " " + url);
                    //设置分享列表的标题，并且每次都显示分享列表
                    startActivity(Intent.createChooser(shareIntent, "分享"));
                    dialog.dismiss();
                }
            });

            tv_share_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else {
            startActivity(new Intent(activity, LoginActivity.class)
                    .putExtra("activity", "video"));
            activity.overridePendingTransition(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
        }
    }

    @OnClick(R.id.layout_comment)
    public void comment() {
        // Each tap inflates a fresh dialog and text field. The send listener and the focus
        // runnable capture these locals.
        View dialog_view = getLayoutInflater().inflate(R.layout.dialog_comment, null);
        Dialog dialog = MyDialog.myBottomDialog(activity, dialog_view);

        EditText et_content = dialog_view.findViewById(R.id.et_dialog_content);

        TextView tv_send = dialog_view.findViewById(R.id.tv_dialog_send);
        // Set before the delayed focus runnable below, which opens the keyboard only while this is
        // still true.
        isShowimm = true;
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs in order: blank text, then fewer than 4 characters, then login.
                // Only after all three does the comment post to comment/vadd.
                if (AppUtils.checkBlankSpace(et_content.getText().toString())) {
                    MyToast.showCenterShort(activity, "请输入评论内容");
                } else {
                    // Counts the raw text length, spaces included. A 4-char text such as "ab c"
                    // passes this check; "abc" does not.
                    if (et_content.getText().toString().length() < 4) {
                        MyToast.showCenterShort(activity, "至少输入4个字符");
                    } else {
                        // Login is checked last, so a logged-out user types first and is then sent
                        // to LoginActivity with the dialog still open.
                        if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
                            progressDialog.show();
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
                            params.put("video_id", video_id);
                            params.put("content", et_content.getText().toString());
                            RequestManager.getInstance(activity).requestAsyn(
                                    "comment/vadd",
                                    1, params,
                                    new ReqCallBack<Object>() {
                                        @Override
                                        public void onReqSuccess(Object result) {
                                            progressDialog.dismiss();
                                            BaseRequestInfo info = JSON.parseObject(result.toString(),
                                                    new TypeReference<BaseRequestInfo>() {
                                                    });
                                            MyToast.showCenterShort(activity, info.errorMsg + "");
                                            // On success the list is rebuilt from page 1 so the
                                            // new comment appears where the server places it. A
                                            // comment reward with type 10 is then requested.
                                            if (info.errorCode == 0) {
                                                dialog.dismiss();
                                                et_content.setText("");
                                                // Cleared so a focus runnable that has not run yet
                                                // does not open the keyboard for the closed dialog.
                                                isShowimm = false;
                                                page = 1;
                                                comments.clear();
                                                commentAdapter.notifyDataSetChanged();
                                                getComment();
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
                            startActivity(new Intent(activity, LoginActivity.class)
                                    .putExtra("activity", "news"));
                            overridePendingTransition(R.anim.slide_in_from_right,
                                    R.anim.slide_out_to_left);
                        }
                    }
                }
            }
        });

        // Waits 300 ms after the dialog is shown before requesting focus and opening the keyboard.
        // The Handler posts to the looper of the click's thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (et_content != null) {
                    et_content.setFocusable(true);
                    et_content.setFocusableInTouchMode(true);
                    et_content.requestFocus();
                    if (isShowimm)
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et_content, 0);
                }
            }
        }, 300);
    }

    /**
     * Loads video/index for video_id and the current uid, then fills the header, starts playback,
     * sets the back handler and sets the comment badge. The body is parsed twice: first as
     * BaseRequestInfo to test errorCode, then as the typed RequestInfo. A failure, an error code
     * or null data leaves video null and the header empty, and nothing retries.
     */
    private void getVideoDetails() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        params.put("video_id", video_id);
        RequestManager.getInstance(activity).requestAsyn(
                "video/index",
                0, params,
                new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(),
                                new TypeReference<BaseRequestInfo>() {
                                });
                        if (baseRequestInfo.errorCode == 0) {
                            RequestInfo<VideoDetailsBean> info = JSON.parseObject(result.toString(),
                                    new TypeReference<RequestInfo<VideoDetailsBean>>() {
                                    });
                            if (info.data != null) {
                                video = info.data;
                                // A blank source falls back to the app name for the author line.
                                tv_author.setText(AppUtils.checkBlankSpace(video.source) ?
                                        activity.getResources().getString(R.string.app_name) :
                                        video.source + "");
                                tv_title.setText(video.name + "");
                                tv_time.setText(UnixTimeUtils.TimeStamp2Date(video.create_time, "yyyy-MM-dd") + "");
                                if (activity != null) {
                                    // When s_image is blank, the default head image resource is
                                    // loaded instead. The bitmap is drawn as a circle through
                                    // RoundedBitmapDrawable in setResource.
                                    Glide.with(activity)
                                            .load(AppUtils.checkBlankSpace(video.s_image) ?
                                                    Integer.valueOf(R.drawable.my_headimg_default) : video.s_image)
                                            .asBitmap()
                                            .centerCrop()
                                            .into(new BitmapImageViewTarget(iv_author_img) {
                                                @Override
                                                protected void setResource(Bitmap resource) {
                                                    RoundedBitmapDrawable circularBitmapDrawable =
                                                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                    circularBitmapDrawable.setCircular(true);
                                                    iv_author_img.setImageDrawable(circularBitmapDrawable);
                                                }
                                            });
                                }
                                // The follow button is hidden for videos without a source. Its
                                // state is queried only for logged-in users, because
                                // getIsAttention sends both the uid and video.source.
                                if (!AppUtils.checkBlankSpace(video.source)) {
                                    if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
                                        getIsAttention();
                                    }
                                } else {
                                    tv_attention.setVisibility(View.GONE);
                                }
                                // Sets the URL from video.content with an empty title. The
                                // thumbnail is the first logo, or an empty string when there is
                                // none, and playback starts at once.
                                video_player.setUp(video.content, JZVideoPlayer.SCREEN_WINDOW_LIST, "");
                                Glide.with(activity).load(video.logo == null ? "" : video.logo.size() == 0 ? "" : video.logo.get(0)).into(video_player.thumbImageView);
                                video_player.startVideo();
                                // The player's back button mirrors onKeyDown: when
                                // JZVideoPlayer.backPress() returns false, the activity finishes
                                // with the reverse slide.
                                video_player.setBackClickListener(new MyJZVideoPlayerStandard.BackClickListener() {
                                    @Override
                                    public void back() {
                                        if (!JZVideoPlayer.backPress()) {
                                            finish();
                                            overridePendingTransition(R.anim.slide_in_from_left,
                                                    R.anim.slide_out_to_right);
                                        }
                                    }
                                });
                                try {
                                    // The badge comes from the comments string. Blank reads as 0
                                    // and hides the badge, "42" shows 42, and "150" shows 99+. A
                                    // non-numeric value throws NumberFormatException, which is
                                    // swallowed and leaves the badge untouched.
                                    Integer comment_count = Integer.parseInt(AppUtils.checkBlankSpace(video.comments) ? "0" : video.comments);
                                    if (comment_count <= 0) {
                                        tv_comment_count.setVisibility(View.GONE);
                                    } else {
                                        tv_comment_count.setVisibility(View.VISIBLE);
                                        if (comment_count > 99) {
                                            tv_comment_count.setText("99+");
                                        } else {
                                            tv_comment_count.setText(video.comments + "");
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {

                    }
                });
    }

    @Override
    protected void onPause() {
        // Releases every JZVideoPlayer and cancels the watch timer. Leaving the page, even to open
        // a recommended video, drops a reward that is still counting down.
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
        if (timer != null)
            timer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; a receiver left registered would keep this
        // activity referenced.
        unregisterReceiver(myBroadcastReceiver);
        if (timer != null)
            timer.cancel();
    }

    @OnClick(R.id.tv_video_details)
    public void details() {
        // Opens the income details page for logged-in users; otherwise LoginActivity opens with
        // the "news" extra.
        if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
            startActivity(new Intent(activity, IncomeDetailsActivity.class));
            overridePendingTransition(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
        } else {
            startActivity(new Intent(activity, LoginActivity.class)
                    .putExtra("activity", "news"));
            overridePendingTransition(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
        }
    }

    /**
     * Posts the uid, reward type and video_id to video/watch. The watch timer sends type 3, and a
     * successful comment sends 10. Success is judged only by non-null data: the reward amount
     * data.alter is shown in a centered custom toast, and data.total is stored. Failures are
     * ignored.
     */
    private void addGold(int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        params.put("type", type);
        params.put("video_id", video_id);
        RequestManager.getInstance(activity).requestAsyn(
                "video/watch",
                1, params,
                new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        RequestInfo<AddGoldResult> info = JSON.parseObject(result.toString(),
                                new TypeReference<RequestInfo<AddGoldResult>>() {
                                });
                        if (info.data != null) {
                            // Any type other than 3 gets the comment title.
                            String title = type == 3 ? "观看视频金币" : "评论金币";
                            Toast toast = new Toast(activity);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_addgold, null);
                            ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title + " +" + info.data.alter);
                            toast.setView(view);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            // The running total is stored as a string under "gold".
                            DBSharedPreferences.getPreferences().saveResultString("gold", "" + info.data.total);
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {

                    }
                });
    }

    /**
     * Asks whether the user follows video.source, so video must already be non-null; its callers
     * are the details callback and attention()'s success path. Only status "1" changes anything,
     * setting isAttention and restyling the button. Any other status leaves the button as it was.
     */
    private void getIsAttention() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        params.put("attention_name", video.source);
        RequestManager.getInstance(activity).requestAsyn(
                "message/is-attention",
                0, params,
                new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(),
                                new TypeReference<BaseRequestInfo>() {
                                });
                        if (baseRequestInfo.errorCode == 0) {
                            RequestInfo<IsAttentionBean> info = JSON.parseObject(result.toString(),
                                    new TypeReference<RequestInfo<IsAttentionBean>>() {
                                    });
                            if (info.data != null) {
                                IsAttentionBean bean = info.data;
                                // A blank status becomes "0", so only an explicit "1" counts as
                                // following.
                                String status = AppUtils.checkBlankSpace(bean.status) ? "0" : bean.status;
                                if (status.equals("1")) {
                                    isAttention = true;
                                    tv_attention.setVisibility(View.VISIBLE);
                                    tv_attention.setText("已关注");
                                    tv_attention.setBackgroundResource(R.drawable.round_line_5);
                                    tv_attention.setTextColor(ContextCompat.getColor(activity, R.color.title));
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
     * Reads the collect state for video_id with type 2 and sets both isConllect and the icon,
     * parsing the response with IsAttentionBean for its status field. It also handles the
     * not-collected case, which collect() relies on after a delete. It runs in onCreate without
     * waiting for details, and again after each successful toggle.
     */
    private void getIsConllect() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        params.put("rid", video_id);
        params.put("type", 2);
        RequestManager.getInstance(activity).requestAsyn(
                "task/is-collect",
                0, params,
                new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(),
                                new TypeReference<BaseRequestInfo>() {
                                });
                        if (baseRequestInfo.errorCode == 0) {
                            RequestInfo<IsAttentionBean> info = JSON.parseObject(result.toString(),
                                    new TypeReference<RequestInfo<IsAttentionBean>>() {
                                    });
                            if (info.data != null) {
                                IsAttentionBean bean = info.data;
                                String status = AppUtils.checkBlankSpace(bean.status) ? "0" : bean.status;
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
     * Fetches recommendations for the intent's category with type 2 and appends them to
     * videoRecommends, the list the adapter already holds. It is called only from onCreate, so the
     * list is filled once per activity.
     */
    private void getRecommend() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("video_category_id", video_category_id);
        params.put("type", 2);

        RequestManager.getInstance(activity).requestAsyn(
                "video/tuijian",
                0, params,
                new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(),
                                new TypeReference<BaseRequestInfo>() {
                                });
                        if (baseRequestInfo.errorCode == 0) {
                            RequestInfoList<ArticleList> info = JSON.parseObject(result.toString(),
                                    new TypeReference<RequestInfoList<ArticleList>>() {
                                    });
                            if (info.data != null) {
                                videoRecommends.addAll(info.data);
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
     * Fetches one page of comments for video_id and appends it to the shared comments list.
     * Callers either reset page to 1 and clear the list for a fresh load, or bump page to load
     * more.
     */
    private void getComment() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("video_id", video_id);
        params.put("page", page);
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));

        RequestManager.getInstance(activity).requestAsyn(
                "comment/vindex",
                0, params,
                new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(),
                                new TypeReference<BaseRequestInfo>() {
                                });
                        // Assumed false until a parsed response shows data, so an error code stops
                        // scroll paging.
                        isMore = false;
                        if (baseRequestInfo.errorCode == 0) {
                            RequestInfoList<CommentBean> info = JSON.parseObject(result.toString(),
                                    new TypeReference<RequestInfoList<CommentBean>>() {
                                    });
                            // An empty but non-null page still sets isMore to true. The
                            // empty-state text shows only when the whole list is empty after
                            // appending.
                            if (info.data != null) {
                                isMore = true;
                                comments.addAll(info.data);
                                commentAdapter.notifyDataSetChanged();
                                if (comments.size() > 0) {
                                    rv_comment.setVisibility(View.VISIBLE);
                                    tv_comment_empty.setVisibility(View.GONE);
                                } else {
                                    rv_comment.setVisibility(View.GONE);
                                    tv_comment_empty.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // Restores page after a failed load. For the very first load, page drops
                        // to 0, and the next scroll to the end asks for page 1 again.
                        page--;
                    }
                });
    }

    /**
     * Likes the comment at position through comment/vclick. The callback reads the list at the
     * same position, so the list must keep its order between request and response for the right
     * item to change.
     */
    private void praise(View v, int position) {
        progressDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("cid", comments.get(position).id);
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));

        RequestManager.getInstance(activity).requestAsyn(
                "comment/vclick",
                1, params,
                new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        progressDialog.dismiss();
                        BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(),
                                new TypeReference<BaseRequestInfo>() {
                                });
                        // The server message is shown whatever the error code.
                        MyToast.showCenterShort(activity, baseRequestInfo.errorMsg + "");
                        if (baseRequestInfo.errorCode == 0) {
                            RequestInfo<String> info = JSON.parseObject(result.toString(),
                                    new TypeReference<RequestInfo<String>>() {
                                    });
                            if (info.data != null) {
                                CommentBean commentBean = comments.get(position);
                                // On success the item is marked with status "1", and its like
                                // field becomes the returned data string.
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
     * Reports a click for video_id to video/click. Both callbacks are empty, so the outcome never
     * affects the page.
     */
    private void addClick() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("video_id", video_id);
        RequestManager.getInstance(activity).requestAsyn(
                "video/click",
                0, params,
                new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {

                    }

                    @Override
                    public void onReqFailed(String errorMsg) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI, which the share SDK needs to deliver callbacks to
        // shareListener.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the comment list opened by commentList(). Comments are reloaded from
        // page 1 whatever the result code.
        if (requestCode == 1) {
            page = 1;
            comments.clear();
            commentAdapter.notifyDataSetChanged();
            getComment();
        }
    }

    /**
     * Receives results from the five platform buttons in share(). On success it shows a toast and
     * requests a reward through AddGoldHttp with a fixed code per platform: QQ 19, WEIXIN 5, QZONE
     * 20, WEIXIN_CIRCLE 6, SINA 21.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            MyToast.showCenterShort(activity, "分享成功");
            // Platforms are matched with equals. A platform outside the five listed gets only the
            // success toast.
            if (platform.equals(SHARE_MEDIA.QQ)) {
                //分享到QQ
                AddGoldHttp.addGold(activity, 19);
            } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                AddGoldHttp.addGold(activity, 5);
            } else if (platform.equals(SHARE_MEDIA.QZONE)) {
                //分享到QQ空间
                AddGoldHttp.addGold(activity, 20);
            } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                AddGoldHttp.addGold(activity, 6);
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                AddGoldHttp.addGold(activity, 21);
            }
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MyToast.showCenterShort(activity, "分享失败");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            MyToast.showCenterShort(activity, "分享取消");
        }
    };

    /**
     * Shared between comment()'s delayed focus runnable and its send callback; nothing else reads
     * or writes it.
     */
    private boolean isShowimm = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, JZVideoPlayer.backPress() is asked first, and the activity finishes
        // with the reverse slide only when it returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!JZVideoPlayer.backPress()) {
                finish();
                overridePendingTransition(R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
            }
        }
        // Every key, back included, returns false, and super.onKeyDown is never called.
        return false;
    }
}
