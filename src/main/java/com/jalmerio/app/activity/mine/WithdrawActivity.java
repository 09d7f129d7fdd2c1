/*
 * Lets the user request a cash withdrawal of a fixed amount to an Alipay or WeChat account.
 * onCreate reads the channel from the launching intent and the balance from the preferences key
 * "money", then preselects the first amount. The three amount tap handlers move the highlight, set
 * index, and enable submit only when the balance covers that amount. submit checks both text
 * fields, posts uid, name, account, amount and channel, and on a zero errorCode refreshes the
 * stored balance through getUserInfo before closing. The title's left button, a successful
 * withdrawal and the hardware back key all finish with the same slide animation.
 */
package com.jalmerio.app.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.bean.UserInfo;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfo;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.weight.ProgressDialog;

import java.util.HashMap;

/**
 * 提现
 */
public class WithdrawActivity extends BaseActivity {

    /**
     * Kept as the context for dialogs, toasts, colors and requests, including inside the request
     * callbacks where this would refer to the callback.
     */
    private Activity activity;
    /**
     * Shown only while the withdrawal request runs; both request callbacks dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * Holder's real name; input that AppUtils.checkBlankSpace flags stops submit with a toast
     * before any request is made.
     */
    @BindView(R.id.et_withdraw_aplipay_name)
    EditText et_aplipay_name;
    @BindView(R.id.et_withdraw_aplipay_account)
    EditText et_aplipay_account;
    /**
     * Shows the stored balance prefixed with the yuan sign.
     */
    @BindView(R.id.tv_withdraw_balance)
    TextView tv_balance;
    /**
     * Its label and enabled state track whether the balance covers the selected amount, and it is
     * also disabled while a request is in flight.
     */
    @BindView(R.id.tv_withdraw_submit)
    TextView tv_submit;
    @BindView(R.id.tv_withdraw_20)
    TextView tv_20;
    @BindView(R.id.tv_withdraw_40)
    TextView tv_40;
    @BindView(R.id.tv_withdraw_60)
    TextView tv_60;
    @BindView(R.id.iv_way)
    ImageView iv_way;
    @BindView(R.id.tv_way)
    TextView tv_way;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv11)
    TextView tv11;

    private int type = 1;    //1是支付宝  其他是微信
    private int index = 0;   //0是5元  1是10元      2是30元
    /**
     * Balance text as read from preferences, parsed with Float.parseFloat each time an amount is
     * checked; a blank stored value becomes "0", so the check sees 0 and disables submit.
     */
    private String balance = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        activity = this;

        // Defaults to 1 when the intent has no "type" extra, so the Alipay labels and hints are
        // used unless the caller passes another value.
        type = getIntent().getIntExtra("type",1);
        if (type == 1){
            setOnTitle("支付宝提现");
            iv_way.setImageResource(R.drawable.alipay);
            tv_way.setText("支付宝");
            tv11.setText("支付宝真实姓名:");
            tv1.setText("支付宝账号:");
            et_aplipay_name.setHint("请填写您的支付宝真实姓名");
            et_aplipay_account.setHint("请填写您的支付宝账号");
        }else {
            setOnTitle("微信提现");
            iv_way.setImageResource(R.drawable.wechat);
            tv_way.setText("微信");
            tv11.setText("微信真实姓名:");
            tv1.setText("微信号:");
            et_aplipay_name.setHint("请填写您的微信真实姓名");
            et_aplipay_account.setHint("请填写您的微信号");
        }
        setIBtnLeft(R.drawable.icon_back);

        // Created once here and reused by every submit.
        progressDialog = new ProgressDialog(activity, "");

        // Starts on the first amount so that the selection, index and enable check below match
        // what chooseAmount5 sets on a tap.
        index = 0;
        // The stored value is read twice; a blank result falls back to "0".
        balance = AppUtils.checkBlankSpace(DBSharedPreferences.getPreferences().
                getResultString("money","")) ?  "0" :
                DBSharedPreferences.getPreferences().
                        getResultString("money","");
        tv_balance.setText("¥" + balance);
        tv_20.setSelected(true);
        tv_40.setSelected(false);
        tv_60.setSelected(false);
        // The first and last options use rounded red drawables while the middle one uses a plain
        // red color; unselected options are cleared to transparent.
        tv_20.setBackgroundResource(R.drawable.withdraw_l_red_5);
        tv_40.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
        tv_60.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));

        // Same threshold as chooseAmount5: a stored balance of "3.5" parses to 3.5, which is below
        // 5, so submit shows the insufficient label and is disabled.
        if (Float.parseFloat(balance) < 5){
            tv_submit.setText("可提现金额不足");
            tv_submit.setEnabled(false);
            tv_submit.setBackgroundResource(R.drawable.round_hint_20);
        }else {
            tv_submit.setText("提现");
            tv_submit.setEnabled(true);
            tv_submit.setBackgroundResource(R.drawable.round_red_20);
        }
    }

    @Override
    public void onClickILeft() {
        // Closes with the same slide-out-to-right animation as the back key path.
        super.onClickILeft();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Selects the first amount (index 0) and enables submit only if the balance is at least 5.
     */
    @OnClick(R.id.tv_withdraw_20)
    public void chooseAmount5(){
        tv_20.setSelected(true);
        tv_40.setSelected(false);
        tv_60.setSelected(false);
        tv_20.setBackgroundResource(R.drawable.withdraw_l_red_5);
        tv_40.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
        tv_60.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
        index = 0;

        if (Float.parseFloat(balance) < 5){
            tv_submit.setText("可提现金额不足");
            tv_submit.setEnabled(false);
            tv_submit.setBackgroundResource(R.drawable.round_hint_20);
        }else {
            tv_submit.setText("提现");
            tv_submit.setEnabled(true);
            tv_submit.setBackgroundResource(R.drawable.round_red_20);
        }
    }

    /**
     * Selects the middle amount (index 1); with a balance of 8, 8 < 10 disables submit even though
     * the first amount would be allowed.
     */
    @OnClick(R.id.tv_withdraw_40)
    public void chooseAmount10(){
        tv_20.setSelected(false);
        tv_40.setSelected(true);
        tv_60.setSelected(false);
        tv_40.setBackgroundColor(ContextCompat.getColor(activity, R.color.red));
        tv_20.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
        tv_60.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
        index = 1;

        if (Float.parseFloat(balance) < 10){
            tv_submit.setText("可提现金额不足");
            tv_submit.setEnabled(false);
            tv_submit.setBackgroundResource(R.drawable.round_hint_20);
        }else {
            tv_submit.setText("提现");
            tv_submit.setEnabled(true);
            tv_submit.setBackgroundResource(R.drawable.round_red_20);
        }
    }

    /**
     * Selects the last amount (index 2) and requires a balance of at least 30.
     */
    @OnClick(R.id.tv_withdraw_60)
    public void chooseAmount30(){
        tv_20.setSelected(false);
        tv_40.setSelected(false);
        tv_60.setSelected(true);
        tv_60.setBackgroundResource(R.drawable.withdraw_r_red_5);
        tv_20.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
        tv_40.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
        index = 2;

        if (Float.parseFloat(balance) < 30){
            tv_submit.setText("可提现金额不足");
            tv_submit.setEnabled(false);
            tv_submit.setBackgroundResource(R.drawable.round_hint_20);
        }else {
            tv_submit.setText("提现");
            tv_submit.setEnabled(true);
            tv_submit.setBackgroundResource(R.drawable.round_red_20);
        }
    }

    /**
     * Checks the name field first and then the account field, showing a channel-specific toast and
     * returning before any request is sent.
     */
    @OnClick(R.id.tv_withdraw_submit)
    public void submit(){
        if (AppUtils.checkBlankSpace(et_aplipay_name.getText().toString())){
            if (type == 1){
                MyToast.showCenterShort(activity, "请填写您的支付宝实名");
            }else {
                MyToast.showCenterShort(activity, "请填写您的微信实名");
            }
            return;
        }
        if (AppUtils.checkBlankSpace(et_aplipay_account.getText().toString())){
            if (type == 1){
                MyToast.showCenterShort(activity, "请填写您的支付宝账号");
            }else {
                MyToast.showCenterShort(activity, "请填写您的微信账号");
            }
            return;
        }

        // Disabling the button before sending stops repeated taps from sending a second request;
        // each callback re-enables it.
        progressDialog.show();
        tv_submit.setEnabled(false);

        HashMap<String, Object> paramsMap = new HashMap<>();
        // The user id comes from preferences; an empty string is sent when none is stored.
        paramsMap.put("uid", DBSharedPreferences.getPreferences().getResultString("id",""));
        paramsMap.put("name", et_aplipay_name.getText().toString());
        paramsMap.put("account", et_aplipay_account.getText().toString());

        // index selects the amount string that is sent; any value other than 0 or 1 sends 30.
        if (index == 0){
            paramsMap.put("amount", "5");
        }else if (index == 1){
            paramsMap.put("amount", "10");
        }else{
            paramsMap.put("amount", "30");
        }

        // channel carries the raw type from the intent, so any value other than 1 is sent
        // unchanged while the screen shows the WeChat labels.
        paramsMap.put("channel", type);

        RequestManager.getInstance(activity).requestAsyn("grule/draw", 1
                , paramsMap, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        progressDialog.dismiss();
                        if (tv_submit != null) tv_submit.setEnabled(true);
                        // Parsed only for errorCode and errorMsg; the server's message is toasted
                        // whether or not the withdrawal succeeded.
                        BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                        });
                        MyToast.showCenterShort(activity, baseRequestInfo.errorMsg +"");
                        if (baseRequestInfo.errorCode == 0) {
                            //刷新全局用户信息
                            getUserInfo();
                            // getUserInfo only writes the new balance to preferences, which
                            // onCreate reads the next time this screen opens.
                            finish();
                            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // A failure shows no message; it only hides the dialog and re-enables the
                        // button so the user can try again.
                        progressDialog.dismiss();
                        if (tv_submit != null) tv_submit.setEnabled(true);
                    }
                });
    }

    /**
     * Fetches the user's profile and, when errorCode is 0 and data is present, overwrites the
     * stored "money" value; it touches no views and ignores failures.
     */
    private void getUserInfo(){
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        RequestManager.getInstance(activity).requestAsyn("user/info",
                1, paramsMap, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        // The response is parsed twice: first generically to check errorCode, then
                        // with UserInfo as the data type.
                        BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                        });
                        if (baseRequestInfo.errorCode == 0) {
                            RequestInfo<UserInfo> requestInfo = JSON.parseObject(result.toString(), new TypeReference<RequestInfo<UserInfo>>() {
                            });
                            if (requestInfo.data != null) {
                                DBSharedPreferences.getPreferences().saveResultString("money", requestInfo.data.money);
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes with the slide animation and still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
