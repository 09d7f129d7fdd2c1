/*
 * Connects the ranking, phone, nickname and gold TextViews of a recruit row to a
 * MyRecruitAdapter.ViewHolder, and unbind releases them. Each lookup throws if its id is missing
 * or is not a TextView, and the error names the field. unbind clears the target reference first,
 * so a later call throws.
 */
package com.jalmerio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class MyRecruitAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * A null value marks that unbind has already run.
   */
  private MyRecruitAdapter.ViewHolder target;

  @UiThread
  public MyRecruitAdapter$ViewHolder_ViewBinding(MyRecruitAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name is what appears in the exception if this lookup fails.
    target.tv_ranking = Utils.findRequiredViewAsType(source, R.id.tv_item_my_recruit_ranking, "field 'tv_ranking'", TextView.class);
    target.tv_tel = Utils.findRequiredViewAsType(source, R.id.tv_item_my_recruit_tel, "field 'tv_tel'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_item_my_recruit_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_gold = Utils.findRequiredViewAsType(source, R.id.tv_item_my_recruit_gold, "field 'tv_gold'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRecruitAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any repeat call sees null and stops.
    this.target = null;

    target.tv_ranking = null;
    target.tv_tel = null;
    target.tv_nickname = null;
    target.tv_gold = null;
  }
}
