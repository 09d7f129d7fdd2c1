/*
 * Connects a WithdrawRecodeAdapter.ViewHolder to the four TextViews of one inflated row: the
 * constructor finds each by ID and stores it in the holder's fields, and unbind drops the
 * references and refuses to run twice.
 */
package com.jalmerio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class WithdrawRecodeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WithdrawRecodeAdapter.ViewHolder target;

    @UiThread
    public WithdrawRecodeAdapter$ViewHolder_ViewBinding(WithdrawRecodeAdapter.ViewHolder target, View source) {
        this.target = target;

        // Field and ID names differ here, for example tv_status comes from
        // R.id.tv_item_money_list_money; the same pairs appear in the holder's @BindView
        // annotations and must be changed together.
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_item_money_list, "field 'tv_time'", TextView.class);
        target.tv_way = Utils.findRequiredViewAsType(source, R.id.tv_item_money_list_name, "field 'tv_way'", TextView.class);
        target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_item_money_list_recruit, "field 'tv_money'", TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_item_money_list_money, "field 'tv_status'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawRecodeAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_time = null;
        target.tv_way = null;
        target.tv_money = null;
        target.tv_status = null;
    }
}
