/*
 * Connects MainActivity's twelve view fields to the views in a layout. For each of four entries
 * (home, video, task, mine) it sets a LinearLayout container, an ImageView and a TextView, looking
 * each one up by resource id. The constructor fills all the fields at once, and unbind sets the
 * same fields back to null, so the activity must not use them after unbinding. If any id is
 * missing or has the wrong type, the lookup throws and binding fails.
 */
package com.jalmerio.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the ids will not be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.lauyout_home = Utils.findRequiredViewAsType(source, R.id.lauyout_home, "field 'lauyout_home'", LinearLayout.class);
    target.iv_home = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'iv_home'", ImageView.class);
    target.tv_home = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tv_home'", TextView.class);
    target.lauyout_video = Utils.findRequiredViewAsType(source, R.id.lauyout_video, "field 'lauyout_video'", LinearLayout.class);
    target.iv_video = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'iv_video'", ImageView.class);
    target.tv_video = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tv_video'", TextView.class);
    target.lauyout_task = Utils.findRequiredViewAsType(source, R.id.lauyout_task, "field 'lauyout_task'", LinearLayout.class);
    target.iv_task = Utils.findRequiredViewAsType(source, R.id.iv_task, "field 'iv_task'", ImageView.class);
    target.tv_task = Utils.findRequiredViewAsType(source, R.id.tv_task, "field 'tv_task'", TextView.class);
    target.lauyout_mine = Utils.findRequiredViewAsType(source, R.id.lauyout_mine, "field 'lauyout_mine'", LinearLayout.class);
    target.iv_mine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'iv_mine'", ImageView.class);
    target.tv_mine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tv_mine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call to unbind finds target already null and throws, because the first call clears
    // target before it clears any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lauyout_home = null;
    target.iv_home = null;
    target.tv_home = null;
    target.lauyout_video = null;
    target.iv_video = null;
    target.tv_video = null;
    target.lauyout_task = null;
    target.iv_task = null;
    target.tv_task = null;
    target.lauyout_mine = null;
    target.iv_mine = null;
    target.tv_mine = null;
  }
}
