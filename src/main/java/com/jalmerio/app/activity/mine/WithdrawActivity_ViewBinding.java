/*
 * Connects WithdrawActivity's annotated fields and click handlers to the views in its layout, and
 * detaches them again. The constructor looks up each view by id, casts it to the field's type and
 * stores it on the target. The four clickable views also get listeners that call submit,
 * chooseAmount5, chooseAmount10 and chooseAmount30, and are remembered in private fields. unbind may
 * run only once after binding: it clears the target's view fields and those listeners so the views
 * no longer reference the activity.
 */
package com.jalmerio.app.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  /**
   * Kept so that unbind can still remove the listener after the target's own fields are nulled.
   */
  private View submitView;

  private View tv20View;

  private View tv40View;

  private View tv60View;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has another type.
    target.et_aplipay_name = Utils.findRequiredViewAsType(source, R.id.et_withdraw_aplipay_name, "field 'et_aplipay_name'", EditText.class);
    target.et_aplipay_account = Utils.findRequiredViewAsType(source, R.id.et_withdraw_aplipay_account, "field 'et_aplipay_account'", EditText.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_balance, "field 'tv_balance'", TextView.class);
    // Looked up untyped first because the same view is both cast into the field and given a click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_withdraw_submit, "field 'tv_submit' and method 'submit'");
    target.tv_submit = Utils.castView(view, R.id.tv_withdraw_submit, "field 'tv_submit'", TextView.class);
    submitView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw_20, "field 'tv_20' and method 'chooseAmount5'");
    target.tv_20 = Utils.castView(view, R.id.tv_withdraw_20, "field 'tv_20'", TextView.class);
    tv20View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseAmount5();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw_40, "field 'tv_40' and method 'chooseAmount10'");
    target.tv_40 = Utils.castView(view, R.id.tv_withdraw_40, "field 'tv_40'", TextView.class);
    tv40View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseAmount10();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw_60, "field 'tv_60' and method 'chooseAmount30'");
    target.tv_60 = Utils.castView(view, R.id.tv_withdraw_60, "field 'tv_60'", TextView.class);
    tv60View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseAmount30();
      }
    });
    target.iv_way = Utils.findRequiredViewAsType(source, R.id.iv_way, "field 'iv_way'", ImageView.class);
    target.tv_way = Utils.findRequiredViewAsType(source, R.id.tv_way, "field 'tv_way'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv11 = Utils.findRequiredViewAsType(source, R.id.tv11, "field 'tv11'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_aplipay_name = null;
    target.et_aplipay_account = null;
    target.tv_balance = null;
    target.tv_submit = null;
    target.tv_20 = null;
    target.tv_40 = null;
    target.tv_60 = null;
    target.iv_way = null;
    target.tv_way = null;
    target.tv1 = null;
    target.tv11 = null;

    // Listeners are removed so the views stop holding a reference to the target through the
    // anonymous listeners.
    submitView.setOnClickListener(null);
    submitView = null;
    tv20View.setOnClickListener(null);
    tv20View = null;
    tv40View.setOnClickListener(null);
    tv40View = null;
    tv60View.setOnClickListener(null);
    tv60View = null;
  }
}
