/*
 * Signs a user in with phone number and password, or through QQ or WeChat authorization, and links
 * to the registration and password-recovery screens. Password login posts the form to
 * "user/login". Third-party login fetches the platform profile through UMShareAPI and posts it to
 * "user/auth-reg". On errorCode 0, both paths save the returned profile in DBSharedPreferences and
 * close the screen; an auth-reg reply with errorCode 22 saves the profile and opens BindActivity
 * instead. onActivityResult forwards every result to UMShareAPI and refills the form from
 * preferences when a child screen returns result code 1 or 2.
 */
package com.jalmerio.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.jalmerio.app.bean.LoginBean;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfo;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.weight.ProgressDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {


    /**
     * Same instance as this, used as the Context in intents, toasts and requests made from the
     * anonymous callbacks below.
     */
    private Activity activity;

    private ImmersionBar immersionBar;

    @BindView(R.id.et_account)
    EditText et_account;

    @BindView(R.id.et_pwd)
    EditText et_pwd;

    @BindView(R.id.tv_forget_pwd)
    TextView tv_forget_pwd;

    @BindView(R.id.tv_register)
    TextView tv_register;

    @BindView(R.id.btn_login)
    Button btn_login;

    /**
     * One dialog is shared by password and third-party login; each request shows it, and both its
     * success and failure callbacks dismiss it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;
        AppApplication.addActivities(activity);
        // Must follow setContentView, because the lookups search the inflated layout.
        ButterKnife.bind(this);
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true, R.color.red);
        immersionBar.statusBarColor(R.color.red);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(true).flymeOSStatusBarFontColor(android.R.color.black)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED).addTag("tag").keyboardEnable(true).navigationBarWithKitkatEnable(false).init();

        // Prefills the form with whatever was last saved under account and pwd, which login
        // success and the child screens' results also write.
        et_account.setText("" + DBSharedPreferences.getPreferences().getResultString("account", ""));
        et_pwd.setText("" + DBSharedPreferences.getPreferences().getResultString("pwd", ""));
        progressDialog = new ProgressDialog(activity, "");
    }

    //忘记密码
    @OnClick(R.id.tv_forget_pwd)
    public void forgetPwd() {
        // Request code 1 here and in register(); onActivityResult branches only on the result
        // code, so a result of 1 from either screen refills the form.
        startActivityForResult(new Intent(activity, ForgetPwdActivity.class), 1);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    //注册
    @OnClick(R.id.tv_register)
    public void register() {
        startActivityForResult(new Intent(activity, RegisterActivity.class), 1);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    //登录
    @OnClick(R.id.btn_login)
    public void login() {
        // Each field is checked in turn; the first one that AppUtils.checkBlankSpace flags shows
        // its own toast and stops before any request or dialog.
        if (AppUtils.checkBlankSpace(et_account.getText().toString())) {
            MyToast.showCenterShort(activity, "请输入正确的手机号");
            return;
        }
        if (AppUtils.checkBlankSpace(et_pwd.getText().toString())) {
            MyToast.showCenterShort(activity, "请输入密码");
            return;
        }
        progressDialog.show();
        // Disabled while the request is in flight so a second tap cannot send a second login; both
        // callbacks re-enable it.
        btn_login.setEnabled(false);
        Map<String, Object> map = new HashMap<>();
        map.put("tel", et_account.getText().toString());
        map.put("password", et_pwd.getText().toString());
        // device_id is whatever was stored under "registrationId", falling back to the given
        // default when nothing is stored.
        map.put("device_id", DBSharedPreferences.getPreferences().getResultString("registrationId", ""));
        RequestManager.getInstance(activity).
                requestAsyn("user/login", 1, map, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        btn_login.setEnabled(true);
                        progressDialog.dismiss();
                        // The reply is parsed first as BaseRequestInfo, and errorMsg is toasted
                        // for every reply; only when errorCode is 0 is it parsed again as
                        // RequestInfo<LoginBean> to read the profile.
                        BaseRequestInfo baseInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                        });
                        MyToast.showCenterShort(activity, "" + baseInfo.errorMsg);
                        if (baseInfo.errorCode == 0) {
                            RequestInfo<LoginBean> requestInfo = JSON.parseObject(result.toString(), new TypeReference<RequestInfo<LoginBean>>() {
                            });
                            // When data is null the screen still closes, but nothing is saved, so
                            // is_login keeps its earlier value.
                            if (requestInfo.data != null) {
                                // Stores the login flag, the typed credentials and the profile;
                                // sign and status become strings by concatenation, so a sign of 3
                                // is stored as "3".
                                DBSharedPreferences.getPreferences().saveResultBoolean("is_login", true);
                                DBSharedPreferences.getPreferences().saveResultString("account", et_account.getText().toString());
                                DBSharedPreferences.getPreferences().saveResultString("pwd", et_pwd.getText().toString());
                                DBSharedPreferences.getPreferences().saveResultString("headimg", requestInfo.data.portrait);
                                DBSharedPreferences.getPreferences().saveResultString("username", requestInfo.data.username);
                                DBSharedPreferences.getPreferences().saveResultString("id", requestInfo.data.id);
                                DBSharedPreferences.getPreferences().saveResultString("sign_count", "" + requestInfo.data.sign);
                                DBSharedPreferences.getPreferences().saveResultString("status_sign", "" + requestInfo.data.status);
                                DBSharedPreferences.getPreferences().saveResultString("in_code", requestInfo.data.in_code);
                                DBSharedPreferences.getPreferences().saveResultString("money", requestInfo.data.lose_change);
                                DBSharedPreferences.getPreferences().saveResultString("s_count", requestInfo.data.s_count);
                                DBSharedPreferences.getPreferences().saveResultString("share_root1", requestInfo.data.share_root1);
                            }
                            LoginActivity.this.finish();
                            // Slides out to the right, the reverse of the animation used when
                            // child screens are opened.
                            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // Transport failures arrive here; a reply with a nonzero errorCode goes to
                        // onReqSuccess instead and only toasts its errorMsg, leaving the screen
                        // open.
                        btn_login.setEnabled(true);
                        progressDialog.dismiss();
                        MyToast.showCenterShort(activity, "登录失败");
                    }
                });
    }

    /**
     * Receives the outcome of getPlatformInfo from wechat() and qq(); only onComplete talks to the
     * server, and the other callbacks just toast.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Any platform other than WEIXIN keeps the default 1, the same value QQ gets.
            int type = 1;//1qq,2微信
            if (platform.equals(SHARE_MEDIA.QQ)) {
                type = 1;
            } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                type = 2;
            }
            progressDialog.show();
            Map<String, Object> map = new HashMap<>();
            map.put("type", type);
            // Fields are taken from the platform map under "openid", "iconurl" and "name"; a
            // missing key leaves null in the request map.
            map.put("openId", data.get("openid"));
            map.put("portrait", data.get("iconurl"));
            map.put("username", data.get("name"));
            map.put("device_id", DBSharedPreferences.getPreferences().getResultString("registrationId", ""));
            RequestManager.getInstance(activity).
                    requestAsyn("user/auth-reg", 1, map, new ReqCallBack<Object>() {
                        @Override
                        public void onReqSuccess(Object result) {
                            progressDialog.dismiss();
                            BaseRequestInfo baseInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                            });
                            MyToast.showCenterShort(activity, "" + baseInfo.errorMsg);
                            if (baseInfo.errorCode == 0) {
                                RequestInfo<LoginBean> requestInfo = JSON.parseObject(result.toString(), new TypeReference<RequestInfo<LoginBean>>() {
                                });
                                if (requestInfo.data != null) {
                                    DBSharedPreferences.getPreferences().saveResultBoolean("is_login", true);
                                    // Even on this path, account and pwd are overwritten with
                                    // whatever the form fields hold at this moment.
                                    DBSharedPreferences.getPreferences().saveResultString("account", et_account.getText().toString());
                                    DBSharedPreferences.getPreferences().saveResultString("pwd", et_pwd.getText().toString());
                                    DBSharedPreferences.getPreferences().saveResultString("headimg", requestInfo.data.portrait);
                                    DBSharedPreferences.getPreferences().saveResultString("username", requestInfo.data.username);
                                    DBSharedPreferences.getPreferences().saveResultString("id", requestInfo.data.id);
                                    DBSharedPreferences.getPreferences().saveResultString("sign_count", "" + requestInfo.data.sign);
                                    DBSharedPreferences.getPreferences().saveResultString("status_sign", "" + requestInfo.data.status);
                                    DBSharedPreferences.getPreferences().saveResultString("in_code", requestInfo.data.in_code);
                                    DBSharedPreferences.getPreferences().saveResultString("money", requestInfo.data.lose_change);
                                    DBSharedPreferences.getPreferences().saveResultString("s_count", requestInfo.data.s_count);
                                    DBSharedPreferences.getPreferences().saveResultString("share_root1", requestInfo.data.share_root1);
                                }
                                LoginActivity.this.finish();
                                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                            } else if (baseInfo.errorCode == 22) {
                                RequestInfo<LoginBean> requestInfo = JSON.parseObject(result.toString(), new TypeReference<RequestInfo<LoginBean>>() {
                                });
                                if (requestInfo.data != null) {
                                    DBSharedPreferences.getPreferences().saveResultString("account", et_account.getText().toString());
                                    DBSharedPreferences.getPreferences().saveResultString("pwd", et_pwd.getText().toString());
                                    DBSharedPreferences.getPreferences().saveResultString("headimg", requestInfo.data.portrait);
                                    DBSharedPreferences.getPreferences().saveResultString("username", requestInfo.data.username);
                                    DBSharedPreferences.getPreferences().saveResultString("id", requestInfo.data.id);
                                    DBSharedPreferences.getPreferences().saveResultString("sign_count", "" + requestInfo.data.sign);
                                    DBSharedPreferences.getPreferences().saveResultString("status_sign", "" + requestInfo.data.status);
                                    DBSharedPreferences.getPreferences().saveResultString("in_code", requestInfo.data.in_code);
                                    DBSharedPreferences.getPreferences().saveResultString("money", requestInfo.data.lose_change);
                                    DBSharedPreferences.getPreferences().saveResultString("s_count", requestInfo.data.s_count);
                                    DBSharedPreferences.getPreferences().saveResultString("share_root1", requestInfo.data.share_root1);
                                    startActivityForResult(new Intent(activity, BindActivity.class), 2);
                                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                                }
                            }
                        }

                        @Override
                        public void onReqFailed(String errorMsg) {
                            // Only the dialog needs resetting here, because the third-party path
                            // never disables btn_login.
                            progressDialog.dismiss();
                            MyToast.showCenterShort(activity, "登录失败");
                        }
                    });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Only QQ and WeChat get a message; any other platform fails or cancels silently.
            if (platform.equals(SHARE_MEDIA.QQ)) {
                MyToast.showCenterShort(activity, "QQ登录失败");
            } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                MyToast.showCenterShort(activity, "微信登录失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (platform.equals(SHARE_MEDIA.QQ)) {
                MyToast.showCenterShort(activity, "QQ登录取消");
            } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                MyToast.showCenterShort(activity, "微信登录取消");
            }
        }
    };


    //微信登录
    @OnClick(R.id.iv_wechat)
    public void wechat() {
        // The platform's answer arrives through authListener, which depends on onActivityResult
        // forwarding the returned intent to UMShareAPI.
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
    }


    //QQ登录
    @OnClick(R.id.iv_qq)
    public void qq() {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // immersionBar is assigned in onCreate, but the check guards teardown if creation stopped
        // before that point.
        if (immersionBar != null)
            immersionBar.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every request code before the checks below, so a pending QQ or WeChat
        // authorization can complete.
        UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);
        //注册成功
        if (resultCode == 1) {
            // Result code 1 reloads whatever is now saved under account and pwd into the form,
            // leaving the screen open.
            et_account.setText("" + DBSharedPreferences.getPreferences().getResultString("account", ""));
            et_pwd.setText("" + DBSharedPreferences.getPreferences().getResultString("pwd", ""));
        }
        //绑定成功后的回调
        if (resultCode == 2) {
            // Result code 2, sent back after binding, refills the form and then closes the login
            // screen with the reverse slide.
            et_account.setText("" + DBSharedPreferences.getPreferences().getResultString("account", ""));
            et_pwd.setText("" + DBSharedPreferences.getPreferences().getResultString("pwd", ""));

            LoginActivity.this.finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the reverse slide, and super still handles the key and supplies the
        // return value.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
