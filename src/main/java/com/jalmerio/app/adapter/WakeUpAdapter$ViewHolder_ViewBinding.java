/*
 * Connects a WakeUpAdapter.ViewHolder to the views of one inflated row: the constructor finds each
 * TextView by ID and stores it in the holder, and unbind drops those references again.
 */
package com.jalmerio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class WakeUpAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WakeUpAdapter.ViewHolder target;

    @UiThread
    public WakeUpAdapter$ViewHolder_ViewBinding(WakeUpAdapter.ViewHolder target, View source) {
        this.target = target;

        // A missing ID or a view of another type makes the lookup fail with an error that names
        // the field given in the description string.
        target.tv_tel = Utils.findRequiredViewAsType(source, R.id.tv_item_wakeup_tel, "field 'tv_tel'", TextView.class);
        target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_item_wakeup_username, "field 'tv_username'", TextView.class);
        target.tv_wakeup = Utils.findRequiredViewAsType(source, R.id.tv_item_wakeup, "field 'tv_wakeup'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WakeUpAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call hit the check above.
        this.target = null;

        target.tv_tel = null;
        target.tv_username = null;
        target.tv_wakeup = null;
    }
}
