/*
 * Binds AdActivity's webView field to the WebView found in a given root or in the window's decor
 * view. unbind sets the field to null, and a second unbind throws.
 */
package com.jalmerio.app.activity.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class AdActivity_ViewBinding implements Unbinder {
  private AdActivity target;

  @UiThread
  public AdActivity_ViewBinding(AdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdActivity_ViewBinding(AdActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field is cleared, and the WebView itself is left as it is.
    target.webView = null;
  }
}
