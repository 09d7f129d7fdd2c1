/*
 * Robolectric tests drive the news tab of MainActivity against the test's server, whose store
 * supplies both the data the app fetches and the expected results. Each test opens a screen, waits
 * until a RecyclerView adapter reaches a count computed from the store, then compares laid-out row
 * texts with lists built by newest(), which sorts the store newest first. Several tests change the
 * store mid-run, through addArticles or cloned rows, to show that refresh, tab reselection and
 * search fetch again, or that a short last page stops further fetching. Main-looper time is
 * advanced with idleFor for the 2 s pull delay and the treasure-box countdown, while settle()
 * waits in real time for replies to requests that must not be sent.
 */
package com.jalmerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmerio.app.activity.LoginActivity;
import com.jalmerio.app.activity.MainActivity;
import com.jalmerio.app.activity.news.AdActivity;
import com.jalmerio.app.activity.news.AdvertActivity;
import com.jalmerio.app.activity.news.HomeClassifyActivity;
import com.jalmerio.app.activity.news.NewsActivity;
import com.jalmerio.app.activity.news.SearchActivity;
import com.jalmerio.app.activity.video.VideoActivity;
import com.jalmerio.app.adapter.FragmentVPAdapter;
import com.jalmerio.app.application.AppApplication;
import com.jalmerio.app.db.ChannelManage;
import com.jalmerio.app.db.NewsSearchHistoryManage;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.server.Store;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The news tab: channels and feeds, pinned rows, ads, the treasure box, channel management, search. */
public class NewsFeedJobsTest extends ScreenTestBase {

