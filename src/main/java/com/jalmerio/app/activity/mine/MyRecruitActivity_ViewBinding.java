/*
 * Binds MyRecruitActivity's list, count label and refresh layout by id in the constructor, and
 * clears those three fields in unbind. Lookups start from the decor view, so the content view must
 * be set first. Unbinding twice throws because target is already null.
 */
package com.jalmerio.app.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.jalmerio.app.R;

public class MyRecruitActivity_ViewBinding implements Unbinder {
  private MyRecruitActivity target;

  @UiThread
  public MyRecruitActivity_ViewBinding(MyRecruitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRecruitActivity_ViewBinding(MyRecruitActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.tv_people = Utils.findRequiredViewAsType(source, R.id.tv_recruit_people, "field 'tv_people'", TextView.class);
    // The refresh view is looked up as the RefreshLayout type, so the view with this id must
    // implement it or the lookup throws.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRecruitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_people = null;
    target.refresh = null;
  }
}
