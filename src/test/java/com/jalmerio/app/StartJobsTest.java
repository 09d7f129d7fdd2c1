/*
 * Drives LaunchActivity and MainActivity through the base class helpers, advancing the main looper
 * by fixed durations to step through the splash countdown and the two-second exit window. Tests
 * shape the server with server.on and its store, then check started intents, stored preferences,
 * pager titles and dialogs. The helpers at the end read a pager's tab titles, whether a fragment
 * type is visible and which showing dialog is the update offer.
 */
package com.jalmerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jalmerio.app.activity.LaunchActivity;
import com.jalmerio.app.activity.LoginActivity;
import com.jalmerio.app.activity.MainActivity;
import com.jalmerio.app.application.AppApplication;
import com.jalmerio.app.bean.ChannelItem;
import com.jalmerio.app.db.ChannelManage;
import com.jalmerio.app.fragment.TaskFragment;
import com.jalmerio.server.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The start screens: the splash, and the main screen with its channels, tabs, silent sign-in, update offer and exit. */
public class StartJobsTest extends ScreenTestBase {

    @Test
    public void splashCountsDownIntoTheMainScreen() {
        LaunchActivity splash = start(LaunchActivity.class);
        // Three seconds in, the countdown reads "2" and nothing has been started yet; another
        // three reach the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("2", ((TextView) splash.findViewById(R.id.tv_downtimer)).getText().toString());
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The splash finishes itself as it starts MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipGoesToTheMainScreenAtOnceAndStopsTheCountdown() {
        LaunchActivity splash = start(LaunchActivity.class);
        tap(splash.findViewById(R.id.layout_ignore));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Six seconds cover the whole countdown, so a second MainActivity started by the timer
        // would show up here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull("only one main screen", nextStarted());
    }

    @Test
    public void mainStoresTheNewsChannelsAndShowsThemAndTheVideoCategoriesAsTabs() {
        MainActivity main = openMain();
        List<ChannelItem> channels = ChannelManage.getManage(AppApplication.getInstance().getSQLHelper()).getUserChannel();
        assertEquals("推荐", channels.get(0).name);
        assertEquals(-2, channels.get(0).orderId);
        // The row after 推荐 is the first stored article category.
        assertEquals(server.store.table("article_categories").get(0).getIntValue("id"), channels.get(1).orderId);
        // Tabs appear only after the asynchronous replies, hence the wait.
        waitUntil("the channel tabs", () -> titles(main, R.id.vp_refresh).size() == channels.size());
        assertEquals("热点", titles(main, R.id.vp_refresh).get(1));

        tap(main.findViewById(R.id.lauyout_video));
        // Four tabs: 推荐 first, then the video categories in store order.
        waitUntil("the video tabs", () -> main.findViewById(R.id.vp_video) != null && titles(main, R.id.vp_video).size() == 4);
        assertEquals("推荐", titles(main, R.id.vp_video).get(0));
        assertEquals(server.store.table("video_categories").get(0).getString("name"), titles(main, R.id.vp_video).get(1));
    }

    @Test
    public void taskAndMineTabsSendASignedOutUserToSignIn() throws Exception {
        MainActivity main = openMain();
        // Signed out, the task tab starts LoginActivity instead, telling it with the "activity"
        // extra that it came from main.
        tap(main.findViewById(R.id.lauyout_task));
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("main", login.getStringExtra("activity"));
        tap(main.findViewById(R.id.lauyout_mine));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The redirect leaves the task fragment hidden.
        assertFalse(visible(main, TaskFragment.class));

        signIn("13800000001", "secret1");
        // Once signed in, the same tap opens the tab and starts nothing.
        tap(main.findViewById(R.id.lauyout_task));
        assertNull(nextStarted());
        assertTrue(visible(main, TaskFragment.class));
    }

    @Test
    public void aStoredAccountSignsInSilentlyAndIsDroppedWhenRefused() throws Exception {
        String id = signIn("13800000002", "secret2");
        // Only the stored id is cleared; the silent sign-in must restore it.
        prefs().saveResultString("id", "");
        openMain();
        waitUntil("the silent sign-in", () -> id.equals(prefs().getResultString("id", "")));
        assertTrue(prefs().getResultBoolean("is_login", false));

        // A wrong stored password makes the server refuse, after which is_login is dropped.
        prefs().saveResultString("pwd", "wrong");
        openMain();
        waitUntil("the refusal", () -> !prefs().getResultBoolean("is_login", false));
    }

    @Test
    public void theUpdateIsOfferedOnlyForAHigherVersion() {
        openMain();
        waitUntil("the video categories", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The server's version equals the app's, so no dialog with a confirm button shows.
        assertNull("same version: no offer", updateOffer());

        // Raising the server's versionCode to 2 makes the next start offer the update.
        server.store.config.getJSONObject("version").put("versionCode", 2);
        MainActivity main = openMain();
        waitUntil("the update offer", () -> updateOffer() != null);
        tap(updateOffer().findViewById(R.id.tv_dialog_confirm));
        // Confirming opens the version's link with ACTION_VIEW.
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.store.config.getJSONObject("version").getString("link"), download.getDataString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = openMain();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first press only warns.
        assertEquals("再按一次退出程序", toast());
        // Three seconds pass, longer than the two-second window, so the next press starts over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse("a late second press only warns again", main.isFinishing());
        // A press right after the warning finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    private static Dialog updateOffer() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The update offer is told apart from other dialogs by its confirm button; null when
            // none is showing.
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_dialog_confirm) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static List<String> titles(MainActivity main, int pager) {
        List<String> titles = new ArrayList<>();
        ViewPager viewPager = main.findViewById(pager);
        // A pager without an adapter yet yields an empty list instead of throwing.
        for (int i = 0; viewPager.getAdapter() != null && i < viewPager.getAdapter().getCount(); i++) {
            titles.add(viewPager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    private static boolean visible(MainActivity main, Class<?> fragment) {
        for (android.support.v4.app.Fragment shown : main.getSupportFragmentManager().getFragments()) {
            // Counts only a fragment that is both of the given type and visible.
            if (fragment.isInstance(shown) && shown.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theLoadingDialogClosesWhenTheServerRefusesTheCategories() {
        // Only the video categories fail here; the loading dialog must still close.
        server.on("video-category/index", call -> BackendServer.fail(1, "暂无分类"));
        openMain();
        waitUntil("the loading dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());

        // Now the article categories fail too, on a fresh start through the splash's skip button.
        server.on("article-category/index", call -> BackendServer.fail(1, "暂无分类"));
        tap(start(LaunchActivity.class).findViewById(R.id.layout_ignore));
        follow(MainActivity.class);
        waitUntil("the loading dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void keysOtherThanBackAreLeftToTheSystem() {
        MainActivity main = openMain();
        // false means the activity does not consume the key.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
