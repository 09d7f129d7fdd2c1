/*
 * Robolectric tests that drive the video tab of the main screen and the video screen against an
 * in-process backend server. Expected values are read from the server's store tables: videos,
 * comments, follows, collects, records and gold_log. The tests check these tables again after each
 * tap. openVideoTab and openVideo bring the UI to a known state first. play leaves animation
 * frames paused so the watching timer can be stepped on its own, and resumeFrames, or the @After
 * method, must undo that. Lists are compared through newest(), which puts rows in the descending
 * create_time order the screens show.
 */
package com.jalmerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmerio.app.activity.CommentActivity;
import com.jalmerio.app.activity.LoginActivity;
import com.jalmerio.app.activity.MainActivity;
import com.jalmerio.app.activity.news.AdvertActivity;
import com.jalmerio.app.activity.video.VideoActivity;
import com.jalmerio.app.adapter.FragmentVPAdapter;
import com.jalmerio.app.weight.MyJZVideoPlayerStandard;
import com.jalmerio.app.weight.ProgressDialog;
import com.jalmerio.server.BackendServer;
import com.jalmerio.server.Store;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The video jobs: the video tab and its lists, the video screen, its watching reward, comments, follow, collect and share. */
public class VideoJobsTest extends ScreenTestBase {
    /**
     * Set by openVideoTab and read by videoList, so a test must open the tab before it looks up
     * any list page.
     */
    private MainActivity main;

