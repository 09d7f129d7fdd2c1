/*
 * Exercises the task tab, the invite screens, the apprentice list and the wake-up list against the
 * server, preparing state by signing users in and by editing the server's store rows directly
 * (streaks, dates, codes) before opening screens. Each test checks the screen and then the stored
 * rows the action changed. The invite poster is written at a relative path and removed after every
 * test along with its folders. The last few tests stop the server or hold replies so that failures
 * and late replies reach screens that are already destroyed.
 */
package com.jalmerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalmerio.app.activity.MainActivity;
import com.jalmerio.app.activity.mine.IncomeDetailsActivity;
import com.jalmerio.app.activity.mine.InviteActivity;
import com.jalmerio.app.activity.mine.MyRecruitActivity;
import com.jalmerio.app.activity.mine.ProblemActivity;
import com.jalmerio.app.activity.mine.ShareActivity;
import com.jalmerio.app.activity.mine.WakeUpActivity;
import com.jalmerio.server.Store;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The task tab (sign-in, task list, invite code, its "go" buttons), inviting, apprentices and waking them up. */
public class TaskJobsTest extends ScreenTestBase {

    /** The poster the invite screens write, at the relative path the app uses. */
    private static final File POSTER = new File("sdcard/jalmerio/register.jpeg");

    @After
    public void dropPoster() {
        // File.delete on a folder only succeeds when it is empty, so these three calls remove the
        // poster and its folders only when nothing else is left in them.
        POSTER.delete();
        POSTER.getParentFile().delete();
        POSTER.getParentFile().getParentFile().delete();
    }

    @Test
    public void taskTabShowsTheRewardsAndSignsInForToday() throws IOException {
        String id = signIn("13800000001", "secret1");
        MainActivity main = taskTab(openMain());
        TextView sign = main.findViewById(R.id.tv_sign);
        assertEquals("签到", sign.getText().toString());
        // A fresh account has a streak of 0; the reward texts below come from the server's config.
        assertEquals("0", text(main, R.id.tv_sign_count));
        assertEquals("60", text(main, R.id.tv_task_qiandao_6_gold));
        assertEquals("认真阅读，最高奖励10金币/篇", text(main, R.id.tv_gold_readnews));
        assertEquals("观看视频，最高奖励10金币/个", text(main, R.id.tv_gold_video));
        assertEquals("每次奖励20金币/次", text(main, R.id.tv_gold_shai));
        assertEquals("奖励5金币/次", text(main, R.id.tv_gold_comment));

        // Signing in turns the button to 已签到, disables it, raises the streak to 1 and marks the
        // first slot of the strip.
        tap(sign);
        waitUntil("the sign-in", () -> "已签到".equals(sign.getText().toString()));
        assertEquals("签到成功 +10金币", toast());
        assertFalse(sign.isEnabled());
        assertEquals("1", text(main, R.id.tv_sign_count));
        assertTrue(marked(main, R.id.tv_task_qiandao_1_gold));
        assertFalse(marked(main, R.id.tv_task_qiandao_2_gold));
        // The server row agrees: streak 1 and the 10-gold day-one reward.
        assertEquals("1", user(id).getString("sign"));
        assertEquals("10", user(id).getString("gold"));

        // Opened again the same day, the tab shows today's sign-in as done.
        MainActivity again = taskTab(openMain());
        // The same day a new MainActivity shows the sign-in as done without a tap.
        waitUntil("today's sign-in", () -> "已签到".equals(text(again, R.id.tv_sign)));
        assertFalse(again.<TextView>findViewById(R.id.tv_sign).isEnabled());
    }

    @Test
    public void aStreakGoesOnFromYesterdayAndASecondSignInTheSameDayIsRefused() throws IOException {
        String id = signIn("13800000001", "secret1");
        user(id).put("sign", "6");
        // A streak of 6 ending yesterday continues today rather than restarting.
        user(id).put("last_sign", LocalDate.now().minusDays(1).toString());
        MainActivity main = taskTab(openMain());
        assertEquals("6", text(main, R.id.tv_sign_count));
        assertTrue(marked(main, R.id.tv_task_qiandao_6_gold));
        assertFalse(marked(main, R.id.tv_task_qiandao_7_gold));

        // Signed in on another device meanwhile: the seventh day pays its own amount.
        assertEquals(0, call("task/click", "uid", id).getIntValue("errorCode"));
        assertEquals("100", user(id).getString("gold"));
        // The app's tap is then refused: the streak stays 7, gold stays 100 and only one sign-in
        // log row exists.
        tap(main.findViewById(R.id.tv_sign));
        waitUntil("the refusal", () -> "今日已签到".equals(toast()));
        assertEquals("7", user(id).getString("sign"));
        assertEquals("100", user(id).getString("gold"));
        assertEquals(1, server.store.findAll("gold_log", "name", "签到金币").size());
    }

