package com.jalmerio.app.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalmerio.app.R;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.MyToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号, after a first WeChat/QQ login (user/auth-reg answered errorCode 22 and the new
 * account's id is already stored under "id"): the form of ForgetPwdActivity, sent to user/bind-tel.
 * On success the phone and the password are stored, the user counts as logged in, and result 2 is
 * returned, so LoginActivity refills its fields and closes.
 */
public class BindActivity extends ForgetPwdActivity {

    @Override
    int getLayoutId() {
        return R.layout.activity_bind;
    }

    //绑定手机号
    @Override
    public void btnFinish() {
        if (AppUtils.checkBlankSpace(et_account.getText().toString())) {
            MyToast.showCenterShort(activity, "请输入手机号");
            return ;
        }
        if (AppUtils.checkBlankSpace(et_code.getText().toString())) {
            MyToast.showCenterShort(activity, "请输入验证码");
            return ;
        }
        if (AppUtils.checkBlankSpace(et_pwd.getText().toString())) {
            MyToast.showCenterShort(activity, "请输入密码");
            return ;
        }
        btn_finish.setEnabled(false);
        progressDialog.show();
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        requestParams.put("tel", et_account.getText().toString());
        requestParams.put("tel_code", et_code.getText().toString());
        requestParams.put("password", et_pwd.getText().toString());
        RequestManager.getInstance(activity).requestAsyn("user/bind-tel", 1, requestParams, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                btn_finish.setEnabled(true);
                progressDialog.dismiss();
                BaseRequestInfo requestResultInfo  = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                });
                MyToast.showCenterShort(activity, requestResultInfo.errorMsg + "");
                if (requestResultInfo.errorCode == 0) {
                    // The rest of the account (id, name, avatar, ...) was stored by LoginActivity
                    // before this screen opened; binding completes the login.
                    DBSharedPreferences.getPreferences().saveResultBoolean("is_login", true);
                    DBSharedPreferences.getPreferences().saveResultString("account", et_account.getText().toString());
                    DBSharedPreferences.getPreferences().saveResultString("pwd", et_pwd.getText().toString());
                    setResult(2);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                btn_finish.setEnabled(true);
                progressDialog.dismiss();
                MyToast.showCenterShort(activity, "绑定失败");
            }
        });
    }
}
