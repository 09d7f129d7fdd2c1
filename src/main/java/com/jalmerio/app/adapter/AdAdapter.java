/*
 * Shows a list of AdBean items as rows with a title and a summary, and reports row taps to a
 * MyItemOnClickListener along with the row's position. onBindViewHolder stores the position as the
 * row view's tag, and the holder's click handler reads that tag back. A row must therefore be
 * bound before a tap on it can be delivered.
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
import com.jalmerio.app.bean.AdBean;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.utils.AppUtils;

import java.util.List;

public class AdAdapter extends RecyclerView.Adapter<AdAdapter.ViewHolder> {

    private Context context;
    private MyItemOnClickListener itemOnClickListener;
    private List<AdBean> adBeanList;

    public AdAdapter(Context context, List<AdBean> adBeanList, MyItemOnClickListener itemOnClickListener) {
        this.context = context;
        this.adBeanList = adBeanList;
        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_ad, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is refreshed on every bind because recycled holders move between positions, and
        // the click handler relies on it being the current position.
        holder.itemView.setTag(position);
        AdBean adBean = adBeanList.get(position);

        if (adBean != null) {
            // When AppUtils.checkBlankSpace returns true, the text is set to "" rather than left
            // alone, so a recycled row does not keep an older item's text. A null entry skips both
            // setText calls.
            holder.tv_item_home_title.setText(AppUtils.checkBlankSpace(adBean.getTitle()) ? "" : adBean.getTitle());
            holder.tv_item_home_info.setText(AppUtils.checkBlankSpace(adBean.getSummary()) ? "" : adBean.getSummary());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows. The list is held by reference, so the caller's later
        // changes to it are what get shown.
        return adBeanList == null ? 0 : adBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_home_info)
        TextView tv_item_home_info;
        @BindView(R.id.tv_item_home_title)
        TextView tv_item_home_title;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position saved by onBindViewHolder. The Integer cast assumes the
                    // row has been bound.
                    itemOnClickListener.onClickListener(view, (Integer) view.getTag());
                }
            });
        }
    }
}
