/*
 * Drives the mine tab's list and help screens under Robolectric against a local server whose store
 * the tests both seed and read back. Most tests sign in and reach a screen through fromMine, which
 * taps a menu grid position and follows the started activity. They then wait on adapter counts and
 * compare the rows with store records. Pull-to-refresh is a drag on a list's parent, and load-more
 * is a large scrollBy. Each is followed by two seconds of main-looper time so delayed posts run
 * before waitUntil polls. The last tests destroy a screen while its refreshes are pending and pass
 * if nothing throws.
 */
package com.jalmerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalmerio.app.activity.MainActivity;
import com.jalmerio.app.activity.mine.AttentionActivity;
import com.jalmerio.app.activity.mine.HistoryActivity;
import com.jalmerio.app.activity.mine.MessageActivity;
import com.jalmerio.app.activity.mine.MessageContentActivity;
import com.jalmerio.app.activity.mine.ProblemActivity;
import com.jalmerio.app.activity.news.AttentionNewsActivity;
import com.jalmerio.app.activity.news.CollectActivity;
import com.jalmerio.app.activity.news.NewsActivity;
import com.jalmerio.app.activity.video.VideoActivity;
import com.jalmerio.app.fragment.mine.Message1Fragment;
import com.jalmerio.server.Store;

import java.io.IOException;
import java.time.Duration;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The mine tab's lists: messages, collections, follows, reading history and the help pages. */
public class MineListsJobsTest extends ScreenTestBase {

