/*
 * Binds AuthenticationActivity's three view fields and its two click handlers from a root view,
 * and undoes that in unbind. The one-argument constructor uses the activity's decor view as the
 * root. The get-code view is both the tv_getcode field and the getCode click target. Both clicks
 * pass through DebouncingOnClickListener. After unbind, the activity's fields are null, which
 * getCode's callback checks for.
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

public class AuthenticationActivity_ViewBinding implements Unbinder {
    private AuthenticationActivity target;

    /**
     * Kept so unbind can detach the listeners it attached.
     */
    private View view2131296697;
    private View view2131296698;

    @UiThread
    public AuthenticationActivity_ViewBinding(AuthenticationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthenticationActivity_ViewBinding(final AuthenticationActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used in the error raised if the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.tv_authentication_getcode, "field 'tv_getcode' and method 'getCode'");
        target.tv_getcode = Utils.castView(view, R.id.tv_authentication_getcode, "field 'tv_getcode'", TextView.class);
        view2131296697 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode();
            }
        });
        target.tv_tel = Utils.findRequiredViewAsType(source, R.id.tv_authentication_tel, "field 'tv_tel'", TextView.class);
        target.et_code = Utils.findRequiredViewAsType(source, R.id.et_authentication_code, "field 'et_code'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_authentication_next, "method 'next'");
        view2131296698 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AuthenticationActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_getcode = null;
        target.tv_tel = null;
        target.et_code = null;

        view2131296697.setOnClickListener(null);
        view2131296697 = null;
        view2131296698.setOnClickListener(null);
        view2131296698 = null;
    }
}
