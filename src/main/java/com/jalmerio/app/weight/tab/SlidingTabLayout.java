/*
 * The tab strip of the message center: one title per ViewPager page, optionally all of equal
 * width, with a strip of a given width under the selected tab that follows the pager as it
 * scrolls. Tapping a tab shows its page.
 */
package com.jalmerio.app.weight.tab;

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
    /**
     * The selected title's text color and the indicator paint both use this value, so the strip
     * and the highlighted title match.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#E53935");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private LinearLayout mTabStrip;
    private ViewPager mViewPager;
    private int mTabTitleTextSize = 14;
    /**
     * Indicator width in pixels, read at draw time; zero or less means the strip takes the
     * selected tab's own width.
     */
    private int mTabStripWidth;
    private boolean mDistributeEvenly;
    /**
     * The pager callbacks and select() both write mSelectedPosition and mSelectionOffset, and
     * onDraw reads them to place the strip.
     */
    private int mSelectedPosition;
    /**
     * Fraction of the way from the selected page to the next one, as ViewPager reports it while
     * scrolling; it is 0 at rest.
     */
    private float mSelectionOffset;
    private Paint mStripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mStripHeight;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the inner strip to at least this view's width, which gives
        // weighted equal tabs room to spread. setWillNotDraw(false) below is needed because a
        // ViewGroup skips onDraw by default, and the indicator is drawn there.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStripPaint.setColor(COLOR_SELECTED);
        // Indicator thickness is 2dp converted to pixels, for example 6px at density 3.
        mStripHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    /** 标题字号，单位sp */
    public void setTabTitleTextSize(int size) {
        mTabTitleTextSize = size;
    }

    /** 指示条宽度，单位px */
    public void setTabStripWidth(int width) {
        mTabStripWidth = width;
    }

    /** 标签是否等宽平分 */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * Rebuilds the tabs from the adapter, so the text size and even distribution must be set
     * before this call, since they are read only here. With no adapter the strip ends up empty and
     * onDraw draws nothing. Each call adds one more page listener to the pager.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mTabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTitleTextSize);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            tab.setPadding(padding, 0, padding, 0);
            // Copy of the loop index that the click listener can capture.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // In even mode, zero width with weight 1 gives every tab an equal share of the strip's
            // width; otherwise each tab is as wide as its title plus padding.
            LinearLayout.LayoutParams lp = mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTabStrip.addView(tab, lp);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While dragging, position is the page on the left of the scroll and
                // positionOffset is how far the pager has moved toward the next one. Storing both
                // and redrawing moves the strip continuously.
                mSelectedPosition = position;
                mSelectionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Colors the pager's current tab and places the strip before any scroll happens.
        select(viewPager.getCurrentItem());
    }

    /**
     * Recolors every title so that only the given position is highlighted, then resets the offset
     * so the strip snaps to that tab's center.
     */
    private void select(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            ((TextView) mTabStrip.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        mSelectedPosition = position;
        mSelectionOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabStrip.getChildAt(mSelectedPosition);
        if (tab == null) {
            return;
        }
        // Interpolates the strip's center between this tab and the next. For example, centers 50
        // and 160 at offset 0.25 give 50 + 110 × 0.25 = 77.5.
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = mTabStrip.getChildAt(mSelectedPosition + 1);
        if (next != null && mSelectionOffset > 0) {
            //滑动时指示条跟着移动
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            center += (nextCenter - center) * mSelectionOffset;
        }
        // Even mid-scroll, the fallback width comes from the current tab, not the next one.
        float width = mTabStripWidth > 0 ? mTabStripWidth : tab.getWidth();
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(center - width / 2, bottom - mStripHeight, center + width / 2, bottom, mStripPaint);
    }
}
