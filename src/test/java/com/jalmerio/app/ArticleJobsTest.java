/*
 * Tests the article screen the way a reader reaches it, from the home feed, against a backend
 * whose tables and config the tests seed and then read back. Timed behaviour, such as the reading
 * countdown, runs on a paused Choreographer while the main looper's clock is advanced by hand
 * (later, onTheClock, settle). Rewards are checked three ways: the reward toast, the user's gold
 * on the server, and the rewards or gold_log rows. A payment that is missing or counted twice
 * therefore shows up.
 */
package com.jalmerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalmerio.app.activity.CommentActivity;
import com.jalmerio.app.activity.LoginActivity;
import com.jalmerio.app.activity.MainActivity;
import com.jalmerio.app.activity.mine.HistoryActivity;
import com.jalmerio.app.activity.news.NewsActivity;
import com.jalmerio.app.weight.MyScrollView;
import com.jalmerio.server.BackendServer;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The article screen: reading, rewards, comments, collect, follow, share and push. */
public class ArticleJobsTest extends ScreenTestBase {

    @Test
    public void readsThePinnedArticleAtTheStoredFontSizeAndOpensARelatedOne() {
        // Font size 3 must come out as a 150% text zoom in the article's WebView.
        prefs().saveResultInt("fontzise", 3);
        NewsActivity news = openArticle();
        assertEquals("地铁新线今日开通，沿线居民出行更便利", text(news, R.id.tv_news_title));
        assertEquals("城市晚报", text(news, R.id.tv_news_author_name));
        assertEquals("2024-06-10", text(news, R.id.tv_news_time));
        assertEquals("3", text(news, R.id.tv_comment_count));
        WebView web = news.findViewById(R.id.webview_news);
        assertEquals(150, web.getSettings().getTextZoom());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("新线路全长二十多公里"));
        // Opening the article raises its view count on the server to 438.
        waitUntil("the view counted", () -> "438".equals(article("1").getString("views")));

        RecyclerView related = news.findViewById(R.id.rv_news_recommend);
        // Five related articles are shown; the second opens another article screen, for an article
        // in the same category 1.
        waitUntil("the related articles", () -> related.getChildCount() == 5);
        tap(related.getChildAt(1));
        Intent next = nextStarted();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        TextView title = related.getChildAt(1).findViewById(R.id.tv_item_news_title);
        JSONObject opened = article(next.getStringExtra("article_id"));
        assertEquals(opened.getString("name"), title.getText().toString());
        assertEquals("1", opened.getString("article_category_id"));

