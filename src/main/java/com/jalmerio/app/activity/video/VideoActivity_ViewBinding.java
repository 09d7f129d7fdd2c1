/*
 * Looks up the video screen's views inside a root view, stores them in the VideoActivity's fields,
 * and wires six clickable views to activity methods through ButterKnife's debounced click
 * listener. The constructor must run on the UI thread after the layout exists, because every
 * lookup is required and fails if an id is missing or has the wrong type. unbind reverses this
 * work: it clears the activity's view fields, detaches the six listeners and drops its own
 * references. It may run only once per binding.
 */
package com.jalmerio.app.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coder.circlebar.CircleBar;
import com.jalmerio.app.R;
import com.jalmerio.app.weight.MyJZVideoPlayerStandard;

public class VideoActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets this to null so that a second unbind can
     * be detected.
     */
    private VideoActivity target;

    /**
     * These views carry click listeners and are kept so that unbind can remove those listeners.
     * Each one also fills a typed field on the activity.
     */
    private View attentionView;
    private View shareView;
    private View collectView;
    private View commentListView;
    private View commentView;
    private View detailsView;

    @UiThread
    public VideoActivity_ViewBinding(VideoActivity target) {
        // Uses the window's decor view as the search root. This form works only after the
        // activity's content view has been set; otherwise the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoActivity_ViewBinding(final VideoActivity target, View source) {
        this.target = target;

        target.video_player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", MyJZVideoPlayerStandard.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // The lookup and the cast are split because the same view both fills tv_attention and
        // receives a listener. The description string names both uses for the error message.
        View attentionView = Utils.findRequiredView(source, R.id.tv_attention, "field 'tv_attention' and method 'attention'");
        target.tv_attention = Utils.castView(attentionView, R.id.tv_attention, "field 'tv_attention'", TextView.class);
        this.attentionView = attentionView;
        // The debouncing listener passes the click to doClick and ignores further clicks on
        // debounced views until the main thread re-enables them. A quick double tap therefore
        // calls attention only once.
        attentionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.attention();
            }
        });
        target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        // The layout id iv_video_author_img differs from the field name iv_author_img; the
        // description string refers to the field.
        target.iv_author_img = Utils.findRequiredViewAsType(source, R.id.iv_video_author_img, "field 'iv_author_img'", ImageView.class);
        target.rv_recommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rv_recommend'", RecyclerView.class);
        target.rv_comment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rv_comment'", RecyclerView.class);
        target.tv_comment_empty = Utils.findRequiredViewAsType(source, R.id.tv_video_comment_empty, "field 'tv_comment_empty'", TextView.class);
        View shareView = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'share'");
        target.iv_share = Utils.castView(shareView, R.id.iv_share, "field 'iv_share'", ImageView.class);
        this.shareView = shareView;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.share();
            }
        });
        View collectView = Utils.findRequiredView(source, R.id.iv_conllect, "field 'iv_conllect' and method 'collect'");
        target.iv_conllect = Utils.castView(collectView, R.id.iv_conllect, "field 'iv_conllect'", ImageView.class);
        this.collectView = collectView;
        collectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.collect();
            }
        });
        // The message icon calls commentList, while tv_comment further down calls comment; these
        // are two separate targets.
        View commentListView = Utils.findRequiredView(source, R.id.iv_message, "field 'iv_message' and method 'commentList'");
        target.iv_message = Utils.castView(commentListView, R.id.iv_message, "field 'iv_message'", ImageView.class);
        this.commentListView = commentListView;
        commentListView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.commentList();
            }
        });
        View commentView = Utils.findRequiredView(source, R.id.tv_comment, "field 'tv_comment' and method 'comment'");
        target.tv_comment = Utils.castView(commentView, R.id.tv_comment, "field 'tv_comment'", TextView.class);
        this.commentView = commentView;
        commentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.comment();
            }
        });
        target.circleBar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'circleBar'", CircleBar.class);
        target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
        // The whole layout_timer container is the click target, so a tap anywhere inside it calls
        // details.
        View detailsView = Utils.findRequiredView(source, R.id.layout_timer, "field 'layout_timer' and method 'details'");
        target.layout_timer = Utils.castView(detailsView, R.id.layout_timer, "field 'layout_timer'", RelativeLayout.class);
        this.detailsView = detailsView;
        detailsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.details();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoActivity target = this.target;
        // A second call finds target already null and throws, so double unbinding shows up as an
        // error rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Clearing every bound field lets the views be released. Any code that reads these fields
        // after unbind sees null.
        target.video_player = null;
        target.tv_title = null;
        target.tv_attention = null;
        target.tv_author = null;
        target.tv_time = null;
        target.iv_author_img = null;
        target.rv_recommend = null;
        target.rv_comment = null;
        target.tv_comment_empty = null;
        target.iv_share = null;
        target.iv_conllect = null;
        target.iv_message = null;
        target.tv_comment = null;
        target.circleBar = null;
        target.tv_comment_count = null;
        target.layout_timer = null;

        // Listeners are removed before the references are dropped, so a view that outlives the
        // binding no longer calls back into the activity.
        attentionView.setOnClickListener(null);
        attentionView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        collectView.setOnClickListener(null);
        collectView = null;
        commentListView.setOnClickListener(null);
        commentListView = null;
        commentView.setOnClickListener(null);
        commentView = null;
        detailsView.setOnClickListener(null);
        detailsView = null;
    }
}
