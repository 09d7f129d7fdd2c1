/*
 * Shows video categories as swipeable tabs, with one VideoListFragment page per category from the
 * list passed to newInstance. onCreateView reads that list from the arguments and builds titles
 * and pages. It sets the adapter only when there is at least one category and loads the first page
 * at once; after that, each page loads when selected. init applies the status bar settings and
 * header padding, and runs again each time the fragment is shown.
 */
package com.jalmerio.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.jalmerio.app.R;
import com.jalmerio.app.adapter.FragmentVPAdapter;
import com.jalmerio.app.bean.ArticleCategory;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.weight.SlidingTabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment {

    @BindView(R.id.tab_video)
    SlidingTabLayout tab_video;
    @BindView(R.id.vp_video)
    ViewPager vp_video;
    private Activity activity;
    private Unbinder unbinder;
    private List<ArticleCategory> videoClassies = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentVPAdapter adapter;
    private List<String> titles = new ArrayList<>();
    @BindView(R.id.layout_up)
    LinearLayout layout_up;
    private ImmersionBar immersionBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video,null);
        activity = getActivity();
        unbinder = ButterKnife.bind(this,view);
        init();
        tab_video.setIndicatorWidth(10f);
        tab_video.setIndicatorBottom(5f);
        // The argument is set only by newInstance; a fragment created any other way has no
        // bundle, and getArguments() returns null.
        videoClassies = (List<ArticleCategory>) getArguments().getSerializable("videoClassies");
        titles.clear();
        // Titles and pages are added in the same loop, so position i in both lists refers to the
        // same category.
        for (int i = 0;i<videoClassies.size();i++){
            titles.add(videoClassies.get(i).name);
            fragments.add(VideoListFragment.newInstance(videoClassies.get(i),i));
        }

        // With an empty list, no adapter is set and no page loads, so fragments.get(0) runs only
        // when a first page exists.
        if(videoClassies.size() > 0){
            adapter = new FragmentVPAdapter(getChildFragmentManager(),fragments,titles);
            vp_video.setAdapter(adapter);
            tab_video.setViewPager(vp_video);
            // Setting the limit to the category count keeps every page alive, so a page that has
            // loaded keeps its data when swiped away.
            vp_video.setOffscreenPageLimit(videoClassies.size());
            ((VideoListFragment)fragments.get(0)).getVideoData();
        }

        // The listener is added after the first page has loaded, so page 0's first load comes from
        // the call above. Later selections, including a return to page 0, load through
        // onPageSelected.
        vp_video.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((VideoListFragment)fragments.get(position)).getVideoData();
                tab_video.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    private void init() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(false);
        immersionBar.fitsSystemWindows(false);
        immersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
        // The bar is not fitted to system windows, so the header's top padding is set to the
        // status bar height to keep it clear of the status bar.
        layout_up.setPadding(0, AppUtils.getStatusBarHeight(activity), 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            init();
        }
    }

    /**
     * The cast throws ClassCastException unless the list's runtime class is Serializable, as
     * ArrayList is. The list is stored under the key that onCreateView reads.
     */
    public static VideoFragment newInstance(List<ArticleCategory> videoClassies) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putSerializable("videoClassies", (Serializable) videoClassies);
        fragment.setArguments(args);
        return fragment;
    }
}
