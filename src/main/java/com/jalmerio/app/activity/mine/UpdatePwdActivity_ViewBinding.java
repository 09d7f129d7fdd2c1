/*
 * Binds the password-change screen's two input fields and its confirm text view to the activity's
 * fields, and sends taps on the confirm view to the activity's confirm method. The constructor
 * fills the fields and sets the listener. unbind clears both and can run only once: a second call
 * finds target null and throws.
 */
package com.jalmerio.app.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class UpdatePwdActivity_ViewBinding implements Unbinder {
  private UpdatePwdActivity target;

  /**
   * Kept so unbind can remove the click listener from the confirm view.
   */
  private View view2131296843;

  @UiThread
  public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePwdActivity_ViewBinding(final UpdatePwdActivity target, View source) {
    this.target = target;

    View view;
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_update_pwd, "field 'et_pwd'", EditText.class);
    target.et_pwd_repeat = Utils.findRequiredViewAsType(source, R.id.et_update_pwd_repeat, "field 'et_pwd_repeat'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_update_pwd_confirm, "field 'tv_confirm' and method 'confirm'");
    target.tv_confirm = Utils.castView(view, R.id.tv_update_pwd_confirm, "field 'tv_confirm'", TextView.class);
    view2131296843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_pwd = null;
    target.et_pwd_repeat = null;
    target.tv_confirm = null;

    view2131296843.setOnClickListener(null);
    view2131296843 = null;
  }
}
