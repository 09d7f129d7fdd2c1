/*
 * Lists the articles for one followed name and opens the matching detail screen on tap. The
 * AttentionBean passed under "attention" supplies attention_name, which is used both as the screen
 * title and as the query for "message/attention-article". getNews appends each response to the
 * news list that NewsAdapter displays. A pull to refresh waits two seconds, then clears the list
 * and fetches again. This screen has no paging: every fetch asks for the same full result.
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.activity.video.VideoActivity;
import com.jalmerio.app.adapter.NewsAdapter;
import com.jalmerio.app.bean.ArticleList;
import com.jalmerio.app.bean.AttentionBean;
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

public class AttentionNewsActivity extends BaseActivity {

    @BindView(R.id.rv_attention_news)
    RecyclerView recyclerView;

    @BindView(R.id.news_history_refresh)
    RefreshLayout refreshLayout;

    private Activity activity;

    /**
     * Set in onCreate from the Intent; getNews reads attention_name from it, so it must be set
     * before the first fetch.
     */
    private AttentionBean attention;

    private ProgressDialog progressDialog;

    private NewsAdapter adapter;

    /**
     * Changed only in place here (clear, addAll), and each change is followed by
     * notifyDataSetChanged so the adapter redraws.
     */
    private List<ArticleList> news = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_news);

        activity = this;

        // The Intent must carry an AttentionBean under "attention"; its attention_name is read
        // right away for the title.
        attention = (AttentionBean) getIntent().getSerializableExtra("attention");

        // Concatenating with "" turns attention_name into a String for setOnTitle.
        setOnTitle(attention.attention_name + "");

        setIBtnLeft(R.drawable.icon_back);

        progressDialog = new ProgressDialog(activity, "");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new NewsAdapter(activity, news, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                if (news.get(position).type.equals("2")) {
                    startActivity(new Intent(activity, VideoActivity.class)
                            .putExtra("video_id", news.get(position).id)
                            .putExtra("video_category_id", news.get(position).video_category_id)
                            .putExtra("name", news.get(position).name)
                            .putExtra("logo", (Serializable) news.get(position).logo));
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                } else if (news.get(position).type.equals("3")) {
                    startActivity(new Intent(activity, AdvertActivity.class)
                            .putExtra("url", news.get(position).url)
                            .putExtra("id", news.get(position).id)
                            .putExtra("name", news.get(position).name)
                            .putExtra("logo", (Serializable) news.get(position).logo));
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                } else {
                    startActivity(new Intent(activity, NewsActivity.class)
                            .putExtra("type", news.get(position).type)
                            .putExtra("article_id", news.get(position).id)
                            .putExtra("article_category_id", news.get(position).article_category_id)
                            .putExtra("name", news.get(position).name)
                            .putExtra("logo", (Serializable) news.get(position).logo));
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The reload runs on the layout's handler after 2000 ms. The list is cleared and
                // the adapter notified before getNews so old rows disappear at once. finishRefresh
                // is called right away and does not wait for the response.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        news.clear();
                        adapter.notifyDataSetChanged();
                        getNews();
                        refreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });

        // First load on opening; the list is empty at this point, so the results are simply
        // appended.
        getNews();
    }

    @Override
    public void onClickILeft() {
        super.onClickILeft();

        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Shows the progress dialog, then posts uid and attention_name with request kind 0. The dialog
     * is dismissed on both success and failure. On failure the list stays as it was.
     */
    private void getNews() {
        progressDialog.show();

        Map<String, Object> params = new HashMap<>();
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        params.put("attention_name", attention.attention_name);

        RequestManager.getInstance(activity).requestAsyn("message/attention-article", 0, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                progressDialog.dismiss();

                // The body is parsed twice: first as BaseRequestInfo to check errorCode, then,
                // only when that is 0, as RequestInfoList<ArticleList> to get the typed data.
                BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                });
                if (baseRequestInfo.errorCode == 0) {
                    RequestInfoList<ArticleList> requestInfo = JSON.parseObject(result.toString(), new TypeReference<RequestInfoList<ArticleList>>() {
                    });
                    // A null data field leaves the list unchanged; otherwise the new items are
                    // added after the existing ones.
                    if (requestInfo.data != null) {
                        news.addAll(requestInfo.data);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                progressDialog.dismiss();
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