    /**
     * JZVideoPlayer keeps players in static state and play() pauses the shared Choreographer. A
     * test that fails between play and resumeFrames would otherwise carry both into the next test.
     */
    @After
    public void releasePlayer() {
        JZVideoPlayer.releaseAllVideos();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void theVideoTabListsRecommendedAndCategoryVideosWithRefreshAndLoadMore() {
        RecyclerView list = openVideoTab();
        ViewPager pager = main.findViewById(R.id.vp_video);
        // Page 0 is the fixed recommended page and page 1 is titled after the first stored
        // category.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        assertEquals(server.store.table("video_categories").get(0).getString("name"), pager.getAdapter().getPageTitle(1));
        // Sorting every video newest first gives the recommended list's order, so index i of this
        // list is the row at position i.
        List<JSONObject> all = newest(server.store.table("videos"));
        assertEquals(all.get(0).getString("name"), title(row(list, 0)));

        // Scrolling far past the end triggers the load-more. The two virtual seconds let any
        // delayed load run, and the full count shows that the second page brings the rest of the
        // table.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == all.size());
        assertEquals(all.get(all.size() - 1).getString("name"), title(row(list, all.size() - 1)));

        // Scrolling back to the top first makes the downward drag on the list's parent a
        // pull-to-refresh, which replaces both pages with the first 20 rows.
        row(list, 0);
        drag((View) list.getParent(), 20, 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("the first page again", () -> list.getAdapter().getItemCount() == 20);

        pager.setCurrentItem(1);
        // Page 1 is expected to hold category "1", newest first, like the recommended page.
        List<JSONObject> funny = newest(server.store.findAll("videos", "video_category_id", "1"));
        waitUntil("the category's videos", () -> videoList(1).getAdapter().getItemCount() == funny.size());
        assertEquals(funny.get(0).getString("name"), title(row(videoList(1), 0)));
    }

    @Test
    public void adRowsShowAndOpenTheAdAndVideosOpenTheVideoScreen() {
        RecyclerView list = openVideoTab();
        List<JSONObject> all = newest(server.store.table("videos"));
        // Only the first page of 20 rows is checked. Rows of type "3" use another layout, which
        // shows "广告" as the author and has no comment count view.
        for (int i = 0; i < 20; i++) {
            View row = row(list, i);
            assertEquals(all.get(i).getString("name"), title(row));
            if ("3".equals(all.get(i).getString("type"))) {
                assertEquals("广告", ((TextView) row.findViewById(R.id.tv_item_video_author)).getText().toString());
                assertNull(row.findViewById(R.id.tv_item_video_comment));
            }
        }
        // Video 23 is found in newest order to get its position. Its ad URL is the server base
        // plus "/adv/v23".
        tap(row(list, all.indexOf(server.store.find("videos", "id", "23"))));
        Intent advert = nextStarted();
        assertEquals(AdvertActivity.class.getName(), advert.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/adv/v23", advert.getStringExtra("url"));
        // Launching the ad screen from the captured intent exercises it. The assertions continue
        // on the list behind it.
        start(AdvertActivity.class, advert);

        // A normal row passes both the video id and its category id, which the video screen needs
        // for its related list.
        tap(row(list, 0));
        Intent video = nextStarted();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(all.get(0).getString("id"), video.getStringExtra("video_id"));
        assertEquals(all.get(0).getString("video_category_id"), video.getStringExtra("video_category_id"));
    }

    @Test
    public void theListsCommentCountOpensTheCommentsAndSharingPaysOnlyWhenSignedIn() throws Exception {
        RecyclerView list = openVideoTab();
        // While signed out, the comment count sends the user to login, and share starts a screen
        // tagged with activity "video".
        tap(row(list, 0).findViewById(R.id.tv_item_video_comment));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(row(list, 0).findViewById(R.id.iv_item_video_share));
        assertEquals("video", nextStarted().getStringExtra("activity"));

        String uid = signIn("13800000021", "secret21");
        tap(row(list, 0).findViewById(R.id.tv_item_video_comment));
        // Type 2 and article id "1" show that comments opened from a video row use the video's id,
        // and that the newest video is id 1.
        CommentActivity comments = follow(CommentActivity.class);
        assertEquals(2, comments.getIntent().getIntExtra("type", 0));
        assertEquals("1", comments.getIntent().getStringExtra("article_id"));
        RecyclerView commentList = comments.findViewById(R.id.rv_comment_list);
        waitUntil("the video's comments", () -> commentList.getAdapter().getItemCount() == server.store.findAll("comments", "video_id", "1").size());

        tap(row(list, 0).findViewById(R.id.iv_item_video_share));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat));
        // The share reward comes from the share_gold map under the key this share option sends,
        // "5" here, and the user's gold must equal it exactly.
        int gold = server.store.config.getJSONObject("share_gold").getIntValue("5");
        waitUntil("the share reward", () -> ("分享金币 +" + gold).equals(rewardToast()));
        assertEquals(gold, user(uid).getIntValue("gold"));
    }

    @Test
    public void theVideoScreenShowsTheVideoSetsUpThePlayerAndOpensRelatedVideos() throws Exception {
        String uid = signIn("13800000022", "secret22");
        VideoActivity screen = openVideo();
        JSONObject video = server.store.find("videos", "id", "1");
        assertEquals(video.getString("name"), text(screen, R.id.tv_title));
        assertEquals(video.getString("source"), text(screen, R.id.tv_author));
        assertEquals(video.getString("comments"), text(screen, R.id.tv_comment_count));
        MyJZVideoPlayerStandard player = screen.findViewById(R.id.video_player);
        // The stored content holds a "{base}" placeholder, which the screen fills with the server
        // base before handing it to the player. With no surface yet, the player stays in
        // PREPARING.
        assertEquals(video.getString("content").replace("{base}", server.baseUrl()), player.getCurrentUrl());
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        // Opening the screen reports a view. The store's count must reach "501", and a records row
        // with rid "1" is written for the user.
        waitUntil("the click counted", () -> "501".equals(video.getString("views")));
        assertEquals("1", server.store.find("records", "uid", uid).getString("rid"));

        RecyclerView related = screen.findViewById(R.id.rv_recommend);
        waitUntil("the related videos", () -> related.getAdapter().getItemCount() == 5);
        // Position 1 of the related list is expected to be the second newest video in category 1.
        // Its screen then loads that video's title.
        tap(related.findViewHolderForAdapterPosition(1).itemView);
        Intent next = nextStarted();
        assertEquals(newest(server.store.findAll("videos", "video_category_id", "1")).get(1).getString("id"), next.getStringExtra("video_id"));
        VideoActivity relatedScreen = start(VideoActivity.class, next);
        waitUntil("the related video", () -> text(relatedScreen, R.id.tv_title).equals(server.store.find("videos", "id", next.getStringExtra("video_id")).getString("name")));
    }

    @Test
    public void watchingThirtySecondsPaysTheWatchingGoldOnce() throws Exception {
        String uid = signIn("13800000023", "secret23");
        // A 60-second clip with no preparation delay and rendering start at 1 ms. It is registered
        // under video 1's media URL so the shadow MediaPlayer accepts that data source and reports
        // that frames began.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/video_1.mp4", null), info);
        VideoActivity screen = openVideo();
        play(screen);
        // Twenty-nine virtual seconds after playback started, no gold has been logged. Two more
        // seconds pass the 30-second mark and pay video_gold once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(server.store.findAll("gold_log", "uid", uid).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int gold = server.store.config.getIntValue("video_gold");
        waitUntil("the watching reward", () -> ("观看视频金币 +" + gold).equals(rewardToast()));
        assertEquals(gold, user(uid).getIntValue("gold"));

        // A second viewing of the same video: players are released, frames run again and the same
        // intent is relaunched.
        JZVideoPlayer.releaseAllVideos();
        resumeFrames();
        VideoActivity again = start(VideoActivity.class, screen.getIntent());
        waitUntil("the video's details", () -> !text(again, R.id.tv_title).isEmpty());
        play(again);
        // Toasts are reset so the count below covers only this viewing.
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Frames resume after 31 seconds so that replies posted behind a layout pass can arrive.
        // The collect tap then gives a later reply to wait on.
        resumeFrames();
        tap(again.findViewById(R.id.iv_conllect));
        waitUntil("a later reply", () -> "收藏成功".equals(toast()));
        // The single toast is the collect reply, so the second viewing showed no reward toast and
        // the gold did not change.
        assertEquals("no second reward", 1, ShadowToast.shownToastCount());
        assertEquals(gold, user(uid).getIntValue("gold"));
    }

    @Test
    public void followingTheSourceAsksToSignInThenFollowsIt() throws Exception {
        VideoActivity screen = openVideo();
        tap(screen.findViewById(R.id.tv_attention));
        // Signed out, the follow button starts a screen tagged with activity "video" instead of
        // following.
        assertEquals("video", nextStarted().getStringExtra("activity"));

        String uid = signIn("13800000024", "secret24");
        // The count of dialogs before the tap gives the index of the first dialog the tap shows,
        // which must be a progress dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(screen.findViewById(R.id.tv_attention));
        assertTrue("a progress dialog while following", ShadowDialog.getShownDialogs().get(dialogs) instanceof ProgressDialog);
        waitUntil("followed", () -> "已关注".equals(text(screen, R.id.tv_attention)));
        assertEquals("关注成功", toast());
        // The follows row stores the video's source name, which the test expects to be "开心一刻" for
        // video 1.
        assertEquals("开心一刻", server.store.find("follows", "uid", uid).getString("attention_name"));

        // A fresh screen for the same video must read the followed state back from the server.
        VideoActivity again = start(VideoActivity.class, screen.getIntent());
        waitUntil("shown as followed", () -> "已关注".equals(text(again, R.id.tv_attention)));
    }

    @Test
    public void collectingAndUncollectingTheVideo() throws Exception {
        String uid = signIn("13800000025", "secret25");
        VideoActivity screen = openVideo();
        ImageView star = screen.findViewById(R.id.iv_conllect);
        tap(star);
        // The star's drawable is compared by the resource it was created from. A collect row with
        // rid "1" and type "2" marks a collected video.
        waitUntil("collected", () -> icon(star) == R.drawable.news_conllect_sel);
        assertEquals("收藏成功", toast());
        JSONObject collect = server.store.find("collects", "uid", uid);
        assertEquals("1", collect.getString("rid"));
        assertEquals("2", collect.getString("type"));

        // A second tap uncollects and deletes the user's collects rows.
        tap(star);
        waitUntil("uncollected", () -> icon(star) == R.drawable.news_conllect);
        assertEquals("已取消收藏", toast());
        assertTrue(server.store.findAll("collects", "uid", uid).isEmpty());
    }

    @Test
    public void commentsPageInAreLikedOnceAndWrittenForTheCommentGold() throws Exception {
        String uid = signIn("13800000026", "secret26");
        for (int i = 0; i < 10; i++) {
            // Ten extra comments for video 1, with ids 100 to 109 and no likes, so the comment
            // list needs a second page.
            server.store.table("comments").add(new JSONObject().fluentPut("id", "" + (100 + i)).fluentPut("video_id", "1").fluentPut("uid", "")
                    .fluentPut("username", "观众" + i).fluentPut("content", "第" + i + "条评论").fluentPut("like", "0").fluentPut("create_time", "1718000000"));
        }
        VideoActivity screen = openVideo();
        RecyclerView list = screen.findViewById(R.id.rv_comment);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10);
        // Dragging from near the bottom to the top scrolls up and triggers load-more. The first
        // page holds 10 rows, and the second brings the count to 12.
        drag(list, list.getHeight() - 10, 10);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);