        // "Read all" lifts the 500dp clip.
        View all = news.findViewById(R.id.layout_news_content_all);
        assertEquals(View.VISIBLE, all.getVisibility());
        tap(all);
        assertEquals(View.GONE, all.getVisibility());
        // Tapping read all hides the button and lets the content box take its full height.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, news.findViewById(R.id.layout_news_content).getLayoutParams().height);
    }

    @Test
    public void readingPaysOnceAfterTheStandInsTimeAndTheBottomAndEntersTheHistory() throws Exception {
        String uid = signIn("13800000001", "secret1");
        // The read time on the server is set to 5 seconds.
        server.store.config.put("app_article_time", "5");
        // The timer is watched on the clock: frames run only as it is advanced.
        tapFirstArticle();
        // The Choreographer is paused after the tap, so the article's timer moves only as later()
        // and onTheClock advance the clock.
        ShadowChoreographer.setPaused(true);
        NewsActivity news = follow(NewsActivity.class);
        onTheClock("the article", () -> !text(news, R.id.tv_news_author_name).isEmpty());
        // Opening the article writes one record row with rid 1, which the history list later
        // shows.
        assertEquals("1", server.store.findAll("records", "uid", uid).get(0).getString("rid"));

        MyScrollView scroll = news.findViewById(R.id.scrollView);
        // At 4.8 s the hint has not appeared; at 5.2 s it has. The countdown has ended, but
        // nothing is paid before the bottom is reached.
        later(4800);
        assertNotEquals("滑动到页面底部即可获取金币", toast());
        later(400);
        assertEquals("滑动到页面底部即可获取金币", toast());
        assertEquals(0, user(uid).getIntValue("gold"));

        // Scrolling far past the content lands at the bottom; with the time already served, this
        // pays 10 gold.
        scroll.scrollTo(0, 100000);
        onTheClock("the reading reward", () -> user(uid).getIntValue("gold") == 10);
        onTheClock("the reward shown", () -> "+10".equals(text(news, R.id.tv_circle_gold)));
        assertEquals("阅读资讯金币 +10", rewardToast());
        // Scrolling back up and down again must not pay a second time.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        settle();

        // Reading it again pays nothing.
        NewsActivity again = start(NewsActivity.class, news.getIntent());
        onTheClock("the article", () -> !text(again, R.id.tv_news_author_name).isEmpty());
        later(6000);
        again.findViewById(R.id.scrollView).scrollTo(0, 100000);
        settle();
        assertEquals(10, user(uid).getIntValue("gold"));
        assertEquals(View.GONE, again.findViewById(R.id.tv_circle_gold).getVisibility());
        assertEquals(1, server.store.findAll("rewards", "uid", uid).size());

        // The history lists the article once.
        RecyclerView history = start(HistoryActivity.class).findViewById(R.id.rv_attention_news);
        onTheClock("the history", () -> history.getAdapter().getItemCount() == 1);
        assertEquals(1, server.store.findAll("records", "uid", uid).size());
    }

    @Test
    public void commentsPageInAndALikeCountsOnce() throws Exception {
        String uid = signIn("13800000002", "secret2");
        // Adds ten more comments on article 1 with an empty uid; with the 3 already there, that
        // makes 13.
        for (int i = 0; i < 10; i++) {
            JSONObject row = new JSONObject();
            row.put("id", server.store.nextId("comments"));
            row.put("article_id", "1");
            row.put("uid", "");
            row.put("username", "读者" + i);
            row.put("content", "第" + i + "条评论");
            row.put("like", "0");
            row.put("create_time", "1718000000");
            server.store.table("comments").add(row);
        }
        NewsActivity news = openArticle();
        RecyclerView list = news.findViewById(R.id.rv_news_comment);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10);
        // The first page holds 10; dragging to the end loads the other 3, and a further drag adds
        // nothing.
        drag(list, 600, 20);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 13);
        drag(list, 600, 20);
        settle();
        assertEquals(13, list.getAdapter().getItemCount());

        tap(list.getChildAt(0).findViewById(R.id.layout_item_comment_praise));
        waitUntil("the like", () -> "点赞成功".equals(toast()));
        idle();
        View first = list.getChildAt(0);
        // After the like, the top comment shows 13, matching comment 1's like count on the server.
        // A second like is refused and adds no row.
        assertEquals("13", ((TextView) first.findViewById(R.id.tv_item_comment_praise_count)).getText().toString());
        assertTrue(first.findViewById(R.id.iv_item_comment_praise).isSelected());
        tap(first.findViewById(R.id.layout_item_comment_praise));
        waitUntil("the refusal", () -> "已经点过赞了".equals(toast()));
        assertEquals("13", server.store.find("comments", "id", "1").getString("like"));
        assertEquals(1, server.store.findAll("likes", "uid", uid).size());
    }

    @Test
    public void writingACommentNeedsFourCharactersAndPaysUpToTheDailyCap() throws Exception {
        String uid = signIn("13800000003", "secret3");
        // Only one comment a day pays.
        server.store.config.put("comment_gold_daily", 1);
        NewsActivity news = openArticle();
        RecyclerView list = news.findViewById(R.id.rv_news_comment);
        waitUntil("the comments", () -> list.getAdapter().getItemCount() == 3);

        // Three characters is below the minimum of four, so the comment is refused locally, the
        // dialog stays open and nothing is stored.
        Dialog dialog = writeComment(news, "好文章");
        assertEquals("至少输入4个字符", toast());
        assertTrue(dialog.isShowing());
        assertEquals(3, server.store.findAll("comments", "article_id", "1").size());

        ((EditText) dialog.findViewById(R.id.et_dialog_content)).setText("地铁开通真方便");
        tap(dialog.findViewById(R.id.tv_dialog_send));
        waitUntil("the comment reward", () -> "评论金币 +5".equals(rewardToast()));
        waitUntil("the reloaded list", () -> list.getAdapter().getItemCount() == 4);
        assertFalse(dialog.isShowing());
        assertEquals(5, user(uid).getIntValue("gold"));
        // The new comment comes back first, both on screen and in the store's list for article 1,
        // and the article's comment count becomes 4.
        assertEquals("地铁开通真方便", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_comment_content)).getText().toString());
        assertEquals(uid, server.store.findAll("comments", "article_id", "1").get(0).getString("uid"));
        assertEquals("4", article("1").getString("comments"));

        // Past the day's cap the comment is kept but pays nothing.
        writeComment(news, "第二条评论内容");
        // Beyond the cap, the new comment still appears, but gold stays at 5 and there is still
        // one rewards row.
        waitUntil("the second comment", () -> list.getAdapter().getItemCount() == 5);
        settle();
        assertEquals(5, user(uid).getIntValue("gold"));
        assertEquals(1, server.store.findAll("rewards", "uid", uid).size());
    }

    @Test
    public void theCommentIconOpensTheFullListAndReturningReloadsIt() throws Exception {
        signIn("13800000004", "secret4");
        NewsActivity news = openArticle();
        RecyclerView list = news.findViewById(R.id.rv_news_comment);
        waitUntil("the comments", () -> list.getAdapter().getItemCount() == 3);

        tap(news.findViewById(R.id.iv_news_message));
        // The comment list is started for a result, with request code 1, type 1 and the article
        // id.
        Intent intent = shadowOf(news).peekNextStartedActivityForResult().intent;
        assertEquals(1, shadowOf(news).peekNextStartedActivityForResult().requestCode);
        assertEquals(1, intent.getIntExtra("type", 0));
        assertEquals("1", intent.getStringExtra("article_id"));
        CommentActivity comments = follow(CommentActivity.class);
        RecyclerView all = comments.findViewById(R.id.rv_comment_list);
        waitUntil("the full list", () -> all.getAdapter().getItemCount() == 3);
        tap(comments.findViewById(R.id.tv_comment_list_write));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_content)).setText("从全部评论里写的");
        tap(dialog.findViewById(R.id.tv_dialog_send));
        waitUntil("the new comment there", () -> all.getAdapter().getItemCount() == 4);

        // Even a cancelled result makes the article screen reload its comments, which picks up the
        // one written there.
        shadowOf(news).receiveResult(intent, Activity.RESULT_CANCELED, null);
        waitUntil("the reloaded list", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("从全部评论里写的", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_comment_content)).getText().toString());
    }

    @Test
    public void collectingAndFollowingSurviveReopening() throws Exception {
        String uid = signIn("13800000005", "secret5");
        NewsActivity news = openArticle();
        TextView follow = news.findViewById(R.id.tv_news_attention);
        waitUntil("the follow button", () -> "+关注".equals(follow.getText().toString()));
        tap(news.findViewById(R.id.iv_news_conllect));
        waitUntil("the collect", () -> "收藏成功".equals(toast()));
        // icon() compares the drawable's source resource to tell the collected icon from the plain
        // one.
        waitUntil("the collected icon", () -> icon(news) == R.drawable.news_conllect_sel);
        tap(follow);
        waitUntil("the follow", () -> "已关注".equals(follow.getText().toString()));
        assertEquals("关注成功", toast());
        assertEquals("城市晚报", server.store.findAll("follows", "uid", uid).get(0).getString("attention_name"));
        // Tapping follow a second time keeps a single follow row.
        tap(follow);
        assertEquals(1, server.store.findAll("follows", "uid", uid).size());

        NewsActivity again = start(NewsActivity.class, news.getIntent());
        waitUntil("the collected icon", () -> icon(again) == R.drawable.news_conllect_sel);
        waitUntil("the followed source", () -> "已关注".equals(text(again, R.id.tv_news_attention)));
        assertEquals("1", server.store.findAll("collects", "uid", uid).get(0).getString("rid"));
        tap(again.findViewById(R.id.iv_news_conllect));
        waitUntil("the un-collect", () -> "已取消收藏".equals(toast()));
        waitUntil("the plain icon", () -> icon(again) == R.drawable.news_conllect);
        assertTrue(server.store.findAll("collects", "uid", uid).isEmpty());

        // On a third opening the follow persists, while the removed collect stays removed.
        NewsActivity third = start(NewsActivity.class, news.getIntent());
        waitUntil("the followed source", () -> "已关注".equals(text(third, R.id.tv_news_attention)));
        assertEquals(R.drawable.news_conllect, icon(third));
    }

    @Test
    public void sharingToEachPlatformPaysItsRewardAndCopiesOrSendsTheLink() throws Exception {
        String uid = signIn("13800000006", "secret6");
        NewsActivity news = openArticle();
        int[] platforms = {R.id.tv_share_wechat, R.id.tv_share_wechat_circle, R.id.tv_share_qq, R.id.tv_share_qzone, R.id.tv_share_weibo};
        String[] names = {"分享到微信金币", "分享到朋友圈金币", "分享到QQ金币", "分享到QQ空间金币", "分享到微博金币"};
        for (int i = 0; i < platforms.length; i++) {
            // Each platform pays another 10, so the running total after platform i is 10 × (i+1):
            // 10, 20, up to 50. The gold preference mirrors that total as a string.
            int gold = 10 * (i + 1);
            tap(shareDialog(news).findViewById(platforms[i]));
            waitUntil("the share reward", () -> String.valueOf(gold).equals(prefs().getResultString("gold", "")));
            assertEquals("分享金币 +10", rewardToast());
            assertEquals(gold, user(uid).getIntValue("gold"));
            List<JSONObject> log = server.store.findAll("gold_log", "uid", uid);
            // The newest gold_log row names the platform that paid.
            assertEquals(names[i], log.get(log.size() - 1).getString("name"));
        }

        // The shared text is the title, a space, then the server's article link carrying the
        // article id and the user's id.
        String link = "地铁新线今日开通，沿线居民出行更便利 " + server.baseUrl() + "/problem/info?id=1&uid=" + uid;
        tap(shareDialog(news).findViewById(R.id.tv_share_copy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板 ", toast());

        tap(shareDialog(news).findViewById(R.id.tv_share_sys));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Copying and the system chooser pay nothing: gold stays at 50.
        assertEquals(50, user(uid).getIntValue("gold"));
    }

    @Test
    public void signedOutTheArticlesActionsOpenLogin() {
        NewsActivity news = openArticle();
        // While signed out, share, collect and follow each start the login screen instead of
        // acting.
        for (int id : new int[] {R.id.iv_news_share, R.id.iv_news_conllect, R.id.tv_news_attention}) {
            tap(news.findViewById(id));
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        Dialog dialog = writeComment(news, "没有登录也想说");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The comment dialog stays open after login is started, and no collect, follow or comment
        // row is written.
        assertTrue(dialog.isShowing());
        assertTrue(server.store.table("collects").isEmpty());
        assertTrue(server.store.table("follows").isEmpty());
        assertEquals(3, server.store.findAll("comments", "article_id", "1").size());
    }

    @Test
    public void aPushOpensTheArticleAndPaysItsRewardOnce() throws Exception {
        String uid = signIn("13800000007", "secret7");
        JSONObject content = new JSONObject();
        for (String key : new String[] {"id", "name", "article_category_id", "type", "logo"}) {
            content.put(key, article("8").get(key));
        }
        JSONObject push = new JSONObject();
        push.put("id", "1");
        push.put("title", "今日推送");
        push.put("summary", content.getString("name"));
        push.put("type", "1");
        push.put("content", content);
        for (int i = 0; i < 2; i++) {
            // Toasts are reset each round, so an empty reward toast in the second round really
            // means no reward was paid.
            ShadowToast.reset();
            // The push arrives as a broadcast to this package, carrying the push JSON.
            app.sendBroadcast(new Intent("com.jalmerio.app.PUSH_ARTICLE").setPackage(app.getPackageName()).putExtra("push", push.toJSONString()));
            idle();
            Intent intent = nextStarted();
            assertEquals("push", intent.getStringExtra("activity"));
            // The intent must carry FLAG_ACTIVITY_NEW_TASK, mark its origin as push and name
            // article 8.
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertEquals("8", intent.getStringExtra("article_id"));
            NewsActivity news = start(NewsActivity.class, intent);
            waitUntil("the article", () -> article("8").getString("source").equals(text(news, R.id.tv_news_author_name)));
            if (i == 0) {
                waitUntil("the push reward", () -> "阅读推送金币 +5".equals(rewardToast()));
            } else {
                settle();
                assertEquals("", rewardToast());
            }
        }
        // Two pushes of the same article pay 5 gold only once.
        assertEquals(5, user(uid).getIntValue("gold"));
        assertEquals(1, server.store.findAll("rewards", "uid", uid).size());
    }

    /** Opens the pinned article from the home feed, as a user does. */
    private NewsActivity openArticle() {
        tapFirstArticle();
        NewsActivity news = follow(NewsActivity.class);
        waitUntil("the article", () -> !text(news, R.id.tv_news_author_name).isEmpty());
        return news;
    }

    /**
     * Opens the main screen and taps the first item of the home feed, which these tests expect to
     * be article 1.
     */
    private void tapFirstArticle() {
        MainActivity main = openMain();
        RecyclerView feed = main.findViewById(R.id.recyclerview);
        waitUntil("the home feed", () -> feed.getChildCount() > 0);
        tap(feed.getChildAt(0));
    }

    private static Dialog shareDialog(NewsActivity news) {
        tap(news.findViewById(R.id.iv_news_share));
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog writeComment(NewsActivity news, String content) {
        tap(news.findViewById(R.id.tv_news_comment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_content)).setText(content);
        tap(dialog.findViewById(R.id.tv_dialog_send));
        return dialog;
    }

    private JSONObject article(String id) {
        return server.store.find("articles", "id", id);
    }

    /**
     * Identifies the collect icon by the resource id its drawable was created from.
     */
    private static int icon(NewsActivity news) {
        return shadowOf(((ImageView) news.findViewById(R.id.iv_news_conllect)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Advances the main looper's clock without any real waiting.
     */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets replies that change nothing on screen arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            later(16);
        }
    }

    /** Waits as waitUntil does, but advancing the clock a frame at a time (for a paused Choreographer). */
    private static void onTheClock(String what, BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 s of real time. Each round checks the condition, sleeps 20 ms for
        // background work, then advances one 16 ms frame.
        for (long deadline = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); later(16)) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    @Test
    public void shareAndFollowDoNothingWhileTheArticleIsMissing() throws Exception {
        signIn("13800000008", "secret8");
        // From here on the article request fails, so the screen never gets an article.
        server.on("article/index", call -> BackendServer.fail(1, "文章不存在"));
        tapFirstArticle();
        NewsActivity news = follow(NewsActivity.class);
        // Waits until the latest dialog is gone, then counts the dialogs shown so far, so that a
        // share dialog would raise the count.
        waitUntil("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(news.findViewById(R.id.iv_news_share));
        tap(news.findViewById(R.id.tv_news_attention));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(server.store.table("follows").isEmpty());
    }

    @Test
    public void aBlankReadTimeStartsNoCountdown() {
        // With an empty read time, the article must still open with iv_circle_hong showing.
        server.store.config.put("app_article_time", "");
        NewsActivity news = openArticle();
        assertEquals(View.VISIBLE, news.findViewById(R.id.iv_circle_hong).getVisibility());
    }
}
