/*
 * Shows a list of MessageBean rows with title, content and a formatted creation time. A click on a
 * row is passed to the MyItemOnClickListener given at construction. Each bind stores the adapter
 * position in the row view's tag. The click handler set up in ViewHolder reads that tag back and
 * reports it to the listener. Because the click depends on the tag, a row must have been bound
 * before it can be clicked.
 */
package com.jalmerio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmerio.app.R;
import com.jalmerio.app.bean.MessageBean;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.utils.UnixTimeUtils;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private Context context;
    private List<MessageBean> messages;
    private MyItemOnClickListener itemOnClickListener;

    public MessageAdapter(Context context, List<MessageBean> messages, MyItemOnClickListener itemOnClickListener){
        this.context = context;
        this.messages = messages;
        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_notify,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is reset on every bind because holders are recycled, so a reused row reports its
        // current position, not an earlier one.
        holder.itemView.setTag(position);
        MessageBean message = messages.get(position);
        if (message!=null){
            // A null name or content is shown as the text "null" because of the concatenation.
            holder.tv_title.setText(""+message.name);
            holder.tv_content.setText(""+message.content);
            holder.tv_time.setText(UnixTimeUtils.TimeStamp2Date(message.create_time, "yyyy-MM-dd HH:mm:ss"));
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, there is no null check here, so the messages list must not be
        // null.
        return messages.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_item_message_time)
        TextView tv_time;
        @BindView(R.id.tv_item_message_title)
        TextView tv_title;
        @BindView(R.id.tv_item_message_content)
        TextView tv_content;
        /**
         * This is an inner class so the click handler can reach the adapter's itemOnClickListener
         * field.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Integer tag is unboxed by the cast. A row clicked before any bind would
                    // have no tag to unbox.
                    itemOnClickListener.onClickListener(v,(int)v.getTag());
                }
            });
        }
    }
}
