/*
 * Binds the five views of a VideoRecommendAdapter.ViewHolder1 (picture, title, author, comment and
 * read texts) to the recommend row's view ids. The constructor fetches each view by id with
 * ButterKnife's required, type-checked lookup. unbind clears the stored target and then all five
 * fields, so calling it twice throws IllegalStateException.
 */
package com.jalmerio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class VideoRecommendAdapter$ViewHolder1_ViewBinding implements Unbinder {
  private VideoRecommendAdapter.ViewHolder1 target;

  @UiThread
  public VideoRecommendAdapter$ViewHolder1_ViewBinding(VideoRecommendAdapter.ViewHolder1 target,
      View source) {
    this.target = target;

    // ViewHolder1's constructor calls ButterKnife.bind before sizing iv_video_pic, so this field
    // is set by the time it is used there.
    target.iv_video_pic = Utils.findRequiredViewAsType(source, R.id.iv_item_video_recommend_video_pic, "field 'iv_video_pic'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_item_video_recommend_title, "field 'tv_title'", TextView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_item_video_recommend_author, "field 'tv_author'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_item_video_recommend_comment, "field 'tv_comment'", TextView.class);
    target.tv_read = Utils.findRequiredViewAsType(source, R.id.tv_item_video_recommend_read, "field 'tv_read'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecommendAdapter.ViewHolder1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means any later unbind fails at the check above.
    this.target = null;

    target.iv_video_pic = null;
    target.tv_title = null;
    target.tv_author = null;
    target.tv_comment = null;
    target.tv_read = null;
  }
}
