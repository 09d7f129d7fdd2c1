/*
 * Runs a keyword search screen whose two panels swap in place: a list of earlier searches read
 * from the local history store, and a paged list of article results from the "article/search"
 * request. A search starts from the search button, the keyboard's search action or a tap on a
 * history entry. The first two also pass the keyword through the history store and reload the
 * history list. Each search reads the shared fields search and page. Its callback fills
 * articleLists, sets isHistoryShow to false and posts message 1, and the handler then shows the
 * results panel. Focus, taps on the input and the back key move isHistoryShow the other way.
 */
package com.jalmerio.app.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.video.VideoActivity;
import com.jalmerio.app.adapter.HistoryAdapter;
import com.jalmerio.app.adapter.NewsAdapter;
import com.jalmerio.app.application.AppApplication;
import com.jalmerio.app.bean.ArticleList;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.db.NewsSearchHistoryManage;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfoList;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.weight.ProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends Activity implements View.OnClickListener {

    private EditText et_search;
    private ImageView iv_back;
    private RecyclerView rv_history, rv_search;
    private LinearLayout layout_history, layout_search;
    private TextView tv_history_clear, tv_search;
    private ProgressDialog progressDialog;
    /**
     * Backs historyAdapter, so initHistory refills this same list in place; assigning a new list
     * would leave the adapter showing the old entries.
     */
    private List<String> searchHistories = new ArrayList<>();
    private Activity activity;
    private ImmersionBar immersionBar;
    /**
     * Bound by ButterKnife.bind, unlike the other views, which initView looks up by hand.
     */
    @BindView(R.id.refresh)
    RefreshLayout refresh;
    private HistoryAdapter historyAdapter;
    private ImageView iv_search_clear;
    private NewsAdapter searchAdapter;
    /**
     * One-based page number sent with every request; set to 1 for each new keyword or
     * pull-to-refresh, and incremented by load-more.
     */
    private int page = 1;
    /**
     * Keyword of the last submitted query; load-more reuses it, so paging continues that keyword
     * even if the input text has changed since.
     */
    private String search;
    /**
     * Shared with searchAdapter and read by position in the item click listener; emptied only by a
     * page-1 response or by pull-to-refresh.
     */
    private List<ArticleList> articleLists = new ArrayList<>();
    /**
     * True selects the history panel and false the results panel, but the views change only when
     * message 1 is handled.
     */
    private boolean isHistoryShow = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        activity = this;
        AppApplication.addActivities(activity);
        // Must run before initData, which registers listeners on refresh.
        ButterKnife.bind(this);
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true, R.color.bg);  //使用该属性,必须指定状态栏颜色
        immersionBar.statusBarColor(R.color.bg);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
                .flymeOSStatusBarFontColor(android.R.color.black)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
                .addTag("tag")
                .keyboardEnable(true)
                .navigationBarWithKitkatEnable(false).init();
        // initView must come first, because initData attaches adapters and listeners to the views
        // it looks up.
        initView();
        initData();
    }

    private void initView() {
        et_search = findViewById(R.id.et_search);
        rv_history = findViewById(R.id.rv_search_history);
        layout_history = findViewById(R.id.layout_search_history);
        rv_search = findViewById(R.id.rv_search);
        layout_search = findViewById(R.id.layout_search);
        tv_history_clear = findViewById(R.id.tv_search_clear_history);
        iv_back = findViewById(R.id.iv_search_back);
        iv_search_clear = findViewById(R.id.iv_search_clear);
        tv_search = findViewById(R.id.tv_search);
        iv_search_clear.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        et_search.setOnClickListener(this);
        tv_history_clear.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Leaves with a slide animation that mirrors the one used when opening a result.
        if (v == iv_back) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        } else if (v == tv_search) {
            search = et_search.getText().toString();
            // Input that checkBlankSpace reports as blank does nothing at all: no history write
            // and no request.
            if (!AppUtils.checkBlankSpace(search)) {
                boolean isExist = NewsSearchHistoryManage.getManage(AppApplication.getInstance().getSQLHelper()).deleteCache(search);
                if (isExist) {
                    NewsSearchHistoryManage.getManage(AppApplication.getInstance().getSQLHelper()).saveHistory(search);
                } else {
                    NewsSearchHistoryManage.getManage(AppApplication.getInstance().getSQLHelper()).saveHistory(search);
                }
                // The history list is reloaded right away, and page is reset so that the response
                // replaces the old results instead of appending to them.
                initHistory();
                page = 1;
                search();
            }
        } else if (v == et_search) {
            // Shows the history panel again; the previous results stay in articleLists until the
            // next page-1 response.
            isHistoryShow = true;
            handler.sendEmptyMessage(1);
        } else if (v == tv_history_clear) {
            NewsSearchHistoryManage.getManage(AppApplication.getInstance().getSQLHelper()).deleteHistory();
            initHistory();
        } else if (v == iv_search_clear) {
            // Only the text is cleared; the keyword, page, results and visible panel are
            // unchanged.
            et_search.setText("");
        }
    }

    private void initData() {
        progressDialog = new ProgressDialog(activity, "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_history.setLayoutManager(layoutManager);
        historyAdapter = new HistoryAdapter(searchHistories, onItemClickListener);
        rv_history.setAdapter(historyAdapter);
        // Must follow the creation of historyAdapter, because initHistory notifies it.
        initHistory();

        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(activity);
        searchLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_search.setLayoutManager(searchLayoutManager);
        searchAdapter = new NewsAdapter(activity, articleLists, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // Routes by the item's type string: "2" opens VideoActivity, "3" opens
                // AdvertActivity, and any other value opens NewsActivity, which also receives the
                // type; the cast selects the Serializable overload of putExtra for logo.
                if (articleLists.get(position).type.equals("2")) {
                    startActivity(new Intent(activity, VideoActivity.class)
                            .putExtra("video_id", articleLists.get(position).id)
                            .putExtra("video_category_id", articleLists.get(position).video_category_id)
                            .putExtra("name", articleLists.get(position).name)
                            .putExtra("logo", (Serializable) articleLists.get(position).logo));
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                } else if (articleLists.get(position).type.equals("3")) {
                    startActivity(new Intent(activity, AdvertActivity.class)
                            .putExtra("url", articleLists.get(position).url)
                            .putExtra("id", articleLists.get(position).id)
                            .putExtra("name", articleLists.get(position).name)
                            .putExtra("logo", (Serializable) articleLists.get(position).logo));
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                } else {
                    startActivity(new Intent(activity, NewsActivity.class)
                            .putExtra("type", articleLists.get(position).type)
                            .putExtra("article_id", articleLists.get(position).id)
                            .putExtra("article_category_id", articleLists.get(position).article_category_id)
                            .putExtra("name", articleLists.get(position).name)
                            .putExtra("logo", (Serializable) articleLists.get(position).logo));
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            }
        });
        rv_search.setAdapter(searchAdapter);

        // isHistoryShow starts true, so the screen opens on the history panel.
        handler.sendEmptyMessage(1);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits; returning false leaves the event
                // unconsumed for the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search = et_search.getText().toString();
                    if (!AppUtils.checkBlankSpace(search)) {
                        boolean isExist = NewsSearchHistoryManage.getManage(AppApplication.getInstance().getSQLHelper()).deleteCache(search);
                        if (isExist) {
                            NewsSearchHistoryManage.getManage(AppApplication.getInstance().getSQLHelper()).saveHistory(search);
                        } else {
                            NewsSearchHistoryManage.getManage(AppApplication.getInstance().getSQLHelper()).saveHistory(search);
                        }
                        initHistory();
                        page = 1;
                        search();
                    }
                }
                return false;
            }
        });

        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus reopens the history panel; losing focus changes nothing.
                if (b) {
                    isHistoryShow = true;
                    handler.sendEmptyMessage(1);
                }
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Waits 2000 ms, then restarts at page 1 with an emptied list; finishRefresh runs
                // as soon as the request is sent, not when its response arrives.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        articleLists.clear();
                        searchAdapter.notifyDataSetChanged();
                        search();
                        refreshlayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Requests the next page for the current keyword; as with refresh, finishLoadmore
                // runs without waiting for the response.
                page++;
                search();
                refreshlayout.finishLoadmore();
            }
        });
    }

    private void initHistory() {
        searchHistories.clear();
        searchHistories.addAll(NewsSearchHistoryManage.getManage(AppApplication.getInstance().getSQLHelper()).getHistory());
        historyAdapter.notifyDataSetChanged();
        // Hides the clear-history button when there is nothing to clear.
        if (searchHistories.size() == 0) {
            tv_history_clear.setVisibility(View.GONE);
        } else {
            tv_history_clear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A history tap fills the input with the entry and puts the cursor at its end, then searches
     * page 1 directly; unlike the button, it does not write the entry back to the history store.
     */
    private HistoryAdapter.OnItemClickListener onItemClickListener = new HistoryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            et_search.setText(searchHistories.get(position) + "");
            et_search.setSelection(et_search.getText().toString().length());
            search = searchHistories.get(position);
            page = 1;
            search();
        }
    };

    /**
     * Created with the looper of the thread that builds the activity, so messages run on the UI
     * thread; what 1 applies isHistoryShow to the two panels, and what 2 refreshes the results
     * list.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // toggle between the history panel and the results panel
                    if (isHistoryShow) {
                        layout_history.setVisibility(View.VISIBLE);
                        layout_search.setVisibility(View.GONE);
                    } else {
                        layout_history.setVisibility(View.GONE);
                        layout_search.setVisibility(View.VISIBLE);
                    }
                    break;

                case 2:
                    searchAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Shows the progress dialog, sends keywords and page, and dismisses the dialog in both
     * callbacks. The response text is parsed twice: first as BaseRequestInfo to read errorCode,
     * then, only when errorCode is 0, as RequestInfoList of ArticleList for its data.
     */
    private void search() {
        progressDialog.show();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("keywords", search);
        hashMap.put("page", page);
        RequestManager.getInstance(activity).requestAsyn("article/search", 0, hashMap, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                progressDialog.dismiss();
                BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                });
                if (baseRequestInfo.errorCode == 0) {
                    RequestInfoList<ArticleList> articleListRequestInfoList = JSON.parseObject(result.toString(), new TypeReference<RequestInfoList<ArticleList>>() {
                    });
                    if (articleListRequestInfoList.data != null) {
                        // Twenty or more items keep load-more enabled, and fewer mark the end: 20
                        // items on page 1 allow a page 2, while 7 items stop further loading. A
                        // null data list changes nothing.
                        if (articleListRequestInfoList.data.size() >= 20) {
                            refresh.setLoadmoreFinished(false);
                        } else {
                            refresh.setLoadmoreFinished(true);
                        }
                        // a first page replaces the results of any earlier search
                        if (page == 1) {
                            articleLists.clear();
                        }
                        articleLists.addAll(articleListRequestInfoList.data);
                        // The view switches to results only after data arrives; a nonzero
                        // errorCode or a failed request leaves the current panel showing.
                        isHistoryShow = false;
                        handler.sendEmptyMessage(1);
                        searchAdapter.notifyDataSetChanged();
                    }
                } else {
                    page--;
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failure closes the dialog and puts the page back; keyword and results stay as they were.
                progressDialog.dismiss();
                page--;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first swaps the history panel for the results panel and returns false without
        // calling super; when results are already showing, it closes the screen with the leaving
        // animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isHistoryShow) {
                isHistoryShow = false;
                handler.sendEmptyMessage(1);
                return false;
            } else {
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers onCreate having ended before immersionBar was assigned.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
