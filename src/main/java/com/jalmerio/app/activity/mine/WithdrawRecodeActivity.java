/*
 * Shows the user's past withdrawals in a vertical list. onCreate sets up the RecyclerView with
 * WithdrawRecodeAdapter over the withdrawRecodes list. It then calls getRecode once, which sends
 * the stored user id to the record endpoint, appends the returned records to that list and
 * notifies the adapter. A failure or a non-zero errorCode leaves the list empty and only hides the
 * progress dialog.
 */
package com.jalmerio.app.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.adapter.WithdrawRecodeAdapter;
import com.jalmerio.app.bean.WithdrawRecode;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfoList;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.weight.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提现记录
 */
public class WithdrawRecodeActivity extends BaseActivity {

    private Activity activity;
    private ProgressDialog progressDialog;

    @BindView(R.id.rv_withdraw_recode)
    RecyclerView recyclerView;

    private WithdrawRecodeAdapter adapter;
    /**
     * Created with the field so that it exists before the adapter is built; getRecode appends
     * without clearing and is called only from onCreate.
     */
    private List<WithdrawRecode> withdrawRecodes = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_recode);
        activity = this;
        setOnTitle("提现记录");
        setIBtnLeft(R.drawable.icon_back);

        progressDialog = new ProgressDialog(activity, "");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets this list before any data arrives, so it starts with no rows.
        adapter = new WithdrawRecodeAdapter(activity, withdrawRecodes);
        recyclerView.setAdapter(adapter);

        getRecode();
    }

    @Override
    public void onClickILeft() {
        super.onClickILeft();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    private void getRecode(){
        progressDialog.show();

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", DBSharedPreferences.getPreferences().getResultString("id",""));
        // The user id from preferences is the only parameter; an empty string is sent when none is
        // stored.
        RequestManager.getInstance(activity).requestAsyn("grule/draw-table", 0,
                paramsMap, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        progressDialog.dismiss();
                        BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {});
                        if (baseRequestInfo.errorCode == 0) {
                            // Reparsed with WithdrawRecode as the element type only after
                            // errorCode is 0; a null data field adds nothing.
                            RequestInfoList<WithdrawRecode> requestInfoList = JSON.parseObject(result.toString(), new TypeReference<RequestInfoList<WithdrawRecode>>() {});
                            if (requestInfoList.data != null){
                                // Appends rather than replacing, then redraws the whole list.
                                withdrawRecodes.addAll(requestInfoList.data);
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
        // Same exit path and animation as onClickILeft; the event is still passed to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
