/*
 * Binds a SexActivity's two sex rows. Each is found by id, stored in the activity's field and
 * given a click listener that calls man() or woman(). unbind() clears the fields and listeners,
 * and SexActivity's callbacks test for that with layout_man == null.
 */
package com.jalmerio.app.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class SexActivity_ViewBinding implements Unbinder {
  private SexActivity target;

  private View manView;

  private View womanView;

  @UiThread
  public SexActivity_ViewBinding(SexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SexActivity_ViewBinding(final SexActivity target, View source) {
    this.target = target;

    View view;
    // The lookup is required, so a layout without this id fails here with the description text
    // naming the field and method.
    view = Utils.findRequiredView(source, R.id.layout_sex_man, "field 'layout_man' and method 'man'");
    target.layout_man = Utils.castView(view, R.id.layout_sex_man, "field 'layout_man'", LinearLayout.class);
    manView = view;
    // The debouncing listener ignores a tap that arrives before the previous one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.man();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sex_woman, "field 'layout_woman' and method 'woman'");
    target.layout_woman = Utils.castView(view, R.id.layout_sex_woman, "field 'layout_woman'", LinearLayout.class);
    womanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.woman();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SexActivity target = this.target;
    // A second unbind() throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_man = null;
    target.layout_woman = null;

    manView.setOnClickListener(null);
    manView = null;
    womanView.setOnClickListener(null);
    womanView = null;
  }
}