    @Test
    public void enteringAnInvitersCodeInTheDialogMakesMeAnApprentice() throws IOException {
        String master = signIn("13800000001", "secret1");
        // The test treats this second account as the one using the app.
        String me = signIn("13800000002", "secret2");
        MainActivity main = taskTab(openMain());
        View row = main.findViewById(R.id.layout_code);
        assertEquals(View.VISIBLE, row.getVisibility());

        tap(main.findViewById(R.id.tv_go1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.et_code);
        View open = dialog.findViewById(R.id.layou_open);
        // Your own code is refused on the device, so the toast is checked at once without waiting.
        code.setText(user(me).getString("in_code"));
        tap(open);
        assertEquals("不能输入自己的邀请码", toast());
        // An unknown code goes to the server, whose refusal leaves the dialog open.
        code.setText("999999");
        tap(open);
        waitUntil("the refusal", () -> "邀请码不存在".equals(toast()));
        assertTrue(dialog.isShowing());

        // The inviter's code succeeds: the row hides, the dialog closes and a custom toast view
        // shows the reward.
        code.setText(user(master).getString("in_code"));
        tap(open);
        waitUntil("the row to hide", () -> row.getVisibility() == View.GONE);
        assertFalse(dialog.isShowing());
        TextView reward = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_dialog_title);
        assertEquals("邀请码 +200金币", reward.getText().toString());
        // The apprentice gets 200 gold and a master; the inviter gets 100 gold and an apprentice
        // count of 1.
        assertEquals("1", user(me).getString("is_c"));
        assertEquals(master, user(me).getString("master"));
        assertEquals("200", user(me).getString("gold"));
        assertEquals("1", user(master).getString("s_count"));
        assertEquals("100", user(master).getString("gold"));
    }

