/*
 * Shows ChannelItem names in a grid and reports taps by position. Each cell stores its last bound
 * position as a tag. The one click listener shared by all cells reads that tag back and passes it
 * to the caller's MyItemOnClickListener.
 */
package com.jalmerio.app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmerio.app.R;
import com.jalmerio.app.bean.ChannelItem;
import com.jalmerio.app.dao.MyItemOnClickListener;

import java.util.List;

/**
 * One grid of news channels in HomeClassifyActivity; a tap reports the channel's position. The
 * "推荐" home channel (orderId -2) is drawn in red, as it cannot be moved.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * This is the caller's own list, not a copy. The owner edits it and calls
     * notifyDataSetChanged.
     */
    private List<ChannelItem> channels;
    private MyItemOnClickListener itemOnClickListener;

    public ChannelAdapter(Context context, List<ChannelItem> channels, MyItemOnClickListener itemOnClickListener) {
        this.context = context;
        this.channels = channels;
        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_classify, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.tv_name = view.findViewById(R.id.tv_item_classify_name);
        // The adapter itself is the listener for every cell, so one instance serves all rows.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is rewritten on each bind, so a recycled cell reports its new position after a
        // move and a notify.
        holder.itemView.setTag(position);
        ChannelItem channel = channels.get(position);
        // Concatenating with an empty string shows "null" rather than failing when the name is
        // null.
        holder.tv_name.setText("" + channel.name);
        // The colour is set in both branches, so a recycled cell never keeps the red colour of the
        // home channel.
        holder.tv_name.setTextColor(ContextCompat.getColor(context, channel.orderId == -2 ? R.color.red : R.color.title));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return channels == null ? 0 : channels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View view) {
        itemOnClickListener.onClickListener(view, (Integer) view.getTag());
    }
}
