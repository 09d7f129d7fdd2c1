/*
 * Displays a grid of withdrawal amounts, styling each cell from the chosen flag of its
 * WithdrawMoneyBean, and reports taps by position. The adapter keeps no selection of its own. The
 * caller flips flags in the shared list and calls notifyDataSetChanged, and each bind then redraws
 * the cell from its bean.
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
import com.jalmerio.app.bean.WithdrawMoneyBean;
import com.jalmerio.app.dao.MyItemOnClickListener;

import java.util.List;

/**
 * The withdrawal amounts grid: each cell shows the amount in 元, the chosen one filled red. A tap
 * reports the position; the caller moves the choice and refreshes the grid.
 */
public class WithdrawMoneyAdapter extends RecyclerView.Adapter<WithdrawMoneyAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * This is the caller's list, read at each bind. A changed flag shows only after a notify.
     */
    private List<WithdrawMoneyBean> moneys;
    private MyItemOnClickListener itemOnClickListener;

    public WithdrawMoneyAdapter(Context context, List<WithdrawMoneyBean> moneys, MyItemOnClickListener itemOnClickListener) {
        this.context = context;
        this.moneys = moneys;
        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_withdraw_money, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.tv_money = view.findViewById(R.id.tv_item_withdraw_money);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        WithdrawMoneyBean bean = moneys.get(position);
        // For example, a getMoney() of 50 shows as 50元.
        holder.tv_money.setText(bean.getMoney() + "元");
        // The view's selected state mirrors the flag, as well as the explicit background and
        // colour set below.
        holder.tv_money.setSelected(bean.isChoose());
        // Both branches set the background and the text colour, so a reused cell never keeps the
        // chosen style of another amount.
        if (bean.isChoose()) {
            holder.tv_money.setBackgroundResource(R.drawable.round_red_5);
            holder.tv_money.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        } else {
            holder.tv_money.setBackgroundResource(R.drawable.round_line_5);
            holder.tv_money.setTextColor(ContextCompat.getColor(context, R.color.title));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid.
        return moneys == null ? 0 : moneys.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_money;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View view) {
        // Reports the position bound last. Nothing changes on screen until the caller updates the
        // beans and notifies.
        itemOnClickListener.onClickListener(view, (Integer) view.getTag());
    }
}
