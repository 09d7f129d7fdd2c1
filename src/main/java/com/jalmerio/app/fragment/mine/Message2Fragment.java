/*
 * Lists messages from the HTTP_MESSAGE_LIST_NOTICE path for the stored user id and opens a detail
 * screen on tap. It follows the same flow as Message1Fragment, which requests
 * HTTP_MESSAGE_LIST_NOTIFY with the same layout and adapter. onCreateView builds and binds the
 * view and starts the first load; later loads come from pull-to-refresh or refresh(). Each load
 * clears the list first, and getMessage refills it from a successful reply.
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

public class Message2Fragment extends BaseFragment {

    private Activity activity;
    private Unbinder unbinder;
    @BindView(R.id.refresh_message)
    RefreshLayout refreshLayout;
    @BindView(R.id.rv_message)
    RecyclerView recyclerView;

    private View parentView;
    private MessageAdapter messageAdapter;
    private List<MessageBean> messages=new ArrayList<>();

    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the container's layout parameters are not applied to the root; the
        // view is returned for the fragment to attach.
        parentView = inflater.inflate(R.layout.fragment_message, null);
        activity = getActivity();
        // Fills refreshLayout and recyclerView through Message2Fragment_ViewBinding, so it has to
        // come before the setup below.
        unbinder = ButterKnife.bind(this, parentView);
        progressDialog = new ProgressDialog(activity, "");

        LinearLayoutManager manager=new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        messageAdapter=new MessageAdapter(activity, messages, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // The position indexes the shared messages list. MessageBean goes in as a
                // Serializable extra.
                startActivity(new Intent(activity,MessageContentActivity.class).putExtra("message", messages.get(position)));
                activity.overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
            }
        });
        recyclerView.setAdapter(messageAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The post goes through the bound field rather than the listener argument, so it
                // relies on the binding still being in place when the pull happens.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A run that fires after onDestroy finds the field cleared by unbind and
                        // stops.
                        if (refreshLayout == null) return;
                        messages.clear();
                        messageAdapter.notifyDataSetChanged();
                        getMessage();
                        // The indicator is released right after the request is sent, 2000 ms after
                        // the pull, while the reply may still be pending.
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
     * Replaces the list with the results, so overlapping replies leave no duplicates. An empty uid
     * is sent if no "id" is stored.
     */
    private void getMessage(){
        // One dialog is reused for every load; each reply path dismisses it once.
        progressDialog.show();
        HashMap<String,Object> map=new HashMap<>();
        map.put("uid", DBSharedPreferences.getPreferences().getResultString("id",""));
        RequestManager.getInstance(activity).requestAsyn(ReqConstants.HTTP_MESSAGE_LIST_NOTICE, 0, map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                progressDialog.dismiss();
                BaseRequestInfo baseInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>(){});
                // Any non-zero errorCode leaves the list as it is, and no message is shown.
                if (baseInfo.errorCode==0){
                    // The reply text is parsed a second time, now with the list type, so data
                    // becomes a List of MessageBean.
                    RequestInfoList<MessageBean> requestInfo= JSON.parseObject(result.toString(), new TypeReference<RequestInfoList<MessageBean>>(){});
                    if (requestInfo.data!=null) {
                        // This clear runs even though callers have already cleared the list, so
                        // entries from an overlapping earlier reply do not stay behind.
                        messages.clear();
                        messages.addAll(requestInfo.data);
                        messageAdapter.notifyDataSetChanged();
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
     * Other code can call this to reload. messageAdapter and progressDialog must already exist,
     * which means the view has been created.
     */
    public void refresh(){
        messages.clear();
        messageAdapter.notifyDataSetChanged();
        getMessage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, refreshLayout and recyclerView are null; a second unbind would throw
        // IllegalStateException.
        unbinder.unbind();
    }
}
