/*
 * Drives the account screens end to end under Robolectric, against a backend whose data
 * (server.store) the tests both seed and read. A test taps views and waits for toasts or finishing
 * screens, then checks the saved preferences and the server rows. Results from closed screens are
 * handed back by hand with deliver. The gallery, camera and crop apps are played by writing real
 * JPEGs where their intents point. Several tests first create the account through the API
 * (register) or sign in (settings), so they can start at the screen under test.
 */
package com.jalmerio.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.jalmerio.app.activity.BindActivity;
import com.jalmerio.app.activity.ForgetPwdActivity;
import com.jalmerio.app.activity.LoginActivity;
import com.jalmerio.app.activity.MainActivity;
import com.jalmerio.app.activity.RegisterActivity;
import com.jalmerio.app.activity.mine.FeedbackActivity;
import com.jalmerio.app.activity.mine.SettingsActivity;
import com.jalmerio.app.activity.news.NewsActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The account jobs: sign in, register, reset the password, WeChat sign-in with binding, settings, feedback. */
public class AccountJobsTest extends ScreenTestBase {

    /**
     * Phone number used across these tests; the settings helper signs it in with password secret1.
     */
    private static final String TEL = "13800001111";

    @Test
    public void signInWithPhoneAndPassword() throws Exception {
        // The account is created through the API, and the account/pwd preferences are saved, to
        // check that the login screen fills both fields from them.
        register(TEL, "secret1");
        prefs().saveResultString("account", TEL);
        prefs().saveResultString("pwd", "secret1");
        LoginActivity login = loginFrom(openMain());
        EditText account = login.findViewById(R.id.et_account);
        EditText pwd = login.findViewById(R.id.et_pwd);
        assertEquals(TEL, account.getText().toString());
        assertEquals("secret1", pwd.getText().toString());

        // A blank account and an empty password are rejected on the device: each toast is checked
        // at once, with no wait for a reply.
        account.setText(" ");
        tap(login.findViewById(R.id.btn_login));
        assertEquals("请输入正确的手机号", toast());
        account.setText(TEL);
        pwd.setText("");
        tap(login.findViewById(R.id.btn_login));
        assertEquals("请输入密码", toast());
        // A wrong password goes to the server, hence the wait; the screen must stay open and the
        // login flag must stay false.
        pwd.setText("wrong");
        tap(login.findViewById(R.id.btn_login));
        waitUntil("the refusal", () -> "手机号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertFalse(prefs().getResultBoolean("is_login", false));

        pwd.setText("secret1");
        tap(login.findViewById(R.id.btn_login));
        waitUntil("the sign-in", login::isFinishing);
        assertEquals("登录成功", toast());
        // The stored user row supplies the id that the saved session must carry.
        JSONObject user = server.store.find("users", "tel", TEL);
        assertSignedIn(user.getString("id"), TEL, "secret1");
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        LoginActivity login = loginFrom(openMain());
        tap(login.findViewById(R.id.tv_register));
        RegisterActivity register = follow(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.et_account)).setText(TEL);
        TextView getcode = register.findViewById(R.id.tv_getcode);
        tap(getcode);
        waitUntil("the sms code", () -> "验证码已发送".equals(toast()));
        // Either 60 or 59 is accepted, because the countdown may already have ticked once when the
        // text is read.
        assertTrue(getcode.getText().toString().matches("(60|59)s重新获取"));
        assertFalse(getcode.isEnabled());
        // Advancing the main looper's clock drives the countdown. After 30 s it reads 30 or 29; 31
        // s more (61 s in all) passes its end, so the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(getcode.getText().toString().matches("(30|29)s重新获取"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取验证码", getcode.getText().toString());
        assertTrue(getcode.isEnabled());
        // The code the server issued is read from its sms table, not from the screen.
        String code = server.store.find("sms", "tel", TEL).getString("code");

        ((EditText) register.findViewById(R.id.et_code)).setText(code);
        ((EditText) register.findViewById(R.id.et_pwd)).setText("secret1");
        ((EditText) register.findViewById(R.id.et_pwd_again)).setText("secret2");
        tap(register.findViewById(R.id.btn_register));
        // Mismatched passwords are refused locally, before any request is sent.
        assertEquals("两次密码不一致", toast());
        ((EditText) register.findViewById(R.id.et_pwd_again)).setText("secret1");
        ((EditText) register.findViewById(R.id.et_code)).setText(code.equals("111111") ? "222222" : "111111");
        tap(register.findViewById(R.id.btn_register));
        waitUntil("the refusal", () -> "验证码错误".equals(toast()));
        // A refused code must leave no user row behind.
        assertNull(server.store.find("users", "tel", TEL));

        ((EditText) register.findViewById(R.id.et_code)).setText(code);
        tap(register.findViewById(R.id.btn_register));
        waitUntil("the registration", register::isFinishing);
        assertEquals("注册成功", toast());
        assertEquals("secret1", server.store.find("users", "tel", TEL).getString("password"));
        // The register screen's result fills the login form, which can then sign in without any
        // typing.
        deliver(register, login);
        assertEquals(TEL, ((EditText) login.findViewById(R.id.et_account)).getText().toString());
        assertEquals("secret1", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());
        tap(login.findViewById(R.id.btn_login));
        waitUntil("the sign-in", login::isFinishing);
    }

    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        // The account starts with password old111, so the test can prove that the old password
        // stops working.
        register(TEL, "old111");
        LoginActivity login = loginFrom(openMain());
        tap(login.findViewById(R.id.tv_forget_pwd));
        ForgetPwdActivity forget = follow(ForgetPwdActivity.class);
        ((EditText) forget.findViewById(R.id.et_account)).setText(TEL);
        tap(forget.findViewById(R.id.tv_getcode));
        waitUntil("the sms code", () -> "验证码已发送".equals(toast()));
        ((EditText) forget.findViewById(R.id.et_code)).setText(server.store.find("sms", "tel", TEL).getString("code"));
        ((EditText) forget.findViewById(R.id.et_pwd)).setText("new222");
        tap(forget.findViewById(R.id.btn_finish));
        waitUntil("the reset", forget::isFinishing);
        assertEquals("密码设置成功", toast());
        assertEquals("new222", server.store.find("users", "tel", TEL).getString("password"));

