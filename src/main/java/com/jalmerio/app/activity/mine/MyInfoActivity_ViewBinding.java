/*
 * Connects a MyInfoActivity to its layout. The constructor looks up three display views and writes
 * them into the activity's fields. It then attaches click handlers to six row views, and each
 * handler forwards to one activity method. The row views are kept in fields so that unbind can
 * later detach their listeners. Binding has to happen after the activity's content view is set.
 * unbind may run only once, and after it the activity's bound fields are null.
 */
package com.jalmerio.app.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class MyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private MyInfoActivity target;

  /**
   * Each view field below holds one clickable row, so that unbind can remove that row's listener
   * later.
   */
  private View view2131296515;

  private View view2131296516;

  private View view2131296514;

  private View view2131296517;

  private View view2131296518;

  private View view2131296513;

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity must already have called
    // setContentView or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the given class. The
    // quoted text names the field in that error message.
    target.iv_headerimg = Utils.findRequiredViewAsType(source, R.id.iv_mycenter_headerimg, "field 'iv_headerimg'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_mycenter_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_mycenter_sex, "field 'tv_sex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_mycenter_update_headerimg, "method 'headImg'");
    view2131296515 = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // fast double tap calls headImg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headImg();
      }
    });
    // Same pattern as above: look up the row, remember it for unbind, and forward debounced clicks
    // to one activity method.
    view = Utils.findRequiredView(source, R.id.layout_mycenter_update_nickname, "method 'nickname'");
    view2131296516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nickname();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_mycenter_sex, "method 'sex'");
    view2131296514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sex();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_mycenter_update_pwd, "method 'pwd'");
    view2131296517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_mycenter_update_tel, "method 'tel'");
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tel();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_mycenter_bind_wx, "method 'bindWx'");
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindWx();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfoActivity target = this.target;
    // A second unbind finds target already null and throws, instead of clearing the views a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets it release the views once bindings are cleared.
    target.iv_headerimg = null;
    target.tv_nickname = null;
    target.tv_sex = null;

    // Clearing each listener drops the anonymous listener, which holds a reference to the
    // activity, so the views no longer keep the activity reachable.
    view2131296515.setOnClickListener(null);
    view2131296515 = null;
    view2131296516.setOnClickListener(null);
    view2131296516 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
    view2131296517.setOnClickListener(null);
    view2131296517 = null;
    view2131296518.setOnClickListener(null);
    view2131296518 = null;
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
  }
}
