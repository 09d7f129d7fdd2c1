/*
 * Sets a new login password. confirm() checks that the first field is filled and that both fields
 * match. It then posts the stored account as tel, the "code" string from the intent as tel_code,
 * and the password as repassword to user/edit-password. On errorCode 0 the password is also
 * written to shared preferences under "pwd" and the screen closes with result code 1. Any other
 * reply only shows the server's message.
 */
package com.jalmerio.app.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.weight.ProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class UpdatePwdActivity extends BaseActivity {

    @BindView(R.id.et_update_pwd)
    EditText et_pwd;
    @BindView(R.id.et_update_pwd_repeat)
    EditText et_pwd_repeat;
    @BindView(R.id.tv_update_pwd_confirm)
    TextView tv_confirm;

    private Activity activity;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);

        activity = this;

        setOnTitle("设置登录密码");
        setIBtnLeft(R.drawable.icon_back);

        progressDialog = new ProgressDialog(activity, "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the slide animation, then hands the key to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickILeft() {
        super.onClickILeft();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @OnClick(R.id.tv_update_pwd_confirm)
    public void confirm() {
        if (AppUtils.checkBlankSpace(et_pwd.getText().toString())) {
            MyToast.showCenterShort(activity, "请输入新密码");
            return;
        }
        // Only the first field is checked for blanks; once the two are equal, the repeat field
        // holds the same text, so reading it below sends that password.
        if (!et_pwd_repeat.getText().toString().equals(et_pwd.getText().toString())) {
            MyToast.showCenterShort(activity, "两次密码不一致");
            return;
        }

        progressDialog.show();
        // The confirm button stays disabled until a callback returns, so a second tap cannot post
        // the request again.
        tv_confirm.setEnabled(false);
        Map<String, Object> map = new HashMap<>();
        map.put("tel", DBSharedPreferences.getPreferences().getResultString("account", ""));
        map.put("tel_code", getIntent().getStringExtra("code"));
        final String pwd = et_pwd_repeat.getText().toString();
        map.put("repassword", pwd);
        RequestManager.getInstance(activity).requestAsyn("user/edit-password", 1, map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                progressDialog.dismiss();
                // The null check covers a reply that arrives after the view binding has cleared
                // tv_confirm.
                if (tv_confirm != null) tv_confirm.setEnabled(true);
                BaseRequestInfo request = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                });
                MyToast.showCenterShort(activity, request.errorMsg + "");
                if (request.errorCode == 0) {
                    // The value is written only after the server accepts the change, so a rejected
                    // password is not saved.
                    DBSharedPreferences.getPreferences().saveResultString("pwd", pwd);
                    // No data intent is set; the caller sees only result code 1.
                    setResult(1);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                progressDialog.dismiss();
                if (tv_confirm != null) tv_confirm.setEnabled(true);
                MyToast.showCenterShort(activity, "设置失败");
            }
        });
    }
}
