/*
 * Shows the home news channels as swipeable tabs, with one NewsFragment page per user channel read
 * from ChannelManage. reFresh builds the title and page lists and a pager adapter. The page
 * listener stores the selected position in index and loads that page, and homeRefresh refreshes
 * the page at index. A cate_refresh_news broadcast rebuilds the same lists in place. titles and
 * adapter are set only by reFresh, so it must run before homeRefresh or that broadcast.
 */
package com.jalmerio.app.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.news.HomeClassifyActivity;
import com.jalmerio.app.adapter.FragmentVPAdapter;
import com.jalmerio.app.application.AppApplication;
import com.jalmerio.app.bean.ChannelItem;
import com.jalmerio.app.db.ChannelManage;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.weight.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

//首页新闻频道
public class RefreshFragment extends BaseFragment {


    @BindView(R.id.tab_refresh)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp_refresh)
    ViewPager viewPager;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    private Activity activity;
    private Unbinder unbinder;

    private List<ChannelItem> channelItems = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles;
    private FragmentVPAdapter adapter;
    /**
     * Holds the selected page position. The page listener writes it, and reFresh and homeRefresh
     * read it; it starts at 0 and reFresh leaves it unchanged.
     */
    private int index = 0;
    @BindView(R.id.layout_up)
    LinearLayout layout_up;
    private ImmersionBar immersionBar;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refresh,null);
        activity = getActivity();
        unbinder = ButterKnife.bind(this,view);

        init();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cate_refresh_news");
        // The receiver is registered here and unregistered in onDestroy, so it stays live until
        // the fragment itself is destroyed.
        activity.registerReceiver(myBroadcastReceiver,intentFilter);
        tabLayout.setIndicatorWidth(10f);
        tabLayout.setIndicatorBottom(5f);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast holds because every entry in fragments is built by
                // NewsFragment.newInstance. setCurrentTab keeps the tab strip in step when the
                // page changes by swiping.
                index = position;
                ((NewsFragment)fragments.get(position)).getData();
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    @OnClick(R.id.iv_add)
    public void add(){
        startActivity(new Intent(activity, HomeClassifyActivity.class));
        // This must follow startActivity so the new activity slides in from the right.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private void init() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(false);
        immersionBar.fitsSystemWindows(false);
        immersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
        // The bar is not fitted to system windows, so top padding equal to the status bar height
        // keeps the header below the status bar.
        layout_up.setPadding(0, AppUtils.getStatusBarHeight(activity), 0, 0);
    }

    public void reFresh() {
        fragments.clear();
        channelItems = ChannelManage.getManage(AppApplication.getInstance()
                .getSQLHelper()).getUserChannel();
        titles = new ArrayList<>();
        for (int i = 0;i<channelItems.size();i++){
            titles.add(channelItems.get(i).name);
            fragments.add(NewsFragment.newInstance(channelItems.get(i),i));
        }
        // A new adapter is built on each call. The page at index is then loaded directly rather
        // than through the page listener.
        adapter = new FragmentVPAdapter(getChildFragmentManager(),fragments,titles);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // A limit equal to the channel count keeps every page alive; with 6 channels, all 6 pages
        // stay attached, so a loaded page keeps its data when swiped away.
        viewPager.setOffscreenPageLimit(channelItems.size());
        ((NewsFragment)fragments.get(index)).getData();
    }

    public void homeRefresh(){
        ((NewsFragment)fragments.get(index)).refresh();
    }

    //分类页面，重新刷新本地数据
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the cate_refresh_news action is handled, and the channel list is reread from
            // ChannelManage rather than patched.
            if (intent.getAction().equals("cate_refresh_news")){
                channelItems.clear();
                channelItems.addAll(ChannelManage.getManage(AppApplication.getInstance()
                        .getSQLHelper()).getUserChannel());
                titles.clear();
                fragments.clear();
                for (int i = 0;i<channelItems.size();i++){
                    titles.add(channelItems.get(i).name);
                    fragments.add(NewsFragment.newInstance(channelItems.get(i),i));
                }
                // The lists are refilled in place so the existing adapter and tab layout see the
                // new channels, and the selection resets to the first tab. Standing on the first
                // page already, setCurrentItem selects nothing, so the new first page loads here.
                adapter.notifyDataSetChanged();
                tabLayout.notifyDataSetChanged();
                if (viewPager.getCurrentItem() == 0) {
                    ((NewsFragment)fragments.get(0)).getData();
                }
                viewPager.setCurrentItem(0);
                tabLayout.setCurrentTab(0);
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Hiding and showing keep the same view, so the bar settings and header padding are
            // reapplied each time the fragment comes back into view.
            init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // This pairs with the registration in onCreateView; immersionBar is null only when init
        // never ran.
        activity.unregisterReceiver(myBroadcastReceiver);
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
