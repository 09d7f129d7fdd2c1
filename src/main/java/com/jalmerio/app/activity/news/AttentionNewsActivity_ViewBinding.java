/*
 * Fills AttentionNewsActivity's recyclerView and refreshLayout fields from its view tree and
 * clears them on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType looks up each id, casts the view to the requested type, and names the
 * field in the error raised when the view is missing or of the wrong type. unbind nulls target
 * first, so a second call throws IllegalStateException.
 */
package com.jalmerio.app.activity.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.jalmerio.app.R;

public class AttentionNewsActivity_ViewBinding implements Unbinder {
  private AttentionNewsActivity target;

  @UiThread
  public AttentionNewsActivity_ViewBinding(AttentionNewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttentionNewsActivity_ViewBinding(AttentionNewsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_attention_news, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.news_history_refresh, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionNewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
