/*
 * Wires MineFragment's view fields to the views of its inflated layout, and later clears them. The
 * constructor looks up each view by id in the given source view and stores it on the target
 * fragment. unbind sets each of those fields back to null. The binding holds the target only
 * between those two calls, so unbind can succeed once per binding.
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
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Must run on the UI thread, with source being the fragment's root view. Each lookup throws if
   * the id is absent or the view has another type. The quoted field name is used in that error
   * message.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.iv_settings = Utils.findRequiredViewAsType(source, R.id.iv_settings, "field 'iv_settings'", ImageView.class);
    target.iv_message = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'iv_message'", ImageView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_recruit_count = Utils.findRequiredViewAsType(source, R.id.tv_recruit_count, "field 'tv_recruit_count'", TextView.class);
    target.tv_gold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tv_gold'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_qiandao = Utils.findRequiredViewAsType(source, R.id.tv_qiandao, "field 'tv_qiandao'", TextView.class);
    target.tv_share_qq = Utils.findRequiredViewAsType(source, R.id.tv_share_qq, "field 'tv_share_qq'", TextView.class);
    target.tv_share_wechat = Utils.findRequiredViewAsType(source, R.id.tv_share_wechat, "field 'tv_share_wechat'", TextView.class);
    target.tv_share_friends = Utils.findRequiredViewAsType(source, R.id.tv_share_friends, "field 'tv_share_friends'", TextView.class);
    target.tv_share_face = Utils.findRequiredViewAsType(source, R.id.tv_share_face, "field 'tv_share_face'", TextView.class);
    // The field recyclerView is filled from the view with id rv, so renaming either side means
    // changing this line.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.layout_up = Utils.findRequiredViewAsType(source, R.id.layout_up, "field 'layout_up'", LinearLayout.class);
    target.layout_gold = Utils.findRequiredViewAsType(source, R.id.layout_gold, "field 'layout_gold'", LinearLayout.class);
    target.layout_money = Utils.findRequiredViewAsType(source, R.id.layout_money, "field 'layout_money'", LinearLayout.class);
    target.layout_friends = Utils.findRequiredViewAsType(source, R.id.layout_friends, "field 'layout_friends'", LinearLayout.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv_invite_code = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tv_invite_code'", TextView.class);
  }

  /**
   * Clearing this.target before nulling the fields makes a second call hit the
   * IllegalStateException instead of clearing the fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the fragment's hold on the old view tree, so the fragment must
    // not use these fields after unbind.
    target.iv_settings = null;
    target.iv_message = null;
    target.iv_head = null;
    target.tv_nickname = null;
    target.tv_recruit_count = null;
    target.tv_gold = null;
    target.tv_money = null;
    target.tv_qiandao = null;
    target.tv_share_qq = null;
    target.tv_share_wechat = null;
    target.tv_share_friends = null;
    target.tv_share_face = null;
    target.recyclerView = null;
    target.layout_up = null;
    target.layout_gold = null;
    target.layout_money = null;
    target.layout_friends = null;
    target.tv1 = null;
    target.tv_invite_code = null;
  }
}
