/*
 * Looks up the views of a news screen inside a given root view, stores them in the fields of a
 * NewsActivity, and wires seven clickable views to the activity's handler methods. The constructor
 * does all of the lookups and listener setup in one pass. unbind() undoes that work: it clears the
 * activity's fields, detaches every listener and drops the stored views. The binding holds the
 * activity from construction until unbind(). unbind() may run only once.
 */
package com.jalmerio.app.activity.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coder.circlebar.CircleBar;
import com.jalmerio.app.R;
import com.jalmerio.app.weight.MyScrollView;

public class NewsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() uses null to detect a second call.
   */
  private NewsActivity target;

  /**
   * The fields named view plus a number keep each view that received a click listener, so unbind()
   * can detach it later. The numbers in the names are used as they stand.
   */
  private View view2131296521;

  private View view2131296792;

  private View view2131296459;

  private View view2131296539;

  private View view2131296460;

  private View view2131296794;

  private View view2131296461;

  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target) {
    // Searches the activity's window decor view. The activity's layout must therefore already be
    // set before this runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsActivity_ViewBinding(final NewsActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, because a listener must be attached after the lookup.
    View view;
    target.webview_news = Utils.findRequiredViewAsType(source, R.id.webview_news, "field 'webview_news'", WebView.class);
    target.tv_news_title = Utils.findRequiredViewAsType(source, R.id.tv_news_title, "field 'tv_news_title'", TextView.class);
    target.tv_news_author_name = Utils.findRequiredViewAsType(source, R.id.tv_news_author_name, "field 'tv_news_author_name'", TextView.class);
    target.tv_news_time = Utils.findRequiredViewAsType(source, R.id.tv_news_time, "field 'tv_news_time'", TextView.class);
    // Clickable fields take two steps: find the view, then cast it. The raw view is also needed
    // for the listener. The description string names both the field and the method, so a lookup
    // failure reports which binding broke.
    view = Utils.findRequiredView(source, R.id.tv_news_attention, "field 'tv_attention' and method 'attention'");
    target.tv_attention = Utils.castView(view, R.id.tv_news_attention, "field 'tv_attention'", TextView.class);
    view2131296792 = view;
    // The debouncing listener ignores a click that comes right after an earlier accepted one,
    // until it re-enables itself. A fast double tap therefore calls attention() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures target, so the view holds a reference to the activity until
        // unbind() clears the listener.
        target.attention();
      }
    });
    // layout_content only gets a field, with no handler. The click handler readAll is attached to
    // layout_content_all below.
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_news_content, "field 'layout_content'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_news_content_all, "field 'layout_content_all' and method 'readAll'");
    target.layout_content_all = Utils.castView(view, R.id.layout_news_content_all, "field 'layout_content_all'", LinearLayout.class);
    view2131296521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readAll();
      }
    });
    target.iv_author_headimg = Utils.findRequiredViewAsType(source, R.id.iv_news_author_headimg, "field 'iv_author_headimg'", ImageView.class);
    target.rv_news_recommend = Utils.findRequiredViewAsType(source, R.id.rv_news_recommend, "field 'rv_news_recommend'", RecyclerView.class);
    // The field name iv_conllect and the lookup name iv_news_conllect are used exactly as spelled.
    // The handler it triggers is collect().
    view = Utils.findRequiredView(source, R.id.iv_news_conllect, "field 'iv_conllect' and method 'collect'");
    target.iv_conllect = Utils.castView(view, R.id.iv_news_conllect, "field 'iv_conllect'", ImageView.class);
    view2131296459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collect();
      }
    });
    target.rv_news_comment = Utils.findRequiredViewAsType(source, R.id.rv_news_comment, "field 'rv_news_comment'", RecyclerView.class);
    target.tv_comment_empty = Utils.findRequiredViewAsType(source, R.id.tv_news_comment_empty, "field 'tv_comment_empty'", TextView.class);
    target.layout_ad = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'layout_ad'", RelativeLayout.class);
    target.iv_ad = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'iv_ad'", ImageView.class);
    target.tv_ad = Utils.findRequiredViewAsType(source, R.id.tv_ad, "field 'tv_ad'", TextView.class);
    target.iv_ad_tag = Utils.findRequiredViewAsType(source, R.id.iv_ad_tag, "field 'iv_ad_tag'", ImageView.class);
    target.circleBar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'circleBar'", CircleBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    target.iv_circle_hong = Utils.findRequiredViewAsType(source, R.id.iv_circle_hong, "field 'iv_circle_hong'", ImageView.class);
    target.tv_circle_gold = Utils.findRequiredViewAsType(source, R.id.tv_circle_gold, "field 'tv_circle_gold'", TextView.class);
    target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
    // layout_timer is the only clickable RelativeLayout here. A tap on it calls details().
    view = Utils.findRequiredView(source, R.id.layout_timer, "field 'layout_timer' and method 'details'");
    target.layout_timer = Utils.castView(view, R.id.layout_timer, "field 'layout_timer'", RelativeLayout.class);
    view2131296539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.details();
      }
    });
    // This view and the next two only trigger methods. The activity gets no field for them, so
    // these binding fields are their only references.
    view = Utils.findRequiredView(source, R.id.iv_news_message, "method 'commentList'");
    view2131296460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentList();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_news_share, "method 'share'");
    view2131296461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_news_comment, "method 'comment'");
    view2131296794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment();
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call. target is cleared before any other work, so a
   * repeated call fails at once instead of clearing things twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field stops the activity from keeping its views after unbind(), including the
    // WebView and both RecyclerViews.
    target.webview_news = null;
    target.tv_news_title = null;
    target.tv_news_author_name = null;
    target.tv_news_time = null;
    target.tv_attention = null;
    target.layout_content = null;
    target.layout_content_all = null;
    target.iv_author_headimg = null;
    target.rv_news_recommend = null;
    target.iv_conllect = null;
    target.rv_news_comment = null;
    target.tv_comment_empty = null;
    target.layout_ad = null;
    target.iv_ad = null;
    target.tv_ad = null;
    target.iv_ad_tag = null;
    target.circleBar = null;
    target.scrollView = null;
    target.iv_circle_hong = null;
    target.tv_circle_gold = null;
    target.tv_comment_count = null;
    target.layout_timer = null;

    // Removing the listeners matters because each one captures the activity. Without this, a view
    // that outlives the screen would keep the activity alive. Each stored view is also set to null
    // after its listener is removed.
    view2131296792.setOnClickListener(null);
    view2131296792 = null;
    view2131296521.setOnClickListener(null);
    view2131296521 = null;
    view2131296459.setOnClickListener(null);
    view2131296459 = null;
    view2131296539.setOnClickListener(null);
    view2131296539 = null;
    view2131296460.setOnClickListener(null);
    view2131296460 = null;
    view2131296461.setOnClickListener(null);
    view2131296461 = null;
    view2131296794.setOnClickListener(null);
    view2131296794 = null;
  }
}
