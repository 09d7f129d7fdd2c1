/*
 * Turns a list of ArticleList items into RecyclerView rows drawn from six layouts: a default video
 * row, three ad layouts chosen by adv_type, and two ad layouts for item types "10" and "11".
 * getItemViewType picks the layout for each position. onCreateViewHolder inflates that layout,
 * sizes its images from the screen width and fills either a hand-wired ViewHolder or a
 * ButterKnife-bound ViewHolderAd. onBindViewHolder fills text and Glide images, branching again on
 * view type and item type. Taps go out by adapter position to the three listeners given to the
 * constructor. The list is held as the caller's own list, not a copy.
 */
package com.jalmerio.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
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
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jalmerio.app.R;
import com.jalmerio.app.bean.ArticleList;
import com.jalmerio.app.utils.AppUtils;

import java.util.List;

/**
 * Feed adapter for video items and ads. Type "3" ads get view type 1, 2 or 3 from their adv_type.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used by onBindViewHolder for Glide loads and for reading string resources.
     */
    private Context context;
    /**
     * Backs getItemCount, getItemViewType and onBindViewHolder, all indexed by adapter position.
     */
    private List<ArticleList> videos;
    /**
     * Called with the bound position when any row's layout_item is tapped.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Called with the bound position when a video row's comment count is tapped.
     */
    private CommentClickListener commentClickListener;
    /**
     * Called with the bound position when a video row's share icon is tapped.
     */
    private ShareClickListener shareClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface CommentClickListener {
        void onComment(int position);
    }

    public interface AttentionClickListener {
        void onAttention(int position);
    }

    public interface ShareClickListener {
        void onShare(int position);
    }

    public VideoAdapter(Context context, List<ArticleList> videos, OnItemClickListener onItemClickListener, CommentClickListener commentClickListener, ShareClickListener shareClickListener) {
        this.context = context;
        this.videos = videos;
        this.onItemClickListener = onItemClickListener;
        this.commentClickListener = commentClickListener;
        this.shareClickListener = shareClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if(viewType == 1){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_video_advert_1, parent, false);
        }else if(viewType == 2){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_video_advert, parent, false);
        }else if(viewType == 3){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_video_advert_2, parent, false);
        }else if(viewType == 10){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_news_ad_small, parent, false);
        }else if(viewType == 11){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_news_ad_big_video, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_video, parent, false);
        }

        //根据不同的布局生产不同的ViewHolder
        if(viewType == 10){
            // ViewHolderAd binds its views in its constructor, so iv_ad can be resized right away.
            holder = new ViewHolderAd(view);
            // The image is a third of the screen width less a 34 dp margin. With a 1080 px screen
            // and 102 px for the margin, width is (1080 - 102) / 3 = 326. Height is then 326 * 17
            // / 26 = 213, since integer division drops the remainder.
            int width = (AppUtils.getScreenWidthPx(parent.getContext()) - AppUtils.dip2px(parent.getContext(), 34f))/3;
            int height = width * 17/26;
            ImageView iv_ad = ((ViewHolderAd)holder).iv_ad;
            ViewGroup.LayoutParams params = iv_ad.getLayoutParams();
            params.width = width;
            params.height = height;
            iv_ad.setLayoutParams(params);
        }else if(viewType == 11){
            holder = new ViewHolderAd(view);
            int width = AppUtils.getScreenWidthPx(parent.getContext());
            // A 16:9 box at full width: 1080 px wide gives 1080 * 9 / 16 = 607 px high.
            int height = width * 9 / 16;
            ImageView iv_ad = ((ViewHolderAd)holder).iv_ad;
            ViewGroup.LayoutParams params = iv_ad.getLayoutParams();
            params.width = width;
            params.height = height;
            iv_ad.setLayoutParams(params);
        }
        else{
            // ViewHolder has no binder. Each branch below looks up only the views its layout has,
            // so fields for other layouts stay null on this holder.
            holder = new ViewHolder(view);
            if(viewType == 1){
                // Three equal pictures share the row less a 40 dp margin. With 1080 px and 120 px
                // for the margin, each is (1080 - 120) / 3 = 320 wide and 320 * 17 / 26 = 209
                // high.
                int width = (AppUtils.getScreenWidthPx(parent.getContext()) - AppUtils.dip2px(parent.getContext(), 40f))/3;
                int height = width * 17/26;
                ((ViewHolder) holder).iv_pic_1 = view.findViewById(R.id.iv_item_pic_1);
                ((ViewHolder) holder).iv_pic_2 = view.findViewById(R.id.iv_item_pic_2);
                ((ViewHolder) holder).iv_pic_3 = view.findViewById(R.id.iv_item_pic_3);
                ImageView iv_pic_1 = ((ViewHolder) holder).iv_pic_1;
                ViewGroup.LayoutParams params_1 = iv_pic_1.getLayoutParams();
                params_1.width = width;
                params_1.height = height;
                iv_pic_1.setLayoutParams(params_1);
                ImageView iv_pic_2 = ((ViewHolder) holder).iv_pic_2;
                ViewGroup.LayoutParams params_2 = iv_pic_2.getLayoutParams();
                params_2.width = width;
                params_2.height = height;
                iv_pic_2.setLayoutParams(params_2);
                ImageView iv_pic_3 = ((ViewHolder) holder).iv_pic_3;
                ViewGroup.LayoutParams params_3 = iv_pic_3.getLayoutParams();
                params_3.width = width;
                params_3.height = height;
                iv_pic_3.setLayoutParams(params_3);
            }else if(viewType == 2) {
                ((ViewHolder) holder).iv_pic_1 = view.findViewById(R.id.iv_item_pic_1);
                ImageView iv_pic_1 = ((ViewHolder) holder).iv_pic_1;
                ViewGroup.LayoutParams params_1 = iv_pic_1.getLayoutParams();
                // The single ad picture spans the full width at the same 17:26 ratio as the
                // three-picture layout.
                int width = AppUtils.getScreenWidthPx(parent.getContext());
                int height = width * 17 / 26;
                params_1.width = width;
                params_1.height = height;
                iv_pic_1.setLayoutParams(params_1);
            }else if(viewType == 3){
                // Same third-of-width sizing as viewType 1, applied to just one picture.
                int width = (AppUtils.getScreenWidthPx(parent.getContext()) - AppUtils.dip2px(parent.getContext(), 40f))/3;
                int height = width * 17/26;
                ((ViewHolder) holder).iv_pic_1 = view.findViewById(R.id.iv_item_pic_1);
                ((ViewHolder) holder).iv_pic_1 = view.findViewById(R.id.iv_item_home_pic_1);
                ImageView iv_pic_1 = ((ViewHolder) holder).iv_pic_1;
                ViewGroup.LayoutParams params_1 = iv_pic_1.getLayoutParams();
                params_1.width = width;
                params_1.height = height;
                iv_pic_1.setLayoutParams(params_1);
            }else {
                ((ViewHolder) holder).tv_item_video_comment = view.findViewById(R.id.tv_item_video_comment);
                ((ViewHolder) holder).iv_item_video_share = view.findViewById(R.id.iv_item_video_share);
                ((ViewHolder) holder).video_player = view.findViewById(R.id.video_item_player);
                // The default video layout is the only one whose comment and share views are
                // looked up; onBindViewHolder relies on them being non-null for video rows.
                ImageView videoPlayer = ((ViewHolder) holder).video_player;
                ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
                // The video cover spans the full screen width at 16:9.
                int width = AppUtils.getScreenWidthPx(parent.getContext());
                int height = width * 9 / 16;
                params.width = width;
                params.height = height;
                videoPlayer.setLayoutParams(params);
            }
            ((ViewHolder) holder).tv_title = view.findViewById(R.id.tv_item_video_title);
            ((ViewHolder) holder).tv_author = view.findViewById(R.id.tv_item_video_author);
            ((ViewHolder) holder).layout_item = view.findViewById(R.id.layout_item_video);
            ((ViewHolder) holder).iv_item_video_head = view.findViewById(R.id.iv_item_video_head);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        //填充数据
        final ArticleList article = videos.get(position);
        // A null entry binds nothing, so a recycled holder keeps whatever it showed before.
        if(article != null){
            // Ad rows show their name and first logo, and get their position stored as a tag, so
            // whatever handles layout_ad can read which row was tapped.
            if(getItemViewType(position) == 10 || getItemViewType(position) == 11){
                ((ViewHolderAd)viewHolder).layout_ad.setTag(position);
                ((ViewHolderAd)viewHolder).tv_ad.setText("" + article.name);
                // Only the first logo is shown. With a null or empty list the image is not loaded
                // and keeps its previous content.
                if (article.logo != null && article.logo.size() > 0) {
                    Glide.with(context).load(article.logo.get(0)).into(((ViewHolderAd)viewHolder).iv_ad);
                }
            }else {
                // Reaching this branch means the view type is not 10 or 11, so onCreateViewHolder
                // built a plain ViewHolder for it.
                final ViewHolder holder = (ViewHolder) viewHolder;
                holder.tv_title.setText("" + article.name);
                // The head image uses s_image unless AppUtils.checkBlankSpace reports it blank, in
                // which case the default head drawable is used. It is loaded as a center-cropped
                // bitmap.
                Glide.with(context).load(!AppUtils.checkBlankSpace(article.s_image) ? article.s_image : R.drawable.my_headimg_default).asBitmap().centerCrop().into(new BitmapImageViewTarget(holder.iv_item_video_head) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource wraps Glide's bitmap in a circular drawable, so
                        // the head image is drawn as a circle instead of a square.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.iv_item_video_head.setImageDrawable(circularBitmapDrawable);
                    }
                });
                // Type "3" rows are ads. Their picture fields match the layout that adv_type chose
                // through getItemViewType.
                if (article.type.equals("3")) {
                    // The three-picture layout needs at least three logos (size > 2). With one or
                    // two, only the first picture is loaded.
                    if (article.adv_type.equals("1")) {
                        if (article.logo != null && article.logo.size() > 2) {
                            String url = article.logo.get(0);
                            if (!url.startsWith("http", 0)) {
                                url = "http:" + url;
                            }

                            String url1 = article.logo.get(1);
                            if (!url1.startsWith("http", 0)) {
                                url1 = "http:" + url1;
                            }

                            String url2 = article.logo.get(2);
                            if (!url2.startsWith("http", 0)) {
                                url2 = "http:" + url2;
                            }
                            Glide.with(context).load(url).into(holder.iv_pic_1);
                            Glide.with(context).load(url1).into(holder.iv_pic_2);
                            Glide.with(context).load(url2).into(holder.iv_pic_3);
                        } else {
                            // With one or two logos, only the first picture is filled and the
                            // other two keep their previous content.
                            if (article.logo != null && article.logo.size() > 0) {
                                String url = article.logo.get(0);
                                if (!url.startsWith("http", 0)) {
                                    url = "http:" + url;
                                }
                                Glide.with(context).load(url).into(holder.iv_pic_1);
                            }
                        }
                    } else if (videos.get(position).adv_type.equals("2") || videos.get(position).adv_type.equals("3")) {
                        // The first logo is shown when there is one.
                        if (article.logo != null && article.logo.size() > 0) {
                            // The "http:" prefix is added to a scheme-less url in the same way as
                            // in the adv_type "1" branch.
                            String url = article.logo.get(0);
                            if (!url.startsWith("http", 0)) {
                                url = "http:" + url;
                            }
                            Glide.with(context).load(url).into(holder.iv_pic_1);
                        }
                    }
                    // Ads show their source when it is non-empty, otherwise a fixed label.
                    holder.tv_author.setText(videos.get(position).source != null && !videos.get(position).source.equals("") ? "" + videos.get(position).source : "广告");
                } else {
                    // Video rows show their source when it is non-empty, otherwise the app name
                    // from resources.
                    holder.tv_author.setText(videos.get(position).source != null && !videos.get(position).source.equals("") ? "" + videos.get(position).source : context.getResources().getString(R.string.app_name));
                    holder.tv_item_video_comment.setText("" + article.comments);
                    if (videos.get(position).logo != null && videos.get(position).logo.size() > 0) {
                        // The first logo becomes the cover image in the 16:9 video_player.
                        Glide.with(context).load(videos.get(position).logo == null ? "" : videos.get(position).logo.get(0)).into(holder.video_player);
                    }
                    // position is captured at bind time, so the callback reports the row's index
                    // as of its last bind.
                    holder.tv_item_video_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentClickListener.onComment(position);
                        }
                    });
                    holder.iv_item_video_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            shareClickListener.onShare(position);
                        }
                    });
                }
                // Set for both ad and video rows, so tapping any non-10/11 row reaches
                // onItemClickListener.
                holder.layout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Types "10" and "11" get their own view types, type "3" ads the one of their adv_type;
        // every other item uses type 0.
        if(videos.get(position).type.equals("10")){
            return 10;
        }else if(videos.get(position).type.equals("11")){
            return 11;
        }else if(videos.get(position).type.equals("3")){
            // adv_type is parsed as a number, so "2" gives view type 2. A non-numeric adv_type
            // throws NumberFormatException.
            return Integer.parseInt(videos.get(position).adv_type);
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Every position in this range must hold a non-null item with a non-null type, because
        // getItemViewType reads its type.
        return videos.size();
    }

    /**
     * Holds the views for the type 10 and 11 ad layouts. Its three fields are filled by
     * ButterKnife through VideoAdapter$ViewHolderAd_ViewBinding.
     */
    class ViewHolderAd extends RecyclerView.ViewHolder{
        @BindView(R.id.layout_ad)
        LinearLayout layout_ad;
        @BindView(R.id.iv_ad)
        ImageView iv_ad;
        @BindView(R.id.tv_ad)
        TextView tv_ad;
        public ViewHolderAd(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Fields are set by hand in onCreateViewHolder, and which ones are non-null depends on the
     * view type it was created for.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_title;
        LinearLayout layout_item;

        //广告的显示图片
        ImageView iv_pic_1;
        ImageView iv_pic_2;
        ImageView iv_pic_3;

        //视频的显示图片
        ImageView video_player;

        //所有的都是图文混排 用户的头像
        ImageView iv_item_video_head;
        TextView tv_author;

        //只是视频的时候，有评论和分享
        TextView tv_item_video_comment;
        ImageView iv_item_video_share;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
