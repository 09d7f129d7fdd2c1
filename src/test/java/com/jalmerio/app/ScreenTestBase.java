package com.jalmerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalmerio.app.activity.LaunchActivity;
import com.jalmerio.app.activity.MainActivity;
import com.jalmerio.app.db.ChannelManage;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.db.NewsSearchHistoryManage;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.server.BackendServer;
import com.jalmerio.server.Store;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs screens under Robolectric against the backend stand-in, started afresh for each test at the
 * address of the app's base-URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    protected Application app;
    protected BackendServer server;
    protected final OkHttpClient client = new OkHttpClient();

    @Before
    public void startBackend() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // The app keeps these stores and its preferences for its whole process; each test is a
        // fresh start, signed out.
        ChannelManage.channelManage = null;
        NewsSearchHistoryManage.historyManage = null;
        prefs().clear();
        server = new BackendServer(Store.seeded());
        server.start(Uri.parse(app.getString(R.string.base_url)).getPort());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    protected static DBSharedPreferences prefs() {
        return DBSharedPreferences.getPreferences();
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    /** Builds the screen the app asked to start last, from that very intent. */
    protected <T extends Activity> T follow(Class<T> screen) {
        Intent intent = nextStarted();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** The main screen as the splash opens it ("skip" tapped), once its news channels are shown. */
    protected MainActivity openMain() {
        tap(start(LaunchActivity.class).findViewById(R.id.layout_ignore));
        MainActivity main = follow(MainActivity.class);
        int channels = server.store.table("article_categories").size() + 1;
        ViewPager pager = main.findViewById(R.id.vp_refresh);
        waitUntil("the news channels", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == channels);
        return main;
    }

    /** The main screen as the splash opens it ("skip" tapped), built so that a test can close it, once the start's replies are in. */
    protected ActivityController<MainActivity> buildMain() throws ReflectiveOperationException {
        tap(start(LaunchActivity.class).findViewById(R.id.layout_ignore));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        release();   // the start's own replies
        return main;
    }

    /** Idles the main looper until the condition holds: the stand-in answers on other threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view; ButterKnife ignores a tap until the looper has run after the one before. */
    protected static void tap(View view) {
        view.performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the latest reward toast (the custom view of dialog_addgold), or "". */
    protected static String rewardToast() {
        String text = "";
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView title = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_dialog_title);
            text = title == null ? text : title.getText().toString();
        }
        return text;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A finger dragged over a view from one height to another: down to refresh, up to load more. */
    protected static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
        idle();
    }

    /** The screen the app asked to start last, with its extras. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Calls the stand-in directly, for what a test needs beforehand (GET with no form, else POST). */
    protected JSONObject call(String path, String... form) throws IOException {
        Request.Builder request = new Request.Builder();
        HttpUrl url = HttpUrl.parse(app.getString(R.string.base_url) + path);
        if (form.length == 0) {
            request.url(url);
        } else {
            FormBody.Builder body = new FormBody.Builder();
            for (int i = 0; i < form.length; i += 2) {
                body.add(form[i], form[i + 1]);
            }
            request.url(url).post(body.build());
        }
        return JSON.parseObject(client.newCall(request.build()).execute().body().string());
    }

    /** Registers a user on the stand-in and signs in as the app stores it; returns the user's id. */
    protected String signIn(String tel, String password) throws IOException {
        String code = call("user/sms?tel=" + tel).getString("data");
        assertEquals(0, call("user/regist", "tel", tel, "password", password, "tel_code", code).getIntValue("errorCode"));
        JSONObject login = call("user/login", "tel", tel, "password", password, "device_id", "");
        String id = login.getJSONObject("data").getString("id");
        prefs().saveResultBoolean("is_login", true);
        prefs().saveResultString("id", id);
        prefs().saveResultString("account", tel);
        prefs().saveResultString("pwd", password);
        prefs().saveResultString("share_root1", login.getJSONObject("data").getString("share_root1"));
        return id;
    }

    /** The stand-in's row of a user. */
    protected JSONObject user(String id) {
        return server.store.find("users", "id", id);
    }

    /**
     * Has the stand-in answer path with this reply only once the returned gate is released, as
     * over a slow network; the app's request, once in, counts the gate down to 1.
     */
    protected CountDownLatch hold(String path, JSONObject reply) {
        CountDownLatch gate = new CountDownLatch(2);
        server.on(path, call -> {
            gate.countDown();
            try {
                gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return reply;
        });
        return gate;
    }

    /** Releases held replies and idles until the app has handled every reply it waits for. */
    protected static void release(CountDownLatch... gates) throws ReflectiveOperationException {
        for (CountDownLatch gate : gates) {
            gate.countDown();
        }
        Field client = RequestManager.class.getDeclaredField("mOkHttpClient");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(RequestManager.getInstance(RuntimeEnvironment.getApplication()))).dispatcher();
        waitUntil("the app's replies", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }
}
