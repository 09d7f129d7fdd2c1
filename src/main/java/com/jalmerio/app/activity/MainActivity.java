/*
 * Runs the app's main tabbed screen, where four bottom-bar layouts switch among four fragments
 * kept in one container, and the task and mine tabs need the stored "is_login" flag. On create it
 * starts four asynchronous requests: news categories, video categories, a version check, and a
 * silent re-login with stored credentials. Each category request posts a handler message when it
 * ends, whether it succeeded or failed; once both have arrived, the progress dialog is dismissed
 * and the news tab is selected again. News categories are merged into the local channel store, and
 * video categories go into a list that is handed to the video fragment. Back must be pressed twice
 * within 2000 ms to exit.
 */
package com.jalmerio.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyf.barlibrary.ImmersionBar;
import com.jalmerio.app.R;
import com.jalmerio.app.application.AppApplication;
import com.jalmerio.app.bean.ArticleCategory;
import com.jalmerio.app.bean.ChannelItem;
import com.jalmerio.app.bean.LoginBean;
import com.jalmerio.app.bean.VersionBean;
import com.jalmerio.app.db.ChannelManage;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.fragment.MineFragment;
import com.jalmerio.app.fragment.RefreshFragment;
import com.jalmerio.app.fragment.TaskFragment;
import com.jalmerio.app.fragment.VideoFragment;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfo;
import com.jalmerio.app.http.RequestInfoList;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.MyDialog;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.weight.ProgressDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The three listener interfaces let MineFragment and TaskFragment ask for a tab switch through
 * toTask, toNews and toVideo, which reuse the same position and setSelection path as the bottom
 * bar.
 */
