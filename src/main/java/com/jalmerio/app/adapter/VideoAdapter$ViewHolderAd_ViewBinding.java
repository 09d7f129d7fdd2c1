/*
 * Binds the three ad views of a VideoAdapter.ViewHolderAd to its item view, and later clears them.
 * The constructor looks up each view by id with ButterKnife's required, type-checked lookup.
 * unbind empties the stored target and then the three fields, so a second call throws
 * IllegalStateException.
 */
package com.jalmerio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class VideoAdapter$ViewHolderAd_ViewBinding implements Unbinder {
  private VideoAdapter.ViewHolderAd target;

  @UiThread
  public VideoAdapter$ViewHolderAd_ViewBinding(VideoAdapter.ViewHolderAd target, View source) {
    this.target = target;

    target.layout_ad = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'layout_ad'", LinearLayout.class);
    target.iv_ad = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'iv_ad'", ImageView.class);
    target.tv_ad = Utils.findRequiredViewAsType(source, R.id.tv_ad, "field 'tv_ad'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoAdapter.ViewHolderAd target = this.target;
    // Because this.target is nulled right after this check, unbind works only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_ad = null;
    target.iv_ad = null;
    target.tv_ad = null;
  }
}
