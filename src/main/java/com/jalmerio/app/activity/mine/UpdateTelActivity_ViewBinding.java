/*
 * Connects the phone-change screen's submit button, two input fields and get-code text view to the
 * activity's fields. Taps on the button go to submit and taps on the text view go to getCode. Each
 * listener is a ButterKnife DebouncingOnClickListener, which drops a click that arrives right
 * after another. unbind clears all four fields and both listeners, and throws if it is called a
 * second time.
 */
package com.jalmerio.app.activity.mine;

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

public class UpdateTelActivity_ViewBinding implements Unbinder {
  private UpdateTelActivity target;

  /**
   * The two view references are kept only so unbind can remove their click listeners.
   */
  private View view2131296325;

  private View view2131296845;

  @UiThread
  public UpdateTelActivity_ViewBinding(UpdateTelActivity target) {
    // Searches from the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateTelActivity_ViewBinding(final UpdateTelActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if an id is missing from the layout, and the message names
    // the field.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    view2131296325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.et_tel = Utils.findRequiredViewAsType(source, R.id.et_update_tel, "field 'et_tel'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_update_tel_code, "field 'et_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_update_tel_getcode, "field 'tv_getcode' and method 'getCode'");
    target.tv_getcode = Utils.castView(view, R.id.tv_update_tel_getcode, "field 'tv_getcode'", TextView.class);
    view2131296845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateTelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_submit = null;
    target.et_tel = null;
    target.et_code = null;
    target.tv_getcode = null;

    view2131296325.setOnClickListener(null);
    view2131296325 = null;
    view2131296845.setOnClickListener(null);
    view2131296845 = null;
  }
}
