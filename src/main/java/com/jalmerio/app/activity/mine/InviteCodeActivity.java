/*
 * Lets the user enter an invite code and submits it to the server. submit() rejects blank input
 * and the user's own stored code. It then posts the stored user id and the code to shoutu/add
 * while a progress dialog shows and the submit button is disabled. On success the credited amount
 * appears in a custom toast, the new total and a flag are stored, result 42 is set and the screen
 * closes. On error the button is re-enabled and a message is shown.
 */
package com.jalmerio.app.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.bean.AddGoldResult;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfo;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.weight.ProgressDialog;

import java.util.HashMap;

// 输入邀请码界面
public class InviteCodeActivity extends BaseActivity {

    @BindView(R.id.et_invite_code)
    EditText et_invite_code;
    @BindView(R.id.tv_invite_code_submit)
    TextView tv_submit;
    private Activity activity;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        activity=InviteCodeActivity.this;
        setOnTitle("输入邀请码");
        setIBtnLeft(R.drawable.icon_back);
        // Created once here and reused by every submit; it is shown before the request and
        // dismissed in both callbacks.
        progressDialog = new ProgressDialog(activity,"");
    }

    @Override
    public void onClickILeft() {
        super.onClickILeft();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
    }

    @OnClick(R.id.tv_invite_code_submit)
    public void submit(){
        if (AppUtils.checkBlankSpace(et_invite_code.getText().toString())){
            MyToast.showCenterShort(activity, "请输入邀请码");
            return;
        }
        // Compares the raw, untrimmed text with the stored in_code, so only an exact match is
        // refused.
        if (et_invite_code.getText().toString().equals(DBSharedPreferences.getPreferences().getResultString("in_code", ""))){
            MyToast.showCenterShort(activity, "不能输入自己的邀请码");
            return;
        }
        progressDialog.show();
        // Disabling the button keeps a second request from starting while the first is pending;
        // each error path enables it again.
        tv_submit.setEnabled(false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", DBSharedPreferences.getPreferences().getResultString("id",""));
        map.put("in_code", et_invite_code.getText().toString());
        ReqCallBack<Object> reqCallBack = new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                progressDialog.dismiss();
                BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                });
                // The response is parsed first only for its error code, then parsed again with the
                // AddGoldResult payload when the code is 0. If that payload is null, nothing
                // further happens and the button stays disabled.
                if (baseRequestInfo.errorCode == 0) {
                    RequestInfo<AddGoldResult> requestInfo = JSON.parseObject(result.toString(), new TypeReference<RequestInfo<AddGoldResult>>() {
                    });
                    if (requestInfo.data != null) {
                        // Storing is_c as 1 marks that an invite code has been entered.
                        DBSharedPreferences.getPreferences().saveResultString("is_c","1");
                        Toast toast = new Toast(activity);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        View toastView = LayoutInflater.from(activity).inflate(R.layout.dialog_addgold, null);
                        TextView tv_dialog_title=toastView.findViewById(R.id.tv_dialog_title);
                        // alter is the amount just credited; for alter 100 the title reads 邀请码
                        // +100金币.
                        tv_dialog_title.setText("邀请码 +"+requestInfo.data.alter+"金币");
                        toast.setView(toastView);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // The returned total replaces the stored money value as a string.
                        DBSharedPreferences.getPreferences().saveResultString("money",""+requestInfo.data.total);
                        // Result code 42 is what this screen returns to its caller after a
                        // successful entry.
                        setResult(42);
                        finish();
                        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                    }
                }else {
                    if (tv_submit != null) tv_submit.setEnabled(true);
                    MyToast.showCenterShort(activity,""+baseRequestInfo.errorMsg);
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                MyToast.showCenterShort(activity, "输入邀请码失败");
                progressDialog.dismiss();
                if (tv_submit != null) tv_submit.setEnabled(true);
            }
        };
        RequestManager.getInstance(activity).requestAsyn("shoutu/add", 1, map, reqCallBack);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes with the same reverse slide as the title-bar button, and the event
                // then also goes to the superclass.
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