    @Test
    public void homeChannelShowsPinnedRowsAboveTheFeedAndTheAds() {
        // The home page, at index 0, is the only one with a search bar and ads, and its first load
        // puts pinned articles (stick "1") before the first 20 others.
        MainActivity main = openMain();
        assertEquals(Arrays.asList("推荐", "热点", "科技", "娱乐", "体育"), tabs(main));
        View home = page(main, 0);
        RecyclerView feed = home.findViewById(R.id.recyclerview);
        List<String> pinned = newest(a -> "1".equals(a.getString("stick")));
        List<String> expected = homeFeed();
        waitUntil("the home feed", () -> feed.getAdapter().getItemCount() == expected.size());
        assertEquals(expected, titles(feed));
        // The last pinned row carries the 置顶 tag and the first unpinned row hides it, so this
        // checks where the pinned block ends as well as that it exists.
        assertEquals("置顶", text(row(feed, pinned.size() - 1), R.id.tv_item_news_tag));
        assertEquals(View.GONE, row(feed, pinned.size()).findViewById(R.id.tv_item_news_tag).getVisibility());

        RecyclerView ads = home.findViewById(R.id.rv_ad);
        // Every stored ad must reach the ad list.
        waitUntil("the ads", () -> ads.getAdapter().getItemCount() == server.store.table("ads").size());
        assertEquals(server.store.table("ads").get(0).getString("title"), text(row(ads, 0), R.id.tv_item_home_title));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_search).getVisibility());
    }

    @Test
    public void anotherChannelShowsItsCategory() {
        // Tab index 2 is 科技, whose articles have article_category_id "2"; the whole category is
        // expected in one load, with no pinned block ahead of it.
        MainActivity main = openMain();
        tap(tab(main, 2));
        View page = page(main, 2);
        RecyclerView feed = page.findViewById(R.id.recyclerview);
        List<String> expected = newest(a -> "2".equals(a.getString("article_category_id")));
        waitUntil("the 科技 feed", () -> feed.getAdapter().getItemCount() == expected.size());
        assertEquals(expected, titles(feed));
        // Pages other than the home page hide the search bar and show no ads.
        assertEquals(View.GONE, page.findViewById(R.id.layout_search).getVisibility());
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.rv_ad)).getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshReloadsTheFeed() {
        MainActivity main = openMain();
        View home = page(main, 0);
        RecyclerView feed = home.findViewById(R.id.recyclerview);
        // 23 is the three pinned articles plus a first page of 20, the same count homeFeed()
        // yields for the seeded store.
        waitUntil("the home feed", () -> feed.getAdapter().getItemCount() == 23);
        String news = addArticles(1);

        // Dragging down from y 20 to y 600 starts the pull-to-refresh, and idleFor then moves
        // main-looper time past its 2 s delay.
        drag(home.findViewById(R.id.refresh), 20, 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The count stays 23 because page 1 is loaded again rather than appended to; the new
        // article, being newest, lands at index 3, right below the three pinned rows.
        waitUntil("the new article", () -> feed.getAdapter().getItemCount() == 23 && news.equals(titles(feed).get(3)));
        assertEquals(newest(a -> "1".equals(a.getString("stick"))), titles(feed).subList(0, 3));
    }

    @Test
    public void loadMoreStopsAtTheEndOfTheFeed() {
        MainActivity main = openMain();
        View home = page(main, 0);
        RecyclerView feed = home.findViewById(R.id.recyclerview);
        waitUntil("the home feed", () -> feed.getAdapter().getItemCount() == 23);

        // The first pull-up asks for page 2, and expected then covers every stored article because
        // page 2 is short.
        pullUp(home);
        List<String> expected = newest(a -> true);
        waitUntil("the second page", () -> feed.getAdapter().getItemCount() == expected.size());
        assertEquals(expected, titles(feed));

        // A short page ended the feed: with 16 more articles page 3 would hold one, yet it is not asked for.
        addArticles(16);
        pullUp(home);
        settle();
        // expected was computed before the 16 articles were added, so any page-3 fetch would
        // change the count and fail this check.
        assertEquals(expected.size(), feed.getAdapter().getItemCount());
    }

    @Test
    public void tappingTheNewsTabAgainRefreshes() {
        MainActivity main = openMain();
        RecyclerView feed = page(main, 0).findViewById(R.id.recyclerview);
        waitUntil("the home feed", () -> feed.getAdapter().getItemCount() == 23);
        String news = addArticles(1);

        // The id lauyout_home is the news tab in the bottom bar; tapping it while the news tab is
        // already showing reloads page 1, checked the same way as a pull-to-refresh.
        tap(main.findViewById(R.id.lauyout_home));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("the new article", () -> feed.getAdapter().getItemCount() == 23 && news.equals(titles(feed).get(3)));
    }

    @Test
    public void itemsOpenArticlesVideosAndAdverts() {
        // A clone of video 3 goes into articles with the current time, so it sorts as the newest
        // unpinned article while the videos table keeps its own row unchanged.
        JSONObject video = (JSONObject) server.store.find("videos", "id", "3").clone();
        video.put("create_time", Store.now());
        server.store.table("articles").add(video);
        MainActivity main = openMain();
        RecyclerView feed = page(main, 0).findViewById(R.id.recyclerview);
        waitUntil("the home feed", () -> feed.getAdapter().getItemCount() == 23);

        // Row 0 is the first pinned article, id "1"; articles open NewsActivity with article_id
        // and a type extra of "1".
        tap(row(feed, 0));
        Intent article = nextStarted();
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("article_id"));
        assertEquals("1", article.getStringExtra("type"));

        // Pinned rows come first, so the first feed row is the video just stored.
        tap(row(feed, 3));
        // A video row opens VideoActivity with video_id and video_category_id instead of
        // article_id.
        Intent watch = nextStarted();
        assertEquals(VideoActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("3", watch.getStringExtra("video_id"));
        assertEquals("1", watch.getStringExtra("video_category_id"));

        // The first stored article of type "3" is an advert; its row is located by title because
        // its position depends on create_time.
        JSONObject advert = server.store.find("articles", "type", "3");
        tap(row(feed, titles(feed).indexOf(advert.getString("name"))));
        AdvertActivity screen = follow(AdvertActivity.class);
        assertEquals(url(advert), screen.getIntent().getStringExtra("url"));
        assertEquals(advert.getString("id"), screen.getIntent().getStringExtra("id"));
        // The first view under the content root holds the title bar, whose first child must read
        // 推广.
        assertEquals("推广", ((TextView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText());
    }

    @Test
    public void anAdPaysItsGoldOnce() throws Exception {
        // A signed-in user is needed for the reward; gold is read back from the store through
        // user(id).
        String id = signIn("13800000101", "secret1");
        MainActivity main = openMain();
        RecyclerView ads = page(main, 0).findViewById(R.id.rv_ad);
        waitUntil("the ads", () -> ads.getAdapter().getItemCount() == 2);
        JSONObject ad = server.store.table("ads").get(0);

        tap(row(ads, 0));
        AdActivity screen = follow(AdActivity.class);
        // The ad's WebView loads the ad's url with {base} replaced by the server's base URL.
        assertEquals(url(ad), shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        // The toast text is built from the ad's own gold value, so the check holds whatever amount
        // the store sets.
        waitUntil("the reward toast", () -> ("阅读头条广告 +" + ad.getIntValue("gold") + "金币").equals(rewardToast()));
        assertEquals(ad.getIntValue("gold"), user(id).getIntValue("gold"));

        int toasts = ShadowToast.shownToastCount();
        // A second view of the same ad is recorded in ad_views, which reaches two rows, yet no
        // toast, no extra gold and no second gold_log entry follow.
        tap(row(ads, 0));
        follow(AdActivity.class);
        waitUntil("the second view", () -> server.store.table("ad_views").size() == 2);
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(ad.getIntValue("gold"), user(id).getIntValue("gold"));
        assertEquals(1, server.store.findAll("gold_log", "uid", id).size());
    }

    @Test
    public void theTreasureBoxPaysAndRestartsItsCountdown() throws Exception {
        MainActivity main = openMain();
        View home = page(main, 0);
        View box = home.findViewById(R.id.layout_box);
        // Without a signed-in user, tapping the box starts LoginActivity with activity "main", so
        // the login screen can return to the main screen.
        tap(box);
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("main", login.getStringExtra("activity"));

        String id = signIn("13800000102", "secret2");
        tap(box);
        // The box pays box_gold from the server config, and the same value appears in the toast.
        int gold = server.store.config.getIntValue("box_gold");
        waitUntil("the box toast", () -> ("开宝箱金币 +" + gold).equals(rewardToast()));
        assertEquals(gold, user(id).getIntValue("gold"));
        waitUntil("the countdown", () -> !box.isEnabled());
        long interval = server.store.config.getLongValue("box_interval");
        TextView label = home.findViewById(R.id.tv_box);
        // The countdown label may show either the full interval or one second less, because a tick
        // can pass before the label is read; for an interval of 600 it is 10:00 or 09:59 in
        // AppUtils.secToTime's format.
        assertTrue(label.getText().toString(), Arrays.asList(AppUtils.secToTime((int) interval), AppUtils.secToTime((int) interval - 1)).contains(label.getText().toString()));

        // With 5 s of the interval left the box is still disabled; one more second past the full
        // interval, the box is enabled again and its label back to 开宝箱.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(interval - 5));
        assertFalse(box.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(box.isEnabled());
        assertEquals("开宝箱", label.getText().toString());
    }

    @Test
    public void channelManagementRebuildsTheNewsTabs() {
        MainActivity main = openMain();
        // The pages are rebuilt later; let the home page's requests finish first.
        View home = page(main, 0);
        waitUntil("the home feed", () -> ((RecyclerView) home.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 23
                && ((RecyclerView) home.findViewById(R.id.rv_ad)).getAdapter().getItemCount() == 2);
        tap(main.findViewById(R.id.iv_add));
        // HomeClassifyActivity lists the user's channels in rv_classify_user and the remaining
        // ones in rv_classify_other.
        HomeClassifyActivity classify = follow(HomeClassifyActivity.class);
        RecyclerView mine = classify.findViewById(R.id.rv_classify_user);
        RecyclerView others = classify.findViewById(R.id.rv_classify_other);
        assertEquals(Arrays.asList("推荐", "热点", "科技", "娱乐", "体育"), names(mine));

        // Row 0, the home channel 推荐, stays put when tapped; other rows move to the other list,
        // and a channel moved back is appended at the end.
        tap(row(mine, 0));                      // the home channel stays
        tap(row(mine, 1));                      // 热点 → others
        tap(row(mine, 1));                      // 科技 → others
        assertEquals(Arrays.asList("推荐", "娱乐", "体育"), names(mine));
        assertEquals(Arrays.asList("热点", "科技"), names(others));
        tap(row(others, 1));                    // 科技 back, last
        assertEquals(Arrays.asList("推荐", "娱乐", "体育", "科技"), names(mine));

        // The left title-bar button finishes the screen, and the new order is then stored through
        // ChannelManage and rebuilt into the main screen's tabs.
        tap(classify.findViewById(R.id.base_iv_left));
        assertTrue(classify.isFinishing());
        ChannelManage channels = ChannelManage.getManage(AppApplication.getInstance().getSQLHelper());
        assertEquals(Arrays.asList("推荐", "娱乐", "体育", "科技"), channels.getUserChannel().stream().map(c -> c.name).collect(Collectors.toList()));
        assertEquals(Arrays.asList("热点"), channels.getOtherChannel().stream().map(c -> c.name).collect(Collectors.toList()));
        assertEquals(Arrays.asList("推荐", "娱乐", "体育", "科技"), tabs(main));
        // Opened from the 推荐 page, the new 推荐 page loads once, with its ads.
        View newHome = page(main, 0);
        RecyclerView homeFeed = newHome.findViewById(R.id.recyclerview);
        waitUntil("the new home feed", () -> homeFeed.getAdapter().getItemCount() == 23
                && ((RecyclerView) newHome.findViewById(R.id.rv_ad)).getAdapter().getItemCount() == 2);
        // settle() then shows that the rebuilt home page sends no second load that would change
        // the titles.
        settle();
        assertEquals(homeFeed(), titles(homeFeed));

        // After the rebuild 科技 sits at index 3, yet its page still shows category "2".
        tap(tab(main, 3));
        RecyclerView feed = page(main, 3).findViewById(R.id.recyclerview);
        List<String> expected = newest(a -> "2".equals(a.getString("article_category_id")));
        waitUntil("the 科技 feed", () -> feed.getAdapter().getItemCount() == expected.size());
        assertEquals(expected, titles(feed));
    }

    @Test
    public void searchPagesResultsAndRefusesABlankKeyword() {
        SearchActivity search = openSearch();
        EditText input = search.findViewById(R.id.et_search);
        RecyclerView results = search.findViewById(R.id.rv_search);
        // A keyword of spaces only shows no results area and adds nothing to the history.
        input.setText("  ");
        tap(search.findViewById(R.id.tv_search));
        settle();
        assertEquals(View.GONE, search.findViewById(R.id.layout_search).getVisibility());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_search_history)).getAdapter().getItemCount());

        // Adverts (type "3") are left out of search results, and a match may come from name,
        // summary or content.
        List<String> expected = newest(a -> !"3".equals(a.getString("type"))
                && (a.getString("name") + a.getString("summary") + a.getString("content")).contains("表示"));
        input.setText("表示");
        tap(search.findViewById(R.id.tv_search));
        // Results arrive 20 to a page, so the first page fills 20 rows.
        waitUntil("the first page", () -> results.getAdapter().getItemCount() == 20);
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_search).getVisibility());
        assertEquals(expected.get(0), titles(results).get(0));

        results.scrollBy(0, 100000);
        waitUntil("the last page", () -> results.getAdapter().getItemCount() == expected.size());
        // addArticles' summary contains 表示, so the new articles match the keyword and would appear
        // if another page were fetched.
        addArticles(15);                        // page 3 would now hold one, yet it is not asked for
        results.scrollBy(0, 100000);
        settle();
        assertEquals(expected.size(), results.getAdapter().getItemCount());
        assertEquals(expected.get(expected.size() - 1), titles(results).get(expected.size() - 1));
    }

    @Test
    public void searchHistoryIsKeptTappableAndCleared() {
        SearchActivity search = openSearch();
        // Each keyword is chosen to match exactly one article title, so each search yields one
        // result row.
        for (String keyword : new String[]{"芯片", "马拉松"}) {
            ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
            tap(search.findViewById(R.id.tv_search));
            String title = newest(a -> a.getString("name").contains(keyword)).get(0);
            RecyclerView results = search.findViewById(R.id.rv_search);
            waitUntil(keyword, () -> results.getAdapter().getItemCount() == 1 && title.equals(titles(results).get(0)));
        }
        search.finish();

        search = openSearch();
        RecyclerView history = search.findViewById(R.id.rv_search_history);
        // After reopening, the history lists the most recent keyword first.
        assertEquals(Arrays.asList("马拉松", "芯片"), historyNames(history));
        // Tapping history row 1 fills the input with 芯片 and searches again, yet the stored history
        // stays in the same order with no duplicate.
        tap(row(history, 1));
        assertEquals("芯片", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        RecyclerView results = search.findViewById(R.id.rv_search);
        String chip = newest(a -> a.getString("name").contains("芯片")).get(0);
        waitUntil("the tapped search", () -> results.getAdapter().getItemCount() == 1 && chip.equals(titles(results).get(0)));
        assertEquals(Arrays.asList("马拉松", "芯片"), NewsSearchHistoryManage.getManage(AppApplication.getInstance().getSQLHelper()).getHistory());

        View clear = search.findViewById(R.id.tv_search_clear_history);
        // Clearing empties the list at once, hides the clear button and empties the stored
        // history.
        tap(clear);
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(View.GONE, clear.getVisibility());
        assertTrue(NewsSearchHistoryManage.getManage(AppApplication.getInstance().getSQLHelper()).getHistory().isEmpty());
    }

    // ---- helpers

    private SearchActivity openSearch() {
        // The search screen is reached only through the search bar on the home page of a freshly
        // opened main screen.
        MainActivity main = openMain();
        tap(page(main, 0).findViewById(R.id.tv_search));
        return follow(SearchActivity.class);
    }

    /** Stores new articles, newest of all, in the first category; returns their title. */
    private String addArticles(int count) {
        for (int i = 0; i < count; i++) {
            // Each article has the same title, category "1", type "1", no stick field (so it is
            // never pinned) and the current time, so it sorts ahead of every unpinned seeded
            // article.
            JSONObject article = new JSONObject(true);
            article.put("id", server.store.nextId("articles"));
            article.put("name", "社区图书角今天开放");
            article.put("article_category_id", "1");
            article.put("create_time", Store.now());
            article.put("logo", new JSONArray());
            article.put("type", "1");
            article.put("summary", "馆方表示每天开放到晚上八点。");
            article.put("content", "");
            server.store.table("articles").add(article);
        }
        return "社区图书角今天开放";
    }

    /** A stored link as the stand-in sends it. */
    private String url(JSONObject row) {
        // Stored links hold a {base} placeholder, and the app is expected to receive it replaced
        // with the server's base URL.
        return row.getString("url").replace("{base}", server.baseUrl());
    }

    /** The home page's first load: the pinned articles, then the first page of the others. */
    private List<String> homeFeed() {
        List<String> feed = newest(a -> "1".equals(a.getString("stick")));
        // subList(0, 20) throws if fewer than 20 unpinned articles are stored, so the seeded store
        // must hold at least that many.
        feed.addAll(newest(a -> !"1".equals(a.getString("stick"))).subList(0, 20));
        return feed;
    }

    /** Titles of the stored articles that pass the test, newest first, as the stand-in orders them. */
    private List<String> newest(Predicate<JSONObject> test) {
        // Stream.sorted is stable, so articles with equal create_time, such as a batch from
        // addArticles, keep their store order.
        return server.store.table("articles").stream().filter(test)
                .sorted(Comparator.comparingLong((JSONObject a) -> a.getLongValue("create_time")).reversed())
                .map(a -> a.getString("name")).collect(Collectors.toList());
    }

    private static View page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.vp_refresh);
        // The page view comes from the fragment the pager's FragmentVPAdapter holds at that index,
        // and is null until that fragment has a view.
        return ((FragmentVPAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static ViewGroup tabStrip(MainActivity main) {
        // The tab views sit in the first child of the tab_refresh layout, one child per channel in
        // tab order.
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_refresh)).getChildAt(0);
    }

    private static View tab(MainActivity main, int index) {
        return tabStrip(main).getChildAt(index);
    }

    private static List<String> tabs(MainActivity main) {
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < tabStrip(main).getChildCount(); i++) {
            tabs.add(((TextView) tab(main, i)).getText().toString());
        }
        return tabs;
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Only rows that are laid out have a holder, so a position scrolled off screen fails here
        // with its number.
        assertNotNull("row " + position + " is laid out", holder);
        return holder.itemView;
    }

    private static List<String> rowTexts(RecyclerView list, int id) {
        // idle() runs first so pending layout has happened; rows without a holder are entered as
        // null, which keeps the list as long as the adapter's count and makes comparisons with
        // expected lists fail on rows that are not laid out.
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            texts.add(holder == null ? null : text(holder.itemView, id));
        }
        return texts;
    }

    private static List<String> titles(RecyclerView list) {
        return rowTexts(list, R.id.tv_item_news_title);
    }

    private static List<String> names(RecyclerView list) {
        return rowTexts(list, R.id.tv_item_classify_name);
    }

    private static List<String> historyNames(RecyclerView list) {
        return rowTexts(list, R.id.tv_item_search_history_name);
    }

    /** Gives a request that should not be made time to come back, had it been made. */
    private static void settle() {
        try {
            // This is real time rather than looper time, so replies on other threads can come
            // back; an interrupt fails the test.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Scrolls a news page to its end and pulls up, then lets the 2 s delay pass. */
    private static void pullUp(View page) {
        ViewGroup refresh = page.findViewById(R.id.refresh);
        // The first child of the refresh layout is scrolled far past its end, and the drag upward
        // from y 400 to y 20 then triggers the load-more.
        refresh.getChildAt(0).scrollBy(0, 100000);
        drag(refresh, 400, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void repliesThatComeBackAfterTheMainScreenClosedAreLeftAlone() throws Exception {
        String id = signIn("13800000103", "secret3");
        // The main screen is built through a controller so it can be paused, stopped and destroyed
        // while the held replies for user info and the home feed are still outstanding.
        ActivityController<MainActivity> main = buildMain();
        CountDownLatch info = hold("user/info", call("user/info", "uid", id));
        CountDownLatch feed = hold("article/home", call("article/home?page=1"));
        drag(page(main.get(), 0).findViewById(R.id.refresh), 20, 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("the home page's requests", () -> info.getCount() + feed.getCount() < 4);
        // The held replies are released only after the screen is destroyed; the test passes if
        // handling them afterwards throws nothing.
        main.pause().stop().destroy();
        release(info, feed);
    }
}
