/*
 * Looks up a LaunchActivity's skip layout and countdown text under a root view and assigns them to
 * its fields. It attaches no click listeners, since the activity sets its own skip listener.
 * unbind clears both fields and may run only once.
 */
package com.jalmerio.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target, View source) {
    this.target = target;

    target.layout_ignore = Utils.findRequiredViewAsType(source, R.id.layout_ignore, "field 'layout_ignore'", LinearLayout.class);
    target.tv_downtimer = Utils.findRequiredViewAsType(source, R.id.tv_downtimer, "field 'tv_downtimer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchActivity target = this.target;
    // A repeat call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_ignore = null;
    target.tv_downtimer = null;
  }
}
