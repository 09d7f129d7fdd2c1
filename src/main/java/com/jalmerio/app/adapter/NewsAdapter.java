/*
 * Shows a news feed in a RecyclerView, with pinned items and the regular list joined into one
 * index space. getItem maps a position to the right list, and getItemViewType picks the row kind
 * from that item. onCreateViewHolder inflates the layout for that kind and looks up its views.
 * onBindViewHolder fills text, tag and pictures, and taps reach the caller's listener with the
 * position stored as a tag.
 */
package com.jalmerio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalmerio.app.R;
import com.jalmerio.app.bean.ArticleList;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * News feed. The pinned items (setZhiding) come first, then the list given to the constructor;
 * both lists are held by reference. The click listener gets the adapter position, so callers with
 * pinned items subtract their count. Row kind by ArticleList.type: "2" video with its cover, "3"
 * ad, anything else an article with 0, 1 or 3 pictures from logo.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * View type ids are only compared with each other, so only their distinctness matters.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_ONE_PIC = 1;
    private static final int TYPE_THREE_PIC = 3;
    private static final int TYPE_VIDEO = 4;
    private static final int TYPE_AD = 5;

    private Context context;
    private List<ArticleList> articles;
    /**
     * Starts empty, not null, so getItem and getItemCount work before setZhiding is ever called.
     */
    private List<ArticleList> zhiding = new ArrayList<>();
    private MyItemOnClickListener itemOnClickListener;

    public NewsAdapter(Context context, List<ArticleList> articles, MyItemOnClickListener itemOnClickListener) {
        this.context = context;
        this.articles = articles;
        this.itemOnClickListener = itemOnClickListener;
    }

    //置顶
    public void setZhiding(List<ArticleList> zhiding) {
        // Replaces the pinned list by reference and rebinds everything. Every regular item's
        // position shifts by the change in pinned count.
        this.zhiding = zhiding;
        notifyDataSetChanged();
    }

    private ArticleList getItem(int position) {
        // Example: with 2 pinned items, position 1 is zhiding.get(1) and position 5 is
        // articles.get(3).
        if (position < zhiding.size()) {
            return zhiding.get(position);
        }
        return articles.get(position - zhiding.size());
    }

    @Override
    public int getItemViewType(int position) {
        ArticleList article = getItem(position);
        // The type is checked first, so a video or ad row ignores its picture count. Comparing
        // from the literal side treats a null type as an article.
        if ("2".equals(article.type)) {
            return TYPE_VIDEO;
        } else if ("3".equals(article.type)) {
            return TYPE_AD;
        }
        // For articles, the picture count picks the layout: 0 gives text, 1 or 2 give one picture,
        // and 3 or more give three. Pictures past the third are not used.
        int count = article.logo == null ? 0 : article.logo.size();
        if (count >= 3) {
            return TYPE_THREE_PIC;
        } else if (count > 0) {
            return TYPE_ONE_PIC;
        }
        return TYPE_TEXT;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_VIDEO) {
            layout = R.layout.rv_item_news_video;
        } else if (viewType == TYPE_AD) {
            layout = R.layout.rv_item_news_ad;
        } else if (viewType == TYPE_THREE_PIC) {
            layout = R.layout.rv_item_news_three;
        } else if (viewType == TYPE_ONE_PIC) {
            layout = R.layout.rv_item_news_one;
        } else {
            layout = R.layout.rv_item_news_text;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Every row layout has the text views; the pictures exist only where the layout has them.
        holder.tv_title = view.findViewById(R.id.tv_item_news_title);
        holder.tv_tag = view.findViewById(R.id.tv_item_news_tag);
        holder.tv_source = view.findViewById(R.id.tv_item_news_source);
        holder.tv_comment = view.findViewById(R.id.tv_item_news_comment);
        holder.tv_time = view.findViewById(R.id.tv_item_news_time);
        // findViewById returns null for any picture view the inflated layout lacks. The bind step
        // checks iv_pic_1 for that.
        holder.iv_pic_1 = view.findViewById(R.id.iv_item_news_pic_1);
        holder.iv_pic_2 = view.findViewById(R.id.iv_item_news_pic_2);
        holder.iv_pic_3 = view.findViewById(R.id.iv_item_news_pic_3);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        ArticleList article = getItem(position);
        // Computed again from the item. It comes from the same getItemViewType that chose the
        // holder's layout, so the two agree.
        int viewType = getItemViewType(position);

        holder.tv_title.setText("" + article.name);
        // The ad label takes precedence over the pinned label, so a pinned ad shows 广告. GONE on
        // ordinary rows hides a tag left over from a reused holder.
        if (viewType == TYPE_AD) {
            holder.tv_tag.setVisibility(View.VISIBLE);
            holder.tv_tag.setText("广告");
        } else if (position < zhiding.size()) {
            holder.tv_tag.setVisibility(View.VISIBLE);
            holder.tv_tag.setText("置顶");
        } else {
            holder.tv_tag.setVisibility(View.GONE);
        }
        // When AppUtils.checkBlankSpace accepts the source, the app's own name is shown in its
        // place.
        holder.tv_source.setText(AppUtils.checkBlankSpace(article.source) ? context.getResources().getString(R.string.app_name) : article.source);
        // Ads never show a comment count. Otherwise, for example, comments "12" appears as "12评论".
        holder.tv_comment.setText(AppUtils.checkBlankSpace(article.comments) || viewType == TYPE_AD ? "" : article.comments + "评论");
        // A missing time sets empty text, so a reused row does not keep the previous row's time.
        holder.tv_time.setText(AppUtils.checkBlankSpace(article.create_time) ? "" : AppUtils.timeLong(article.create_time));

        // Only rows whose layout contains the first picture view load one.
        if (holder.iv_pic_1 != null) {
            if (article.logo != null && article.logo.size() > 0) {
                Glide.with(context).load(article.logo.get(0)).into(holder.iv_pic_1);
            } else {
                // A recycled video or ad row without a cover must not keep the previous picture.
                Glide.clear(holder.iv_pic_1);
                holder.iv_pic_1.setImageDrawable(null);
            }
        }
        // getItemViewType only gives this type when logo has at least three entries, so indexes 1
        // and 2 exist here.
        if (viewType == TYPE_THREE_PIC) {
            Glide.with(context).load(article.logo.get(1)).into(holder.iv_pic_2);
            Glide.with(context).load(article.logo.get(2)).into(holder.iv_pic_3);
        }
    }

    @Override
    public int getItemCount() {
        // The count is pinned items plus regular ones. A null regular list adds nothing.
        return zhiding.size() + (articles == null ? 0 : articles.size());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_tag;
        TextView tv_source;
        TextView tv_comment;
        TextView tv_time;
        ImageView iv_pic_1;
        ImageView iv_pic_2;
        ImageView iv_pic_3;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View view) {
        itemOnClickListener.onClickListener(view, (Integer) view.getTag());
    }
}
