/*
 * Connects a NewsFragment to its inflated layout. The constructor looks up eight views by id in
 * the source view, stores them in the fragment's fields and sends clicks on the search text view
 * to search(). unbind reverses this by clearing the fields and the listener.
 */
package com.jalmerio.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.jalmerio.app.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  /**
   * Keeps the clickable search view so unbind can still detach its listener after the fragment's
   * own field has been cleared.
   */
  private View view2131296808;

  @UiThread
  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted
    // description names the field in that message, so a layout change fails here at bind time.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.layout_search = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layout_search'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'search'");
    target.tv_search = Utils.castView(view, R.id.tv_search, "field 'tv_search'", TextView.class);
    view2131296808 = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so search()
    // runs once per burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.layout_box = Utils.findRequiredViewAsType(source, R.id.layout_box, "field 'layout_box'", LinearLayout.class);
    target.iv_box = Utils.findRequiredViewAsType(source, R.id.iv_box, "field 'iv_box'", ImageView.class);
    target.tv_box = Utils.findRequiredViewAsType(source, R.id.tv_box, "field 'tv_box'", TextView.class);
    target.rv_ad = Utils.findRequiredViewAsType(source, R.id.rv_ad, "field 'rv_ad'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // A second unbind finds target already null and throws, so the binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.recyclerView = null;
    target.layout_search = null;
    target.tv_search = null;
    target.layout_box = null;
    target.iv_box = null;
    target.tv_box = null;
    target.rv_ad = null;

    view2131296808.setOnClickListener(null);
    view2131296808 = null;
  }
}
