/*
 * Connects HomeClassifyActivity's two channel grids to their RecyclerViews and clears them on
 * unbind. The one-argument constructor searches the whole window, so setContentView must already
 * have run. Both ids are required, so a missing one fails while binding. A second unbind throws
 * instead of clearing the fields again.
 */
package com.jalmerio.app.activity.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class HomeClassifyActivity_ViewBinding implements Unbinder {
  private HomeClassifyActivity target;

  @UiThread
  public HomeClassifyActivity_ViewBinding(HomeClassifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeClassifyActivity_ViewBinding(HomeClassifyActivity target, View source) {
    this.target = target;

    target.rv_user = Utils.findRequiredViewAsType(source, R.id.rv_classify_user, "field 'rv_user'", RecyclerView.class);
    target.rv_other = Utils.findRequiredViewAsType(source, R.id.rv_classify_other, "field 'rv_other'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeClassifyActivity target = this.target;
    // Because target is nulled just below, any repeated unbind ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_user = null;
    target.rv_other = null;
  }
}
