/*
 * Finds a LoginActivity's account and password inputs, forgot-password and register links and
 * login button under a root view, and assigns them to its fields. Debouncing click listeners call
 * forgetPwd, register, login, wechat and qq. The WeChat and QQ icons get listeners but no fields.
 * unbind, allowed once, nulls the five fields and detaches all five listeners; a second call
 * throws IllegalStateException.
 */
package com.jalmerio.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131296724;

  private View view2131296807;

  private View view2131296322;

  private View view2131296480;

  private View view2131296466;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view serves as the root, so ids anywhere in the activity's layout
    // resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    // The description names both the field and the method, and Utils puts it in the exception if
    // the id is missing; the view is saved so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tv_forget_pwd' and method 'forgetPwd'");
    target.tv_forget_pwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tv_forget_pwd'", TextView.class);
    view2131296724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'register'");
    target.tv_register = Utils.castView(view, R.id.tv_register, "field 'tv_register'", TextView.class);
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'login'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    view2131296322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // Only the method appears in the description because no field receives this view; saving it is
    // the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.iv_wechat, "method 'wechat'");
    view2131296480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "method 'qq'");
    view2131296466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qq();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_account = null;
    target.et_pwd = null;
    target.tv_forget_pwd = null;
    target.tv_register = null;
    target.btn_login = null;

    // Listeners are removed through the saved views, since the activity fields are already null
    // and the icons never had fields.
    view2131296724.setOnClickListener(null);
    view2131296724 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131296322.setOnClickListener(null);
    view2131296322 = null;
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
    view2131296466.setOnClickListener(null);
    view2131296466 = null;
  }
}
