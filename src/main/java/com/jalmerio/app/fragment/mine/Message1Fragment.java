/*
 * Shows the server's message list for the stored user id in a vertical RecyclerView and opens
 * MessageContentActivity for a tapped entry. onCreateView binds the views, hands the messages list
 * to MessageAdapter, then clears the list and calls getMessage. Pull-to-refresh and refresh()
 * repeat that clear-then-fetch. getMessage replaces the list only on a reply with errorCode 0 and
 * non-null data. onDestroy releases the binding, which sets refreshLayout and recyclerView to
 * null.
 */
package com.jalmerio.app.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.mine.MessageContentActivity;
import com.jalmerio.app.adapter.MessageAdapter;
import com.jalmerio.app.bean.MessageBean;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.fragment.BaseFragment;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.ReqConstants;
import com.jalmerio.app.http.RequestInfoList;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.weight.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Message1Fragment extends BaseFragment{

    private Activity activity;
    private Unbinder unbinder;
    @BindView(R.id.refresh_message)
    RefreshLayout refreshLayout;
    @BindView(R.id.rv_message)
    RecyclerView recyclerView;

    private View parentView;
    private MessageAdapter messageAdapter;
    /**
     * Set up once per fragment instance, so it outlives the view; the adapter holds this same
     * object, and every load works on it in place.
     */
    private List<MessageBean> messages=new ArrayList<>();

    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_message, null);
        activity = getActivity();
        // Must run before refreshLayout or recyclerView is used, because those fields are filled
        // here through Message1Fragment_ViewBinding; the Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this, parentView);
        progressDialog = new ProgressDialog(activity, "");

        LinearLayoutManager manager=new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        messageAdapter=new MessageAdapter(activity, messages, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // The position comes from the adapter and indexes the shared messages list, so the
                // list must not be replaced while the adapter is live. MessageBean goes in as a
                // Serializable extra.
                startActivity(new Intent(activity,MessageContentActivity.class).putExtra("message", messages.get(position)));
                activity.overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
            }
        });
        recyclerView.setAdapter(messageAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The reload is posted to run 2000 ms later, so the pull indicator stays up for at
                // least that long.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After onDestroy the unbind has set refreshLayout to null, so a delayed
                        // run that fires late returns here without touching released views.
                        if (refreshLayout == null) return;
                        messages.clear();
                        messageAdapter.notifyDataSetChanged();
                        getMessage();
                        // This is called as soon as the request is sent, not when the reply
                        // arrives; the progress dialog from getMessage spans the rest of the wait.
                        refreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });

        messages.clear();
        messageAdapter.notifyDataSetChanged();
        getMessage();

        return parentView;
    }

    /**
     * Replaces messages with the server list, so a reply that comes after another one does not
     * show the entries twice. An empty uid is sent when no "id" is stored.
     */
    private void getMessage(){
        progressDialog.show();
        HashMap<String,Object> map=new HashMap<>();
        map.put("uid", DBSharedPreferences.getPreferences().getResultString("id",""));
        RequestManager.getInstance(activity).requestAsyn(ReqConstants.HTTP_MESSAGE_LIST_NOTIFY, 0, map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                progressDialog.dismiss();
                BaseRequestInfo baseInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>(){});
                if (baseInfo.errorCode==0){
                    // The anonymous TypeReference subclass carries the MessageBean element type,
                    // so fastjson builds MessageBean objects rather than generic maps.
                    RequestInfoList<MessageBean> requestInfo= JSON.parseObject(result.toString(), new TypeReference<RequestInfoList<MessageBean>>(){});
                    if (requestInfo.data!=null) {
                        // If two loads are in flight and each returns 3 items, clearing before
                        // addAll leaves 3 entries rather than 6. An empty data array ends with an
                        // empty list.
                        messages.clear();
                        messages.addAll(requestInfo.data);
                        messageAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On failure only the dialog is hidden, so after refresh() the list stays empty.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Needs onCreateView to have run first, because messageAdapter and progressDialog are created
     * there.
     */
    public void refresh(){
        messages.clear();
        messageAdapter.notifyDataSetChanged();
        getMessage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
