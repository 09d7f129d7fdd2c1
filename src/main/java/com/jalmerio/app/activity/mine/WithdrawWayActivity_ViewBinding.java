/*
 * Connects the eleven @BindView fields of WithdrawWayActivity to views found by id and clears them
 * again. The one-argument constructor, which ButterKnife.bind(activity) uses, searches the
 * window's decor view and assigns each field in turn. unbind sets the same fields to null and can
 * run only once per binding.
 */
package com.jalmerio.app.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class WithdrawWayActivity_ViewBinding implements Unbinder {
  private WithdrawWayActivity target;

  @UiThread
  public WithdrawWayActivity_ViewBinding(WithdrawWayActivity target) {
    // The decor view is the window's root, so every id in the content layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawWayActivity_ViewBinding(WithdrawWayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has the wrong view type, and the
    // quoted field description goes into that message.
    target.iv_alipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'iv_alipay'", ImageView.class);
    target.iv_wechat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'iv_wechat'", ImageView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.layout_alipay = Utils.findRequiredViewAsType(source, R.id.layout_alipay, "field 'layout_alipay'", RelativeLayout.class);
    target.layout_wechat = Utils.findRequiredViewAsType(source, R.id.layout_wechat, "field 'layout_wechat'", RelativeLayout.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.layout_up = Utils.findRequiredViewAsType(source, R.id.layout_up, "field 'layout_up'", LinearLayout.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawWayActivity target = this.target;
    // A second unbind throws because the first call cleared target; the activity calls it only
    // from onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_alipay = null;
    target.iv_wechat = null;
    target.iv_back = null;
    target.layout_alipay = null;
    target.layout_wechat = null;
    target.btn_confirm = null;
    target.recyclerView = null;
    target.layout_up = null;
    target.tv1 = null;
    target.tv_record = null;
    target.tv_money = null;
  }
}
