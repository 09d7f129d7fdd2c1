/*
 * The ScrollView around a news article. It tells its listener once each time the view reaches the
 * bottom (this unlocks the reading reward) and once each time it comes back to the top.
 */
package com.jalmerio.app.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private ISmartScrollChangedListener mSmartScrollChangedListener;
    private boolean isScrolledToTop = true;
    private boolean isScrolledToBottom = false;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener smartScrollChangedListener) {
        mSmartScrollChangedListener = smartScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        boolean top = !canScrollVertically(-1);
        boolean bottom = !canScrollVertically(1);
        if (mSmartScrollChangedListener != null) {
            if (bottom && !isScrolledToBottom) {
                mSmartScrollChangedListener.onScrolledToBottom();
            }
            if (top && !isScrolledToTop) {
                mSmartScrollChangedListener.onScrolledToTop();
            }
        }
        isScrolledToTop = top;
        isScrolledToBottom = bottom;
    }
}
