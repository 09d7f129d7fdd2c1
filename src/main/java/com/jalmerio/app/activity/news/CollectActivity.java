/*
 * Shows the logged-in user's collected items, one page at a time. getCollect posts uid and the
 * current page to "task/collect-list" and appends the results to collects, which NewsAdapter
 * displays. A tap opens the video, advert or article screen according to the item's type. The page
 * field is the cursor that all paths share: refresh resets it to 1 and clears the list, load-more
 * raises it, and each successful response decides whether load-more stays enabled.
 */
package com.jalmerio.app.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.activity.video.VideoActivity;
import com.jalmerio.app.adapter.NewsAdapter;
import com.jalmerio.app.bean.ArticleList;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfoList;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.weight.ProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectActivity extends BaseActivity {

    private Activity activity;

    @BindView(R.id.rv)
    RecyclerView recyclerView;

    @BindView(R.id.refresh)
    RefreshLayout refresh;

    private NewsAdapter adapter;

    /**
     * 1-based number of the page to request next; reset to 1 on first load and on refresh, and
     * raised by one before each load-more request.
     */
    private int page = 1;

    /**
     * Changed only in place (clear, addAll), with notifyDataSetChanged after each change so the
     * adapter stays in step with it.
     */
    private List<ArticleList> collects = new ArrayList<>();

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);

        activity = this;

        setOnTitle("我的收藏");

        setIBtnLeft(R.drawable.icon_back);

        progressDialog = new ProgressDialog(activity, "");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new NewsAdapter(activity, collects, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                if (collects.get(position).type.equals("2")) {
                    startActivity(new Intent(activity, VideoActivity.class)
                            .putExtra("video_id", collects.get(position).id)
                            .putExtra("video_category_id", collects.get(position).video_category_id)
                            .putExtra("name", collects.get(position).name)
                            .putExtra("logo", (Serializable) collects.get(position).logo));
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                } else if (collects.get(position).type.equals("3")) {
                    startActivity(new Intent(activity, AdvertActivity.class)
                            .putExtra("url", collects.get(position).url)
                            .putExtra("id", collects.get(position).id)
                            .putExtra("name", collects.get(position).name)
                            .putExtra("logo", (Serializable) collects.get(position).logo));
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                } else {
                    startActivity(new Intent(activity, NewsActivity.class)
                            .putExtra("type", collects.get(position).type)
                            .putExtra("article_id", collects.get(position).id)
                            .putExtra("article_category_id", collects.get(position).article_category_id)
                            .putExtra("name", collects.get(position).name)
                            .putExtra("logo", (Serializable) collects.get(position).logo));
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // After a 2000 ms delay the list restarts from the first page; finishRefresh is
                // called at once and does not wait for the response.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is reset before getCollect reads it; for example, after pages 1 to
                        // 3 have loaded, a refresh asks for page 1 again rather than page 4.
                        page = 1;
                        collects.clear();
                        adapter.notifyDataSetChanged();
                        getCollect();
                        refreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshLayout) {
                // Load-more also waits 2000 ms and calls finishLoadmore right away, before the
                // response arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page goes up before the request is built, so with pages 1 and 2 loaded
                        // this call asks for page 3 and appends it.
                        page++;
                        getCollect();
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
            }
        });

        // The same reset as a refresh, without the delay, so the first request asks for page 1 and
        // fills an empty list.
        page = 1;
        collects.clear();
        adapter.notifyDataSetChanged();
        getCollect();
    }

    @Override
    public void onClickILeft() {
        super.onClickILeft();

        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Shows the progress dialog, then posts uid and page with request kind 0. The dialog is
     * dismissed on both success and failure. A failed request changes neither the list nor the
     * load-more state; it puts the page back.
     */
    private void getCollect() {
        progressDialog.show();

        Map<String, Object> params = new HashMap<>();
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        params.put("page", page);

        RequestManager.getInstance(activity).requestAsyn("task/collect-list", 0, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                progressDialog.dismiss();

                // First parse reads only errorCode; the typed RequestInfoList<ArticleList> parse
                // happens only when errorCode is 0.
                BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                });
                if (baseRequestInfo.errorCode == 0) {
                    RequestInfoList<ArticleList> requestInfo = JSON.parseObject(result.toString(), new TypeReference<RequestInfoList<ArticleList>>() {
                    });
                    if (requestInfo.data != null) {
                        collects.addAll(requestInfo.data);
                        adapter.notifyDataSetChanged();

                        // An empty page marks load-more finished, and a non-empty page turns it
                        // back on; for example, page 3 with 10 items keeps load-more available,
                        // while page 4 with 0 items stops it.
                        if (requestInfo.data.size() == 0) {
                            refresh.setLoadmoreFinished(true);
                        } else {
                            refresh.setLoadmoreFinished(false);
                        }
                    } else {
                        // Null data or a non-zero errorCode also ends load-more, until a later
                        // response with items turns it back on.
                        refresh.setLoadmoreFinished(true);
                    }
                } else {
                    refresh.setLoadmoreFinished(true);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                progressDialog.dismiss();
                page--;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
