/*
 * Displays search history strings as rows and reports a tapped row's position through its own
 * OnItemClickListener interface. The adapter itself is the click listener for every row.
 * onCreateViewHolder attaches it, onBindViewHolder tags the row with its position, and onClick
 * reads the tag back and forwards it when a listener was given.
 */
package com.jalmerio.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmerio.app.R;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> implements View.OnClickListener {

    private List<String> searchHistories;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int tag);
    }

    public HistoryAdapter(List<String> list, OnItemClickListener onItemClickListener) {
        this.searchHistories = list;
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup  parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_search_history,parent,false);
        ViewHolder mHolder = new ViewHolder(view);

        // The text view is looked up here rather than in the holder's constructor. The private
        // field is reachable because ViewHolder is an inner class.
        mHolder.tv_name = view.findViewById(R.id.tv_item_search_history_name);

        // One listener instance serves every row, and rows are told apart only by the tag set at
        // bind time.
        view.setOnClickListener(this);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(HistoryAdapter.ViewHolder holder, int position) {
        // Concatenation shows a null history entry as "null".
        holder.tv_name.setText("" + searchHistories.get(position));
        holder.itemView.setTag(position);
    }
    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return searchHistories == null ? 0 : searchHistories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener supplied, taps do nothing.
        if (onItemClickListener != null){
            onItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }
}
