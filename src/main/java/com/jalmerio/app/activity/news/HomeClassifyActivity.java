/*
 * Lets the user move news channels between a shown grid and a more grid, then stores the result
 * when the screen is left. onCreate loads both lists from ChannelManage, puts the fixed home
 * channel first and gives each list to its own ChannelAdapter. The two tap handlers move items
 * between these shared lists and set isChanged. Both exit paths, the title's back button and the
 * back key, call saveChannel before finish.
 */
package com.jalmerio.app.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.adapter.ChannelAdapter;
import com.jalmerio.app.application.AppApplication;
import com.jalmerio.app.bean.ChannelItem;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.db.ChannelManage;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理: "我的频道" are the channels shown as news tabs, "更多频道" the others. A tap moves a
 * channel to the other grid; the "推荐" home channel (orderId -2) stays first and cannot be
 * removed. On leaving, both lists are written back through ChannelManage and the broadcast
 * "cate_refresh_news" makes RefreshFragment rebuild its tabs.
 */
public class HomeClassifyActivity extends BaseActivity {

    @BindView(R.id.rv_classify_user)
    RecyclerView rv_user;
    @BindView(R.id.rv_classify_other)
    RecyclerView rv_other;

    private Activity activity;
    /**
     * Both lists are passed by reference to the adapters, so a move edits them in place and the
     * adapters only need a notify afterwards.
     */
    private List<ChannelItem> userChannels = new ArrayList<>();
    private List<ChannelItem> otherChannels = new ArrayList<>();
    private ChannelAdapter userAdapter;
    private ChannelAdapter otherAdapter;
    //频道是否有改动
    private boolean isChanged = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_classify);

        activity = this;

        setOnTitle("频道管理");
        setIBtnLeft(R.drawable.icon_back);

        // getUserChannel must run first: getOtherChannel relies on the state it leaves.
        ChannelManage channelManage = ChannelManage.getManage(AppApplication.getInstance().getSQLHelper());
        userChannels.addAll(channelManage.getUserChannel());
        otherChannels.addAll(channelManage.getOtherChannel());
        // Moves the home channel to index 0 wherever it was stored. For example, at index 3 it is
        // removed and reinserted first, and channels 0..2 shift to 1..3. Only the first match
        // moves; with no match the order is unchanged.
        for (int i = 0; i < userChannels.size(); i++) {
            if (userChannels.get(i).orderId == -2) {
                userChannels.add(0, userChannels.remove(i));
                break;
            }
        }

        // Four columns per row. Nested scrolling is switched off so the grid does not take nested
        // scroll gestures itself.
        rv_user.setLayoutManager(new GridLayoutManager(activity, 4));
        rv_user.setNestedScrollingEnabled(false);
        userAdapter = new ChannelAdapter(activity, userChannels, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // The home channel never leaves the user grid. New channels are appended after it,
                // so it keeps position 0.
                if (userChannels.get(position).orderId == -2) {
                    return;
                }
                // The removed channel goes to the end of the other list. Both adapters are
                // refreshed because both lists changed size.
                otherChannels.add(userChannels.remove(position));
                isChanged = true;
                userAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
            }
        });
        rv_user.setAdapter(userAdapter);

        rv_other.setLayoutManager(new GridLayoutManager(activity, 4));
        rv_other.setNestedScrollingEnabled(false);
        otherAdapter = new ChannelAdapter(activity, otherChannels, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // No check is needed here: any channel in the lower grid may be added, and it
                // lands at the end of the user list.
                userChannels.add(otherChannels.remove(position));
                isChanged = true;
                userAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
            }
        });
        rv_other.setAdapter(otherAdapter);
    }

    /**
     * Rewrites the channel table in the order shown (saveUserChannel numbers the user channels
     * 0..n-1 with selected 1, saveOtherChannel the rest with selected 0) and tells RefreshFragment.
     */
    private void saveChannel() {
        // Without a move nothing is written and no broadcast is sent, so opening and closing the
        // screen leaves the table as it was.
        if (!isChanged) {
            return;
        }
        // Cleared before writing, so a later call writes again only after a new move.
        isChanged = false;
        ChannelManage channelManage = ChannelManage.getManage(AppApplication.getInstance().getSQLHelper());
        // The table is emptied and both lists are written in their on-screen order. That order
        // becomes the stored order.
        channelManage.deleteAllChannel();
        channelManage.saveUserChannel(userChannels);
        channelManage.saveOtherChannel(otherChannels);
        sendBroadcast(new Intent("cate_refresh_news"));
    }

    @Override
    public void onClickILeft() {
        super.onClickILeft();
        saveChannel();
        finish();
        // overridePendingTransition has to follow finish to apply the slide-back animation to this
        // exit.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is caught here so the save happens. The event is still passed to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveChannel();
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
