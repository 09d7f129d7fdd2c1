/*
 * Shows the signed-in user's followed entries in a vertical list, loaded from
 * "message/my-attention" with the uid kept in preferences under "id". Pull-to-refresh, a
 * successful cancel and a return from the detail screen all reload the same way: clear attentions,
 * notify the adapter, then call getAttention, which appends the server's entries. Tapping an item
 * opens AttentionNewsActivity with that entry. The adapter's second listener posts
 * "message/cancel-attention" for the entry's attention_name. Every change to attentions is
 * followed by notifyDataSetChanged so the RecyclerView matches the list.
 */
package com.jalmerio.app.activity.mine;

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
import com.jalmerio.app.activity.news.AttentionNewsActivity;
import com.jalmerio.app.adapter.AttentionAdapter;
import com.jalmerio.app.bean.AttentionBean;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfoList;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.weight.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttentionActivity extends BaseActivity {
    private Activity activity;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    RefreshLayout refresh;

    private AttentionAdapter attentionAdapter;
    /**
     * List given to the adapter; getAttention only appends to it, so each caller clears it first
     * or entries would appear twice.
     */
    private List<AttentionBean> attentions = new ArrayList<>();

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        setOnTitle("关注");
        setIBtnLeft(R.drawable.icon_back);

        activity = this;

        progressDialog = new ProgressDialog(activity, "");

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The reload starts 2000 ms after the pull. finishRefresh runs as soon as
                // getAttention returns, without waiting for its callbacks, so the spinner can
                // close before new rows arrive.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        attentions.clear();
                        attentionAdapter.notifyDataSetChanged();
                        getAttention();
                        refreshlayout.finishRefresh();
                    }
                }, 2000);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The first listener handles item taps, the second handles cancelling that item's follow.
        attentionAdapter = new AttentionAdapter(activity, attentions, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // Request code 1 is what onActivityResult checks to reload the list, whatever
                // result the detail screen returns.
                startActivityForResult(new Intent(activity, AttentionNewsActivity.class)
                        .putExtra("attention", attentions.get(position)), 1);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        }, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                progressDialog.show();
                HashMap<String, Object> requestMap = new HashMap<>();
                // A missing "id" preference sends an empty uid instead of failing locally.
                requestMap.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
                requestMap.put("attention_name", attentions.get(position).attention_name);
                RequestManager.getInstance(activity).requestAsyn("message/cancel-attention", 0, requestMap, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        progressDialog.dismiss();
                        // Only the envelope is parsed here. The server's errorMsg is shown for any
                        // errorCode, and the list is refetched only when errorCode is 0.
                        BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                        });
                        MyToast.showCenterShort(activity, "" + baseRequestInfo.errorMsg);
                        if (baseRequestInfo.errorCode == 0) {
                            attentions.clear();
                            attentionAdapter.notifyDataSetChanged();
                            getAttention();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // Network failure dismisses the dialog and leaves the list untouched.
                        MyToast.showCenterShort(activity, "取消关注失败");
                        progressDialog.dismiss();
                    }
                });
            }
        });
        recyclerView.setAdapter(attentionAdapter);

        attentions.clear();
        attentionAdapter.notifyDataSetChanged();

        getAttention();
    }

    /**
     * Appends the server's entries to attentions without clearing it. The response is parsed
     * twice: first as BaseRequestInfo to check errorCode, then as RequestInfoList<AttentionBean>
     * for data. A non-zero errorCode or a null data leaves the list as it was, with no toast; only
     * a transport failure shows "获取关注失败".
     */
    private void getAttention() {
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        RequestManager.getInstance(activity).requestAsyn("message/my-attention", 0, requestMap, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                });
                if (baseRequestInfo.errorCode == 0) {
                    RequestInfoList requestInfoList = JSON.parseObject(result.toString(), new TypeReference<RequestInfoList<AttentionBean>>() {
                    });
                    if (requestInfoList.data != null) {
                        attentions.addAll(requestInfoList.data);
                        attentionAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                MyToast.showCenterShort(activity, "获取关注失败");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on request code 1 even when the user backs out without changes, so unfollows
        // made on the detail screen are reflected.
        if (requestCode == 1) {
            attentions.clear();
            attentionAdapter.notifyDataSetChanged();
            getAttention();
        }
    }

    @Override
    public void onClickILeft() {
        super.onClickILeft();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Back goes through onClickILeft for the slide-out animation, and the key event is still
     * handed to super afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickILeft();
        }
        return super.onKeyDown(keyCode, event);
    }
}
