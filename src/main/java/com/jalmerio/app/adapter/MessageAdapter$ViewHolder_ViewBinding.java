/*
 * Connects the time, title and content TextViews of a message row to a MessageAdapter.ViewHolder
 * by view id, and unbind clears them again. A missing or wrongly typed view makes the constructor
 * throw with the field name. A second unbind throws because target is already null.
 */
package com.jalmerio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class MessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Stays non-null between construction and the first unbind.
   */
  private MessageAdapter.ViewHolder target;

  @UiThread
  public MessageAdapter$ViewHolder_ViewBinding(MessageAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails with an error naming tv_time if the id is absent or the view is not a TextView.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_item_message_time, "field 'tv_time'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_item_message_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_item_message_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tv_title = null;
    target.tv_content = null;
  }
}
