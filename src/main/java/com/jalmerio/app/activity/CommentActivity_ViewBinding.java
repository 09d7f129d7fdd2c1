/*
 * Wires CommentActivity's ButterKnife fields and its write-comment click. The constructor looks up
 * the three views and the write button in the given root. unbind sets the fields to null, removes
 * the button's listener, and throws on a second call.
 */
package com.jalmerio.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.jalmerio.app.R;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  /**
   * Kept so that unbind can remove the listener it set.
   */
  private View writeView;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    // With no root given, the activity's decor view is searched, so the whole window is in scope.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_comment_list, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh_comment_list, "field 'refresh'", RefreshLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_comment_list_empty, "field 'tv_empty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_list_write, "method 'comment'");
    writeView = view;
    // DebouncingOnClickListener drops a further tap that arrives before its reset is posted back
    // on the main thread, so one burst of taps runs comment() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.tv_empty = null;

    writeView.setOnClickListener(null);
    writeView = null;
  }
}