        // After the reset, the login screen receives the number and the new password, and the old
        // password must now be refused.
        deliver(forget, login);
        EditText pwd = login.findViewById(R.id.et_pwd);
        assertEquals(TEL, ((EditText) login.findViewById(R.id.et_account)).getText().toString());
        assertEquals("new222", pwd.getText().toString());
        pwd.setText("old111");
        tap(login.findViewById(R.id.btn_login));
        waitUntil("the refusal", () -> "手机号或密码错误".equals(toast()));
        pwd.setText("new222");
        tap(login.findViewById(R.id.btn_login));
        waitUntil("the sign-in", login::isFinishing);
        assertSignedIn(server.store.find("users", "tel", TEL).getString("id"), TEL, "new222");
    }

    @Test
    public void weChatSignInBindsANewIdentityThenSignsItIn() throws Exception {
        MainActivity main = openMain();
        LoginActivity login = loginFrom(main);
        tap(login.findViewById(R.id.iv_wechat));
        waitUntil("the bind request", () -> "请绑定手机号".equals(toast()));
        // The first WeChat sign-in already creates a user row keyed by the WeChat id and saves
        // that id locally, but is_login stays false until a phone is bound.
        JSONObject user = server.store.find("users", "wx", "weixin_openid");
        assertEquals(user.getString("id"), prefs().getResultString("id", ""));
        assertFalse(prefs().getResultBoolean("is_login", false));

        BindActivity bind = follow(BindActivity.class);
        ((EditText) bind.findViewById(R.id.et_account)).setText(TEL);
        tap(bind.findViewById(R.id.tv_getcode));
        waitUntil("the sms code", () -> "验证码已发送".equals(toast()));
        ((EditText) bind.findViewById(R.id.et_code)).setText(server.store.find("sms", "tel", TEL).getString("code"));
        ((EditText) bind.findViewById(R.id.et_pwd)).setText("secret1");
        tap(bind.findViewById(R.id.btn_finish));
        waitUntil("the binding", bind::isFinishing);
        assertEquals("绑定成功", toast());
        // user is the row fetched before binding; these reads see the bound phone and password
        // because the store changes that same object.
        assertEquals(TEL, user.getString("tel"));
        assertEquals("secret1", user.getString("password"));
        // The bind result reaching the login screen closes it and completes the sign-in.
        deliver(bind, login);
        assertTrue(login.isFinishing());
        assertSignedIn(user.getString("id"), TEL, "secret1");

        // Signed out, the same WeChat identity now signs in at once, into the same account.
        prefs().saveResultBoolean("is_login", false);
        // share_root1 is blanked so that assertSignedIn can only pass if the second sign-in writes
        // it again.
        prefs().saveResultString("share_root1", "");
        LoginActivity again = loginFrom(main);
        tap(again.findViewById(R.id.iv_wechat));
        waitUntil("the sign-in", again::isFinishing);
        assertEquals("登录成功", toast());
        // There is still one user: the known WeChat identity signs into its existing account
        // instead of creating another.
        assertEquals(1, server.store.table("users").size());
        assertSignedIn(user.getString("id"), TEL, "secret1");
    }

    @Test
    public void settingsFontSizeIsUsedByArticles() throws Exception {
        MainActivity main = openMain();
        SettingsActivity settings = settings(main);
        TextView size = settings.findViewById(R.id.tv_settings_font_size);
        assertEquals("中", size.getText().toString());
        tap(settings.findViewById(R.id.layout_settings_font_size));
        // Choosing a size and then cancelling must leave the shown size unchanged.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_pop_font_size_4));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_font_size_cancel));
        assertEquals("中", size.getText().toString());
        tap(settings.findViewById(R.id.layout_settings_font_size));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.layout_pop_font_size_4));
        // Row 4 is marked and row 2 is not.
        assertTrue(dialog.findViewById(R.id.iv_pop_font_size_4).isSelected());
        assertFalse(dialog.findViewById(R.id.iv_pop_font_size_2).isSelected());
        tap(dialog.findViewById(R.id.tv_pop_font_size_confirm));
        assertEquals("特大", size.getText().toString());
        // Confirming saves size 4 under the preference key fontzise, which the article screen then
        // reads.
        assertEquals(4, prefs().getResultInt("fontzise", 0));

        tap(settings.findViewById(R.id.base_iv_left));
        assertTrue(settings.isFinishing());
        tap(main.findViewById(R.id.lauyout_home));
        RecyclerView news = main.findViewById(R.id.recyclerview);
        waitUntil("the news feed", () -> news.getAdapter().getItemCount() > 0 && news.getChildCount() > 0);
        tap(news.getChildAt(0));
        NewsActivity article = follow(NewsActivity.class);
        // Size 4 reaches the article's WebView as a 200% text zoom; size 3 gives 150 in the
        // article tests.
        assertEquals(200, ((WebView) article.findViewById(R.id.webview_news)).getSettings().getTextZoom());
    }

    @Test
    public void settingsImageCacheAndVersionCheck() throws Exception {
        // Glide and its disk cache are kept for the whole process; this test's app has its own cache folder.
        for (Field field : new Field[] {Glide.class.getDeclaredField("glide"), DiskLruCacheWrapper.class.getDeclaredField("wrapper")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        File glide = new File(app.getCacheDir(), "image_manager_disk_cache");
        glide.mkdirs();
        // One 3072-byte file is placed in Glide's disk cache folder.
        Files.write(new File(glide, "entry.0").toPath(), new byte[3072]);
        SettingsActivity settings = settings(openMain());
        TextView cache = settings.findViewById(R.id.tv_settings_clear_cache);
        long bytes = 0;
        // The expected size is summed over every file in the folder; with only the seeded 3072
        // bytes it reads 3072 / 1024 = 3.00KB. Locale.CHINA fixes the decimal point.
        for (File file : glide.listFiles()) {
            bytes += file.length();
        }
        String size = String.format(Locale.CHINA, "%.2fKB", bytes / 1024f);
        assertEquals(size, cache.getText().toString());
        // Clearing shows the freed size in the toast, resets the label to 0B and empties the
        // folder.
        tap(settings.findViewById(R.id.layout_settings_clear_cache));
        assertEquals("已清除缓存" + size, toast());
        assertEquals("0B", cache.getText().toString());
        assertEquals(0, glide.list().length);

        assertEquals("V1.0", ((TextView) settings.findViewById(R.id.tv_settings_newest_version)).getText().toString());
        tap(settings.findViewById(R.id.layout_settings_newest_version));
        waitUntil("the version check", () -> "当前已是最新版本".equals(toast()));
        // When the version is current, the check starts no screen.
        assertNull(nextStarted());
        // Raising the server's versionCode to 2 makes the same tap open the download link in a
        // viewer.
        server.store.config.getJSONObject("version").put("versionCode", 2);
        tap(settings.findViewById(R.id.layout_settings_newest_version));
        waitUntil("the download link", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.store.config.getJSONObject("version").getString("link"), download.getDataString());
    }

    @Test
    public void logoutClosesEveryScreenAndEndsTheSession() throws Exception {
        MainActivity main = openMain();
        SettingsActivity settings = settings(main);
        String id = prefs().getResultString("id", "");
        // Logout must clear the server's online flag as well as the local session.
        assertTrue(user(id).getBooleanValue("online"));
        tap(settings.findViewById(R.id.btn_logout));
        waitUntil("the logout", settings::isFinishing);
        assertEquals("退出成功", toast());
        // Logging out also finishes the main screen behind settings.
        assertTrue(main.isFinishing());
        assertFalse(user(id).getBooleanValue("online"));
        assertFalse(prefs().getResultBoolean("is_login", true));
        // The default x proves the id now holds an empty string rather than being absent.
        assertEquals("", prefs().getResultString("id", "x"));

        // A new main screen is started; once signed out, its mine tab leads to login again.
        MainActivity fresh = follow(MainActivity.class);
        waitUntil("the news tabs", () -> fresh.<ViewPager>findViewById(R.id.vp_refresh).getAdapter() != null);
        tap(fresh.findViewById(R.id.lauyout_mine));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackSendsTextAndCroppedPhotos() throws Exception {
        // Mounted storage and granted camera and storage permissions let the app's storage and
        // permission checks pass.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingsActivity settings = settings(openMain());
        tap(settings.findViewById(R.id.layout_settings_feedback));
        FeedbackActivity feedback = follow(FeedbackActivity.class);
        View camera = feedback.findViewById(R.id.layout_feedback_camera);
        View row = (View) camera.getParent();
        View first = feedback.findViewById(R.id.iv_feedback_1);
        // The four photo boxes are squares of one width that together fill the row, with 4px
        // allowed for rounding.
        assertTrue(first.getWidth() > 0);
        assertEquals(first.getWidth(), camera.getWidth());
        assertEquals(first.getWidth(), first.getHeight());
        assertTrue("the four boxes fill the row", Math.abs(row.getWidth() - camera.getRight()) < 4);

        // Submitting checks the category first and then the contact field, each with its own
        // toast.
        tap(feedback.findViewById(R.id.tv_feedback_submit));
        assertEquals("请选择问题分类", toast());
        ViewGroup chips = feedback.findViewById(R.id.flowlayout_feedback);
        tap(chips.getChildAt(2));
        assertTrue(chips.getChildAt(2).isSelected());
        assertFalse(chips.getChildAt(0).isSelected());
        ((EditText) feedback.findViewById(R.id.et_feedback_addvise)).setText("提现页面打不开");
        // The counter shows characters typed out of 200; the text has 7 characters.
        assertEquals("7/200", ((TextView) feedback.findViewById(R.id.tv_feedback_words_num)).getText().toString());
        tap(feedback.findViewById(R.id.tv_feedback_submit));
        assertEquals("请输入联系方式", toast());
        ((EditText) feedback.findViewById(R.id.et_feedback_contact)).setText("qq 12345");

        // From the album: the gallery's image is in the media store, the picker hands back its URI.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "pick.jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // Inserting into the media store gives a content URI and a file path (DATA). A real JPEG
        // is written at that path so the picked image can be read.
        Uri media = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File picked;
        try (Cursor found = app.getContentResolver().query(media, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            found.moveToFirst();
            picked = image(new File(found.getString(0)));
        }
        choosePhoto(feedback, R.id.tv_dailog_album);
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picker's answer is the media URI; the app must then ask to crop the file behind it,
        // and that file's name is checked.
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(media));
        assertEquals(picked.getName(), crop(feedback).getLastPathSegment());
        assertNotNull(((ImageView) first).getDrawable());

        // From the camera: the shot is written where the request asked, then cropped.
        choosePhoto(feedback, R.id.tv_dailog_camera);
        ShadowActivity.IntentForResult shot = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera request names photo2.jpg as its output, so the shot is written there and the
        // result carries no data.
        assertEquals("photo2.jpg", ((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        image(new File(Environment.getExternalStorageDirectory(), "photo2.jpg"));
        shadowOf(feedback).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals("photo2.jpg", crop(feedback).getLastPathSegment());
        assertNotNull(((ImageView) feedback.findViewById(R.id.iv_feedback_2)).getDrawable());

        tap(feedback.findViewById(R.id.tv_feedback_submit));
        waitUntil("the submission", feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
        // The first feedback row holds the user's id, the chosen category's name, the text, the
        // contact and two image URLs.
        JSONObject sent = server.store.table("feedbacks").get(0);
        assertEquals(prefs().getResultString("id", ""), sent.getString("uid"));
        assertEquals("金币提现", sent.getString("name"));
        assertEquals("提现页面打不开", sent.getString("content"));
        assertEquals("qq 12345", sent.getString("tel"));
        List<String> images = sent.getJSONArray("images").toJavaList(String.class);
        assertEquals(2, images.size());
        // Each uploaded image is fetched back from the server and must match, byte for byte, its
        // crop output crop_photo1.jpg or crop_photo2.jpg in external storage.
        for (int i = 0; i < 2; i++) {
            File cropped = new File(Environment.getExternalStorageDirectory(), "crop_photo" + (i + 1) + ".jpg");
            try (InputStream in = new URL(images.get(i)).openStream()) {
                assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
            }
        }
    }

    /**
     * Creates an account directly through the API: it asks for an SMS code, then registers with
     * that code and requires errorCode 0.
     */
    private void register(String tel, String password) throws IOException {
        String code = call("user/sms?tel=" + tel).getString("data");
        assertEquals(0, call("user/regist", "tel", tel, "password", password, "tel_code", code).getIntValue("errorCode"));
    }

    /** Taps the "mine" tab while signed out, which opens the login screen. */
    private LoginActivity loginFrom(MainActivity main) {
        tap(main.findViewById(R.id.lauyout_mine));
        return follow(LoginActivity.class);
    }

    /** Signs in, opens the "mine" tab and its settings icon. */
    private SettingsActivity settings(MainActivity main) throws IOException {
        signIn(TEL, "secret1");
        tap(main.findViewById(R.id.lauyout_mine));
        tap(main.findViewById(R.id.iv_settings));
        return follow(SettingsActivity.class);
    }

    /**
     * Checks the full local session: the login flag, the user id, the saved account and password,
     * and the server base URL in share_root1.
     */
    private void assertSignedIn(String id, String account, String pwd) {
        assertTrue(prefs().getResultBoolean("is_login", false));
        assertEquals(id, prefs().getResultString("id", ""));
        assertEquals(account, prefs().getResultString("account", ""));
        assertEquals(pwd, prefs().getResultString("pwd", ""));
        assertEquals(server.baseUrl(), prefs().getResultString("share_root1", ""));
    }

    /** Hands a closed screen's result back to the screen that started it, as the system does. */
    private static void deliver(Activity from, Activity to) {
        // Passes the closed screen's starting intent as the request, along with its result code
        // and data; idling lets the receiving screen handle the result.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /**
     * Opens the photo-source dialog from the camera box and taps either album or camera.
     */
    private static void choosePhoto(FeedbackActivity feedback, int choice) {
        tap(feedback.findViewById(R.id.layout_feedback_camera));
        tap(ShadowDialog.getLatestDialog().findViewById(choice));
    }

    /** The crop app writes its output where the request named it and answers OK; returns the cropped source. */
    private static Uri crop(FeedbackActivity feedback) throws IOException {
        ShadowActivity.IntentForResult crop = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Writes the cropped JPEG where EXTRA_OUTPUT asks and then answers OK; the returned data
        // URI is the source image the crop was given.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        image(new File(output.getPath()));
        shadowOf(feedback).receiveResult(crop.intent, Activity.RESULT_OK, null);
        idle();
        return crop.intent.getData();
    }

    /** Writes a small real JPEG, as the camera, gallery or crop app does. */
    private static File image(File file) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        // One pixel is colored from the file name's hash, so images written under different names
        // usually differ.
        image.setRGB(3, 5, file.getName().hashCode());
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
