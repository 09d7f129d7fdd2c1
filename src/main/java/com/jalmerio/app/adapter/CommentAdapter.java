/*
 * Renders CommentBean entries as comment rows showing the author, content, praise count, time and
 * a round avatar, and reports taps on the praise area to a MyItemOnClickListener. onBindViewHolder
 * writes the row's position as the tag of the praise container, and the holder's listener reads it
 * back. The callback therefore receives the tapped comment's adapter position. On each bind, the
 * praise icon's selected and enabled states are set from the comment's status.
 */
package com.jalmerio.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jalmerio.app.R;
import com.jalmerio.app.bean.CommentBean;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.utils.AppUtils;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    private Context context;
    private List<CommentBean> comments;
    private MyItemOnClickListener itemOnClickListener;

    public CommentAdapter(Context context, List<CommentBean> commentBeans, MyItemOnClickListener itemOnClickListener) {
        this.context = context;
        this.comments = commentBeans;
        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only the praise container is tagged, because it is the only view in this adapter with a
        // listener.
        holder.layout_praise.setTag(position);
        CommentBean comment = comments.get(position);
        if (comment != null) {
            // The "" prefix turns each value, including the numeric like count, into a string. A
            // null field is shown as "null".
            holder.tv_username.setText("" + comment.username);
            holder.tv_content.setText("" + comment.content);
            holder.tv_praise.setText("" + comment.like);
            // create_time is passed through AppUtils.timeLong before display, so the shown format
            // comes from that helper.
            holder.tv_time.setText("" + AppUtils.timeLong(comments.get(position).create_time));

            // status:0未点赞 1点赞过
            String like = AppUtils.checkBlankSpace(comments.get(position).status) ? "0" : comments.get(position).status;
            // A blank status counts as "0". Any other value, not only "1", takes the liked branch.
            // For example, "0" gives an unselected, enabled icon, while "1" or "2" gives a
            // selected, disabled one that cannot be tapped again.
            if (like.equals("0")) {
                // Both states are set in each branch because holders are recycled. Leaving either
                // unset would carry a previous comment's state into this row.
                holder.iv_praise.setSelected(false);
                holder.iv_praise.setEnabled(true);
            } else {
                holder.iv_praise.setSelected(true);
                holder.iv_praise.setEnabled(false);
            }

            // default avatar resource when no portrait is set
            Object headImg = AppUtils.checkBlankSpace(comments.get(position).portrait) ? Integer.valueOf(R.drawable.my_headimg_default) : comments.get(position).portrait;
            // headImg is either the boxed default drawable id or the portrait string; Glide loads
            // either one, and the custom target rounds the bitmap before it is shown.
            Glide.with(context).load(headImg).asBitmap().centerCrop().into(new BitmapImageViewTarget(holder.iv_user_headimg) {
                @Override
                protected void setResource(Bitmap resource) {
                    // Wraps the centre-cropped bitmap in a circular drawable, replacing the
                    // default of setting the bitmap directly.
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    holder.iv_user_headimg.setImageDrawable(circularBitmapDrawable);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, because size is called on it
        // directly.
        return comments.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_comment_user_headimg)
        ImageView iv_user_headimg;
        @BindView(R.id.iv_item_comment_praise)
        ImageView iv_praise;
        @BindView(R.id.tv_item_comment_username)
        TextView tv_username;
        @BindView(R.id.tv_item_comment_praise_count)
        TextView tv_praise;
        @BindView(R.id.tv_item_comment_content)
        TextView tv_content;
        @BindView(R.id.tv_item_comment_time)
        TextView tv_time;
        @BindView(R.id.layout_item_comment_praise)
        LinearLayout layout_praise;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            layout_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the praise container and the position tagged on it at bind time.
                    itemOnClickListener.onClickListener(view, (Integer) view.getTag());
                }
            });
        }
    }
}
