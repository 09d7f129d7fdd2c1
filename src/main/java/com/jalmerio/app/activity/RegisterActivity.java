/*
 * Sign-up screen where the user enters a phone number, requests an SMS code, then submits the
 * phone, the code and a password typed twice. ButterKnife wires the views and click handlers in
 * onCreate. getcode and register each check the input, disable their trigger, show the shared
 * progress dialog and send an asynchronous request through RequestManager. The callback parses the
 * reply as BaseRequestInfo and then either re-enables the control or moves on. A successful code
 * request starts a 60-second countdown that keeps the code button disabled, and a successful
 * registration stores the account and password in preferences and closes the screen with result 1.
 */
package com.jalmerio.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyf.barlibrary.ImmersionBar;
import com.jalmerio.app.R;
import com.jalmerio.app.application.AppApplication;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.weight.ProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends AppCompatActivity {
    private Activity activity;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.et_pwd_again)
    EditText et_pwd_again;
    @BindView(R.id.btn_register)
    Button btn_register;
    @BindView(R.id.tv_getcode)
    TextView tv_getcode;
    private ProgressDialog progressDialog;
    private GetcodeCountDownTimer countDownTimer;
    private ImmersionBar immersionBar;
    //获取验证码计数器
    private class GetcodeCountDownTimer extends CountDownTimer {
        public GetcodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            tv_getcode.setBackgroundResource(R.drawable.round_hint_20);
            // Integer division truncates, so with 60000 ms total and 1000 ms ticks, a tick at
            // 59999 ms left shows 59.
            tv_getcode.setText(millisUntilFinished / 1000 + "s重新获取");
        }

        @Override
        public void onFinish() {
            tv_getcode.setText("重新获取验证码");
            tv_getcode.setBackgroundResource(R.drawable.round_blue_20);
            tv_getcode.setEnabled(true);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        activity = RegisterActivity.this;
        AppApplication.addActivities(activity);
        // Must follow setContentView, since the binding searches the window's decor view for the
        // annotated ids.
        ButterKnife.bind(this);
        //状态栏设置
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true, R.color.red);
        immersionBar.statusBarColor(R.color.red);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(android.R.color.black)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
                .addTag("tag")
                .keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
        progressDialog = new ProgressDialog(activity, "");
        countDownTimer = new GetcodeCountDownTimer(60000, 1000);
    }
    @OnClick(R.id.tv_getcode)
    public void getcode() {
        if (AppUtils.checkBlankSpace(et_account.getText().toString())) {
            MyToast.showCenterShort(activity, "请输入手机号");
            return ;
        }
        // Disabled before the request so repeated taps cannot send several SMS requests; every
        // path below either re-enables it or leaves that to the countdown's onFinish.
        tv_getcode.setEnabled(false);
        progressDialog.show();
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("tel", et_account.getText().toString());
        RequestManager.getInstance(activity).requestAsyn("user/sms", 0, requestParams, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                progressDialog.dismiss();
                BaseRequestInfo requestResultInfo  = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                });
                MyToast.showCenterShort(activity, requestResultInfo.errorMsg + "");
                // Only errorCode 0 starts the countdown, which keeps the button disabled for 60 s;
                // any other code re-enables it so the user can retry at once.
                if (requestResultInfo.errorCode == 0) {
                    countDownTimer.start();
                } else {
                    tv_getcode.setEnabled(true);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                tv_getcode.setEnabled(true);
                progressDialog.dismiss();
                MyToast.showCenterShort(activity, "短信发送失败");
            }
        });
    }
    @OnClick(R.id.btn_register)
    public void register() {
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
        // Only et_pwd is checked above, but because the two fields must match exactly here,
        // et_pwd_again is covered too; a difference of a single space fails.
        if (!et_pwd.getText().toString().equals(et_pwd_again.getText().toString())) {
            MyToast.showCenterShort(activity, "两次密码不一致");
            return ;
        }
        btn_register.setEnabled(false);
        progressDialog.show();
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("tel", et_account.getText().toString());
        // Taken from the second field, which equals the first once the comparison above has
        // passed.
        requestParams.put("password", et_pwd_again.getText().toString());
        requestParams.put("tel_code", et_code.getText().toString());
        RequestManager.getInstance(activity).requestAsyn("user/regist", 1, requestParams, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // Re-enabled on every reply, including rejected ones, so the user can correct the
                // input and submit again.
                btn_register.setEnabled(true);
                progressDialog.dismiss();
                BaseRequestInfo requestResultInfo  = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                });
                MyToast.showCenterShort(activity, requestResultInfo.errorMsg + "");
                if (requestResultInfo.errorCode == 0) {
                    // Saved only on errorCode 0, under the keys account and pwd, before the screen
                    // closes with result code 1 for the caller.
                    DBSharedPreferences.getPreferences().saveResultString("account", et_account.getText().toString());
                    DBSharedPreferences.getPreferences().saveResultString("pwd", et_pwd_again.getText().toString());
                    setResult(1);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                btn_register.setEnabled(true);
                progressDialog.dismiss();
                MyToast.showCenterShort(activity, "注册失败");
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here so no tick or finish callback touches tv_getcode after the activity is
        // gone.
        countDownTimer.cancel();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
    //系统自带页面点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {     //点击返回键时触发
            // Uses the same slide-out animation as after a successful registration; super still
            // runs, so the key event also reaches the default handling.
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
