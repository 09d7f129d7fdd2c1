/*
 * Lets a user replace the stored phone number in two steps. getCode asks the server for a code for
 * the new number and keeps the code from the reply. submit then checks the typed code against that
 * code and posts the change. Both steps first reject a blank number or one equal to the saved
 * "account" value. After a successful getCode, the countdown timer keeps the get-code view
 * counting for sixty seconds. On a successful submit, the new number replaces "account" in
 * preferences, the result is set to 1 and the screen closes.
 */
package com.jalmerio.app.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.widget.Button;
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

public class UpdateTelActivity extends BaseActivity {

    private Activity activity;

    @BindView(R.id.et_update_tel)
    EditText et_tel;
    @BindView(R.id.et_update_tel_code)
    EditText et_code;
    @BindView(R.id.tv_update_tel_getcode)
    TextView tv_getcode;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    private ProgressDialog progressDialog;

    /**
     * Holds the code from the last successful getCode reply. It stays null until then, so submit
     * rejects every attempt made before a code has been fetched.
     */
    private String code;
    private GetcodeCountDownTimer getcodeCountDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_tel);

        activity = this;

        setOnTitle("修改手机号");
        setIBtnLeft(R.drawable.icon_back);

        // Created once here; getCode starts it after a successful code request and onDestroy
        // cancels it.
        getcodeCountDownTimer = new GetcodeCountDownTimer(60000, 1000);

        progressDialog = new ProgressDialog(activity, "");
    }

    @Override
    public void onClickILeft() {
        super.onClickILeft();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @OnClick(R.id.btn_submit)
    public void submit(){
        if (AppUtils.checkBlankSpace(et_tel.getText().toString())) {
            MyToast.showCenterShort(activity, "请输入您的新手机号码");
            return;
        }

        // getCode runs the same check, but it is repeated here because the field can be edited
        // after the code was fetched.
        if (et_tel.getText().toString().equals(DBSharedPreferences.getPreferences().getResultString("account", ""))) {
            MyToast.showCenterShort(activity, "新手机号码不能与原手机号码相同");
            return;
        }

        if (code == null || !code.equals(et_code.getText().toString())) {
            MyToast.showCenterShort(activity, "验证码错误");
            return;
        }

        // The button stays disabled until either callback runs, which stops a second submit while
        // the request is in flight.
        progressDialog.show();
        btn_submit.setEnabled(false);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        params.put("tel", DBSharedPreferences.getPreferences().getResultString("account", ""));
        // Captured before the request so the callback saves the number that was sent, even if the
        // field changes in the meantime.
        final String newtel = et_tel.getText().toString();
        params.put("newtel", newtel);
        params.put("tel_code", et_code.getText().toString());

        RequestManager.getInstance(activity).requestAsyn("user/sms", 1, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                progressDialog.dismiss();
                // The view field may already have been set to null by the view binding's unbind
                // when the reply arrives.
                if (btn_submit != null) btn_submit.setEnabled(true);

                BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(),
                        new TypeReference<BaseRequestInfo>() {
                        });

                // The server's message is shown whether or not the change succeeded.
                MyToast.showCenterShort(activity, baseRequestInfo.errorMsg + "");

                if (baseRequestInfo.errorCode == 0) {
                    // Only an errorCode of 0 counts as success. The number is saved before
                    // finishing so later reads of "account" return the new one.
                    DBSharedPreferences.getPreferences().saveResultString("account", newtel);
                    setResult(1);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                progressDialog.dismiss();
                if (btn_submit != null) btn_submit.setEnabled(true);
                MyToast.showCenterShort(activity, "手机号修改失败");
            }
        });
    }

    @OnClick(R.id.tv_update_tel_getcode)
    public void getCode() {
        if (AppUtils.checkBlankSpace(et_tel.getText().toString())) {
            MyToast.showCenterShort(activity, "请输入您的新手机号码");
            return;
        }

        if (et_tel.getText().toString().equals(DBSharedPreferences.getPreferences().getResultString("account", ""))) {
            MyToast.showCenterShort(activity, "新手机号码不能与原手机号码相同");
            return;
        }

        progressDialog.show();
        // Re-enabled by a failed request, by a non-zero errorCode, or by the timer's onFinish
        // after a successful send.
        tv_getcode.setEnabled(false);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("tel", et_tel.getText().toString());

        RequestManager.getInstance(activity).requestAsyn("user/sms", 0, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                progressDialog.dismiss();
                BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(),
                        new TypeReference<BaseRequestInfo>() {
                        });
                MyToast.showCenterShort(activity, baseRequestInfo.errorMsg + "");
                // Stops before touching the view or starting the timer if the view binding has
                // already been cleared.
                if (tv_getcode == null) return;
                if (baseRequestInfo.errorCode == 0) {
                    // The same reply is parsed a second time as RequestInfo<String> to read the
                    // code from its data field. A null data keeps any earlier code in place.
                    getcodeCountDownTimer.start();
                    RequestInfo<String> requestInfo = JSON.parseObject(result.toString(), new TypeReference<RequestInfo<String>>() {
                    });
                    if (requestInfo.data != null) {
                        code = requestInfo.data;
                    }
                }else {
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

    /**
     * Counts down on the get-code view. Each tick greys the view and shows the seconds left.
     * onFinish restores the blue background and the retry text, and enables the view again.
     */
    private class GetcodeCountDownTimer extends CountDownTimer {

        public GetcodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_getcode.setBackgroundColor(
                    ContextCompat.getColor(activity, R.color.hint_txt));
            // Integer division drops the fraction, so 42300 ms left gives 42.
            tv_getcode.setText(millisUntilFinished / 1000 + "s重新获取");
        }

        @Override
        public void onFinish() {
            tv_getcode.setText("重新获取验证码");
            tv_getcode.setBackgroundColor(
                    ContextCompat.getColor(activity, R.color.blue));
            tv_getcode.setEnabled(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same slide animation as the title-bar back
        // button, and the base handler still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so no tick or onFinish touches the get-code view after the screen is gone.
        getcodeCountDownTimer.cancel();
    }
}
