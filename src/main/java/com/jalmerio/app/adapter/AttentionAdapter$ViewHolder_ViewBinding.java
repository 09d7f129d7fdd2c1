/*
 * Finds the name text, cancel text and picture of an AttentionAdapter row and stores them in the
 * holder, then clears them in unbind. The field names differ from the layout ids: tv_title comes
 * from tv_item_attention_name and tv_cancel from tv_item_attention. Renaming either side means
 * changing this mapping as well. A second unbind throws.
 */
package com.jalmerio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class AttentionAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AttentionAdapter.ViewHolder target;

    @UiThread
    public AttentionAdapter$ViewHolder_ViewBinding(AttentionAdapter.ViewHolder target, View source) {
        this.target = target;


        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_item_attention_name, "field 'tv_title'", TextView.class);
        target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_item_attention, "field 'tv_cancel'", TextView.class);
        target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_item_attention_pic, "field 'iv_pic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttentionAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_cancel = null;
        target.iv_pic = null;
    }
}
