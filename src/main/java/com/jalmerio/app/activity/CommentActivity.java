/*
 * Shows the paged comments of an article or a video in a RecyclerView under a pull-to-refresh
 * layout. The page counter and the comments list are shared state. Refresh and send reset them to
 * page 1 and an empty list, load-more advances the page, and getComment appends each page it
 * receives and shows or hides the empty label. Liking and posting need the stored is_login flag
 * and open LoginActivity without it. Both use type to choose the endpoint and the key that carries
 * the id.
 */
package com.jalmerio.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalmerio.app.R;
import com.jalmerio.app.adapter.CommentAdapter;
import com.jalmerio.app.bean.CommentBean;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfo;
import com.jalmerio.app.http.RequestInfoList;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.MyDialog;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.weight.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All comments of an article (extra "type" 1) or of a video ("type" 2); extra "article_id" holds
 * the article id or the video id. Comments are paged, can be liked, and new ones are written in
 * the bottom dialog. The callers reload their own comment list when this screen closes.
 */
public class CommentActivity extends BaseActivity {

    @BindView(R.id.rv_comment_list)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_comment_list)
    RefreshLayout refresh;
    @BindView(R.id.tv_comment_list_empty)
    TextView tv_empty;

    private Activity activity;
    private ProgressDialog progressDialog;
    //1文章 2视频
    private int type;
    /**
     * Holds the article id when type is 1 and the video id when type is 2.
     */
    private String article_id;
    /**
     * This is the next page number to request, starting at 1. A failed request steps it back by
     * one.
     */
    private int page = 1;
    /**
     * The list is handed to the adapter when it is built, and every change here is followed by
     * notifyDataSetChanged.
     */
    private List<CommentBean> comments = new ArrayList<>();
    private CommentAdapter commentAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        activity = this;

        setOnTitle("全部评论");
        setIBtnLeft(R.drawable.icon_back);

        // When the type extra is missing, the id is treated as an article's.
        type = getIntent().getIntExtra("type", 1);
        article_id = getIntent().getStringExtra("article_id");

        progressDialog = new ProgressDialog(activity, "");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The item click is the like action. A logged-in user likes the comment at that position,
        // and anyone else is sent to login.
        commentAdapter = new CommentAdapter(activity, comments, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
                    praise(position);
                } else {
                    startActivity(new Intent(activity, LoginActivity.class).putExtra("activity", "news"));
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            }
        });
        recyclerView.setAdapter(commentAdapter);

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is emptied before the request, so it stays blank until page 1 arrives
                // or the request fails.
                page = 1;
                comments.clear();
                commentAdapter.notifyDataSetChanged();
                getComment();
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request and onReqFailed lowers it again. For
                // example, after a failed load of page 3 the counter is back at 2, and the next
                // pull asks for page 3 again.
                page++;
                getComment();
            }
        });

        page = 1;
        getComment();
    }

    /**
     * Type 1 reads comment/index with article_id, type 2 comment/vindex with video_id. As in
     * NewsActivity and VideoActivity, an error code or a null list ends paging and any other page
     * keeps it on.
     */
    private void getComment() {
        HashMap<String, Object> params = new HashMap<>();
        String url;
        // Any type other than 2 uses the article endpoint.
        if (type == 2) {
            url = "comment/vindex";
            params.put("video_id", article_id);
        } else {
            url = "comment/index";
            params.put("article_id", article_id);
        }
        params.put("page", page);
        // uid is the stored id, or an empty string when none is saved.
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        RequestManager.getInstance(activity).requestAsyn(url, 0, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object response) {
                // Both finish calls run because this one callback serves the first load, refresh
                // and load-more alike.
                refresh.finishRefresh();
                refresh.finishLoadmore();
                BaseRequestInfo requestInfo = JSON.parseObject(response.toString(), new TypeReference<BaseRequestInfo>() {
                });
                boolean isMore = false;
                if (requestInfo.errorCode == 0) {
                    // The same body is parsed again with a typed reference, so data is read as
                    // CommentBean items.
                    RequestInfoList<CommentBean> info = JSON.parseObject(response.toString(), new TypeReference<RequestInfoList<CommentBean>>() {
                    });
                    if (info.data != null) {
                        isMore = true;
                        comments.addAll(info.data);
                        commentAdapter.notifyDataSetChanged();
                    }
                }
                refresh.setLoadmoreFinished(!isMore);
                // The label depends on the whole list built up so far, so an empty later page
                // leaves it hidden.
                if (comments.size() > 0) {
                    tv_empty.setVisibility(View.GONE);
                } else {
                    tv_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // This undoes the load-more increment. After a failed refresh or first load, page
                // drops to 0, and the next load-more asks for page 1.
                page--;
                refresh.finishRefresh();
                refresh.finishLoadmore();
            }
        });
    }

    /**
     * Sends the like for the comment at position, with that comment's id and the user's id. On
     * code 0 it sets the comment's status to "1" and its like to the returned value, then redraws
     * the list. The server's message is shown whatever the code.
     */
    private void praise(final int position) {
        progressDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("cid", comments.get(position).id);
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        RequestManager.getInstance(activity).requestAsyn(type == 2 ? "comment/vclick" : "comment/click", 1, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object response) {
                progressDialog.dismiss();
                BaseRequestInfo requestInfo = JSON.parseObject(response.toString(), new TypeReference<BaseRequestInfo>() {
                });
                MyToast.showCenterShort(activity, "" + requestInfo.errorMsg);
                if (requestInfo.errorCode == 0) {
                    // data is the new like count
                    RequestInfo<String> info = JSON.parseObject(response.toString(), new TypeReference<RequestInfo<String>>() {
                    });
                    if (info.data != null) {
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

    //写评论
    @OnClick(R.id.tv_comment_list_write)
    public void comment() {
        // A fresh dialog view is inflated on each tap, so the input starts empty every time.
        final View dialogview = getLayoutInflater().inflate(R.layout.dialog_comment, null);
        final Dialog dialog = MyDialog.myBottomDialog(activity, dialogview);
        final EditText et_content = dialogview.findViewById(R.id.et_dialog_content);
        TextView tv_send = dialogview.findViewById(R.id.tv_dialog_send);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.checkBlankSpace(et_content.getText().toString())) {
                    MyToast.showCenterShort(activity, "请输入评论内容");
                } else if (et_content.getText().toString().length() < 4) {
                    MyToast.showCenterShort(activity, "至少输入4个字符");
                } else if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
                    send(dialog, et_content);
                } else {
                    startActivity(new Intent(activity, LoginActivity.class).putExtra("activity", "news"));
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            }
        });
        // The keyboard is requested once the bottom dialog is showing.
        new Handler().postDelayed(new Runnable() {
            // Runs 300 ms after the dialog is built. The field is made focusable before
            // requestFocus so that showSoftInput has a focused view to target.
            public void run() {
                et_content.setFocusable(true);
                et_content.setFocusableInTouchMode(true);
                et_content.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_content, 0);
            }
        }, 300);
    }

    /**
     * Type 1 posts comment/add with article_id, type 2 comment/vadd with video_id. On success the
     * list restarts at page 1 so the new comment shows.
     */
    private void send(final Dialog dialog, final EditText et_content) {
        progressDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        if (type == 2) {
            params.put("video_id", article_id);
        } else {
            params.put("article_id", article_id);
        }
        params.put("content", et_content.getText().toString());
        RequestManager.getInstance(activity).requestAsyn(type == 2 ? "comment/vadd" : "comment/add", 1, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object response) {
                progressDialog.dismiss();
                BaseRequestInfo requestInfo = JSON.parseObject(response.toString(), new TypeReference<BaseRequestInfo>() {
                });
                MyToast.showCenterShort(activity, "" + requestInfo.errorMsg);
                if (requestInfo.errorCode == 0) {
                    // The dialog closes and the field is cleared only on code 0. On any other code
                    // or a failed request, the text stays for another try.
                    dialog.dismiss();
                    et_content.setText("");
                    page = 1;
                    comments.clear();
                    commentAdapter.notifyDataSetChanged();
                    getComment();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                MyToast.showCenterShort(activity, "发送评论失败");
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onClickILeft() {
        // The left icon closes the screen with the reverse slide.
        super.onClickILeft();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same reverse slide as the left icon, and the key event
        // is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
