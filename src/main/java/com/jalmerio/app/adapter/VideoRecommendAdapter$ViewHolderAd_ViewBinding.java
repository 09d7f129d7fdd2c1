/*
 * Binds the layout_ad, iv_ad and tv_ad views of a VideoRecommendAdapter.ViewHolderAd to its item
 * view. Each view is found by id with ButterKnife's required, type-checked lookup. unbind clears
 * the stored target and then the three fields, and a second call throws IllegalStateException.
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

public class VideoRecommendAdapter$ViewHolderAd_ViewBinding implements Unbinder {
  private VideoRecommendAdapter.ViewHolderAd target;

  @UiThread
  public VideoRecommendAdapter$ViewHolderAd_ViewBinding(VideoRecommendAdapter.ViewHolderAd target,
      View source) {
    this.target = target;

    // ViewHolderAd's constructor reads iv_ad right after binding to size it, so the lookup must
    // succeed here first.
    target.layout_ad = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'layout_ad'", LinearLayout.class);
    target.iv_ad = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'iv_ad'", ImageView.class);
    target.tv_ad = Utils.findRequiredViewAsType(source, R.id.tv_ad, "field 'tv_ad'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecommendAdapter.ViewHolderAd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_ad = null;
    target.iv_ad = null;
    target.tv_ad = null;
  }
}
