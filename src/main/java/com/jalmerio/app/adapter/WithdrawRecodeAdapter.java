/*
 * Shows a list of WithdrawRecode entries in a RecyclerView, one row each with a formatted time, a
 * way, an amount and a status text. Rows are inflated from rv_item_withdraw_recode and filled in
 * onBindViewHolder from the entry at that position. The list is kept by reference, and a null list
 * shows no rows.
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
import com.jalmerio.app.bean.WithdrawRecode;
import com.jalmerio.app.utils.UnixTimeUtils;

import java.util.List;

public class WithdrawRecodeAdapter extends RecyclerView.Adapter<WithdrawRecodeAdapter.ViewHolder> {
    private Context context;
    private List<WithdrawRecode> withdrawRecodes;

    public WithdrawRecodeAdapter(Context context, List<WithdrawRecode> withdrawRecodes) {
        this.context = context;
        this.withdrawRecodes = withdrawRecodes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_withdraw_recode, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WithdrawRecode recode = withdrawRecodes.get(position);
        if (recode != null) {
            // create_time goes to UnixTimeUtils.TimeStamp2Date with the pattern yyyy-MM-dd
            // HH:mm:ss, and the empty-string prefix turns the result into text.
            holder.tv_time.setText("" + UnixTimeUtils.TimeStamp2Date(recode.create_time, "yyyy-MM-dd HH:mm:ss"));
            // Appending the empty string turns each value into text, so a null way or amount shows
            // as the word null.
            holder.tv_way.setText(recode.way + "");
            holder.tv_money.setText(recode.amount + "");
            // Status "0" shows under review, "1" shows approved, and any other value, for example
            // "2", shows not approved.
            if (recode.status.equals("0"))
                holder.tv_status.setText("审核中");
            else if (recode.status.equals("1"))
                holder.tv_status.setText("已通过");
            else holder.tv_status.setText("未通过");
        }
    }

    @Override
    public int getItemCount() {
        return withdrawRecodes == null ? 0 : withdrawRecodes.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_money_list)
        TextView tv_time;
        @BindView(R.id.tv_item_money_list_name)
        TextView tv_way;
        @BindView(R.id.tv_item_money_list_recruit)
        TextView tv_money;
        @BindView(R.id.tv_item_money_list_money)
        TextView tv_status;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
