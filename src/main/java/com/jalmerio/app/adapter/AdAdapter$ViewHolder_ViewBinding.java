/*
 * Fills the title and info text fields of an AdAdapter row holder from the row view, and clears
 * them again in unbind. Both lookups are required, so a row layout without either id fails when
 * the holder is created. unbind throws if it is called a second time.
 */
package com.jalmerio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class AdAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AdAdapter.ViewHolder target;

    @UiThread
    public AdAdapter$ViewHolder_ViewBinding(AdAdapter.ViewHolder target, View source) {
        this.target = target;


        target.tv_item_home_title = Utils.findRequiredViewAsType(source, R.id.tv_item_home_title, "field 'tv_item_home_title'", TextView.class);
        target.tv_item_home_info = Utils.findRequiredViewAsType(source, R.id.tv_item_home_info, "field 'tv_item_home_info'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_item_home_title = null;
        target.tv_item_home_info = null;
    }
}
