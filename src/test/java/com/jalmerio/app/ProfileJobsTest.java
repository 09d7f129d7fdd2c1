/*
 * Drives the profile tab of the main screen, and the screens it opens, under Robolectric, and
 * checks both what they show and what the test backend stored. Each test signs in through the base
 * class, which registers the user on the backend and writes the app's preferences. It then opens
 * the mine tab and taps views, building each newly started activity from the intent the app fired.
 * A finished screen's result is handed back to its caller by returnTo. closeBeforeTheReply holds a
 * backend reply so that a screen is destroyed before the reply arrives.
 */
package com.jalmerio.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalmerio.app.activity.MainActivity;
import com.jalmerio.app.activity.mine.AttentionActivity;
import com.jalmerio.app.activity.mine.AuthenticationActivity;
import com.jalmerio.app.activity.mine.HistoryActivity;
import com.jalmerio.app.activity.mine.IncomeDetailsActivity;
import com.jalmerio.app.activity.mine.InviteCodeActivity;
import com.jalmerio.app.activity.mine.InviteActivity;
import com.jalmerio.app.activity.mine.MessageActivity;
import com.jalmerio.app.activity.mine.MyInfoActivity;
import com.jalmerio.app.activity.mine.MyRecruitActivity;
import com.jalmerio.app.activity.mine.ProblemActivity;
import com.jalmerio.app.activity.mine.SettingsActivity;
import com.jalmerio.app.activity.mine.SexActivity;
import com.jalmerio.app.activity.mine.ShareActivity;
import com.jalmerio.app.activity.mine.UpdateNicknameActivity;
import com.jalmerio.app.activity.mine.UpdatePwdActivity;
import com.jalmerio.app.activity.mine.UpdateTelActivity;
import com.jalmerio.app.activity.mine.WithdrawActivity;
import com.jalmerio.app.activity.mine.WithdrawWayActivity;
import com.jalmerio.app.activity.news.CollectActivity;
import com.jalmerio.app.bean.UserInfo;
import com.jalmerio.app.fragment.TaskFragment;
import com.jalmerio.server.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "mine" tab and editing the profile, against the backend stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest extends ScreenTestBase {
    /**
     * The expected default nickname and the masked number below end in this number's last four
     * digits, 8000; the mask keeps the first three, 138, and hides the middle four.
     */
    private static final String TEL = "13800138000";
    /**
     * Set at the start of each test that signs in; openMine's wait condition reads it, so it must
     * be assigned before openMine runs.
     */
    private String uid;

    /**
     * The share tests write the invite poster as a real file. File.delete removes a directory only
     * when it is empty, so the file goes first, then the inner folder, then the outer one.
     */
    @After
    public void dropPoster() {
        // the poster goes to the relative path sdcard/jalmerio/, here under the working directory
        new File("sdcard/jalmerio/register.jpeg").delete();
        new File("sdcard/jalmerio").delete();
        new File("sdcard").delete();
    }

    @Test
    public void headerShowsUserInfo() throws Exception {
        // signIn registers TEL, logs in and stores the session in preferences, so the app starts
        // already signed in.
        uid = signIn(TEL, "abc123");
        String pupil = register("13900000002");
        // Binds the second user as this user's recruit through its invite code, which drives the
        // recruit count of 1 asserted below.
        call("shoutu/add", "uid", pupil, "in_code", user(uid).getString("in_code"));
        // The gold and money figures asserted below come from how the backend store credits this
        // award and the recruit, not from arithmetic in this test.
        server.store.award(user(uid), "签到金币", 1250);
        MainActivity main = openMine();
        assertEquals("用户8000", text(main, R.id.tv_nickname));
        assertEquals("我的邀请码：" + user(uid).getString("in_code"), text(main, R.id.tv_invite_code));
        assertEquals("350", text(main, R.id.tv_gold));
        assertEquals("1.00", text(main, R.id.tv_money));
        assertEquals("1", text(main, R.id.tv_recruit_count));
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        uid = signIn(TEL, "abc123");
        MainActivity main = openMine();
        // Each assertOpens consumes the intent it checks, so every check sees only the screen its
        // own tap started.
        assertOpens(main, R.id.iv_settings, SettingsActivity.class);
        assertOpens(main, R.id.iv_message, MessageActivity.class);
        assertOpens(main, R.id.layout_gold, IncomeDetailsActivity.class);
        assertOpens(main, R.id.layout_money, IncomeDetailsActivity.class);
        assertOpens(main, R.id.tv1, InviteActivity.class);
        assertOpens(main, R.id.layout_friends, MyRecruitActivity.class);
        // This shortcut switches tabs inside MainActivity instead of starting an activity, so it
        // is checked through the visible fragment.
        tap(main.findViewById(R.id.tv_qiandao));
        assertTrue(taskTabShown(main));
    }

    @Test
    public void menuGridOpensWhatEachCellSays() throws Exception {
        uid = signIn(TEL, "abc123");
        MainActivity main = openMine();
        RecyclerView grid = main.findViewById(R.id.rv);
        assertEquals(12, grid.getAdapter().getItemCount());
        // Index i is the adapter position. A null entry marks a cell that shows the task tab
        // instead of starting a screen. Entry 0 is never read because cell 0 binds WeChat, which
        // has its own test.
        Class<?>[] screens = {null, null, WithdrawWayActivity.class, IncomeDetailsActivity.class, null, ProblemActivity.class,
                CollectActivity.class, AttentionActivity.class, HistoryActivity.class, MessageActivity.class, SettingsActivity.class, ProblemActivity.class};
        for (int i = 1; i < 12; i++) {
            tap(grid.findViewHolderForAdapterPosition(i).itemView);
            if (screens[i] == null) {
                assertTrue("cell " + i, taskTabShown(main));
                // Returns to the mine tab so that the next cell's view holder is on screen again.
                tap(main.findViewById(R.id.lauyout_mine));
                continue;
            }
            Intent started = nextStarted();
            assertEquals("cell " + i, screens[i].getName(), started.getComponent().getClassName());
            // Cells 5 and 11 both open ProblemActivity as a web page; they differ only in title
            // and URL, and neither offers sharing.
            if (i == 5 || i == 11) {
                assertEquals(i == 5 ? "常见问题" : "关于我们", started.getStringExtra("title"));
                assertEquals(i == 5 ? server.baseUrl() + "/problem/index" : server.baseUrl() + "/problem/about-us", started.getStringExtra("url"));
                assertFalse(started.getBooleanExtra("share", true));
            }
        }
    }

    @Test
    public void bindWechatFromTheGridOnce() throws Exception {
        uid = signIn(TEL, "abc123");
        MainActivity main = openMine();
        RecyclerView grid = main.findViewById(R.id.rv);
        tap(grid.findViewHolderForAdapterPosition(0).itemView);
        // The bind reply arrives on another thread, so the toast is polled instead of asserted
        // straight after the tap.
        waitUntil("the bind reply", () -> "微信绑定成功".equals(toast()));
        assertEquals("weixin_openid", user(uid).getString("wx"));
        tap(grid.findViewHolderForAdapterPosition(0).itemView);
        // The second tap on the same cell must be refused once the account holds an openid.
        waitUntil("the refusal", () -> "已经绑定过微信".equals(toast()));
    }

    @Test
    public void invitePosterSharedToQqWechatMomentsAndFaceToFace() throws Exception {
        uid = signIn(TEL, "abc123");
        MainActivity main = openMine();
        // Granting write access up front lets the share taps go straight on;
        // thePosterWaitsForWriteAccessToStorage covers the prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int id : new int[]{R.id.tv_share_qq, R.id.tv_share_wechat, R.id.tv_share_friends}) {
            // Cleared on each pass so that the success toast checked next must come from this tap
            // and not from the previous one.
            ShadowToast.reset();
            tap(main.findViewById(id));
            assertEquals("分享成功", toast());
        }
        tap(main.findViewById(R.id.tv_share_face));
        ShareActivity share = follow(ShareActivity.class);
        File poster = (File) share.getIntent().getSerializableExtra("file");
        // The poster's QR code is decoded from the saved file and must point at the registration
        // page for this user's id.
        assertEquals("http://api.appserver.example/problem/ureg?id=" + uid, qrText(poster));
        ImageView shown = share.findViewById(R.id.iv_share);
        waitUntil("the poster shown", () -> shown.getDrawable() != null);
        // The image view keeps the poster's 1080 by 1920 proportions: a width of 540, for example,
        // gives 540 * 1920 / 1080 = 960.
        assertEquals(shown.getLayoutParams().width * 1920 / 1080, shown.getLayoutParams().height);
    }

    @Test
    public void avatarFromCameraOrAlbumIsCroppedAndUploaded() throws Exception {
        uid = signIn(TEL, "abc123");
        MainActivity main = openMine();
        MyInfoActivity info = openMyInfo(main);
        // Both permissions are granted so that neither source button stops at a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Distinct colours give the two uploads different bytes, so the second comparison shows
        // the portrait really was replaced.
        int[] colors = {Color.RED, Color.BLUE};
        int[] buttons = {R.id.tv_dailog_camera, R.id.tv_dailog_album};
        for (int i = 0; i < 2; i++) {
            tap(info.findViewById(R.id.layout_mycenter_update_headerimg));
            tap(ShadowDialog.getLatestDialog().findViewById(buttons[i]));
            Intent source = nextStarted();
            Intent picked = new Intent();
            // Pass 1 uses the album: the test writes a green photo and returns its Uri, as a
            // gallery would. Pass 0 uses the camera, which returns an empty intent because the
            // photo goes to the app's own output Uri.
            if (i == 1) {
                assertEquals(Intent.ACTION_PICK, source.getAction());
                File photo = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
                writeImage(photo, Color.GREEN);
                picked.setData(Uri.fromFile(photo));
            } else {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, source.getAction());
            }
            shadowOf(info).receiveResult(source, Activity.RESULT_OK, picked);
            Intent crop = nextStarted();
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            // Writing to the crop intent's EXTRA_OUTPUT path stands in for the crop app; the app
            // uploads whatever it finds there.
            File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            writeImage(out, colors[i]);
            // Reset so that the success toast from pass 0 cannot satisfy the wait in pass 1.
            ShadowToast.reset();
            shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
            waitUntil("the upload", () -> "头像修改成功".equals(toast()));
            String portrait = call("user/info", "uid", uid).getJSONObject("data").getString("portrait");
            // The portrait URL the backend now reports must serve exactly the cropped bytes.
            assertArrayEquals(Files.readAllBytes(out.toPath()), download(portrait));
        }
    }

    @Test
    public void nicknameChangedAndBlankRefused() throws Exception {
        uid = signIn(TEL, "abc123");
        MainActivity main = openMine();
        MyInfoActivity info = openMyInfo(main);
        tap(info.findViewById(R.id.layout_mycenter_update_nickname));
        UpdateNicknameActivity nick = follow(UpdateNicknameActivity.class);
        assertEquals("用户8000", text(nick, R.id.et_update_nickname));
        // Clears the field first, so that saving is refused locally with a prompt instead of
        // sending an empty name.
        tap(nick.findViewById(R.id.iv_update_nickname_clear));
        tap(nick.findViewById(R.id.base_tv_right));
        assertEquals("请输入昵称", toast());
        ((EditText) nick.findViewById(R.id.et_update_nickname)).setText("阅读达人");
        tap(nick.findViewById(R.id.base_tv_right));
        // The screen finishes only after the backend accepted the change.
        waitUntil("the save", nick::isFinishing);
        assertEquals("阅读达人", user(uid).getString("username"));
        // Delivers the nickname screen's result, which MyInfoActivity shows without reloading.
        returnTo(info, nick);
        assertEquals("阅读达人", text(info, R.id.tv_mycenter_nickname));
        tap(info.findViewById(R.id.base_iv_left));
        returnTo(main, info);
        // Going back to the main screen makes it fetch user info again, so the header is polled
        // until the new name appears.
        waitUntil("the header reloaded", () -> "阅读达人".equals(text(main, R.id.tv_nickname)));
    }

    @Test
    public void sexChanged() throws Exception {
        uid = signIn(TEL, "abc123");
        MyInfoActivity info = openMyInfo(openMine());
        assertEquals("男", text(info, R.id.tv_mycenter_sex));
        tap(info.findViewById(R.id.layout_mycenter_sex));
        SexActivity sex = follow(SexActivity.class);
        tap(sex.findViewById(R.id.layout_sex_woman));
        waitUntil("the save", sex::isFinishing);
        // The backend stores sex as a code; choosing woman stores 2, and MyInfoActivity then shows
        // the matching label.
        assertEquals("2", user(uid).getString("sex"));
        returnTo(info, sex);
        assertEquals("女", text(info, R.id.tv_mycenter_sex));
    }

    @Test
    public void passwordChangedAfterTheSmsCheck() throws Exception {
        uid = signIn(TEL, "abc123");
        MyInfoActivity info = openMyInfo(openMine());
        tap(info.findViewById(R.id.layout_mycenter_update_pwd));
        AuthenticationActivity auth = follow(AuthenticationActivity.class);
        // Type 1 marks the check as the one before a password change; the phone change passes 2.
        assertEquals(1, auth.getIntent().getIntExtra("type", 0));
        assertEquals("当前手机号码为：138****8000", text(auth, R.id.tv_authentication_tel));
        // Tapping next with no code is refused with a toast asserted straight after the tap, with
        // no reply awaited.
        tap(auth.findViewById(R.id.tv_authentication_next));
        assertEquals("请输入验证码", toast());
        String code = smsCode(auth, R.id.tv_authentication_getcode, TEL);
        ((EditText) auth.findViewById(R.id.et_authentication_code)).setText("000000");
        tap(auth.findViewById(R.id.tv_authentication_next));
        assertEquals("验证码错误", toast());
        ((EditText) auth.findViewById(R.id.et_authentication_code)).setText(code);
        tap(auth.findViewById(R.id.tv_authentication_next));
        UpdatePwdActivity pwd = follow(UpdatePwdActivity.class);
        // The checked code is passed on to the password screen, which sends it with the new
        // password.
        assertEquals(code, pwd.getIntent().getStringExtra("code"));
        tap(pwd.findViewById(R.id.tv_update_pwd_confirm));
        assertEquals("请输入新密码", toast());
        ((EditText) pwd.findViewById(R.id.et_update_pwd)).setText("newpass1");
        ((EditText) pwd.findViewById(R.id.et_update_pwd_repeat)).setText("newpass2");
        tap(pwd.findViewById(R.id.tv_update_pwd_confirm));
        assertEquals("两次密码不一致", toast());
        ((EditText) pwd.findViewById(R.id.et_update_pwd_repeat)).setText("newpass1");
        tap(pwd.findViewById(R.id.tv_update_pwd_confirm));
        waitUntil("the save", pwd::isFinishing);
        assertEquals("密码设置成功", toast());
        // The app saves the new password in preferences as well as on the backend; the login call
        // below shows the backend took it.
        assertEquals("newpass1", prefs().getResultString("pwd", ""));
        assertEquals(0, call("user/login", "tel", TEL, "password", "newpass1", "device_id", "").getIntValue("errorCode"));
        // Once the password screen reports back, the authentication screen finishes too.
        returnTo(auth, pwd);
        assertTrue(auth.isFinishing());
    }

    @Test
    public void phoneChangedAfterTheSmsCheck() throws Exception {
        uid = signIn(TEL, "abc123");
        // Occupies a second number, so that moving to it must be refused by the backend.
        register("13900000002");
        MyInfoActivity info = openMyInfo(openMine());
        tap(info.findViewById(R.id.layout_mycenter_update_tel));
        AuthenticationActivity auth = follow(AuthenticationActivity.class);
        assertEquals(2, auth.getIntent().getIntExtra("type", 0));
        ((EditText) auth.findViewById(R.id.et_authentication_code)).setText(smsCode(auth, R.id.tv_authentication_getcode, TEL));
        tap(auth.findViewById(R.id.tv_authentication_next));
        UpdateTelActivity tel = follow(UpdateTelActivity.class);
        EditText newTel = tel.findViewById(R.id.et_update_tel);
        tap(tel.findViewById(R.id.btn_submit));
        assertEquals("请输入您的新手机号码", toast());
        newTel.setText(TEL);
        // Entering the current number is refused when asking for a code, before any code is sent.
        tap(tel.findViewById(R.id.tv_update_tel_getcode));
        assertEquals("新手机号码不能与原手机号码相同", toast());
        newTel.setText("13900000002");
        ((EditText) tel.findViewById(R.id.et_update_tel_code)).setText(smsCode(tel, R.id.tv_update_tel_getcode, "13900000002"));
        tap(tel.findViewById(R.id.btn_submit));
        // The taken number passes the local checks and is refused only by the backend's reply,
        // hence the wait.
        waitUntil("the refusal", () -> "该手机号已被其他账号使用".equals(toast()));
        newTel.setText("13700000003");
        String code = smsCode(tel, R.id.tv_update_tel_getcode, "13700000003");
        ((EditText) tel.findViewById(R.id.et_update_tel_code)).setText("000000");
        tap(tel.findViewById(R.id.btn_submit));
        assertEquals("验证码错误", toast());
        ((EditText) tel.findViewById(R.id.et_update_tel_code)).setText(code);
        tap(tel.findViewById(R.id.btn_submit));
        waitUntil("the save", tel::isFinishing);
        assertEquals("手机号修改成功", toast());
        assertEquals("13700000003", user(uid).getString("tel"));
        // The saved account follows the new number, and the old password still logs in under it.
        assertEquals("13700000003", prefs().getResultString("account", ""));
        assertEquals(0, call("user/login", "tel", "13700000003", "password", "abc123", "device_id", "").getIntValue("errorCode"));
        returnTo(auth, tel);
        assertTrue(auth.isFinishing());
    }

    @Test
    public void bindWechatFromMyInfo() throws Exception {
        String other = register("13900000002");
        // Another account already holds the openid that binding returns, so the first attempt must
        // be refused.
        user(other).put("wx", "weixin_openid");
        uid = signIn(TEL, "abc123");
        MyInfoActivity info = openMyInfo(openMine());
        tap(info.findViewById(R.id.layout_mycenter_bind_wx));
        waitUntil("the refusal", () -> "该微信已绑定其他账号".equals(toast()));
        assertEquals("", user(uid).getString("wx"));
        // Freeing the openid lets the same tap succeed on the retry.
        user(other).put("wx", "");
        tap(info.findViewById(R.id.layout_mycenter_bind_wx));
        waitUntil("the bind reply", () -> "微信绑定成功".equals(toast()));
        assertEquals("weixin_openid", user(uid).getString("wx"));
        tap(info.findViewById(R.id.layout_mycenter_bind_wx));
        // Once bound, the refusal appears without waiting for a reply.
        assertEquals("已经绑定过微信", toast());
    }

    /** The mine tab of the signed-in user, once user/info has filled its header. */
    private MainActivity openMine() {
        MainActivity main = openMain();
        tap(main.findViewById(R.id.lauyout_mine));
        // The invite code label ends with the user's code only after the user/info reply has
        // filled the header.
        waitUntil("the header from user/info", () -> text(main, R.id.tv_invite_code).endsWith(user(uid).getString("in_code")));
        return main;
    }

    private MyInfoActivity openMyInfo(MainActivity main) {
        tap(main.findViewById(R.id.iv_head));
        return follow(MyInfoActivity.class);
    }

    /** Registers a user on the stand-in without signing in; returns the id. */
    private String register(String tel) throws IOException {
        // The sms reply carries the code in data; the code is used at once to register with a
        // fixed password.
        String code = call("user/sms?tel=" + tel).getString("data");
        call("user/regist", "tel", tel, "password", "pw", "tel_code", code);
        // The id is read from the store's users table, because this helper never logs in and
        // leaves the app's preferences untouched.
        return server.store.find("users", "tel", tel).getString("id");
    }

    /** Taps "get code" and returns the code the stand-in sent to that number. */
    private String smsCode(Activity screen, int button, String tel) {
        // Cleared so that an earlier identical toast cannot end the wait; the code is then read
        // from the store's sms row for the number.
        ShadowToast.reset();
        tap(screen.findViewById(button));
        waitUntil("the code", () -> "验证码已发送".equals(toast()));
        return server.store.find("sms", "tel", tel).getString("code");
    }

    /** Hands the result a finished screen set to the screen that started it. */
    private static void returnTo(Activity caller, Activity finished) {
        // Replays the result the finished screen set, keyed by the intent that started it, as the
        // system would on return; idling then runs the caller's handler.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    private void assertOpens(MainActivity main, int id, Class<?> screen) {
        tap(main.findViewById(id));
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    private static boolean taskTabShown(MainActivity main) {
        // Main keeps its tabs as fragments and hides the inactive ones, so the task tab counts as
        // shown only when it is present and not hidden.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaskFragment && !fragment.isHidden()) {
                return true;
            }
        }
        return false;
    }

    private static void writeImage(File file, int color) throws IOException {
        // A small solid-colour 48 by 48 image is enough for the app to upload, and the colour
        // makes its bytes distinct.
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static byte[] download(String url) throws IOException {
        // A plain GET of the full portrait URL; the response body is read whole into memory.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    private static String qrText(File image) throws Exception {
        // The QR reader needs ARGB pixels, so the file is decoded to a bitmap and passed through
        // luminance and a hybrid binariser. ZXing throws when it finds no code.
        byte[] data = Files.readAllBytes(image.toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void cameraPhotoIsCroppedThoughTheScreenWasRecreatedMeanwhile() throws Exception {
        uid = signIn(TEL, "abc123");
        tap(openMine().findViewById(R.id.iv_head));
        // Built through a controller, not follow, so the test can recreate the screen while the
        // camera is out.
        ActivityController<MyInfoActivity> screen = Robolectric.buildActivity(MyInfoActivity.class, nextStarted()).setup();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(screen.get().findViewById(R.id.layout_mycenter_update_headerimg));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dailog_camera));
        Intent camera = nextStarted();
        // Recreation replaces the activity instance; the camera result goes to the new one below.
        screen.recreate();
        shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop must read the same Uri the camera was told to write to, so that Uri has to
        // outlive the recreation.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
    }

    @Test
    public void thePosterWaitsForWriteAccessToStorage() throws Exception {
        uid = signIn(TEL, "abc123");
        MainActivity main = openMine();
        // Only read access is granted, so tapping the face-to-face share must ask for write access
        // before making the poster.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(main.findViewById(R.id.tv_share_face));
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(write, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Consumes the prompt's intent so that the next nextStarted returns the poster screen.
        nextStarted();   // the system's permission prompt

        shadowOf(app).grantPermissions(write);
        // Robolectric does not answer permission requests by itself, so the grant is delivered by
        // hand with the request code the app used.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, write, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent poster = nextStarted();
        assertEquals(ShareActivity.class.getName(), poster.getComponent().getClassName());
        assertTrue(((File) poster.getSerializableExtra("file")).length() > 0);
    }

    @Test
    public void repliesAfterTheScreenClosedLeaveItAloneAndStillStoreWhatWasSent() throws Exception {
        uid = signIn(TEL, "abc123");
        ActivityController<UpdatePwdActivity> pwd = Robolectric.buildActivity(UpdatePwdActivity.class).setup();
        ((EditText) pwd.get().findViewById(R.id.et_update_pwd)).setText("newpass1");
        ((EditText) pwd.get().findViewById(R.id.et_update_pwd_repeat)).setText("newpass1");
        // Each screen below is closed while its request is held. The test then checks that the
        // late reply does not break the closed screen and that preferences still hold what was
        // sent.
        closeBeforeTheReply(pwd, R.id.tv_update_pwd_confirm, "user/edit-password", OK);
        assertEquals("newpass1", prefs().getResultString("pwd", ""));
        ActivityController<UpdateTelActivity> tel = Robolectric.buildActivity(UpdateTelActivity.class).setup();
        ((EditText) tel.get().findViewById(R.id.et_update_tel)).setText("13700000003");
        ((EditText) tel.get().findViewById(R.id.et_update_tel_code)).setText(smsCode(tel.get(), R.id.tv_update_tel_getcode, "13700000003"));
        closeBeforeTheReply(tel, R.id.btn_submit, "user/sms", OK);
        assertEquals("13700000003", prefs().getResultString("account", ""));
        closeBeforeTheReply(Robolectric.buildActivity(AuthenticationActivity.class).setup(), R.id.tv_authentication_getcode, "user/sms", OK);
        closeBeforeTheReply(Robolectric.buildActivity(SexActivity.class).setup(), R.id.layout_sex_woman, "user/edit-sex", OK);
        // The nickname screen reads a UserInfo extra, so an empty one is enough to build it.
        Intent nick = new Intent(app, UpdateNicknameActivity.class).putExtra("userInfo", new UserInfo());
        closeBeforeTheReply(Robolectric.buildActivity(UpdateNicknameActivity.class, nick).setup(), R.id.base_tv_right, "user/edit-member", OK);
        ActivityController<InviteCodeActivity> invite = Robolectric.buildActivity(InviteCodeActivity.class).setup();
        ((EditText) invite.get().findViewById(R.id.et_invite_code)).setText("ABCDEF");
        // The invite reply is a failure, so the error path also runs against a destroyed screen.
        closeBeforeTheReply(invite, R.id.tv_invite_code_submit, "shoutu/add", BackendServer.fail(1, "邀请码不存在"));
        // Preferences and the backend are given different balances; the final check shows which
        // one the app kept after the withdrawal.
        prefs().saveResultString("money", "10");
        user(uid).put("money", "4.50");
        ActivityController<WithdrawActivity> withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup();
        ((EditText) withdraw.get().findViewById(R.id.et_withdraw_aplipay_name)).setText("张三");
        ((EditText) withdraw.get().findViewById(R.id.et_withdraw_aplipay_account)).setText("zs@example.com");
        closeBeforeTheReply(withdraw, R.id.tv_withdraw_submit, "grule/draw", OK);
        assertEquals("4.50", prefs().getResultString("money", ""));
    }

    /**
     * A success reply with no data, used wherever the screen only needs the request to succeed.
     */
    private static final JSONObject OK = BackendServer.ok("ok", null);

    /** Taps the button with the reply to its request held, closes the screen, then lets the reply in. */
    private void closeBeforeTheReply(ActivityController<?> screen, int button, String path, JSONObject reply) throws Exception {
        // The gate starts at 2: the incoming request counts it to 1 and blocks there until release
        // counts it to 0.
        CountDownLatch gate = hold(path, reply);
        tap(screen.get().findViewById(button));
        // Waiting for the count to reach 1 ensures the request reached the backend before the
        // screen closes.
        waitUntil(path + " asked for", () -> gate.getCount() == 1);
        // The full lifecycle down to destroy is run so that the reply lands on a destroyed
        // activity.
        screen.pause().stop().destroy();
        // Lets the reply through and idles until the app's HTTP client is empty and the main
        // looper has run its handlers.
        release(gate);
    }
}