        // The top row is stored comment id 4. One like shows 10 and a second tap is refused, so
        // the stored count stays "10".
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_item_comment_praise));
        waitUntil("liked", () -> "点赞成功".equals(toast()));
        assertEquals("10", comment(list, 0, R.id.tv_item_comment_praise_count));
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_item_comment_praise));
        waitUntil("refused", () -> "已经点过赞了".equals(toast()));
        assertEquals("10", server.store.find("comments", "id", "4").getString("like"));

        tap(screen.findViewById(R.id.tv_comment));
        // A two-character comment is refused with a toast, before any request, by the
        // four-character minimum.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_content)).setText("好看");
        tap(dialog.findViewById(R.id.tv_dialog_send));
        assertEquals("至少输入4个字符", toast());
        ((EditText) dialog.findViewById(R.id.et_dialog_content)).setText("这个视频真好看");
        // A seven-character comment is accepted. It pays comment_gold, is stored under the
        // signed-in user, and reloads the list to one page of 10 with the new comment first.
        tap(dialog.findViewById(R.id.tv_dialog_send));
        int gold = server.store.config.getIntValue("comment_gold");
        waitUntil("the comment gold", () -> ("评论金币 +" + gold).equals(rewardToast()));
        assertEquals(gold, user(uid).getIntValue("gold"));
        assertEquals(uid, server.store.find("comments", "content", "这个视频真好看").getString("uid"));
        waitUntil("the new comment first", () -> list.getAdapter().getItemCount() == 10 && "这个视频真好看".equals(comment(list, 0, R.id.tv_item_comment_content)));

        // The message icon opens all comments with the same type 2 and article id as the list's
        // comment count.
        tap(screen.findViewById(R.id.iv_message));
        Intent all = nextStarted();
        assertEquals(CommentActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(2, all.getIntExtra("type", 0));
        assertEquals("1", all.getStringExtra("article_id"));
    }

    @Test
    public void sharingTheVideoPaysTheShareGoldAndBackLeaves() throws Exception {
        String uid = signIn("13800000027", "secret27");
        VideoActivity screen = openVideo();
        tap(screen.findViewById(R.id.iv_share));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_qq));
        // The QQ option pays share_gold under key "19".
        int gold = server.store.config.getJSONObject("share_gold").getIntValue("19");
        waitUntil("the share reward", () -> ("分享金币 +" + gold).equals(rewardToast()));
        assertEquals(gold, user(uid).getIntValue("gold"));

        tap(((MyJZVideoPlayerStandard) screen.findViewById(R.id.video_player)).fullscreenButton);
        // The sleep is on the real clock because the player measures that 300 ms window in
        // wall-clock time, and idling the looper does not advance it.
        Thread.sleep(400); // the player ignores a back within 300 ms (wall clock) of going full screen
        // The first back only leaves full screen, and the second finishes the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse("the full-screen player takes the first back", screen.isFinishing());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    /** The recommended list of the video tab, its first page shown. */
    private RecyclerView openVideoTab() {
        main = openMain();
        // The loading dialog stays until the video categories are in, and covers the tabs till then.
        waitUntil("the loading dialog closed", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        tap(main.findViewById(R.id.lauyout_video));
        // videoList returns null until the page fragment has a view, so the check must test for
        // null before counting.
        waitUntil("the recommended videos", () -> videoList(0) != null && videoList(0).getAdapter().getItemCount() == 20);
        return videoList(0);
    }

    /** The newest video, opened from the recommended list, its details shown. */
    private VideoActivity openVideo() {
        tap(row(openVideoTab(), 0));
        VideoActivity screen = follow(VideoActivity.class);
        waitUntil("the video's details", () -> !text(screen, R.id.tv_title).isEmpty());
        return screen;
    }

    /**
     * Every link can be missing while the tab is still loading: the pager, its adapter or the
     * fragment's view. Returning null in each case lets waitUntil keep polling without throwing.
     */
    private RecyclerView videoList(int page) {
        ViewPager pager = main.findViewById(R.id.vp_video);
        View view = pager == null || pager.getAdapter() == null ? null : ((FragmentVPAdapter) pager.getAdapter()).getItem(page).getView();
        return view == null ? null : view.findViewById(R.id.rv_video);
    }

    /**
     * Starts the screen's player as a surface does and idles until the screen has heard that
     * playback started. Animation frames then wait (they would run the clock on to the timer's end)
     * until the test resumes them; while they wait, replies posted behind a layout pass wait too.
     */
    private void play(VideoActivity screen) throws InterruptedException {
        // The player must be PREPARING, with a URL set, before a surface is offered, or offering
        // one does not start playback.
        MyJZVideoPlayerStandard player = screen.findViewById(R.id.video_player);
        waitUntil("the player preparing", () -> player.currentState == JZVideoPlayer.CURRENT_STATE_PREPARING);
        // Frames are paused before playback so the main-looper idling below cannot run the clock
        // on to the reward timer's end.
        ShadowChoreographer.setPaused(true);
        // A one-element array, so the anonymous receiver can set a flag the enclosing method
        // reads.
        boolean[] started = new boolean[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                started[0] = true;
            }
        }, new IntentFilter("video_player_start"));
        // A dummy texture stands in for the surface a real TextureView would supply, which makes
        // the media manager prepare and start the shadow player.
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        // The loop alternates real 20 ms sleeps with 10 ms looper idles, up to ten wall-clock
        // seconds, until the start broadcast arrives. The assertion then confirms the player
        // reached PLAYING.
        long deadline = System.currentTimeMillis() + 10000;
        while (!started[0] && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
    }

    /** Lets animation frames run again, with the one that waited. */
    private static void resumeFrames() {
        ShadowChoreographer.setPaused(false);
        // The 100 ms idle runs the frame that waited and the replies queued behind it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and idling first lays out the row, because a position off screen has no view
        // holder.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_item_video_title)).getText().toString();
    }

    private static String comment(RecyclerView list, int position, int id) {
        // Idling first lets a pending rebind after an adapter change reach the views.
        idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static List<JSONObject> newest(List<JSONObject> rows) {
        // A copy is sorted so the store's own table keeps its order. Rows compare by create_time
        // as a long, largest first.
        List<JSONObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("create_time")).reversed());
        return sorted;
    }

    @Test
    public void shareAndFollowDoNothingWhileTheVideoIsMissing() throws Exception {
        signIn("13800000028", "secret28");
        // Overriding video/index with an error leaves the screen without details. Share and follow
        // must then show no dialog and write no follows row.
        server.on("video/index", call -> BackendServer.fail(1, "视频不存在"));
        tap(row(openVideoTab(), 0));
        VideoActivity screen = follow(VideoActivity.class);
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(screen.findViewById(R.id.iv_share));
        tap(screen.findViewById(R.id.tv_attention));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(server.store.table("follows").isEmpty());
    }

    @Test
    public void onlyTheVideoBeingWatchedPaysTheWatchingGold() throws Exception {
        String uid = signIn("13800000029", "secret29");
        // The first screen stays open behind the second but is never played.
        VideoActivity first = openVideo();
        RecyclerView related = first.findViewById(R.id.rv_recommend);
        waitUntil("the related videos", () -> related.getAdapter().getItemCount() == 5);
        tap(related.findViewHolderForAdapterPosition(1).itemView);
        Intent next = nextStarted();
        String url = server.store.find("videos", "id", next.getStringExtra("video_id")).getString("content").replace("{base}", server.baseUrl());
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Only the related video's URL gets media info, so only the second screen's player can
        // start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url, null), info);
        VideoActivity second = start(VideoActivity.class, next);
        waitUntil("the related video", () -> !text(second, R.id.tv_title).isEmpty());
        play(second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        int gold = server.store.config.getIntValue("video_gold");
        waitUntil("the watching reward", () -> ("观看视频金币 +" + gold).equals(rewardToast()));
        resumeFrames();
        ImageView star = second.findViewById(R.id.iv_conllect);
        tap(star);
        waitUntil("a later reply", () -> icon(star) == R.drawable.news_conllect_sel);
        // Exactly one gold_log row shows that only the watched video paid. The collect reply
        // waited on above ensures later replies had time to arrive.
        assertEquals(1, server.store.findAll("gold_log", "uid", uid).size());
        assertEquals(gold, user(uid).getIntValue("gold"));
    }

    @Test
    public void adRowsWithoutLogosAndAdSlotRowsAreShown() {
        // The three rows get create_time now, now-1 and now-2, so they become the first three rows
        // in this order.
        long now = Long.parseLong(Store.now());
        // Clones keep stored ads 23 and 24 unchanged. One copy loses its logo field and the other
        // gets an empty logo array.
        JSONObject noLogo = (JSONObject) server.store.find("videos", "id", "23").clone();
        noLogo.remove("logo");
        JSONObject emptyLogo = (JSONObject) server.store.find("videos", "id", "24").clone();
        emptyLogo.put("logo", new JSONArray());
        // Type "10" is an ad-slot row with one image. Its name is expected in the tv_ad view.
        JSONObject slot = new JSONObject().fluentPut("name", "本地生活，好店推荐").fluentPut("type", "10")
                .fluentPut("logo", new JSONArray().fluentAdd(server.baseUrl() + "/images/adv_v24_1.png"));
        for (JSONObject row : new JSONObject[]{noLogo, emptyLogo, slot}) {
            row.put("id", server.store.nextId("videos"));
            row.put("create_time", String.valueOf(now--));
            server.store.table("videos").add(row);
        }
        RecyclerView list = openVideoTab();
        assertEquals(noLogo.getString("name"), title(row(list, 0)));
        // The empty-logo copy still shows the ad author label.
        assertEquals("广告", text(row(list, 1), R.id.tv_item_video_author));
        assertEquals("本地生活，好店推荐", text(row(list, 2), R.id.tv_ad));
    }
}
