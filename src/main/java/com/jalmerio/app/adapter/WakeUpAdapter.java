/*
 * Shows a list of MyRecruitBean entries in a RecyclerView, one row per entry with a phone number,
 * a user name and a tappable TextView. onBindViewHolder writes the row's position into that view's
 * tag. The click listener, installed once per holder, reads the tag back and passes the view and
 * position to the MyItemOnClickListener given to the constructor. The adapter keeps the caller's
 * list itself, not a copy.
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
import com.jalmerio.app.bean.MyRecruitBean;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.utils.AppUtils;

import java.util.List;

public class WakeUpAdapter extends RecyclerView.Adapter<WakeUpAdapter.ViewHolder> {
    private Context context;
    private List<MyRecruitBean> myRecruits;
    private MyItemOnClickListener onClickListener;

    public WakeUpAdapter(Context context, List<MyRecruitBean> myRecruits, MyItemOnClickListener onClickListener) {
        this.context = context;
        this.myRecruits = myRecruits;
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_wakeup, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Set on every bind and before the null check, so a recycled holder reports its current
        // row: a holder first bound at 3 and later rebound at 7 reports 7 when tapped.
        holder.tv_wakeup.setTag(position);
        MyRecruitBean bean = myRecruits.get(position);
        if (bean != null) {
            // A blank tel or username, as judged by AppUtils.checkBlankSpace, shows as empty text;
            // a non-blank tel is also passed through AppUtils.phoneNoHide, while username is shown
            // as is.
            holder.tv_tel.setText(AppUtils.checkBlankSpace(myRecruits.get(position).tel) ? "" : AppUtils.phoneNoHide(myRecruits.get(position).tel));
            holder.tv_username.setText(AppUtils.checkBlankSpace(myRecruits.get(position).username) ? "" : myRecruits.get(position).username);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested.
        return myRecruits == null ? 0 : myRecruits.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_wakeup_tel)
        TextView tv_tel;
        @BindView(R.id.tv_item_wakeup_username)
        TextView tv_username;
        @BindView(R.id.tv_item_wakeup)
        TextView tv_wakeup;

        public ViewHolder(View view) {
            super(view);
            // Binding must come first because tv_wakeup stays null until ButterKnife fills it; the
            // listener then reads the adapter's onClickListener at click time, which works because
            // this is an inner class.
            ButterKnife.bind(this, view);
            tv_wakeup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.onClickListener(view, (Integer) view.getTag());
                }
            });
        }
    }
}
