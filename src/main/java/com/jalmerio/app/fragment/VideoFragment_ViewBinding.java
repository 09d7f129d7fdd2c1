/*
 * Binds a VideoFragment's tab strip, pager and header fields to views found by id in its layout.
 * Each lookup throws when a view is missing or has the wrong type. unbind nulls the three fields
 * and throws if called twice.
 */
package com.jalmerio.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmerio.app.R;
import com.jalmerio.app.weight.SlidingTabLayout;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  @UiThread
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    target.tab_video = Utils.findRequiredViewAsType(source, R.id.tab_video, "field 'tab_video'", SlidingTabLayout.class);
    target.vp_video = Utils.findRequiredViewAsType(source, R.id.vp_video, "field 'vp_video'", ViewPager.class);
    target.layout_up = Utils.findRequiredViewAsType(source, R.id.layout_up, "field 'layout_up'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // No listeners were attached, so clearing the three fields is all the release needs.
    VideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_video = null;
    target.vp_video = null;
    target.layout_up = null;
  }
}
