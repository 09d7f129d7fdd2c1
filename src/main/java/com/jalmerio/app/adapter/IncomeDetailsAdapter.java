/*
 * Supplies a RecyclerView with one row per GoldDetailsBean. Each row shows the entry's name, its
 * create_time formatted as a date, and a signed amount. The type given at construction decides
 * where the amount comes from: type 1 reads lose_change and hides the gold icon, and any other
 * value reads gold and shows the icon. ViewHolder gets its views through ButterKnife when it is
 * inflated. onBindViewHolder then fills those views for each position.
 */
package com.jalmerio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmerio.app.R;
import com.jalmerio.app.bean.GoldDetailsBean;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.UnixTimeUtils;

import java.util.List;

public class IncomeDetailsAdapter extends RecyclerView.Adapter<IncomeDetailsAdapter.ViewHolder> {

    private Context context;
    /**
     * The list is kept as passed, and getItemCount reads its size.
     */
    private List<GoldDetailsBean> incomeDetailses;
    /**
     * 1 selects lose_change with the icon hidden, and every other value selects gold with the icon
     * visible.
     */
    private int type;

    public IncomeDetailsAdapter(Context context, List<GoldDetailsBean> incomeDetailses, int type) {
        this.context = context;
        this.incomeDetailses = incomeDetailses;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_income_details, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoldDetailsBean incomeDetails = incomeDetailses.get(position);
        // A null entry is skipped, and its row's views are not set.
        if (incomeDetails != null) {
            // Concatenating with "" turns a null name into the text "null".
            holder.tv_title.setText(incomeDetailses.get(position).name + "");
            holder.tv_time.setText("" + UnixTimeUtils.TimeStamp2Date(incomeDetails.create_time, "yyyy-MM-dd HH:mm:ss"));
            if (type == 1) {
                String money;
                // When AppUtils.checkBlankSpace accepts the value, "0" is used instead, and it is
                // later shown as "+0".
                if (AppUtils.checkBlankSpace(incomeDetailses.get(position).lose_change)) {
                    money = "0";
                } else {
                    money = incomeDetailses.get(position).lose_change;
                }
                // A leading "-" is kept as is, and anything else gets "+". For example, "-5" stays
                // "-5" and "12.5" becomes "+12.5". substring(0, 1) needs money to be at least one
                // character long.
                holder.tv_money.setText(money.substring(0, 1).equals("-") ? money : "+" + money);
                holder.iv_gold.setVisibility(View.GONE);
            } else {
                String money;
                if (AppUtils.checkBlankSpace(incomeDetailses.get(position).gold)) {
                    money = "0";
                } else {
                    money = incomeDetailses.get(position).gold;
                }
                holder.tv_money.setText(money.substring(0, 1).equals("-") ? money : "+" + money);
                holder.iv_gold.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return incomeDetailses == null ? 0 : incomeDetailses.size();
    }


    /**
     * The fields are package-private so that the binding class can assign them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_income_detials_title)
        TextView tv_title;
        @BindView(R.id.tv_item_income_detials_time)
        TextView tv_time;
        @BindView(R.id.tv_item_income_detials_money)
        TextView tv_money;
        @BindView(R.id.iv_gold)
        ImageView iv_gold;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
