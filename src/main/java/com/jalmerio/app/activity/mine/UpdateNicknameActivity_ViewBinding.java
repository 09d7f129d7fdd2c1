/*
 * Binds UpdateNicknameActivity's nickname EditText and clear icon, and routes taps on the icon to
 * clear(). The icon view is kept in clearView so unbind() can remove its listener after nulling
 * the activity's fields. A second unbind() throws.
 */
package com.jalmerio.app.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class UpdateNicknameActivity_ViewBinding implements Unbinder {
  private UpdateNicknameActivity target;

  private View clearView;

  @UiThread
  public UpdateNicknameActivity_ViewBinding(UpdateNicknameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateNicknameActivity_ViewBinding(final UpdateNicknameActivity target, View source) {
    this.target = target;

    View view;
    target.et_nickname = Utils.findRequiredViewAsType(source, R.id.et_update_nickname, "field 'et_nickname'", EditText.class);
    // The icon is both a field and a click target, so it is found once as a View and then cast to
    // ImageView, failing if it is another type.
    view = Utils.findRequiredView(source, R.id.iv_update_nickname_clear, "field 'iv_clear' and method 'clear'");
    target.iv_clear = Utils.castView(view, R.id.iv_update_nickname_clear, "field 'iv_clear'", ImageView.class);
    clearView = view;
    // Debouncing drops a tap that arrives before the previous one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateNicknameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_nickname = null;
    target.iv_clear = null;

    clearView.setOnClickListener(null);
    clearView = null;
  }
}
