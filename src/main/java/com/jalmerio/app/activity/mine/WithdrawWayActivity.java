/*
 * Lets the user pick a withdrawal amount from six fixed tiers and one of two payout channels, then
 * send a withdrawal request with a name and account typed into a dialog. The balance comes from an
 * asynchronous "user/info" request. Its reply stores the amount in preferences under "money",
 * shows it in tv_money and sets the float balance. The confirm button is enabled only while the
 * chosen tier is not above that balance. The tier list moneys is shared by the grid adapter, the
 * item click listener, the submit handler (which reads the chosen tier as the amount) and the
 * balance callback, while type carries the channel into the dialog and the request.
 */
package com.jalmerio.app.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyf.barlibrary.ImmersionBar;
import com.jalmerio.app.R;
import com.jalmerio.app.adapter.WithdrawMoneyAdapter;
import com.jalmerio.app.bean.UserInfo;
import com.jalmerio.app.bean.WithdrawMoneyBean;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfo;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.MyDialog;
import com.jalmerio.app.utils.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WithdrawWayActivity extends FragmentActivity implements View.OnClickListener {
    private Activity activity;
    private Unbinder unbinder;

    private ImmersionBar immersionBar;//状态栏
    /**
     * Changes only through the two channel rows in onClick, and is read when the dialog builds its
     * labels and again when the request is sent as "channel".
     */
    private int type = 1;//1支付宝  2微信

    @BindView(R.id.tv1)
    TextView tv1;

    @BindView(R.id.layout_alipay)
    RelativeLayout layout_alipay;
    @BindView(R.id.layout_wechat)
    RelativeLayout layout_wechat;
    @BindView(R.id.iv_alipay)
    ImageView iv_alipay;
    @BindView(R.id.iv_wechat)
    ImageView iv_wechat;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.layout_up)
    LinearLayout layout_up;

    private WithdrawMoneyAdapter moneyAdapter;
    /**
     * Exactly one entry is marked chosen at a time: the first tier starts chosen and each item
     * click marks only the tapped one. Each amount string goes through Float.parseFloat, so it
     * must be numeric.
     */
    private List<WithdrawMoneyBean> moneys = new ArrayList<>();

    @BindView(R.id.tv_record)
    TextView tv_record;

    @BindView(R.id.tv_money)
    TextView tv_money;

    /**
     * Stays 0 until the user info reply arrives, so before that every tier is above the balance.
     */
    private float balance = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_way);
        activity = this;
        // Binding must come before init() and any other view access, because it fills every
        // @BindView field through WithdrawWayActivity_ViewBinding.
        unbinder = ButterKnife.bind(activity);

        init();

        // The request is asynchronous. The enable check further down still runs against balance 0;
        // the reply checks the chosen amount again.
        getUserInfo();


        // Full width lets the three-column grid span the screen, and with nested scrolling off the
        // wrapped height shows both rows of six tiers.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(layoutParams);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);//创建布局管理
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);//禁止滑动


        // Preselecting the first tier means the submit handler finds a chosen amount even if the
        // user never taps a tier.
        moneys.add(new WithdrawMoneyBean("5", true));
        moneys.add(new WithdrawMoneyBean("10", false));
        moneys.add(new WithdrawMoneyBean("30", false));
        moneys.add(new WithdrawMoneyBean("50", false));
        moneys.add(new WithdrawMoneyBean("100", false));
        moneys.add(new WithdrawMoneyBean("500", false));


        moneyAdapter = new WithdrawMoneyAdapter(activity, moneys, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {
                // Marks only pos as chosen and checks the button for that tier alone; e.g.
                // choosing "30" with balance 12.5 gives 30 > 12.5, so the button is greyed and
                // disabled.
                for (int i = 0; i < moneys.size(); i++) {
                    WithdrawMoneyBean bean = moneys.get(i);
                    if (i == pos) {
                        bean.setChoose(true);
                        if(Float.parseFloat(moneys.get(i).getMoney())>balance){
                            btn_confirm.setBackgroundResource(R.drawable.round_hint_20);
                            btn_confirm.setEnabled(false);
                        }else {
                            btn_confirm.setBackgroundResource(R.drawable.round_btn_20);
                            btn_confirm.setEnabled(true);
                        }
                    } else {
                        bean.setChoose(false);
                    }
                    moneys.set(i, bean);
                }

                moneyAdapter.notifyDataSetChanged();

                // Only the first two tiers carry a rule text; any other tier hides tv1.
                if (pos == 0) {
                    tv1.setVisibility(View.VISIBLE);
                    tv1.setText("连续5天阅读新闻获得金币，即可获得一次提现机会，但不可累计");
                } else if (pos == 1) {
                    tv1.setVisibility(View.VISIBLE);
                    tv1.setText("连续14天阅读新闻获得金币，即可获得一次10元提现机会，但不可累计");
                } else {
                    tv1.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.setAdapter(moneyAdapter);

        // Same check for the preselected first tier; with balance still 0, 5 > 0 disables the
        // button until the user info reply checks it again.
        if(Float.parseFloat(moneys.get(0).getMoney())>balance){
            btn_confirm.setBackgroundResource(R.drawable.round_hint_20);
            btn_confirm.setEnabled(false);
        }else {
            btn_confirm.setBackgroundResource(R.drawable.round_btn_20);
            btn_confirm.setEnabled(true);
        }

        iv_back.setOnClickListener(this);
        layout_alipay.setOnClickListener(this);
        layout_wechat.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        tv_record.setOnClickListener(this);
    }

    private void init() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(false);//是否全屏
        immersionBar.fitsSystemWindows(false);
        immersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();

        // fitsSystemWindows is false, so the header is pushed below the status bar by padding it
        // with the status bar height.
        layout_up.setPadding(0, AppUtils.getStatusBarHeight(activity), 0, 0);
    }


    @Override
    public void onClick(View v) {
        // Clicks are routed by view identity; the two channel rows swap the selected icon and set
        // type.
        if (v == layout_alipay) {
            iv_alipay.setImageResource(R.drawable.icon_choose1_sel);
            iv_wechat.setImageResource(R.drawable.icon_choose1);

            type = 1;
        } else if (v == layout_wechat) {
            iv_alipay.setImageResource(R.drawable.icon_choose1);
            iv_wechat.setImageResource(R.drawable.icon_choose1_sel);

            type = 2;
        } else if (v == btn_confirm) {
            // Reached only while the button is enabled, that is while the chosen tier is not above
            // balance.
            showDialog();
        } else if(v == tv_record){
            startActivity(new Intent(activity,WithdrawRecodeActivity.class));
            overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
        } else if (v == iv_back) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
        }
    }

    //弹出支付宝or微信确认界面
    private void showDialog() {
        // A new dialog is built on every confirm click, so its labels and hints always follow the
        // current type.
        View view = getLayoutInflater().inflate(R.layout.dialog_withdraw, null);
        Dialog dialog = MyDialog.myCenterDialog(activity, view);

        ImageView iv = view.findViewById(R.id.iv_way);
        TextView tv_way = view.findViewById(R.id.tv_way);
        TextView tv = view.findViewById(R.id.tv1);
        TextView tv11 = view.findViewById(R.id.tv11);
        EditText et_aplipay_name = view.findViewById(R.id.et_withdraw_aplipay_name);
        EditText et_aplipay_account = view.findViewById(R.id.et_withdraw_aplipay_account);
        TextView tv_withdraw_balance = view.findViewById(R.id.tv_withdraw_balance);
        Button tv_dialog_submit = view.findViewById(R.id.tv_dialog_submit);

        if (type == 1) {
            iv.setImageResource(R.drawable.alipay);
            tv_way.setText("支付宝");
            tv11.setText("支付宝真实姓名:");
            tv.setText("支付宝账号:");
            et_aplipay_name.setHint("请填写您的支付宝真实姓名");
            et_aplipay_account.setHint("请填写您的支付宝账号");
        } else {
            iv.setImageResource(R.drawable.wechat);
            tv_way.setText("微信");
            tv11.setText("微信真实姓名:");
            tv.setText("微信号:");
            et_aplipay_name.setHint("请填写您的微信真实姓名");
            et_aplipay_account.setHint("请填写您的微信号");
        }

        // Shows the stored "money" string, or "¥0" when it is blank.
        tv_withdraw_balance.setText("¥"+(AppUtils.checkBlankSpace(DBSharedPreferences.getPreferences().getResultString("money",""))?
                "0":DBSharedPreferences.getPreferences().getResultString("money","")));

        tv_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and account must both be non-blank; otherwise a toast names the missing
                // field for the current channel and nothing is sent.
                if (AppUtils.checkBlankSpace(et_aplipay_name.getText().toString())) {
                    if (type == 1) {
                        MyToast.showCenterShort(activity, "请填写您的支付宝实名");
                    } else {
                        MyToast.showCenterShort(activity, "请填写您的微信实名");
                    }
                    return;
                }

                if (AppUtils.checkBlankSpace(et_aplipay_account.getText().toString())) {
                    if (type == 1) {
                        MyToast.showCenterShort(activity, "请填写您的支付宝账号");
                    } else {
                        MyToast.showCenterShort(activity, "请填写您的微信账号");
                    }
                    return;
                }

                // Disabling submit while the request is in flight stops repeated taps from sending
                // duplicate withdrawals; both callbacks enable it again.
                tv_dialog_submit.setEnabled(false);

                //请求服务器  提现业务
                HashMap<String, Object> ruleMap = new HashMap<>();
                ruleMap.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
                ruleMap.put("name",et_aplipay_name.getText().toString());
                ruleMap.put("account",et_aplipay_account.getText().toString());
                // Puts the chosen tier's money string as "amount"; with one chosen entry the key
                // is set once.
                for(int i=0;i<moneys.size();i++){
                    if(moneys.get(i).isChoose()){
                        ruleMap.put("amount",""+moneys.get(i).getMoney());
                    }
                }
                ruleMap.put("channel", type);

                RequestManager.getInstance(activity)
                        .requestAsyn("grule/draw", 1, ruleMap, new ReqCallBack<Object>() {
                            @Override
                            public void onReqSuccess(Object result) {
                                tv_dialog_submit.setEnabled(true);

                                // The server's errorMsg is shown whatever the code. Only errorCode
                                // 0 refreshes the balance and closes the dialog; on any other code
                                // the dialog stays open with its input for another try.
                                BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                                });

                                MyToast.showCenterShort(activity,""+baseRequestInfo.errorMsg);
                                if(baseRequestInfo.errorCode==0){
                                    getUserInfo();
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                tv_dialog_submit.setEnabled(true);
                                MyToast.showCenterShort(activity, "提交失败");
                            }
                        });
            }
        });
    }

    //请求用户信息，更新余额
    private void getUserInfo() {

        HashMap<String, Object> stringHashMap = new HashMap<>();
        // Sends the stored "id" as uid, or an empty string when none is stored.
        stringHashMap.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));


        RequestManager.getInstance(activity)
                .requestAsyn("user/info", 1, stringHashMap, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        // The reply is parsed twice: first as BaseRequestInfo for errorCode, then
                        // as RequestInfo<UserInfo> for data. A non-zero code, null data or a
                        // failed request leaves balance and the views unchanged.
                        BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                        });


                        if (baseRequestInfo.errorCode == 0) {
                            RequestInfo<UserInfo> requestInfo = JSON.parseObject(result.toString(), new TypeReference<RequestInfo<UserInfo>>() {
                            });

                            if (requestInfo.data != null) {
                                //保存到本地
                                DBSharedPreferences.getPreferences().saveResultString("money", requestInfo.data.money);
                                // The screen may have been closed, and its views unbound, before the reply.
                                if (tv_money == null) return;

                                tv_money.setText(AppUtils.checkBlankSpace(DBSharedPreferences.getPreferences().getResultString("money",""))?
                                        "0":(DBSharedPreferences.getPreferences().getResultString("money","")));

                                // A blank money value counts as 0; e.g. "12.5" gives 12.5, so the
                                // tiers 5 and 10 fit.
                                balance = Float.parseFloat(AppUtils.checkBlankSpace(requestInfo.data.money)?"0":requestInfo.data.money);

                                // The chosen amount is checked again against the new balance.
                                for (WithdrawMoneyBean bean : moneys) {
                                    if (bean.isChoose()) {
                                        // E.g. chosen tier "5" with balance 12.5 enables the
                                        // button and gives it the active background; tier "30"
                                        // disables it and greys it.
                                        btn_confirm.setEnabled(Float.parseFloat(bean.getMoney()) <= balance);
                                        btn_confirm.setBackgroundResource(btn_confirm.isEnabled() ? R.drawable.round_btn_20 : R.drawable.round_hint_20);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this each bound view field is null.
        unbinder.unbind();
        if (immersionBar != null)
            immersionBar.destroy();
    }

    /**
     * 设置返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes with the same reverse slide as iv_back, and the event is still
        // passed on to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 点击了返回键
                finish();
                overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
