/*
 * Builds a menu grid from two parallel lists, titles and drawable ids, and reports taps by
 * position. The position is stored in a tag on each cell. The count comes from titles alone, so
 * icons must hold at least as many entries.
 */
package com.jalmerio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmerio.app.R;
import com.jalmerio.app.dao.MyItemOnClickListener;

import java.util.List;

/**
 * The menu grid of the "mine" tab: cell i shows icons.get(i) over titles.get(i), and a tap
 * reports position i.
 */
public class MineMenuAdapter extends RecyclerView.Adapter<MineMenuAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<String> titles;
    /**
     * Drawable resource ids, matched to titles by index.
     */
    private List<Integer> icons;
    private MyItemOnClickListener itemOnClickListener;

    public MineMenuAdapter(Context context, List<String> titles, List<Integer> icons, MyItemOnClickListener itemOnClickListener) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_mine_menu, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.iv_icon = view.findViewById(R.id.iv_item_mine_menu_icon);
        holder.tv_title = view.findViewById(R.id.tv_item_mine_menu_title);
        // One listener, the adapter itself, serves every cell.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is rewritten on every bind because cells are reused for other positions.
        holder.itemView.setTag(position);
        holder.iv_icon.setImageResource(icons.get(position));
        // Concatenating with an empty string shows "null" rather than failing when a title is
        // null.
        holder.tv_title.setText("" + titles.get(position));
    }

    @Override
    public int getItemCount() {
        // A null titles list gives an empty grid.
        return titles == null ? 0 : titles.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View view) {
        // The cast expects the Integer that onBindViewHolder stored.
        itemOnClickListener.onClickListener(view, (Integer) view.getTag());
    }
}
