/*
 * Fills 28 view fields of a TaskFragment from its inflated layout by id and clears them again in
 * unbind. No click listeners are attached, so unbind has only fields to null. Any field added to
 * the constructor needs a matching null in unbind, or the fragment keeps a reference to a view
 * after its layout is gone.
 */
package com.jalmerio.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class TaskFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind, which marks the binding as released.
   */
  private TaskFragment target;

  @UiThread
  public TaskFragment_ViewBinding(TaskFragment target, View source) {
    this.target = target;

    // Every lookup throws if its id is missing from the layout or the view is not of the requested
    // type. The quoted text names the field in that message, so a layout edit that drops any of
    // these ids fails at bind time rather than later as a null field.
    target.layout_up = Utils.findRequiredViewAsType(source, R.id.layout_up, "field 'layout_up'", LinearLayout.class);
    // Nine text views numbered 1 to 9 follow one pattern. A tenth would need its own id in the
    // layout and its own line here and in unbind.
    target.tv_go1 = Utils.findRequiredViewAsType(source, R.id.tv_go1, "field 'tv_go1'", TextView.class);
    target.tv_go2 = Utils.findRequiredViewAsType(source, R.id.tv_go2, "field 'tv_go2'", TextView.class);
    target.tv_go3 = Utils.findRequiredViewAsType(source, R.id.tv_go3, "field 'tv_go3'", TextView.class);
    target.tv_go4 = Utils.findRequiredViewAsType(source, R.id.tv_go4, "field 'tv_go4'", TextView.class);
    target.tv_go5 = Utils.findRequiredViewAsType(source, R.id.tv_go5, "field 'tv_go5'", TextView.class);
    target.tv_go6 = Utils.findRequiredViewAsType(source, R.id.tv_go6, "field 'tv_go6'", TextView.class);
    target.tv_go7 = Utils.findRequiredViewAsType(source, R.id.tv_go7, "field 'tv_go7'", TextView.class);
    target.tv_go8 = Utils.findRequiredViewAsType(source, R.id.tv_go8, "field 'tv_go8'", TextView.class);
    target.tv_go9 = Utils.findRequiredViewAsType(source, R.id.tv_go9, "field 'tv_go9'", TextView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.tv_sign_count = Utils.findRequiredViewAsType(source, R.id.tv_sign_count, "field 'tv_sign_count'", TextView.class);
    // These seven fields drop the task_ part of their ids; the id for tv_qiandao_1_gold is
    // tv_task_qiandao_1_gold. Searching the layout for the field name alone misses them.
    target.tv_qiandao_1_gold = Utils.findRequiredViewAsType(source, R.id.tv_task_qiandao_1_gold, "field 'tv_qiandao_1_gold'", TextView.class);
    target.tv_qiandao_2_gold = Utils.findRequiredViewAsType(source, R.id.tv_task_qiandao_2_gold, "field 'tv_qiandao_2_gold'", TextView.class);
    target.tv_qiandao_3_gold = Utils.findRequiredViewAsType(source, R.id.tv_task_qiandao_3_gold, "field 'tv_qiandao_3_gold'", TextView.class);
    target.tv_qiandao_4_gold = Utils.findRequiredViewAsType(source, R.id.tv_task_qiandao_4_gold, "field 'tv_qiandao_4_gold'", TextView.class);
    target.tv_qiandao_5_gold = Utils.findRequiredViewAsType(source, R.id.tv_task_qiandao_5_gold, "field 'tv_qiandao_5_gold'", TextView.class);
    target.tv_qiandao_6_gold = Utils.findRequiredViewAsType(source, R.id.tv_task_qiandao_6_gold, "field 'tv_qiandao_6_gold'", TextView.class);
    target.tv_qiandao_7_gold = Utils.findRequiredViewAsType(source, R.id.tv_task_qiandao_7_gold, "field 'tv_qiandao_7_gold'", TextView.class);
    // These two containers are bound as LinearLayout, so changing their type in the layout means
    // changing the class here too, or the lookup fails its type check.
    target.layout_code = Utils.findRequiredViewAsType(source, R.id.layout_code, "field 'layout_code'", LinearLayout.class);
    target.layout_rule = Utils.findRequiredViewAsType(source, R.id.layout_rule, "field 'layout_rule'", LinearLayout.class);
    target.tv_gold_readnews = Utils.findRequiredViewAsType(source, R.id.tv_gold_readnews, "field 'tv_gold_readnews'", TextView.class);
    target.tv_gold_video = Utils.findRequiredViewAsType(source, R.id.tv_gold_video, "field 'tv_gold_video'", TextView.class);
    target.tv_gold_shai = Utils.findRequiredViewAsType(source, R.id.tv_gold_shai, "field 'tv_gold_shai'", TextView.class);
    target.tv_share_news = Utils.findRequiredViewAsType(source, R.id.tv_share_news, "field 'tv_share_news'", TextView.class);
    target.tv_gold_comment = Utils.findRequiredViewAsType(source, R.id.tv_gold_comment, "field 'tv_gold_comment'", TextView.class);
    target.tv_gold_push = Utils.findRequiredViewAsType(source, R.id.tv_gold_push, "field 'tv_gold_push'", TextView.class);
    target.tv_gold_wakeup = Utils.findRequiredViewAsType(source, R.id.tv_gold_wakeup, "field 'tv_gold_wakeup'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so the nulling below still reaches the
    // fragment.
    TaskFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_up = null;
    target.tv_go1 = null;
    target.tv_go2 = null;
    target.tv_go3 = null;
    target.tv_go4 = null;
    target.tv_go5 = null;
    target.tv_go6 = null;
    target.tv_go7 = null;
    target.tv_go8 = null;
    target.tv_go9 = null;
    target.tv_sign = null;
    target.tv_sign_count = null;
    target.tv_qiandao_1_gold = null;
    target.tv_qiandao_2_gold = null;
    target.tv_qiandao_3_gold = null;
    target.tv_qiandao_4_gold = null;
    target.tv_qiandao_5_gold = null;
    target.tv_qiandao_6_gold = null;
    target.tv_qiandao_7_gold = null;
    target.layout_code = null;
    target.layout_rule = null;
    target.tv_gold_readnews = null;
    target.tv_gold_video = null;
    target.tv_gold_shai = null;
    target.tv_share_news = null;
    target.tv_gold_comment = null;
    target.tv_gold_push = null;
    target.tv_gold_wakeup = null;
  }
}
