/*
 * Lists MyRecruitBean entries in a RecyclerView, one row per entry. Each row shows a 1-based rank
 * taken from the adapter position, the phone number passed through AppUtils.phoneNoHide, the
 * username, and the gold amount with a plus sign. ViewHolder binds its four TextViews through
 * ButterKnife when a row is inflated. onBindViewHolder fills them from the list kept by reference
 * at construction.
 */
package com.jalmerio.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmerio.app.R;
import com.jalmerio.app.bean.MyRecruitBean;
import com.jalmerio.app.utils.AppUtils;

import java.util.List;

public class MyRecruitAdapter extends RecyclerView.Adapter<MyRecruitAdapter.ViewHolder> {

    private Context context;
    private List<MyRecruitBean> recruits;

    public MyRecruitAdapter(Context context, List<MyRecruitBean> recruits){
        this.context = context;
        this.recruits = recruits;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_myrecruit,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyRecruitBean recruitBean = recruits.get(position);
        // A null entry leaves all four views of the row unset.
        if (recruitBean!=null){
            // The rank comes from the position, not the bean, so position 0 shows "1" and position
            // 4 shows "5".
            holder.tv_ranking.setText(""+(position+1));
            holder.tv_tel.setText(""+AppUtils.phoneNoHide(recruitBean.tel));
            holder.tv_nickname.setText(""+recruitBean.username);
            // Unlike IncomeDetailsAdapter, "+" is prepended here without checking the value's
            // sign.
            holder.tv_gold.setText("+"+recruitBean.gold);
        }


    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called for it.
        return recruits == null ? 0 : recruits.size();
    }


    /**
     * The field names must match the ones the binding class assigns.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_my_recruit_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_item_my_recruit_ranking)
        TextView tv_ranking;
        @BindView(R.id.tv_item_my_recruit_tel)
        TextView tv_tel;
        @BindView(R.id.tv_item_my_recruit_gold)
        TextView tv_gold;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
