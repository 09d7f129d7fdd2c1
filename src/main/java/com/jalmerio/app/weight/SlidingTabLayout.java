/*
 * A horizontally scrolling strip of tab titles over a ViewPager, with a short underline under the
 * selected tab. The titles come from the pager adapter's getPageTitle; tapping a tab shows its
 * page, and paging selects its tab.
 */
package com.jalmerio.app.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {
    private static final int COLOR_SELECTED = Color.parseColor("#E53935");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    /**
     * Holds one TextView per page in adapter order, so a child's index equals its page position.
     * setCurrentTab, updateTabs and onDraw all depend on this.
     */
    private LinearLayout tabsContainer;
    private ViewPager viewPager;
    private int currentTab;
    /**
     * Stored in pixels. A value of 0 makes the underline as wide as the selected tab.
     */
    private float indicatorWidth;
    private float indicatorBottom;
    private float indicatorHeight;
    private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * When the pager changes page, this moves the selection. The pager already shows that page, so
     * setCurrentTab does not call setCurrentItem again.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentTab(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Clears the will-not-draw flag so that onDraw runs and paints the underline.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The underline is always 2dp tall; no setter changes it.
        indicatorHeight = dp2px(2);
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    /** 指示器宽度，单位dp */
    public void setIndicatorWidth(float indicatorWidth) {
        this.indicatorWidth = dp2px(indicatorWidth);
        invalidate();
    }

    /** 指示器离底部的距离，单位dp */
    public void setIndicatorBottom(float indicatorBottom) {
        this.indicatorBottom = dp2px(indicatorBottom);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Removing before adding keeps the listener registered only once when the same pager is
        // set again.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        notifyDataSetChanged();
    }

    /** 重新生成标签 */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // Without an adapter, no tabs are built until this method is called again.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            int padding = (int) dp2px(12);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the pager's item fires onPageSelected, which updates the tab
                    // colours and the scroll position.
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // The selection is read back from the pager because the tabs were just rebuilt.
        currentTab = viewPager.getCurrentItem();
        updateTabs();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        // Skips setCurrentItem when the change already came from the pager.
        if (viewPager.getCurrentItem() != currentTab) {
            viewPager.setCurrentItem(currentTab);
        }
        updateTabs();
        // Example: a 1080px strip and a 200px tab at left 900 give a scroll target of 900 - (1080
        // - 200) / 2 = 460. smoothScrollTo keeps the target within the scrollable range.
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            //选中的标签滚到中间
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /**
     * Only the text colours change here. invalidate then redraws the underline under the selected
     * tab.
     */
    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentTab ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        // Example: a tab at left 200 that is 120 wide has its centre at 260, so with a 40px
        // indicatorWidth the bar spans 240 to 280. Its bottom edge sits indicatorBottom above the
        // bottom padding.
        float width = indicatorWidth > 0 ? indicatorWidth : tab.getWidth();
        float center = tab.getLeft() + tab.getWidth() / 2f;
        float bottom = getHeight() - getPaddingBottom() - indicatorBottom;
        canvas.drawRect(center - width / 2, bottom - indicatorHeight, center + width / 2, bottom, indicatorPaint);
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
