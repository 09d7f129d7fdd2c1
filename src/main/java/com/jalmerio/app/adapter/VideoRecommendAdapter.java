/*
 * Shows recommended ArticleList items in two row kinds: type "10" items use a small ad layout, and
 * all others a recommend row with cover, title, source, and comment and view counts. Both holders
 * size their image in their constructor to a third of the screen width less 20 dp, at a 4:5 ratio.
 * That constructor code reads the adapter's context, so it depends on the adapter's constructor
 * having set it. onBindViewHolder stores the position as a tag on the item view, and ViewHolder1's
 * click handler reads that tag back to report which row was tapped to the MyItemOnClickListener.
 */
package com.jalmerio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalmerio.app.R;
import com.jalmerio.app.bean.ArticleList;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.utils.AppUtils;

import java.util.List;

public class VideoRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ArticleList> recommends;
    private MyItemOnClickListener onItemClickListener;

    public VideoRecommendAdapter(Context context, List<ArticleList> recommends, MyItemOnClickListener onItemClickListener){
        this.context = context;
        this.recommends = recommends;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 10){
            return new ViewHolderAd(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lv_item_news_ad_small_video, parent, false));
        }
        return new ViewHolder1(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_video_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is set on every bind so ViewHolder1's click handler, attached once per holder,
        // reads the position of the item it shows now.
        holder.itemView.setTag(position);
        ArticleList article = recommends.get(position);
        // For a null item only the tag is updated, and the recycled holder keeps its old text and
        // images.
        if(article != null){
            if(getItemViewType(position) == 10){
                ((ViewHolderAd)holder).layout_ad.setTag(position);
                ((ViewHolderAd)holder).tv_ad.setText("" + article.name);
                if (article.logo != null && article.logo.size() > 0) {
                    Glide.with(context).load(article.logo.get(0)).into(((ViewHolderAd)holder).iv_ad);
                }
            }else{
                ViewHolder1 holder1 = (ViewHolder1) holder;
                // A missing or empty logo list loads the default head drawable as the cover.
                // Otherwise the first logo is loaded.
                Glide.with(context).load(recommends.get(position).logo == null || recommends.get(position).logo.size() == 0
                        ? R.drawable.my_headimg_default : recommends.get(position).logo.get(0)).into(holder1.iv_video_pic);
                holder1.tv_title.setText("" + article.name);
                holder1.tv_author.setText("" + article.source);
                // The comment and view counts are shown after fixed text labels.
                holder1.tv_comment.setText("评论" + article.comments);
                holder1.tv_read.setText("阅读" + article.views);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no other method indexes into it.
        return recommends == null ? 0 : recommends.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only type "10" gets the ad layout, and every other type uses the recommend row.
        if(recommends.get(position).type.equals("10")){
            return 10;
        }
        return 0;
    }

    class ViewHolder1 extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_item_video_recommend_video_pic)
        ImageView iv_video_pic;
        @BindView(R.id.tv_item_video_recommend_title)
        TextView tv_title;
        @BindView(R.id.tv_item_video_recommend_author)
        TextView tv_author;
        @BindView(R.id.tv_item_video_recommend_comment)
        TextView tv_comment;
        @BindView(R.id.tv_item_video_recommend_read)
        TextView tv_read;

        public ViewHolder1(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Uses the outer adapter's context. With a 1080 px screen and 60 px for the 20 dp
            // margin, width is (1080 - 60) / 3 = 340 and height is 340 * 4 / 5 = 272.
            int width = (AppUtils.getScreenWidthPx(context) - AppUtils.dip2px(context, 20f))/3;
            int height = width * 4/5;
            ViewGroup.LayoutParams params = iv_video_pic.getLayoutParams();
            params.width = width;
            params.height = height;
            iv_video_pic.setLayoutParams(params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the Integer stored by onBindViewHolder, unboxed back to the row
                    // position.
                    onItemClickListener.onClickListener(view, (int) view.getTag());
                }
            });
        }
    }

    class ViewHolderAd extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_ad)
        LinearLayout layout_ad;
        @BindView(R.id.iv_ad)
        ImageView iv_ad;
        @BindView(R.id.tv_ad)
        TextView tv_ad;
        public ViewHolderAd(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Same size as ViewHolder1's picture, so ad and recommend images line up in the list.
            int width = (AppUtils.getScreenWidthPx(context) - AppUtils.dip2px(context, 20f))/3;
            int height = width * 4/5;
            ViewGroup.LayoutParams params = iv_ad.getLayoutParams();
            params.width = width;
            params.height = height;
            iv_ad.setLayoutParams(params);
        }
    }
}