public class MainActivity extends AppCompatActivity implements MineFragment.ToTaskListener, TaskFragment.ToNewsListener,
        TaskFragment.ToVideoListener, View.OnClickListener {
    private Activity activity;
    /**
     * Set by handler messages 1 and 2. The loading dialog closes only after both are true.
     */
    private boolean isNewsClassify = false;
    private boolean isVideoClassify = false;
    private ProgressDialog progressDialog;
    /**
     * Replaced in onCreate. It holds the latest server news categories, which setArticleCate
     * reads.
     */
    private List<ArticleCategory> articleCategorys = new ArrayList<>();
    /**
     * Filled by the getVideoClassify callback and passed to VideoFragment.newInstance the first
     * time the video tab is built.
     */
    private List<ArticleCategory> videoClassies;
    /**
     * Each fragment is created lazily in setSelection and then kept. Switching tabs shows and
     * hides the fragments rather than replacing them.
     */
    private RefreshFragment refreshFragment;
    private VideoFragment videoFragment;
    private TaskFragment taskFragment;
    private MineFragment mineFragment;
    private FragmentManager fragmentManager;
    /**
     * A new transaction is started on every setSelection call and committed at its end.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Double-back state: true after the first back press, reset to false by handler message 0
     * after 2000 ms.
     */
    private boolean isExit = false;

    @BindView(R.id.tv_home)
    TextView tv_home;
    @BindView(R.id.tv_video)
    TextView tv_video;
    @BindView(R.id.tv_task)
    TextView tv_task;
    @BindView(R.id.tv_mine)
    TextView tv_mine;
    @BindView(R.id.lauyout_home)
    LinearLayout lauyout_home;
    @BindView(R.id.iv_home)
    ImageView iv_home;
    @BindView(R.id.lauyout_video)
    LinearLayout lauyout_video;
    @BindView(R.id.iv_video)
    ImageView iv_video;
    @BindView(R.id.lauyout_task)
    LinearLayout lauyout_task;
    @BindView(R.id.iv_task)
    ImageView iv_task;
    @BindView(R.id.lauyout_mine)
    LinearLayout lauyout_mine;
    @BindView(R.id.iv_mine)
    ImageView iv_mine;

    /**
     * Selected tab: 0 news, 1 video, 2 task, 3 mine. setSelection reads it, and the click handlers
     * compare it to decide which tab to restore.
     */
    private int position = 0;
    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        // Registers this activity with the application object, whose exit() is called on the
        // second back press.
        AppApplication.addActivities(activity);
        initImmersionBar();
        // Binding must come before setSelection and the click listeners below, because both use
        // the bound views.
        ButterKnife.bind(this);
        DBSharedPreferences.getPreferences().saveResultBoolean("isFirst", false);
        // The category requests show this dialog and the handler dismisses it.
        progressDialog = new ProgressDialog(activity, "");
        fragmentManager = getSupportFragmentManager();
        videoClassies = new ArrayList<>();
        articleCategorys = new ArrayList<>();

        // Selecting the news tab here creates refreshFragment. The later homeRefresh calls in
        // onClick, toTask and toNews rely on it being non-null.
        position = 0;
        setSelection();
        lauyout_home.setOnClickListener(this);
        lauyout_video.setOnClickListener(this);
        lauyout_task.setOnClickListener(this);
        lauyout_mine.setOnClickListener(this);

        // Both category requests share one dialog. The isShowing guard in each means only the
        // first call actually shows it.
        getClassify();
        getVideoClassify();
        getVersion();
        getLogin();
    }

    @Override
    public void onClick(View v) {
        if (v == lauyout_home) {// 新闻
            position = 0;
            setSelection();
            // Tapping news while it is already selected also triggers homeRefresh, so the tab
            // works as a refresh button.
            refreshFragment.homeRefresh();
        } else if (v == lauyout_video) {// 视频
            position = 1;
            setSelection();
        } else if (v == lauyout_task) {// 任务
            // The task and mine tabs open only when "is_login" is true. Otherwise the login screen
            // starts with extra activity=main.
            if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {// 已登录
                position = 2;
                setSelection();
            } else {
                startActivity(new Intent(activity, LoginActivity.class).putExtra("activity", "main"));
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                // Reselects the current tab so the bottom bar keeps its highlight. If position is
                // 2 or 3, neither branch runs and the view is left unchanged.
                if (position == 0) {// 没有登录啊
                    position = 0;
                    setSelection();
                    refreshFragment.homeRefresh();
                } else if (position == 1) {
                    position = 1;
                    setSelection();
                }
            }
        } else if (v == lauyout_mine) {// 我的
            if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {// 已登录
                position = 3;
                setSelection();
            } else {
                startActivity(new Intent(activity, LoginActivity.class).putExtra("activity", "main"));
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                if (position == 0) {// 没有登录啊
                    position = 0;
                    setSelection();
                    refreshFragment.homeRefresh();
                } else if (position == 1) {
                    position = 1;
                    setSelection();
                }
            }
        }
    }

    /**
     * Does nothing unless "is_login" is already true. It re-posts the stored account, pwd and
     * registrationId to "user/login" to refresh the cached profile.
     */
    private void getLogin() {
        if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("tel", DBSharedPreferences.getPreferences().getResultString("account", ""));
            param.put("password", DBSharedPreferences.getPreferences().getResultString("pwd", ""));
            param.put("device_id", DBSharedPreferences.getPreferences().getResultString("registrationId", ""));
            RequestManager.getInstance(activity).requestAsyn("user/login", 1, param, new ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object result) {
                    // The body is parsed twice: first only to read errorCode, then as a typed
                    // RequestInfo once the code is 0.
                    BaseRequestInfo baseBean = JSON.parseObject(result.toString(),
                            new TypeReference<BaseRequestInfo>() {
                            });
                    if (baseBean.errorCode == 0) {
                        RequestInfo<LoginBean> fromJson = JSON.parseObject(result.toString(),
                                new TypeReference<RequestInfo<LoginBean>>() {
                                });
                        // If errorCode is 0 but data is null, nothing is saved and "is_login"
                        // stays true.
                        if (fromJson.data != null) {
                            DBSharedPreferences.getPreferences().saveResultBoolean("is_login", true);
                            DBSharedPreferences.getPreferences().saveResultString("headimg", fromJson.data.portrait);
                            DBSharedPreferences.getPreferences().saveResultString("username", fromJson.data.username);
                            DBSharedPreferences.getPreferences().saveResultString("id", fromJson.data.id);
                            // The sign and status values are concatenated with "" so they can be
                            // stored through saveResultString.
                            DBSharedPreferences.getPreferences().saveResultString("sign_count", "" + fromJson.data.sign);
                            DBSharedPreferences.getPreferences().saveResultString("status_sign", "" + fromJson.data.status);
                            DBSharedPreferences.getPreferences().saveResultString("in_code", fromJson.data.in_code);
                            DBSharedPreferences.getPreferences().saveResultString("money", fromJson.data.lose_change);
                            DBSharedPreferences.getPreferences().saveResultString("s_count", fromJson.data.s_count);
                            DBSharedPreferences.getPreferences().saveResultString("share_root1", fromJson.data.share_root1);
                        }
                    } else {
                        // Any non-zero errorCode, or a failed request below, clears "is_login".
                        // Later task or mine taps then go to LoginActivity.
                        DBSharedPreferences.getPreferences().saveResultBoolean("is_login", false);
                    }

                }

                @Override
                public void onReqFailed(String errorMsg) {
                    DBSharedPreferences.getPreferences().saveResultBoolean("is_login", false);
                }
            });
        }
    }


    /**
     * Called before ButterKnife.bind, so it uses only the activity itself. It colours the status
     * bar with R.color.bg and lets the layout resize for the keyboard.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true, R.color.bg); //使用该属性必须指定状态栏颜色
        mImmersionBar.statusBarColor(R.color.bg);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.keyboardEnable(true)
                .navigationBarWithKitkatEnable(false).init();
    }

    private void getVersion() {
        // The local version code is read once, before the request, and captured for comparison in
        // the callback.
        int versionCode = AppUtils.getAppVersionCode(activity);
        HashMap<String, Object> param = new HashMap<>();
        RequestManager.getInstance(activity).requestAsyn("task/update", 0, param, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                BaseRequestInfo baseBean = JSON.parseObject(result.toString(),
                        new TypeReference<BaseRequestInfo>() {
                        });
                if (baseBean.errorCode == 0) {
                    RequestInfo<VersionBean> fromJson = JSON.parseObject(result.toString(),
                            new TypeReference<RequestInfo<VersionBean>>() {
                            });
                    if (fromJson.data != null) {
                        // A dialog appears only when the server version is strictly greater. For
                        // example, local 5 with server 6 shows it, while local 5 with server 5
                        // does not.
                        if (fromJson.data.versionCode > versionCode) {
                            View view = getLayoutInflater().inflate(R.layout.dialog_vsersion, null);
                            final Dialog dialog = MyDialog.myCenterDialog(activity, view);
                            TextView tv_dialog_cancel = view.findViewById(R.id.tv_dialog_cancel);
                            TextView tv_dialog_confirm = view.findViewById(R.id.tv_dialog_confirm);
                            tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirm opens the server-supplied link with ACTION_VIEW,
                                    // then closes the dialog. Cancel only closes it.
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(fromJson.data.link));
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }
            }

            // A failed check is ignored and no dialog is shown.
            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    private void getClassify() {
        // The guard avoids a second show() when getVideoClassify runs right after this call.
        if (!progressDialog.isShowing()) progressDialog.show();
        HashMap<String, Object> param = new HashMap<>();
        RequestManager.getInstance(activity).requestAsyn("article-category/index", 0, param, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                BaseRequestInfo baseBean = JSON.parseObject(result.toString(),
                        new TypeReference<BaseRequestInfo>() {
                        });
                if (baseBean.errorCode == 0) {
                    RequestInfoList<ArticleCategory> fromJson = JSON.parseObject(result.toString(),
                            new TypeReference<RequestInfoList<ArticleCategory>>() {
                            });
                    if (fromJson.data != null) {
                        // The list is cleared before filling, so it mirrors the latest server
                        // response instead of accumulating.
                        articleCategorys.clear();
                        articleCategorys.addAll(fromJson.data);
                        // The channel store is rebuilt only on a successful response with non-null
                        // data. On error, the stored channels stay as they were.
                        setArticleCate();
                    }
                }
                // Message 1 is sent on every outcome, including errors, so the loading dialog can
                // close even when this request fails.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Merges the server news categories into the channel table, putting a fixed "推荐" entry (id -2,
     * orderId -2) first. A stored channel is linked to a category when its orderId equals the
     * category's id.
     */
    private void setArticleCate() {
        List<ChannelItem> channels = ChannelManage.getManage(AppApplication.getInstance().getSQLHelper())
                .getChannel();
        // With no stored channels (null or empty), every category is saved as selected, with id
        // set to its list index and orderId set to its category id. For example, categories with
        // ids 7 and 9 become (id 0, orderId 7) and (id 1, orderId 9). This path does not call
        // deleteAllChannel first.
        if (channels == null) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.id = -2;
            channelItem.name = "推荐";
            channelItem.orderId = -2;
            channelItem.selected = 1;
            ChannelManage.getManage(AppApplication.getInstance().getSQLHelper()).saveUserChannelItem(channelItem);
            for (int i = 0; i < articleCategorys.size(); i++) {
                ChannelItem channelItemTemp = new ChannelItem();
                channelItemTemp.id = i;
                channelItemTemp.name = articleCategorys.get(i).name;
                channelItemTemp.orderId = articleCategorys.get(i).id;
                channelItemTemp.selected = 1;
                ChannelManage.getManage(AppApplication.getInstance().getSQLHelper()).saveUserChannelItem(channelItemTemp);
            }
        } else if (channels.size() == 0) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.id = -2;
            channelItem.name = "推荐";
            channelItem.orderId = -2;
            channelItem.selected = 1;
            ChannelManage.getManage(AppApplication.getInstance().getSQLHelper()).saveUserChannelItem(channelItem);
            for (int i = 0; i < articleCategorys.size(); i++) {
                ChannelItem channelItemTemp = new ChannelItem();
                channelItemTemp.id = i;
                channelItemTemp.name = articleCategorys.get(i).name;
                channelItemTemp.orderId = articleCategorys.get(i).id;
                channelItemTemp.selected = 1;
                ChannelManage.getManage(AppApplication.getInstance().getSQLHelper()).saveUserChannelItem(channelItemTemp);
            }
        } else {
            List<ChannelItem> list = new ArrayList<>();
            List<ChannelItem> listTem = new ArrayList<>();
            ChannelItem mChannelItem;
            // For each server category, look for a stored channel with the same orderId. If one is
            // found, it is kept, including its selected value, and renamed to the current server
            // name.
            for (int i = 0; i < articleCategorys.size(); i++) {
                int flag = 0;
                for (int j = 0; j < channels.size(); j++) {// 判断老数据中是否有新的
                    if (channels.get(j).orderId == articleCategorys.get(i).id) {
                        mChannelItem = channels.get(j);
                        mChannelItem.name = articleCategorys.get(i).name;
                        list.add(mChannelItem);
                        flag = 1;
                        break;
                    }
                }
                // A category with no stored match goes into listTem. Its id is reassigned below,
                // after all matched channels.
                if (flag == 0) { // 新的分类
                    mChannelItem = new ChannelItem(10000, articleCategorys.get(i).name,
                            articleCategorys.get(i).id, 0);
                    listTem.add(mChannelItem);
                }
            }

            // The table is emptied and rewritten. Stored channels whose orderId matches no current
            // category are dropped because they were never added to list.
            ChannelManage.getManage(AppApplication.getInstance().getSQLHelper()).deleteAllChannel();
            // Sorting matched channels by their stored id keeps the user's existing order.
            Collections.sort(list, new Comparator<ChannelItem>() {
                @Override
                public int compare(ChannelItem o1, ChannelItem o2) {
                    int ret = o1.id - o2.id;
                    if (ret == 0) ret = o1.id - o2.id;
                    return ret;
                }
            });
            // Renumbers matched channels 0..n-1. For example, stored ids 3, 0, 5 sort to 0, 3, 5
            // and become 0, 1, 2. Two new categories then get ids 3 and 4 below.
            for (int i = 0; i < list.size(); i++) {
                mChannelItem = list.get(i);
                mChannelItem.id = i;
                list.set(i, mChannelItem);
            }

            for (int i = 0; i < listTem.size(); i++) {
                mChannelItem = listTem.get(i);
                mChannelItem.id = list.size() + i;
                list.add(mChannelItem);
            }

            // The fixed entry is saved before the other channels on this path too.
            ChannelItem channelItem = new ChannelItem();
            channelItem.id = -2;
            channelItem.name = "推荐";
            channelItem.orderId = -2;
            channelItem.selected = 1;
            ChannelManage.getManage(AppApplication.getInstance().getSQLHelper()).saveUserChannelItem(channelItem);
            for (int i = 0; i < list.size(); i++) {
                ChannelManage.getManage(AppApplication.getInstance().getSQLHelper()).saveUserChannelItem(list.get(i));
            }
        }
        // refreshFragment is asked to reload only if it already exists.
        if (refreshFragment != null) refreshFragment.reFresh();
    }

    /**
     * Mirrors getClassify for video categories. Its results stay in memory and are not written to
     * the channel table.
     */
    private void getVideoClassify() {
        if (!progressDialog.isShowing()) progressDialog.show();
        HashMap<String, Object> param = new HashMap<>();
        RequestManager.getInstance(activity).requestAsyn("video-category/index", 0, param, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                BaseRequestInfo baseBean = JSON.parseObject(result.toString(),
                        new TypeReference<BaseRequestInfo>() {
                        });
                if (baseBean.errorCode == 0) {
                    RequestInfoList<ArticleCategory> fromJson = JSON.parseObject(result.toString(),
                            new TypeReference<RequestInfoList<ArticleCategory>>() {
                            });
                    if (fromJson.data != null) {
                        // A "推荐" entry with id -1 is placed ahead of the server categories. The
                        // list is not cleared first, so this expects one call per onCreate.
                        videoClassies.add(new ArticleCategory(-1, "推荐"));
                        videoClassies.addAll(fromJson.data);
                    }
                }
                // Message 2 is sent whatever the outcome, matching message 1 from getClassify.
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Every call hides all existing fragments and then adds or shows the one for position, so only
     * one fragment is visible after the commit.
     */
    private void setSelection() {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        switch (position) {
            case 0://新闻
                // The first visit adds the fragment to R.id.layout_container. Later visits only
                // show it, so its state is kept between tab switches.
                if (refreshFragment == null) {
                    refreshFragment = new RefreshFragment();
                    fragmentTransaction.add(R.id.layout_container, refreshFragment);
                } else {
                    fragmentTransaction.show(refreshFragment);
                }

                tv_home.setTextColor(ContextCompat.getColor(activity, R.color.red));
                tv_video.setTextColor(ContextCompat.getColor(activity, R.color.main_txt));
                tv_task.setTextColor(ContextCompat.getColor(activity, R.color.main_txt));
                tv_mine.setTextColor(ContextCompat.getColor(activity, R.color.main_txt));

                iv_home.setImageResource(R.drawable.main_refresh_sel);
                iv_video.setImageResource(R.drawable.main_video);
                iv_task.setImageResource(R.drawable.main_attention);
                iv_mine.setImageResource(R.drawable.main_mine);
                // The first tab's label reads "刷新" while the news tab is selected and "新闻"
                // otherwise, matching the refresh behaviour of a second tap.
                tv_home.setText("刷新");
                break;
            case 1:
                if (videoFragment == null) {
                    // The video fragment receives videoClassies only at creation time. Later
                    // visits reuse the same instance.
                    videoFragment = VideoFragment.newInstance(videoClassies);
                    fragmentTransaction.add(R.id.layout_container, videoFragment);
                } else {
                    fragmentTransaction.show(videoFragment);
                }

                tv_home.setTextColor(ContextCompat.getColor(activity, R.color.main_txt));
                tv_video.setTextColor(ContextCompat.getColor(activity, R.color.red));
                tv_task.setTextColor(ContextCompat.getColor(activity, R.color.main_txt));
                tv_mine.setTextColor(ContextCompat.getColor(activity, R.color.main_txt));

                iv_home.setImageResource(R.drawable.main_refresh);
                iv_video.setImageResource(R.drawable.main_video_sel);
                iv_task.setImageResource(R.drawable.main_attention);
                iv_mine.setImageResource(R.drawable.main_mine);
                tv_home.setText("新闻");
                break;
            case 2:
                if (taskFragment == null) {
                    taskFragment = new TaskFragment();
                    fragmentTransaction.add(R.id.layout_container, taskFragment);
                } else {
                    fragmentTransaction.show(taskFragment);
                }

                tv_home.setTextColor(ContextCompat.getColor(activity, R.color.main_txt));
                tv_video.setTextColor(ContextCompat.getColor(activity, R.color.main_txt));
                tv_task.setTextColor(ContextCompat.getColor(activity, R.color.red));
                tv_mine.setTextColor(ContextCompat.getColor(activity, R.color.main_txt));

                iv_home.setImageResource(R.drawable.main_refresh);
                iv_video.setImageResource(R.drawable.main_video);
                iv_task.setImageResource(R.drawable.main_attention_sel);
                iv_mine.setImageResource(R.drawable.main_mine);
                tv_home.setText("新闻");
                break;
            case 3:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    fragmentTransaction.add(R.id.layout_container, mineFragment);
                } else {
                    fragmentTransaction.show(mineFragment);
                }

                tv_home.setTextColor(ContextCompat.getColor(activity, R.color.main_txt));
                tv_video.setTextColor(ContextCompat.getColor(activity, R.color.main_txt));
                tv_task.setTextColor(ContextCompat.getColor(activity, R.color.main_txt));
                tv_mine.setTextColor(ContextCompat.getColor(activity, R.color.red));

                iv_home.setImageResource(R.drawable.main_refresh);
                iv_video.setImageResource(R.drawable.main_video);
                iv_task.setImageResource(R.drawable.main_attention);
                iv_mine.setImageResource(R.drawable.main_mine_sel);
                tv_home.setText("新闻");
                break;
            // Any other position hides every fragment and commits without showing one.
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * Null checks skip fragments that have never been created, since a transaction cannot hide a
     * fragment it does not know.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (refreshFragment != null) {
            transaction.hide(refreshFragment);
        }
        if (videoFragment != null) {
            transaction.hide(videoFragment);
        }
        if (taskFragment != null) {
            transaction.hide(taskFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * 退出
     */
    private boolean exit() {
        // First press: show a toast, arm the flag and return false. A second press before message
        // 0 arrives exits the app. For example, a press at 0 ms then 1500 ms exits, but 0 ms then
        // 2500 ms starts the cycle again.
        if (!isExit) {
            isExit = true;
            MyToast.showCenterShort(activity, "再按一次退出程序");
            handler.sendEmptyMessageDelayed(0, 2000);
            return false;
        }
        // Returns true after asking the application object to exit.
        AppApplication.exit();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super.onKeyDown. The result of exit() decides the return
        // value.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created during construction on the main thread, so messages from request callbacks are
     * handled there and can safely touch views and fragments.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isExit = false;
                    break;
                case 1:
                    // Cases 1 and 2 are symmetric. Whichever category request finishes second
                    // finds the other flag set, dismisses the dialog and switches back to the news
                    // tab.
                    isNewsClassify = true;
                    if (isVideoClassify) {
                        // The isShowing check makes the dismiss and reselect happen only once,
                        // even if both messages were to find the other flag set.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            position = 0;
                            setSelection();
                        }
                    }
                    break;
                case 2:
                    isVideoClassify = true;
                    if (isNewsClassify) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            position = 0;
                            setSelection();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void toTask() {
        // Uses the same login gate and current-tab restore as a tap on the task tab.
        if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {// 已登录
            position = 2;
            setSelection();
        } else {
            startActivity(new Intent(activity, LoginActivity.class).putExtra("activity", "main"));
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            if (position == 0) {// 没有登录啊
                position = 0;
                setSelection();
                refreshFragment.homeRefresh();
            } else if (position == 1) {
                position = 1;
                setSelection();
            }
        }
    }

    @Override
    public void toNews() {
        // Called from TaskFragment. It switches to news and triggers homeRefresh, which relies on
        // refreshFragment having been created in onCreate.
        position = 0;
        setSelection();
        refreshFragment.homeRefresh();
    }

    @Override
    public void toVideo() {
        // Called from TaskFragment. Switching to video needs no login check.
        position = 1;
        setSelection();
    }
}
