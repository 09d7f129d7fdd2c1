/*
 * Lists AttentionBean entries as rows, each with a name, a round avatar and a separate cancel
 * control. Two listeners serve different targets. Taps on the whole row go to onItemClickListener
 * and taps on the cancel text go to cancelClickListener. Each receives the position that
 * onBindViewHolder stored as a tag on that view. Avatars load through Glide as bitmaps, are
 * centre-cropped, and are drawn as circles.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jalmerio.app.R;
import com.jalmerio.app.bean.AttentionBean;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.utils.AppUtils;

import java.util.List;

public class AttentionAdapter extends RecyclerView.Adapter<AttentionAdapter.ViewHolder> {

    private Context context;
    private MyItemOnClickListener onItemClickListener;
    private MyItemOnClickListener cancelClickListener;
    private List<AttentionBean> attentions;

    public AttentionAdapter(Context context, List<AttentionBean> attentions, MyItemOnClickListener onItemClickListener, MyItemOnClickListener cancelClickListener) {
        this.context = context;
        this.attentions = attentions;
        this.onItemClickListener = onItemClickListener;
        this.cancelClickListener = cancelClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_attention, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Both the row and the cancel text carry the position, because each has its own listener
        // and each reads the tag of the view that was clicked.
        holder.tv_cancel.setTag(position);
        holder.itemView.setTag(position);
        AttentionBean attentionBean = attentions.get(position);

        if (attentionBean != null) {
            // Concatenating with "" turns a null name into the text "null" instead of throwing.
            holder.tv_title.setText("" + attentionBean.attention_name);
            // default avatar resource when no head image is set
            Object headImg = AppUtils.checkBlankSpace(attentionBean.head_img) ? Integer.valueOf(R.drawable.my_headimg_default) : attentionBean.head_img;
            // headImg is either the boxed default drawable id or the head_img string, and Glide's
            // load accepts both. The custom target lets the bitmap be reshaped before it is shown.
            Glide.with(context).load(headImg).asBitmap().centerCrop().into(new BitmapImageViewTarget(holder.iv_pic) {
                @Override
                protected void setResource(Bitmap resource) {
                    // Wraps the decoded bitmap in a drawable marked circular. Overriding
                    // setResource replaces the default behaviour, which would set the square
                    // bitmap directly.
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    holder.iv_pic.setImageDrawable(circularBitmapDrawable);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return attentions == null ? 0 : attentions.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_attention)
        TextView tv_cancel;
        @BindView(R.id.tv_item_attention_name)
        TextView tv_title;
        @BindView(R.id.iv_item_attention_pic)
        ImageView iv_pic;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position from the row tag written at bind time.
                    onItemClickListener.onClickListener(view, (Integer) view.getTag());
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the tag of the cancel text itself, which is why onBindViewHolder tags
                    // that view as well as the row.
                    cancelClickListener.onClickListener(view, (Integer) view.getTag());
                }
            });
        }
    }
}