    @Test
    public void eachGoButtonOpensTheTabOrScreenItNames() throws IOException {
        signIn("13800000001", "secret1");
        MainActivity main = taskTab(openMain());
        // These four lead to the news tab; each round returns to the task tab first so every
        // button is tried from there.
        int[] toNews = {R.id.tv_go3, R.id.tv_go6, R.id.tv_go7, R.id.tv_go8};
        for (int go : toNews) {
            tap(main.findViewById(R.id.lauyout_task));
            assertEquals("TaskFragment", shownTab(main));
            tap(main.findViewById(go));
            assertEquals("RefreshFragment", shownTab(main));
        }
        tap(main.findViewById(R.id.lauyout_task));
        tap(main.findViewById(R.id.tv_go4));
        assertEquals("VideoFragment", shownTab(main));

        tap(main.findViewById(R.id.lauyout_task));
        tap(main.findViewById(R.id.tv_go2));
        assertEquals(InviteActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(main.findViewById(R.id.tv_go5));
        assertEquals(IncomeDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(main.findViewById(R.id.tv_go9));
        assertEquals(WakeUpActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(main.findViewById(R.id.layout_rule));
        ProblemActivity rules = follow(ProblemActivity.class);
        assertEquals("常见问题", text(rules, R.id.base_tv_title));
        WebView page = rules.findViewById(R.id.webview_problem);
        // The rules page is loaded from the server's base URL plus /problem/index.
        assertEquals(server.baseUrl() + "/problem/index", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void inviteScreenCopiesMyCodeShowsTheRulesAndSharesThePoster() throws IOException {
        String id = signIn("13800000001", "secret1");
        MainActivity main = openMain();
        tap(main.findViewById(R.id.lauyout_mine));
        // The mine tab's reply stores in_code, which the invite screen reads.
        waitUntil("my invite code", () -> !prefs().getResultString("in_code", "").isEmpty());
        tap(main.findViewById(R.id.tv1));
        InviteActivity invite = follow(InviteActivity.class);
        String code = user(id).getString("in_code");
        assertEquals("我的邀请码： " + code, text(invite, R.id.tv_invite_code));
        WebView rules = invite.findViewById(R.id.webView);
        // The rules arrive asynchronously and are loaded with loadDataWithBaseURL.
        waitUntil("the rules", () -> shadowOf(rules).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(rules).getLastLoadDataWithBaseURL().data.contains(server.store.config.getString("invite_rule")));

        tap(invite.findViewById(R.id.tv_copy_invite_code));
        assertEquals(code, clipboard());
        // The toast text ends in a space, and the assertion matches it exactly.
        assertEquals("邀请码已复制到剪切板 ", toast());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With write access granted, this option writes the poster before reporting success.
        shareOption(invite, R.id.tv_share_2);
        assertEquals("分享成功", toast());
        assertTrue(POSTER.length() > 0);

        shareOption(invite, R.id.tv_share_5);
        // peek leaves the intent in place so follow() can still build ShareActivity from it.
        Intent faceToFace = shadowOf(app).peekNextStartedActivity();
        assertEquals(POSTER.getPath(), ((File) faceToFace.getSerializableExtra("file")).getPath());
        ShareActivity share = follow(ShareActivity.class);
        assertEquals("面对面邀请", text(share, R.id.base_tv_title));
        ImageView poster = share.findViewById(R.id.iv_share);
        waitUntil("the poster", () -> poster.getDrawable() != null);

        // This option copies a registration link that ends in the user id.
        shareOption(invite, R.id.tv_share_6);
        assertEquals("http://api.sample.example/problem/ureg?id=" + id, clipboard());
        assertEquals("已复制到剪切板 ", toast());
    }

    @Test
    public void myApprenticesAreListedPageByPageAndCountedOnTheMineTab() throws Exception {
        String[] apprentices = new String[21];
        for (int i = 0; i < apprentices.length; i++) {
            // "139000000%02d" gives 13900000001 to 13900000021; 21 accounts make a full first page
            // of 20 and a second page of 1.
            apprentices[i] = signIn(String.format("139000000%02d", i + 1), "secret");
        }
        String master = signIn("13800000001", "secret1");
        for (String apprentice : apprentices) {
            // Each apprentice is bound to the master with the master's invite code.
            call("shoutu/add", "uid", apprentice, "in_code", user(master).getString("in_code"));
        }
        MainActivity main = openMain();
        tap(main.findViewById(R.id.lauyout_mine));
        waitUntil("the apprentice count", () -> "21".equals(text(main, R.id.tv_recruit_count)));

        tap(main.findViewById(R.id.layout_friends));
        MyRecruitActivity recruits = follow(MyRecruitActivity.class);
        assertEquals("21人", text(recruits, R.id.tv_recruit_people));
        RecyclerView list = recruits.findViewById(R.id.rv);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 20);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("1", text(first, R.id.tv_item_my_recruit_ranking));
        // The phone number shows only its first three and last four digits.
        assertEquals("139****0001", text(first, R.id.tv_item_my_recruit_tel));
        assertEquals("用户0001", text(first, R.id.tv_item_my_recruit_nickname));
        assertEquals("+100", text(first, R.id.tv_item_my_recruit_gold));

        loadMore(list);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 21);
        // Past the last page the stand-in answers no data, which ends the paging.
        loadMore(list);
        Thread.sleep(500);
        idle();
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void wakeUpListsInactiveApprenticesAndSharesThePoster() throws IOException {
        String asleep = signIn("13900000001", "secret");
        String awake = signIn("13900000002", "secret");
        String master = signIn("13800000001", "secret1");
        call("shoutu/add", "uid", asleep, "in_code", user(master).getString("in_code"));
        call("shoutu/add", "uid", awake, "in_code", user(master).getString("in_code"));
        // Four days earlier, in seconds (4 × 24 × 3600 = 345600); backdating the account and its
        // gold rows makes this apprentice inactive while the other stays current.
        String daysAgo = String.valueOf(Long.parseLong(Store.now()) - 4 * 24 * 3600);
        user(asleep).put("create_time", daysAgo);
        for (JSONObject row : server.store.findAll("gold_log", "uid", asleep)) {
            row.put("create_time", daysAgo);
        }

        MainActivity main = taskTab(openMain());
        tap(main.findViewById(R.id.tv_go9));
        WakeUpActivity wakeUp = follow(WakeUpActivity.class);
        RecyclerView list = wakeUp.findViewById(R.id.rv_wakeup);
        waitUntil("the apprentices", () -> list.getAdapter().getItemCount() > 0);
        // Only the backdated apprentice is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("用户0001", text(row, R.id.tv_item_wakeup_username));
        assertEquals("139****0001", text(row, R.id.tv_item_wakeup_tel));

        // Only read access is granted here, yet sharing from a row still writes the poster.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(row.findViewById(R.id.tv_item_wakeup));
        assertEquals("分享成功", toast());
        assertTrue(POSTER.length() > 0);
    }

    /** Opens the task tab and waits until its three replies are shown. */
    private MainActivity taskTab(MainActivity main) {
        tap(main.findViewById(R.id.lauyout_task));
        // The main screen stores in_code and sign_count too; only the tab's own user/info reply shows the streak.
        String id = prefs().getResultString("id", "");
        // All four must hold: in_code stored, the streak matching the server row, and both rewards
        // the tab's own replies fill in.
        waitUntil("the task tab", () -> !prefs().getResultString("in_code", "").isEmpty()
                && text(main, R.id.tv_sign_count).equals(user(id).getString("sign"))
                && "10".equals(text(main, R.id.tv_task_qiandao_1_gold))
                && "奖励50金币".equals(text(main, R.id.tv_gold_wakeup)));
        return main;
    }

    /** Opens the invite screen's share dialog and taps one of its options. */
    private static void shareOption(InviteActivity invite, int option) {
        tap(invite.findViewById(R.id.layout_share));
        tap(ShadowDialog.getLatestDialog().findViewById(option));
    }

    private static void loadMore(RecyclerView list) {
        // Scrolling far past the end asks the list for its next page; two seconds of looper time
        // let the request go out.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idle();
    }

    /** The tab MainActivity shows. */
    private static String shownTab(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // The shown tab is the fragment in layout_container that is not hidden; null if there
            // is none.
            if (tab.getId() == R.id.layout_container && !tab.isHidden()) {
                return tab.getClass().getSimpleName();
            }
        }
        return null;
    }

    /** A slot of the sign-in strip is marked signed by its colour. */
    private boolean marked(Activity screen, int slot) {
        // A signed slot is told apart only by its text colour matching yellow4.
        return ((TextView) screen.findViewById(slot)).getCurrentTextColor() == ContextCompat.getColor(app, R.color.yellow4);
    }

    private String clipboard() {
        // Throws NullPointerException if nothing has been copied yet.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void apprenticeListsFailingAfterTheirScreensClosedAreIgnored() throws Exception {
        signIn("13800000001", "secret1");
        // With the server stopped, both screens' list requests fail after the screens are gone;
        // the test passes if nothing throws.
        server.stop();
        // Opened and closed at once: the failed requests come back to the closed screens.
        Robolectric.buildActivity(MyRecruitActivity.class).create().destroy();
        Robolectric.buildActivity(WakeUpActivity.class).create().destroy();
        release();
    }

    @Test
    public void invitePosterAsksForWriteAccessWhenOnlyReadingIsAllowed() throws IOException {
        signIn("13800000001", "secret1");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        InviteActivity invite = start(InviteActivity.class);
        shareOption(invite, R.id.tv_share_2);
        // Having only read access, the share asks for write access and writes no poster.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(invite).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(POSTER.exists());
    }

    @Test
    public void faceToFaceInviteIsNotOpenedWhenThePosterCannotBeSaved() throws IOException {
        signIn("13800000001", "secret1");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No storage to write to: a plain file stands where its folder would be.
        assertTrue(POSTER.getParentFile().getParentFile().createNewFile());
        InviteActivity invite = start(InviteActivity.class);
        shareOption(invite, R.id.tv_share_5);
        assertEquals("分享失败", toast());
        // With the save failed, ShareActivity is not started.
        assertEquals(null, nextStarted());
    }

    @Test
    public void leavingTheInviteScreenBeforeTheRulesArriveIsHarmless() throws Exception {
        signIn("13800000001", "secret1");
        // Destroyed at once, before the rules reply can arrive.
        Robolectric.buildActivity(InviteActivity.class).create().destroy();
        release();
    }

    @Test
    public void repliesThatComeBackAfterTheMainScreenClosedAreLeftAlone() throws Exception {
        String id = signIn("13800000009", "secret9");
        // A controller, so the activity can be taken down by hand below.
        ActivityController<MainActivity> main = buildMain();
        CountDownLatch info = hold("user/info", call("user/info", "uid", id));
        CountDownLatch rewards = hold("task/gsign", call("task/gsign"));
        CountDownLatch tasks = hold("task/tglist", call("task/tglist"));
        tap(main.get().findViewById(R.id.lauyout_task));
        tap(main.get().findViewById(R.id.lauyout_mine));
        // The wait ends once both tabs have sent their requests, with the held replies not yet
        // delivered.
        waitUntil("the tabs' requests", () -> info.getCount() + rewards.getCount() + tasks.getCount() == 5);
        // The activity is destroyed before the held replies go out, so they arrive at a closed
        // screen.
        main.pause().stop().destroy();
        release(info, rewards, tasks);
    }
}
