package com.jalmerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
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

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** The mine tab's lists: messages, collections, follows, reading history and the help pages. */
public class MineListsJobsTest extends ScreenTestBase {

    @Test
    public void messagesInTwoTabsRefreshOpenAndClear() throws Exception {
        signIn("13900000002", "secret2");
        String uid = signIn("13900000001", "secret1");
        MessageActivity messages = fromMine(9, MessageActivity.class);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) messages.findViewById(R.id.tabLayout)).getChildAt(0);
        assertEquals("通知", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("公告", ((TextView) tabs.getChildAt(1)).getText().toString());
        RecyclerView[] lists = lists(messages);
        waitUntil("both tabs", () -> lists[0].getAdapter().getItemCount() == 1 && lists[1].getAdapter().getItemCount() == 2);
        assertEquals("欢迎加入", text(row(lists[0], 0), R.id.tv_item_message_title));
        assertEquals("提现说明", text(row(lists[1], 0), R.id.tv_item_message_title));

        tap(row(lists[0], 0));
        MessageContentActivity content = follow(MessageContentActivity.class);
        assertEquals("欢迎加入", title(content));
        assertEquals(server.store.find("notices", "uid", uid).getString("content"), text(content.getWindow().getDecorView(), R.id.tv_content));

        server.store.table("placards").add(new JSONObject().fluentPut("id", "3").fluentPut("name", "春节活动").fluentPut("content", "活动期间阅读金币翻倍。").fluentPut("create_time", Store.now()));
        tap(tabs.getChildAt(1));
        assertEquals(1, ((ViewPager) messages.findViewById(R.id.viewPager)).getCurrentItem());
        drag((View) lists[1].getParent(), 20, 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("the new announcement", () -> lists[1].getAdapter().getItemCount() == 3);
        assertEquals("春节活动", text(row(lists[1], 0), R.id.tv_item_message_title));

        tap(messages.findViewById(R.id.base_tv_right));
        waitUntil("both tabs emptied", () -> lists[0].getAdapter().getItemCount() == 0 && lists[1].getAdapter().getItemCount() == 0);
        assertTrue(server.store.findAll("notices", "uid", uid).isEmpty());
        assertEquals(1, server.store.table("notices").size());
    }

    // ---- helpers

    /** Opens the mine tab and taps the menu grid's entry at this position. */
    private <T extends Activity> T fromMine(int position, Class<T> screen) {
        MainActivity main = openMain();
        tap(main.findViewById(R.id.lauyout_mine));
        RecyclerView menu = main.findViewById(R.id.rv);
        waitUntil("the menu grid", () -> menu.getAdapter().getItemCount() > position);
        tap(row(menu, position));
        return follow(screen);
    }

    /** The lists of the notices tab and the announcements tab. */
    private static RecyclerView[] lists(MessageActivity messages) {
        RecyclerView[] lists = new RecyclerView[2];
        for (Fragment page : messages.getSupportFragmentManager().getFragments()) {
            lists[page instanceof Message1Fragment ? 0 : 1] = page.getView().findViewById(R.id.rv_message);
        }
        return lists;
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String title(Activity screen) {
        return text(screen.getWindow().getDecorView(), R.id.base_tv_title);
    }

    static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis(); float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
        idle();
    }
}
