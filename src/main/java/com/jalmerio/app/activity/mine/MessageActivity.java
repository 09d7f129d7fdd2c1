/*
 * Shows a message center with two tabbed pages, notifications and announcements, in a ViewPager
 * that is driven by a SlidingTabLayout. The right title action sends a clear request for the
 * stored user id. When the server answers with error code zero, both pages are asked to refresh.
 * The left icon and the back key both close the screen with a slide-out animation.
 */
package com.jalmerio.app.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.adapter.FragmentVPAdapter;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.fragment.mine.Message1Fragment;
import com.jalmerio.app.fragment.mine.Message2Fragment;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.weight.ProgressDialog;
import com.jalmerio.app.weight.tab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener{
    private Activity activity;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private ProgressDialog progressDialog;
    /**
     * Parallel to fragments: the title at index i labels the page at index i.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Order matters: onClickRight casts index 0 to Message1Fragment and index 1 to
     * Message2Fragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentVPAdapter adapter;
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        activity=this;
        setOnTitle("消息中心");
        setIBtnLeft(R.drawable.icon_back);
        setRight("清空",R.color.title);
        progressDialog=new ProgressDialog(activity,"");
        fragments.add(new Message1Fragment());
        fragments.add(new Message2Fragment());
        titles.add("通知");
        titles.add("公告");
        adapter = new FragmentVPAdapter(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(adapter);
        // Tab text is 13 and the strip is 30 dp wide, converted to pixels for this screen.
        tabLayout.setTabTitleTextSize(13);
        tabLayout.setTabStripWidth(AppUtils.dip2px(activity,30));
        tabLayout.setDistributeEvenly(true);
        // The tabs are linked to the pager only after it has its adapter, so they follow the same
        // two pages.
        tabLayout.setViewPager(viewPager);
    }

    public void onClickILeft() {
        super.onClickILeft();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
        // The dialog stays visible until one of the two callbacks below dismisses it.
        progressDialog.show();
        final HashMap<String,Object> map=new HashMap<>();
        // Uses the user id stored in preferences, or an empty string if none is stored.
        map.put("uid", DBSharedPreferences.getPreferences().getResultString("id",""));
        // request method 0
        RequestManager.getInstance(activity).requestAsyn("message/message-clear", 0, map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                progressDialog.dismiss();
                // Any non-zero error code leaves both lists as they are and shows nothing, apart
                // from closing the dialog.
                BaseRequestInfo info = JSON.parseObject(result.toString(),new TypeReference<BaseRequestInfo>() {});
                if (info.errorCode==0){
                    ((Message1Fragment)fragments.get(0)).refresh();
                    ((Message2Fragment)fragments.get(1)).refresh();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                progressDialog.dismiss();
            }
        });
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the reverse slide animation, and the event is still passed to
        // the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
