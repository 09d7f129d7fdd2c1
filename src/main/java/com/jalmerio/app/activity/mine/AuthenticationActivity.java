/*
 * Confirms the user by an SMS code sent to the stored "account" number, then opens the password
 * screen (type 1) or the phone-change screen (type 2). getCode posts "user/sms". When errorCode is
 * 0 it starts a 60-second countdown and keeps the code returned in data. next compares the typed
 * text with that kept code before moving on. A child screen returning result code 1 closes this
 * activity. The get-code button is disabled during the request and is enabled again on failure or
 * when the countdown ends.
 */
package com.jalmerio.app.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.jalmerio.app.http.RequestInfo;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.weight.ProgressDialog;

import java.util.HashMap;

public class AuthenticationActivity extends BaseActivity {
    @BindView(R.id.tv_authentication_getcode)
    TextView tv_getcode;
    @BindView(R.id.tv_authentication_tel)
    TextView tv_tel;
    @BindView(R.id.et_authentication_code)
    EditText et_code;

    private Activity activity;
    /**
     * Null until a successful getCode. Because equals against null is false, next rejects every
     * input until a code has arrived.
     */
    private String code;
    private GetcodeCountDownTimer getcodeCountDownTimer;
    /**
     * Read from the intent, defaulting to 0. For 0 or any value other than 1 or 2, next validates
     * the code and then does nothing.
     */
    private int type;

    private String oldtel;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);

        activity = this;
        setOnTitle("身份验证");
        setIBtnLeft(R.drawable.icon_back);

        type = getIntent().getIntExtra("type", 0);

        oldtel = DBSharedPreferences.getPreferences().getResultString("account", "");
        tv_tel.setText("当前手机号码为：" + AppUtils.phoneNoHide(oldtel));

        // 60 000 ms in total, with one onTick per 1000 ms.
        getcodeCountDownTimer = new GetcodeCountDownTimer(60 * 1000, 1000);

        progressDialog = new ProgressDialog(activity, "");
    }

    @OnClick(R.id.tv_authentication_next)
    public void next() {
        if (AppUtils.checkBlankSpace(et_code.getText().toString())) {
            MyToast.showCenterShort(activity, "请输入验证码");
            return;
        }
        // Exact, case-sensitive match with no trimming; an input of " 1234" fails against "1234".
        if (!et_code.getText().toString().equals(code)) {
            MyToast.showCenterShort(activity, "验证码错误");
            return;
        }

        if (type == 1) {//修改密码
            Intent intent = new Intent(activity, UpdatePwdActivity.class);
            // Only the password path forwards the entered code; the phone-change path passes no
            // extras.
            intent.putExtra("code", et_code.getText().toString());
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (type == 2) {//更换手机
            startActivityForResult(new Intent(activity, UpdateTelActivity.class), 2);
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @OnClick(R.id.tv_authentication_getcode)
    public void getCode() {
        progressDialog.show();
        // Disabled before sending so repeated taps can't issue several SMS requests at once.
        tv_getcode.setEnabled(false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("tel", oldtel);
        RequestManager.getInstance(activity).requestAsyn("user/sms", 0, map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                progressDialog.dismiss();
                BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                });
                MyToast.showCenterShort(activity, "" + baseRequestInfo.errorMsg);
                // The response can arrive after unbind has set tv_getcode to null. The toast above
                // is still shown, but the view updates and timer below are skipped.
                if (tv_getcode == null) return;
                if (baseRequestInfo.errorCode == 0) {
                    // The countdown starts even if data is null, in which case the earlier code,
                    // or null, stays in use.
                    getcodeCountDownTimer.start();
                    RequestInfo<String> requestInfo = JSON.parseObject(result.toString(), new TypeReference<RequestInfo<String>>() {
                    });
                    if (requestInfo.data != null) {
                        code = requestInfo.data;
                    }
                } else {
                    // A server-side refusal re-enables the button at once, with no countdown.
                    tv_getcode.setEnabled(true);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                progressDialog.dismiss();
                if (tv_getcode != null) tv_getcode.setEnabled(true);
                MyToast.showCenterShort(activity, "验证码获取失败");
            }
        });
    }

    @Override
    public void onClickILeft() {
        super.onClickILeft();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tests resultCode, not requestCode. Either child returning 1 finishes this screen, so the
        // user goes back past it.
        if (resultCode == 1) {
            if (type == 1) {
                finish();
            }
            if (type == 2) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so onTick and onFinish no longer touch tv_getcode after the activity is
        // gone.
        getcodeCountDownTimer.cancel();
    }

    private class GetcodeCountDownTimer extends CountDownTimer {
        public GetcodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_getcode.setBackgroundColor(ContextCompat.getColor(activity, R.color.hint_txt));
            // Integer division drops the fraction: 59 500 ms left shows "59s重新获取".
            tv_getcode.setText(millisUntilFinished / 1000 + "s重新获取");
        }

        @Override
        public void onFinish() {
            // Restores the label and blue background and re-enables the button so a new code can
            // be requested.
            tv_getcode.setText("重新获取验证码");
            tv_getcode.setBackgroundColor(ContextCompat.getColor(activity, R.color.blue));
            tv_getcode.setEnabled(true);
        }
    }
}
