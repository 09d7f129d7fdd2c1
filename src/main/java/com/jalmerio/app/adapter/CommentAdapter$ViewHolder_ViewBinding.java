/*
 * Finds seven views of a comment row and assigns them to the CommentAdapter holder: avatar, praise
 * icon, user name, praise count, content, time and the praise container. unbind sets all seven to
 * null. Each lookup is required and typed, so a missing id or a view of a different class fails
 * when the holder is built. Field names are shorter than the layout ids; for example, tv_praise
 * holds tv_item_comment_praise_count. unbind clears target first, so a second call throws
 * IllegalStateException.
 */
package com.jalmerio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class CommentAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CommentAdapter.ViewHolder target;

    @UiThread
    public CommentAdapter$ViewHolder_ViewBinding(CommentAdapter.ViewHolder target, View source) {
        this.target = target;


        target.iv_user_headimg = Utils.findRequiredViewAsType(source, R.id.iv_item_comment_user_headimg, "field 'iv_user_headimg'", ImageView.class);
        target.iv_praise = Utils.findRequiredViewAsType(source, R.id.iv_item_comment_praise, "field 'iv_praise'", ImageView.class);
        target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_item_comment_username, "field 'tv_username'", TextView.class);
        target.tv_praise = Utils.findRequiredViewAsType(source, R.id.tv_item_comment_praise_count, "field 'tv_praise'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_item_comment_content, "field 'tv_content'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_item_comment_time, "field 'tv_time'", TextView.class);
        // The praise container is the view CommentAdapter makes clickable, and it is bound as a
        // LinearLayout to match the holder field.
        target.layout_praise = Utils.findRequiredViewAsType(source, R.id.layout_item_comment_praise, "field 'layout_praise'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_user_headimg = null;
        target.iv_praise = null;
        target.tv_username = null;
        target.tv_praise = null;
        target.tv_content = null;
        target.tv_time = null;
        target.layout_praise = null;
    }
}