    @Test
    public void messagesInTwoTabsRefreshOpenAndClear() throws Exception {
        // A second account signs in first so the notices table also holds a row that is not this
        // user's; the check after clearing relies on it.
        signIn("13900000002", "secret2");
        String uid = signIn("13900000001", "secret1");
        MainActivity main = openMain();
        tap(main.findViewById(R.id.lauyout_mine));
        tap(main.findViewById(R.id.iv_message));
        // The icon tap only records an intent; fromMine then reaches the same screen again through
        // grid position 9 and returns the live activity.
        assertEquals(MessageActivity.class.getName(), nextStarted().getComponent().getClassName());
        MessageActivity messages = fromMine(main, 9, MessageActivity.class);
        // The tab layout's first child is the strip holding one TextView per tab, so its children
        // 0 and 1 are the two tab labels.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) messages.findViewById(R.id.tabLayout)).getChildAt(0);
        assertEquals("通知", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("公告", ((TextView) tabs.getChildAt(1)).getText().toString());
        RecyclerView[] lists = lists(messages);
        // Both pages load on their own replies, so the test waits for one notice row and two
        // announcement rows before reading any row.
        waitUntil("both tabs", () -> lists[0].getAdapter().getItemCount() == 1 && lists[1].getAdapter().getItemCount() == 2);
        assertEquals("欢迎加入", text(row(lists[0], 0), R.id.tv_item_message_title));
        assertEquals("提现说明", text(row(lists[1], 0), R.id.tv_item_message_title));

        tap(row(lists[0], 0));
        MessageContentActivity content = follow(MessageContentActivity.class);
        assertEquals("欢迎加入", title(content));
        // The detail screen must show exactly the stored content of this user's notice.
        assertEquals(server.store.find("notices", "uid", uid).getString("content"), text(content.getWindow().getDecorView(), R.id.tv_content));

        // An announcement published meanwhile (no app request publishes one).
        server.store.table("placards").add(new JSONObject().fluentPut("id", "3").fluentPut("name", "春节活动").fluentPut("content", "活动期间阅读金币翻倍。").fluentPut("create_time", Store.now()));
        // The pager must be on index 1 before the pull, or the drag would land on the hidden page.
        tap(tabs.getChildAt(1));
        assertEquals(1, ((ViewPager) messages.findViewById(R.id.viewPager)).getCurrentItem());
        // Dragging from y 20 to 600 pulls the list down to refresh; the row count going from 2 to
        // 3 with the new item at row 0 shows announcements are listed newest first.
        drag((View) lists[1].getParent(), 20, 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("the new announcement", () -> lists[1].getAdapter().getItemCount() == 3);
        assertEquals("春节活动", text(row(lists[1], 0), R.id.tv_item_message_title));

        // The right title-bar action deletes every notice for this uid while leaving the other
        // account's single row, so the table size ends at 1.
        tap(messages.findViewById(R.id.base_tv_right));
        waitUntil("both tabs emptied", () -> lists[0].getAdapter().getItemCount() == 0 && lists[1].getAdapter().getItemCount() == 0);
        assertTrue(server.store.findAll("notices", "uid", uid).isEmpty());
        assertEquals(1, server.store.table("notices").size()); // the other user's stays
    }

    @Test
    public void collectionsPagedAndOpenedByType() throws Exception {
        String uid = signIn("13900000001", "secret1");
        // Twenty type 1 collections with rid 1 to 20 and then one type 2 with rid 3 give 21
        // entries: a full page of 20 plus one, with the type 2 entry newest.
        for (int i = 1; i <= 20; i++) {
            call("task/collect", "uid", uid, "rid", "" + i, "type", "1");
        }
        call("task/collect", "uid", uid, "rid", "3", "type", "2");
        CollectActivity collect = fromMine(openMain(), 6, CollectActivity.class);
        assertEquals("我的收藏", title(collect));
        RecyclerView list = collect.findViewById(R.id.rv);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 20);
        // A 100000 px scroll reaches the end of any list here and starts the next page load.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 21);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The third page adds no rows, so the end of the load is seen through its progress dialog
        // closing instead of a count change.
        waitUntil("the empty third page", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(21, list.getAdapter().getItemCount());

        // Row 0 is the newest entry, the type 2 one, so it must open the video screen with rid 3
        // and the category of the stored video 3.
        tap(row(list, 0));
        Intent video = nextStarted();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("3", video.getStringExtra("video_id"));
        assertEquals(server.store.find("videos", "id", "3").getString("video_category_id"), video.getStringExtra("video_category_id"));
        // Row 20 is the oldest entry, rid 1 of type 1, so it opens the article screen with that id
        // and type.
        tap(row(list, 20));
        Intent article = nextStarted();
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("article_id"));
        assertEquals("1", article.getStringExtra("type"));
    }

    @Test
    public void followsOpenedUnfollowedAndReloadedOnReturn() throws Exception {
        String uid = signIn("13900000001", "secret1");
        // Follows are listed newest first, so the second follow is row 0 and the first one is row
        // 1.
        call("message/attention?uid=" + uid + "&attention_name=城市晚报");
        call("message/attention?uid=" + uid + "&attention_name=体坛快讯");
        AttentionActivity attention = fromMine(openMain(), 7, AttentionActivity.class);
        assertEquals("关注", title(attention));
        RecyclerView list = attention.findViewById(R.id.recyclerview);
        waitUntil("my follows", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("体坛快讯", text(row(list, 0), R.id.tv_item_attention_name));

        tap(row(list, 1));
        AttentionNewsActivity source = follow(AttentionNewsActivity.class);
        // The source screen is started for a result with request code 1; that request is replayed
        // below to make the list reload.
        ShadowActivity.IntentForResult opened = shadowOf(attention).getNextStartedActivityForResult();
        assertEquals(1, opened.requestCode);
        assertEquals("城市晚报", title(source));
        RecyclerView articles = source.findViewById(R.id.rv_attention_news);
        // The expected article count comes from the store, so the check holds for whatever
        // articles the source has.
        int count = server.store.findAll("articles", "source", "城市晚报").size();
        waitUntil("the source's articles", () -> articles.getAdapter().getItemCount() == count);
        tap(row(articles, 0));
        assertEquals(NewsActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A third follow is added on the server while the source screen is open, so only a reload
        // on return can show three rows.
        call("message/attention?uid=" + uid + "&attention_name=科技前沿");
        tap(source.findViewById(R.id.base_iv_left));
        assertTrue(source.isFinishing());
        // Robolectric does not pass a finished activity's result back by itself, so the source's
        // result code is handed to the follow list here.
        shadowOf(attention).receiveResult(opened.intent, shadowOf(source).getResultCode(), null);
        waitUntil("the list reloaded", () -> list.getAdapter().getItemCount() == 3);

        // After the reload the order is the new follow, then the two earlier ones newest first, so
        // row 2 is the first follow; its toggle unfollows it and removes its store row.
        tap(row(list, 2).findViewById(R.id.tv_item_attention));
        waitUntil("the unfollow", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("已取消关注", toast());
        assertEquals(null, server.store.find("follows", "attention_name", "城市晚报"));
    }

    @Test
    public void historyNewestFirstOpenedAndCleared() throws Exception {
        String uid = signIn("13900000001", "secret1");
        // Article 3 is read twice; three rows with article 3 on top show a repeat read moves the
        // entry up instead of adding a second one.
        call("article/index?article_id=3&uid=" + uid);
        call("video/index?video_id=2&uid=" + uid);
        call("article/index?article_id=5&uid=" + uid);
        call("article/index?article_id=3&uid=" + uid);
        HistoryActivity history = fromMine(openMain(), 8, HistoryActivity.class);
        assertEquals("历史阅读", title(history));
        RecyclerView list = history.findViewById(R.id.rv_attention_news);
        waitUntil("my reading history", () -> list.getAdapter().getItemCount() == 3);
        // Row 1 is article 5, and row 2 is the video read before it.
        assertEquals(server.store.find("articles", "id", "5").getString("name"), text(row(list, 1), R.id.tv_item_news_title));
        tap(row(list, 0));
        assertEquals("3", nextStarted().getStringExtra("article_id"));
        tap(row(list, 2));
        Intent video = nextStarted();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("2", video.getStringExtra("video_id"));

        tap(history.findViewById(R.id.base_tv_right));
        // The toast and the empty list both follow the server's reply, so they are awaited
        // together.
        waitUntil("the history cleared", () -> "已清空历史记录".equals(toast()) && list.getAdapter().getItemCount() == 0);
        assertTrue(server.store.findAll("records", "uid", uid).isEmpty());
    }

    @Test
    public void helpPagesWithTitlesAndBackWalksTheWebHistory() throws Exception {
        signIn("13900000001", "secret1");
        MainActivity main = openMain();
        // Grid positions 5 and 11 open the same activity class, which loads a different page for
        // each.
        ProblemActivity faq = fromMine(main, 5, ProblemActivity.class);
        assertEquals("常见问题", title(faq));
        WebView page = faq.findViewById(R.id.webview_problem);
        ShadowWebView web = shadowOf(page);
        // Each page is on the stand-in, which answers it with its page.
        assertEquals(server.baseUrl() + "/problem/index", web.getLastLoadedUrl());
        // htmlPage fetches the URL the WebView loaded and checks that the server answers it with
        // the configured page.
        assertEquals(server.store.config.getString("problem_page"), htmlPage(web.getLastLoadedUrl()));
        ProblemActivity about = fromMine(main, 11, ProblemActivity.class);
        assertEquals("关于我们", title(about));
        String aboutUrl = shadowOf((WebView) about.findViewById(R.id.webview_problem)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/problem/about-us", aboutUrl);
        assertEquals(server.store.config.getString("about_us_page"), htmlPage(aboutUrl));
        // The task tab's rule entry opens the same help activity on the same page as grid position
        // 5.
        tap(main.findViewById(R.id.lauyout_task));
        tap(main.findViewById(R.id.layout_rule));
        ProblemActivity rules = follow(ProblemActivity.class);
        assertEquals("常见问题", title(rules));
        assertEquals(server.baseUrl() + "/problem/index", shadowOf((WebView) rules.findViewById(R.id.webview_problem)).getLastLoadedUrl());

        // With web history, back steps the WebView back once and keeps the screen; without it,
        // back finishes the screen and goBack is not called again.
        web.setCanGoBack(true);
        back(faq);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(faq.isFinishing());
        web.setCanGoBack(false);
        back(faq);
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(faq.isFinishing());
    }

    // ---- helpers

    /** Opens the mine tab and taps the menu grid's entry at this position. */
    private <T extends Activity> T fromMine(MainActivity main, int position, Class<T> screen) {
        // The mine tab is tapped on every call so this works from any tab; the grid fills
        // asynchronously, and row() would return null for a position not yet in the adapter.
        tap(main.findViewById(R.id.lauyout_mine));
        RecyclerView menu = main.findViewById(R.id.rv);
        waitUntil("the menu grid", () -> menu.getAdapter().getItemCount() > position);
        tap(row(menu, position));
        return follow(screen);
    }

    /** The lists of the notices tab and the announcements tab. */
    private static RecyclerView[] lists(MessageActivity messages) {
        // Each page is placed by its type, so the order getFragments returns does not matter.
        RecyclerView[] lists = new RecyclerView[2];
        for (Fragment page : messages.getSupportFragmentManager().getFragments()) {
            lists[page instanceof Message1Fragment ? 0 : 1] = page.getView().findViewById(R.id.rv_message);
        }
        return lists;
    }

    private static void back(Activity screen) {
        // A full press is sent, down then up, because Activity acts on back when the key is
        // released; idle then runs the work the press posts.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static View row(RecyclerView list, int position) {
        // findViewByPosition returns null for a position that is not laid out, so the list is
        // scrolled there and idled first.
        list.scrollToPosition(position);
        idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The stand-in's answer at this address, which must be an HTML page. */
    private String htmlPage(String url) throws IOException {
        // Try-with-resources closes the response; the assertion message shows the actual
        // Content-Type when the check fails.
        try (Response reply = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(reply.header("Content-Type"), reply.header("Content-Type").startsWith("text/html"));
            return reply.body().string();
        }
    }

    private static String title(Activity screen) {
        // The shared title bar's text view is found through the window's decor view.
        return text(screen.getWindow().getDecorView(), R.id.base_tv_title);
    }

    @Test
    public void aFailedLoadMoreOfCollectionsAsksForTheSamePageAgain() throws Exception {
        // Twenty-one collections make exactly one row beyond the first page of 20.
        String uid = signIn("13900000001", "secret1");
        for (int i = 1; i <= 21; i++) {
            call("task/collect", "uid", uid, "rid", "" + i, "type", "1");
        }
        CollectActivity collect = fromMine(openMain(), 6, CollectActivity.class);
        RecyclerView list = collect.findViewById(R.id.rv);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 20);
        // With the server stopped, the load-more request fails, and its end is seen only through
        // the progress dialog closing.
        server.stop();
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("the failed load", () -> !ShadowDialog.getLatestDialog().isShowing());

        // Restarting on the port of the app's configured base URL lets the app reach the server
        // again without any change to the app.
        server.start(Uri.parse(app.getString(R.string.base_url)).getPort());
        // Dragging upward from 600 to 20 asks for the next page again; 21 rows show the failed
        // page was requested once more, not skipped.
        drag((View) list.getParent(), 600, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 21);
    }

    @Test
    public void aRefreshStillWaitingWhenTheMessagesCloseLeavesThemAlone() throws Exception {
        signIn("13900000001", "secret1");
        // setup runs the activity through create, start and resume, so both tabs make their first
        // requests.
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class).setup();
        RecyclerView[] lists = lists(screen.get());
        waitUntil("both tabs", () -> lists[0].getAdapter().getItemCount() == 1 && lists[1].getAdapter().getItemCount() == 2);
        drag((View) lists[0].getParent(), 20, 600);
        drag((View) lists[1].getParent(), 20, 600);
        // The activity is destroyed before the looper runs the two pending refreshes; the test
        // passes if delivering their replies throws nothing.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aHistoryRefreshStillWaitingWhenTheScreenClosesLeavesItAlone() throws Exception {
        signIn("13900000001", "secret1");
        ActivityController<HistoryActivity> screen = Robolectric.buildActivity(HistoryActivity.class).setup();
        // The same pattern on the history screen: one pull, then destruction before the reply is
        // handled.
        drag(screen.get().findViewById(R.id.news_history_refresh), 20, 600);
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
