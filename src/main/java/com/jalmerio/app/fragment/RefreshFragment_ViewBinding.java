/*
 * Binds a RefreshFragment to its layout. It fills the add button, tab strip, pager and header
 * fields by id and sends clicks on the add button to add(). unbind clears those four fields and
 * the listener.
 */
package com.jalmerio.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmerio.app.R;
import com.jalmerio.app.weight.SlidingTabLayout;

public class RefreshFragment_ViewBinding implements Unbinder {
  private RefreshFragment target;

  /**
   * Holds the add button so unbind can remove its click listener after the fragment's field is
   * cleared.
   */
  private View view2131296419;

  @UiThread
  public RefreshFragment_ViewBinding(final RefreshFragment target, View source) {
    this.target = target;

    View view;
    // The add button is both a field and a click target, so it is found once and then cast, and
    // the description names both uses.
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'add'");
    target.iv_add = Utils.castView(view, R.id.iv_add, "field 'iv_add'", ImageView.class);
    view2131296419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_refresh, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_refresh, "field 'viewPager'", ViewPager.class);
    target.layout_up = Utils.findRequiredViewAsType(source, R.id.layout_up, "field 'layout_up'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefreshFragment target = this.target;
    // This throws on a second call, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_add = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.layout_up = null;

    view2131296419.setOnClickListener(null);
    view2131296419 = null;
  }
}
