/*
 * Builds a task and rewards screen: on view creation it sends three independent async requests
 * through RequestManager, for the seven-day sign-in reward amounts (task/gsign), the user profile
 * (user/info) and the per-task reward amounts (task/tglist). Each response is parsed twice with
 * fastjson, first into BaseRequestInfo to read errorCode and errorMsg, then into a typed
 * RequestInfo only when errorCode is 0. getUserInfo copies profile fields into DBSharedPreferences
 * and then calls initQiandao, which paints the sign button and the seven reward slots; slot
 * seven's amount comes from qiandao7Gold, which only the gsign response fills. Signing in and
 * submitting an invite code post to the server and then call getUserInfo again, so the screen is
 * redrawn from the refreshed profile. Task rows either open other activities or pass control to
 * the host activity through ToNewsListener and ToVideoListener, which onAttach takes from the
 * context.
 */
package com.jalmerio.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyf.barlibrary.ImmersionBar;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.mine.IncomeDetailsActivity;
import com.jalmerio.app.activity.mine.InviteActivity;
import com.jalmerio.app.activity.mine.ProblemActivity;
import com.jalmerio.app.activity.mine.WakeUpActivity;
import com.jalmerio.app.bean.AddGoldResult;
import com.jalmerio.app.bean.TaskGoldListBean;
import com.jalmerio.app.bean.UserInfo;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqConstants;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfo;
import com.jalmerio.app.http.RequestInfoList;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.MyDialog;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.weight.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Host activity, assigned in onCreateView rather than onAttach; init, the request calls and
     * every toast read it, so it must be set before init runs.
     */
    private Activity activity;
    private Unbinder unbinder;
    /**
     * Both listener fields hold the same context object, cast once to each interface in onAttach.
     */
    private ToNewsListener toNewsListener;
    private ToVideoListener toVideoListener;
    @BindView(R.id.layout_rule)
    LinearLayout layout_rule;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.tv_sign_count)
    TextView tv_sign_count;
    /**
     * Seven reward slots: getQiandaoGoldList writes their amounts, and initQiandao sets their
     * backgrounds and text colours from the sign-in count.
     */
    @BindView(R.id.tv_task_qiandao_1_gold)
    TextView tv_qiandao_1_gold;
    @BindView(R.id.tv_task_qiandao_2_gold)
    TextView tv_qiandao_2_gold;
    @BindView(R.id.tv_task_qiandao_3_gold)
    TextView tv_qiandao_3_gold;
    @BindView(R.id.tv_task_qiandao_4_gold)
    TextView tv_qiandao_4_gold;
    @BindView(R.id.tv_task_qiandao_5_gold)
    TextView tv_qiandao_5_gold;
    @BindView(R.id.tv_task_qiandao_6_gold)
    TextView tv_qiandao_6_gold;
    @BindView(R.id.tv_task_qiandao_7_gold)
    TextView tv_qiandao_7_gold;
    @BindView(R.id.layout_up)
    LinearLayout layout_up;
    @BindView(R.id.layout_code)
    LinearLayout layout_code;
    /**
     * Nine task-row buttons, each matched by reference in onClick; tv_go3, tv_go6, tv_go7 and
     * tv_go8 all lead to the same toNews call.
     */
    @BindView(R.id.tv_go1)
    TextView tv_go1;
    @BindView(R.id.tv_go2)
    TextView tv_go2;
    @BindView(R.id.tv_go3)
    TextView tv_go3;
    @BindView(R.id.tv_go4)
    TextView tv_go4;
    @BindView(R.id.tv_go5)
    TextView tv_go5;
    @BindView(R.id.tv_go6)
    TextView tv_go6;
    @BindView(R.id.tv_go7)
    TextView tv_go7;
    @BindView(R.id.tv_go8)
    TextView tv_go8;
    @BindView(R.id.tv_go9)
    TextView tv_go9;

    /**
     * Reward description texts, filled only by a successful task/tglist response.
     */
    @BindView(R.id.tv_gold_readnews)
    TextView tv_gold_readnews;
    @BindView(R.id.tv_gold_video)
    TextView tv_gold_video;
    @BindView(R.id.tv_gold_shai)
    TextView tv_gold_shai;
    @BindView(R.id.tv_share_news)
    TextView tv_share_news;
    @BindView(R.id.tv_gold_comment)
    TextView tv_gold_comment;
    @BindView(R.id.tv_gold_push)
    TextView tv_gold_push;
    @BindView(R.id.tv_gold_wakeup)
    TextView tv_gold_wakeup;

    /**
     * Profile from the last successful user/info response; it stays null until then, and
     * initQiandao is only called right after it is assigned.
     */
    private UserInfo userInfo;
    /**
     * Seventh-day reward amount from the gsign list; initQiandao writes it back into slot seven
     * only when the streak falls into its final branch, because every other branch blanks that
     * slot's text.
     */
    private String qiandao7Gold;
    private ImmersionBar immersionBar;
    private ProgressDialog progressDialog;

    /**
     * The host context must implement both ToNewsListener and ToVideoListener, or these casts
     * throw ClassCastException. onAttach runs before onCreateView, so both listeners are set
     * before any click can reach onClick.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        toNewsListener = (ToNewsListener) context;
        toVideoListener = (ToVideoListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_ attributes from
        // fragment_task are not applied against the container.
        View view = inflater.inflate(R.layout.fragment_task, null);
        // activity is captured here and used in every later request and toast. The async callbacks
        // below still run after the view is gone, because nothing cancels them, so they leave the
        // bound views alone once unbind has cleared them.
        activity = getActivity();
        // Binding must come before init and before the listener calls below, because both use
        // bound fields such as layout_up and the tv_go buttons.
        unbinder = ButterKnife.bind(this, view);
        init();
        progressDialog = new ProgressDialog(activity, "");

        // The three requests are fired together and their responses may arrive in any order, so
        // qiandao7Gold may still be null when the first user/info response reaches initQiandao.
        getQiandaoGoldList();
        getUserInfo();
        getTaskGoldList();
        // All eleven clickable views share this fragment as their listener; onClick tells them
        // apart by reference.
        tv_go1.setOnClickListener(this);
        tv_go2.setOnClickListener(this);
        tv_go3.setOnClickListener(this);
        tv_go4.setOnClickListener(this);
        tv_go5.setOnClickListener(this);
        tv_go6.setOnClickListener(this);
        tv_go7.setOnClickListener(this);
        tv_go8.setOnClickListener(this);
        tv_go9.setOnClickListener(this);
        tv_sign.setOnClickListener(this);
        layout_rule.setOnClickListener(this);
        return view;
    }

    private void init() {
        //标题栏
        immersionBar = ImmersionBar.with(this);
        immersionBar
                .fullScreen(false)    //是否全屏
                .fitsSystemWindows(false)  //解决布局与状态栏重叠问题
                .keyboardEnable(true)   //设置是否能使用软键盘
                .navigationBarWithKitkatEnable(false)   //是否可以修改虚拟导航栏着色
                .init();
        // With fitsSystemWindows(false) the layout can draw under the status bar, so the header
        // gets top padding equal to the status bar height to stay visible below it.
        layout_up.setPadding(0, AppUtils.getStatusBarHeight(activity), 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so each branch only fires for the exact bound instance;
        // a tap on any other view falls through every branch and does nothing.
        if (v == tv_go1) {
            showInviteCode();  //输入邀请码
        } else if (v == layout_rule) {
            // The help page URL is the base_url string resource followed by
            // ReqConstants.HTTP_PROBLEM, with the share extra set to false.
            startActivity(new Intent(activity, ProblemActivity.class)
                    .putExtra("title", "常见问题").
                            putExtra("url", getString(R.string.base_url) + ReqConstants.HTTP_PROBLEM).putExtra("share", false));
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (v == tv_sign) { //点击签到
            // The user id comes from the "id" preference and is sent as an empty string when none
            // is stored.
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
            // Sign-in uses the same mode value 1 as user/info and shoutu/add; the two reward-list
            // lookups pass 0.
            RequestManager.getInstance(activity).requestAsyn("task/click", 1,
                    params, new ReqCallBack<Object>() {
                        @Override
                        public void onReqSuccess(Object result) {
                            // The first parse reads only errorCode and errorMsg, which works
                            // whatever shape data has; the typed parse below runs only when
                            // errorCode is 0.
                            BaseRequestInfo info = JSON.parseObject(result.toString(),
                                    new TypeReference<BaseRequestInfo>() {
                                    });
                            // The server's message is toasted for both success and error codes, so
                            // the user always sees the server's wording.
                            MyToast.showCenterShort(activity, "" + info.errorMsg);

                            if (info.errorCode == 0) {
                                RequestInfo<Integer> requestInfo = JSON.parseObject(result.toString(),
                                        new TypeReference<RequestInfo<Integer>>() {
                                        });
                                if (requestInfo.data != null) {
                                    // Preferences are updated at once with status "1" and the
                                    // returned streak count, so readers of these keys see the
                                    // sign-in before the profile refresh comes back.
                                    DBSharedPreferences.getPreferences().saveResultString("status_sign", "1");
                                    DBSharedPreferences.getPreferences().saveResultString("sign_count", requestInfo.data + "");
                                    // The screen is redrawn from a fresh user/info response, not
                                    // from requestInfo.data. The button and streak only change after
                                    // that second request succeeds.
                                    getUserInfo();
                                }
                            }
                        }

                        @Override
                        public void onReqFailed(String errorMsg) {
                            // Only a transport failure reaches this branch; the button keeps its
                            // state and the user can tap again.
                            MyToast.showCenterShort(activity, "签到失败");
                        }
                    });
        } else if (v == tv_go2) { //邀请好友
            // InviteActivity is started for a result with request code 1.
            startActivityForResult(new Intent(activity, InviteActivity.class), 1);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (v == tv_go3) { //认真阅读，看新闻
            // Reading news is handed to the host activity, which implements ToNewsListener.
            toNewsListener.toNews();
        } else if (v == tv_go4) { //观看视频
            // Watching video is likewise handed to the host through ToVideoListener.
            toVideoListener.toVideo();
        } else if (v == tv_go5) { //收入明细
            startActivity(new Intent(activity, IncomeDetailsActivity.class));
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (v == tv_go6) { //晒购物小票
            toNewsListener.toNews();
        } else if (v == tv_go7) { //写评论
            toNewsListener.toNews();
        } else if (v == tv_go8) { //首页推送
            toNewsListener.toNews();
        } else if (v == tv_go9) { //唤醒App
            startActivity(new Intent(activity, WakeUpActivity.class));
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        }
    }

    //填写邀请码
    private void showInviteCode() {
        // The invite dialog's view is inflated without a parent, and its child views are looked up
        // from it directly.
        View view = getLayoutInflater().inflate(R.layout.dialog_invite_code, null);
        final Dialog dialog = MyDialog.myCenterDialog(activity, view);
        final RelativeLayout layou_open = view.findViewById(R.id.layou_open);
        final EditText et_code = view.findViewById(R.id.et_code);
        ImageView iv_close = view.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layou_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is rejected first, so the own-code check below never compares an
                // empty entry.
                if (AppUtils.checkBlankSpace(et_code.getText().toString())) {
                    MyToast.showCenterShort(activity, "请输入邀请码");

                } else if (et_code.getText().toString().equals(DBSharedPreferences.getPreferences().
                        getResultString("in_code", ""))) {
                    MyToast.showCenterShort(activity, "不能输入自己的邀请码");

                } else {
                    // The submit area is disabled while the request is in flight to block repeat
                    // submissions; both the success path and the failure path turn it back on.
                    layou_open.setEnabled(false);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
                    params.put("in_code", et_code.getText().toString());
                    // shoutu/add receives the user id and the typed code.
                    RequestManager.getInstance(activity).requestAsyn("shoutu/add", 1,
                            params, new ReqCallBack<Object>() {
                                @Override
                                public void onReqSuccess(Object result) {
                                    BaseRequestInfo info = JSON.parseObject(result.toString(),
                                            new TypeReference<BaseRequestInfo>() {
                                            });

                                    if (info.errorCode == 0) {
                                        RequestInfo<AddGoldResult> requestInfo = JSON.parseObject(result.toString(),
                                                new TypeReference<RequestInfo<AddGoldResult>>() {
                                                });
                                        if (requestInfo.data != null) {
                                            // is_c is set to "1" locally so the stored state
                                            // matches the server before the profile refresh
                                            // returns; getUserInfo later hides the invite row from
                                            // the same field.
                                            DBSharedPreferences.getPreferences().saveResultString("is_c", "1");

                                            // A custom toast built from dialog_addgold shows the
                                            // awarded amount, e.g. alter 50 gives the title text
                                            // followed by +50.
                                            Toast toast = new Toast(activity);
                                            toast.setDuration(Toast.LENGTH_SHORT);
                                            View toastView = LayoutInflater.from(activity).inflate(R.layout.dialog_addgold, null);
                                            TextView tv_dialog_title = toastView.findViewById(R.id.tv_dialog_title);
                                            tv_dialog_title.setText("邀请码 +" + requestInfo.data.alter + "金币");
                                            toast.setView(toastView);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                            // The stored balance is replaced with data.total from
                                            // this response, not added to.
                                            DBSharedPreferences.getPreferences().saveResultString("money", requestInfo.data.total + "");

                                            // The dialog closes only on a successful response
                                            // carrying data; on an error code it stays open so the
                                            // user can correct the code.
                                            dialog.dismiss();
                                            // Refreshing the profile redraws the screen, and if
                                            // the server now reports is_c as "1" the invite row is
                                            // hidden.
                                            getUserInfo();
                                        }
                                    } else {
                                        // A non-zero errorCode shows the server's message and
                                        // leaves the dialog open.
                                        MyToast.showCenterShort(activity, "" + info.errorMsg);

                                    }
                                    layou_open.setEnabled(true);
                                }

                                @Override
                                public void onReqFailed(String errorMsg) {
                                    // Transport failure shows a generic message; the typed code
                                    // stays in the field for another try.
                                    MyToast.showCenterShort(activity, "输入邀请码失败");

                                    layou_open.setEnabled(true);
                                }
                            });
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Sends the stored user id; the whole screen state (sign button, streak and invite row) is
        // derived from this response.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        RequestManager.getInstance(activity).requestAsyn("user/info", 1,
                params, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        BaseRequestInfo info = JSON.parseObject(result.toString(),
                                new TypeReference<BaseRequestInfo>() {
                                });
                        if (info.errorCode == 0) {
                            RequestInfo<UserInfo> requestInfo = JSON.parseObject(result.toString(),
                                    new TypeReference<RequestInfo<UserInfo>>() {
                                    });
                            if (requestInfo.data != null) {
                                // Each successful response replaces userInfo, which initQiandao
                                // reads directly.
                                userInfo = requestInfo.data;
                                // 保存参数
                                DBSharedPreferences.getPreferences().saveResultString("money", userInfo.money);
                                DBSharedPreferences.getPreferences().saveResultString("is_c", userInfo.is_c);
                                DBSharedPreferences.getPreferences().saveResultString("status_sign", userInfo.status);
                                DBSharedPreferences.getPreferences().saveResultString("sign_count", userInfo.sign);

                                DBSharedPreferences.getPreferences().saveResultString("share_url", userInfo.share_url);
                                DBSharedPreferences.getPreferences().saveResultString("share_root", userInfo.share_root);

                                // These three values are read from requestInfo.data, the same
                                // object as userInfo.
                                DBSharedPreferences.getPreferences().saveResultString("s_count", requestInfo.data.s_count);
                                DBSharedPreferences.getPreferences().saveResultString("in_code", requestInfo.data.in_code);
                                DBSharedPreferences.getPreferences().saveResultString("share_root1", requestInfo.data.share_root1);
                                // Once onDestroy has unbound the views this field is null, and the
                                // view updates below are skipped.
                                if (tv_sign_count == null) return;
                                //初始化页面信息
                                tv_sign_count.setText(userInfo.sign + "");
                                // initQiandao needs userInfo, which was assigned just above.
                                initQiandao();
                                // Only the exact string "1" hides the invite-code row; any other
                                // value shows it.
                                if (userInfo.is_c.equals("1")) { //已填写邀请码，隐藏
                                    layout_code.setVisibility(View.GONE);
                                } else {
                                    layout_code.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    // Failures are ignored, so the screen keeps whatever it showed before.
                    @Override
                    public void onReqFailed(String errorMsg) {
                    }
                });

    }

    /**
     * 获取签到金币奖励说明
     */
    private void getQiandaoGoldList() {
        HashMap<String, Object> params = new HashMap<>();

        // The reward list takes no parameters and uses mode 0.
        RequestManager.getInstance(activity).requestAsyn("task/gsign", 0,
                params, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        // The view check comes before parsing, so nothing is done once the views
                        // are unbound.
                        if (tv_qiandao_1_gold == null) return;
                        BaseRequestInfo info = JSON.parseObject(result.toString(),
                                new TypeReference<BaseRequestInfo>() {
                                });
                        if (info.errorCode == 0) {
                            RequestInfoList<String> requestInfo = JSON.parseObject(result.toString(),
                                    new TypeReference<RequestInfoList<String>>() {
                                    });
                            if (requestInfo.data != null) {
                                // The response list is copied into a new ArrayList before it is
                                // read.
                                List<String> list = new ArrayList<>();
                                list.addAll(requestInfo.data);
                                // At least seven entries are required; with fewer, no slot is
                                // written and qiandao7Gold keeps its old value, and entries past
                                // the seventh are ignored.
                                if (list.size() > 6) {
                                    tv_qiandao_1_gold.setText(list.get(0) + "");
                                    tv_qiandao_2_gold.setText(list.get(1) + "");
                                    tv_qiandao_3_gold.setText(list.get(2) + "");
                                    tv_qiandao_4_gold.setText(list.get(3) + "");
                                    tv_qiandao_5_gold.setText(list.get(4) + "");
                                    tv_qiandao_6_gold.setText(list.get(5) + "");
                                    tv_qiandao_7_gold.setText(list.get(6) + "");
                                    // Saved so initQiandao can restore slot seven's text in its
                                    // final branch.
                                    qiandao7Gold = list.get(6) + "";
                                }
                            }

                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                    }
                });

    }


    /**
     * 处理签到问题
     */
    private void initQiandao() {
        // Only status "0" leaves the button enabled for signing; any other value shows it as
        // already signed and disables it.
        if (userInfo.status.equals("0")) { // 今天没签到
            tv_sign.setText("签到");
            tv_sign.setTextColor(ContextCompat.getColor(activity, R.color.red3));
            tv_sign.setBackgroundResource(R.drawable.round_stroke_red_12);
            tv_sign.setEnabled(true);
        } else {
            tv_sign.setText("已签到");
            tv_sign.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_sign.setBackgroundResource(R.drawable.round_bg_12);
            tv_sign.setEnabled(false);
        }

        // The streak is matched by string equality, so "0" to "6" pick their own branches and any
        // other string, such as "7" or "03", falls into the final branch. In each branch the first
        // n slots get bg_sign and yellow text, the rest dot_bg and grey, and slot seven shows the
        // gift icon; e.g. "3" marks slots one to three.
        String sign = userInfo.sign;
        if (sign.equals("0")) { //0-7
            tv_qiandao_1_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_2_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_3_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_4_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_5_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_6_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_7_gold.setBackgroundResource(R.drawable.icon_gift);
            tv_qiandao_1_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_2_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_3_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_4_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_5_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_6_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_7_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            // The seventh slot's text is cleared so only the gift icon shows. The final branch
            // puts back the amount from the reward list.
            tv_qiandao_7_gold.setText("");
        } else if (sign.equals("1")) {
            tv_qiandao_1_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_2_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_3_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_4_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_5_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_6_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_7_gold.setBackgroundResource(R.drawable.icon_gift);
            tv_qiandao_1_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_2_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_3_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_4_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_5_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_6_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_7_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_7_gold.setText("");
        } else if (sign.equals("2")) {
            tv_qiandao_1_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_2_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_3_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_4_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_5_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_6_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_7_gold.setBackgroundResource(R.drawable.icon_gift);
            tv_qiandao_1_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_2_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_3_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_4_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_5_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_6_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_7_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_7_gold.setText("");
        } else if (sign.equals("3")) {
            tv_qiandao_1_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_2_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_3_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_4_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_5_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_6_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_7_gold.setBackgroundResource(R.drawable.icon_gift);
            tv_qiandao_1_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_2_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_3_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_4_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_5_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_6_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_7_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_7_gold.setText("");
        } else if (sign.equals("4")) {
            tv_qiandao_1_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_2_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_3_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_4_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_5_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_6_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_7_gold.setBackgroundResource(R.drawable.icon_gift);
            tv_qiandao_1_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_2_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_3_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_4_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_5_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_6_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_7_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_7_gold.setText("");
        } else if (sign.equals("5")) {
            tv_qiandao_1_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_2_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_3_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_4_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_5_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_6_gold.setBackgroundResource(R.drawable.dot_bg);
            tv_qiandao_7_gold.setBackgroundResource(R.drawable.icon_gift);
            tv_qiandao_1_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_2_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_3_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_4_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_5_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_6_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_7_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_7_gold.setText("");
        } else if (sign.equals("6")) {
            tv_qiandao_1_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_2_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_3_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_4_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_5_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_6_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_7_gold.setBackgroundResource(R.drawable.icon_gift);
            tv_qiandao_1_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_2_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_3_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_4_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_5_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_6_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_7_gold.setTextColor(ContextCompat.getColor(activity, R.color.grey3));
            tv_qiandao_7_gold.setText("");
        } else {
            tv_qiandao_1_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_2_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_3_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_4_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_5_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_6_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_7_gold.setBackgroundResource(R.drawable.bg_sign);
            tv_qiandao_1_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_2_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_3_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_4_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_5_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_6_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            tv_qiandao_7_gold.setTextColor(ContextCompat.getColor(activity, R.color.yellow4));
            // Writes back the seventh amount blanked by the earlier branches; it is null if the
            // gsign response has not yet arrived.
            tv_qiandao_7_gold.setText(qiandao7Gold);
        }


    }

    /**
     * 获取任务金币奖励说明
     */
    private void getTaskGoldList() {
        // Task reward amounts take no parameters and use mode 0.
        HashMap<String, Object> params = new HashMap<>();
        RequestManager.getInstance(activity).requestAsyn("task/tglist", 0,
                params, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        // Returns early once the views are unbound, before any parsing.
                        if (tv_gold_readnews == null) return;
                        BaseRequestInfo info = JSON.parseObject(result.toString(),
                                new TypeReference<BaseRequestInfo>() {
                                });
                        if (info.errorCode == 0) {
                            RequestInfo<TaskGoldListBean> requestInfo = JSON.parseObject(result.toString(),
                                    new TypeReference<RequestInfo<TaskGoldListBean>>() {
                                    });
                            if (requestInfo.data != null) {
                                TaskGoldListBean data = requestInfo.data;
                                // Each amount falls back to "0" when AppUtils.checkBlankSpace
                                // reports it blank; e.g. an empty read value produces the sentence
                                // with 0 in place of the amount.
                                tv_gold_readnews.setText("认真阅读，最高奖励" + (AppUtils.checkBlankSpace(data.getRead()) ? "0" : data.getRead()) + "金币/篇");
                                tv_gold_video.setText("观看视频，最高奖励" + (AppUtils.checkBlankSpace(data.getVideo()) ? "0" : data.getVideo()) + "金币/个");
                                tv_gold_shai.setText("每次奖励" + (AppUtils.checkBlankSpace(data.getBask()) ? "0" : data.getBask()) + "金币/次");
                                tv_share_news.setText("被好友阅读，" + (AppUtils.checkBlankSpace(data.getShare_wx()) ? "0" : data.getShare_wx()) + "金币/次");
                                tv_gold_comment.setText("奖励" + (AppUtils.checkBlankSpace(data.getComment()) ? "0" : data.getComment()) + "金币/次");
                                tv_gold_push.setText("奖励" + (AppUtils.checkBlankSpace(data.getPush()) ? "0" : data.getPush()) + "金币/篇");
                                tv_gold_wakeup.setText("奖励" + (AppUtils.checkBlankSpace(data.getAwaken()) ? "0" : data.getAwaken()) + "金币");
                            }

                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                    }
                });

    }


    /**
     * The host activity must implement this; tv_go3, tv_go6, tv_go7 and tv_go8 all call toNews.
     */
    public interface ToNewsListener {
        void toNews();
    }

    /**
     * The host activity must implement this as well; only tv_go4 calls toVideo.
     */
    public interface ToVideoListener {
        void toVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The views are unbound in onDestroy, not in onDestroyView. The async callbacks above may
        // still run after that, and check a bound field for null before they write to the views.
        unbinder.unbind();
        // The null check covers a fragment destroyed before init assigned the bar.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

}
