/*
 * Looks up the RecyclerView by id in the given view, or in the activity's decor view when none is
 * given, and stores it on the activity. unbind clears that field and throws if it is called a
 * second time.
 */
package com.jalmerio.app.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class WithdrawRecodeActivity_ViewBinding implements Unbinder {
  private WithdrawRecodeActivity target;

  @UiThread
  public WithdrawRecodeActivity_ViewBinding(WithdrawRecodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawRecodeActivity_ViewBinding(WithdrawRecodeActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_withdraw_recode, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawRecodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
