/*
 * Checks the income, withdrawal and withdrawal-record screens against the gold_log, money_log and
 * draws tables the local server keeps. earner builds a user through real reward calls until gold
 * turns into money. The tests then open screens through the mine tab or start(), wait on text or
 * adapter counts, and compare each row's title, signed amount and formatted create_time with the
 * matching store entry. The poster test runs native graphics so the JPEG it writes can be decoded
 * and its QR code read with ZXing. The last tests stop the server, hold replies or destroy a
 * screen mid-request to check retries and late replies.
 */
package com.jalmerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalmerio.app.activity.MainActivity;
import com.jalmerio.app.activity.mine.IncomeDetailsActivity;
import com.jalmerio.app.activity.mine.WithdrawRecodeActivity;
import com.jalmerio.app.activity.mine.WithdrawWayActivity;
import com.jalmerio.app.fragment.IncomeMoneyDetailsFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The money jobs: income details, withdrawing, withdrawal records. */
public class MoneyJobsTest extends ScreenTestBase {

    /**
     * A signed-in user with real rewards behind them: a sign-in, every share reward the day allows,
     * then treasure boxes (an hour apart) until the gold settles into money.
     */
    private String earner() throws IOException {
        // The sign-in is followed by the daily click reward and five tries of each of six share
        // types, so every share reward the day allows is earned.
        String id = signIn("13800000014", "123456");
        call("task/click", "uid", id);
        for (String type : new String[]{"5", "6", "7", "19", "20", "21"}) {
            for (int i = 0; i < 5; i++) {
                call("grule/gold", "uid", id, "type", type);
            }
        }
        // Each box call comes after box_time is reset to "0", which removes the wait between
        // boxes; the loop ends as soon as money leaves "0.00", or after 20 tries.
        for (int i = 0; i < 20 && "0.00".equals(user(id).getString("money")); i++) {
            user(id).put("box_time", "0");
            call("grule/box", "uid", id, "type", "15");
        }
        return id;
    }

    @Test
    public void incomeSummaryAndRuleDialog() throws IOException {
        String id = earner();
        // The settlement was made yesterday.
        List<JSONObject> money = server.store.findAll("money_log", "uid", id);
        // create_time is in seconds, so subtracting 86400 moves the settlement back one day and
        // makes it count as yesterday's income.
        money.get(0).put("create_time", String.valueOf(Long.parseLong(money.get(0).getString("create_time")) - 86400));

        MainActivity main = openMain();
        tap(main.findViewById(R.id.lauyout_mine));
        tap(main.findViewById(R.id.layout_gold));
        IncomeDetailsActivity income = follow(IncomeDetailsActivity.class);
        // The summary arrives asynchronously, so the rate text is awaited before the other fields
        // are read.
        waitUntil("the summary", () -> text(income, R.id.tv_rate).equals("兑换比例：1000金币=1元"));
        assertEquals("1.00", text(income, R.id.tv_income_details_total_yesterday));
        assertEquals("累计收入1.00元 分享赚30金币", text(income, R.id.tv_income_details_show));
        assertEquals("最后金币（转）零钱结算：1000金币=1.00元", text(income, R.id.tv_income_details_chenge));
        assertEquals(user(id).getString("gold"), text(income, R.id.tv_gold));

        tap(income.findViewById(R.id.tv_income_details_chenge));
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(rule.isShowing());
        // An index of 0.0010 is 1/1000, the same rate as 1000 gold to 1 yuan.
        assertEquals("昨日汇率指数:0.0010", ((TextView) rule.findViewById(R.id.tv_title)).getText().toString());
        tap(rule.findViewById(R.id.tv_comfirm));
        assertFalse(rule.isShowing());
    }

    @Test
    public void goldAndMoneyHistoriesPageThroughTheLedgers() throws IOException {
        String id = earner();
        // Withdrawing the whole 1.00 adds a second money_log row and brings the balance back to
        // 0.00, which is checked at the end.
        call("grule/draw", "uid", id, "name", "张三", "account", "zhangsan@example.com", "amount", "1", "channel", "1");
        IncomeDetailsActivity income = start(IncomeDetailsActivity.class);
        RecyclerView gold = income.findViewById(R.id.rv_income_details);
        List<JSONObject> ledger = server.store.findAll("gold_log", "uid", id);
        assertEquals(45, ledger.size());
        waitUntil("the first page", () -> gold.getAdapter().getItemCount() == 20);
        // The history lists newest first, so row 0 is the last ledger entry (index 44), the
        // exchange, and row 1 is the box before it.
        assertRow(gold, 0, "金币兑换零钱", "-1000", ledger.get(44));
        assertRow(gold, 1, "开宝箱金币", "+50", ledger.get(43));
        // Pages hold 20 rows: 20 becomes 40, then 45, and two more loads past the end leave 45, so
        // an empty page adds and repeats nothing.
        for (int count : new int[]{40, 45, 45, 45}) {
            loadMore(gold);
            waitUntil(count + " rows", () -> gold.getAdapter().getItemCount() == count);
        }
        // The last row, 44, is the oldest ledger entry: the sign-in reward.
        assertRow(gold, 44, "签到金币", "+10", ledger.get(0));

        tap(income.findViewById(R.id.layout_income_details_lingqian));
        assertTrue(income.findViewById(R.id.tv_income_details_lingqian).isSelected());
        // Index 1 is the money tab's fragment, which exists once its tab has been tapped.
        IncomeMoneyDetailsFragment tab = (IncomeMoneyDetailsFragment) income.getSupportFragmentManager().getFragments().get(1);
        RecyclerView money = tab.getView().findViewById(R.id.rv_income_details);
        List<JSONObject> moneyLedger = server.store.findAll("money_log", "uid", id);
        waitUntil("the money history", () -> money.getAdapter().getItemCount() == 2);
        assertRow(money, 0, "提现", "-1.00", moneyLedger.get(1));
        assertRow(money, 1, "金币兑换零钱", "+1.00", moneyLedger.get(0));
        // The two money rows fit on one page, so asking for more adds nothing.
        loadMore(money);
        assertEquals(2, money.getAdapter().getItemCount());
        assertEquals("0.00", user(id).getString("money"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showOffIncomeSharesTheQrPosterAndPaysItsGold() throws Exception {
        String id = signIn("13800000014", "123456");
        int before = user(id).getIntValue("gold");
        // The expected reward is read from the server's share_gold config under key "7", so the
        // test follows the configured amount.
        int gold = server.store.config.getJSONObject("share_gold").getIntValue("7");
        IncomeDetailsActivity income = start(IncomeDetailsActivity.class);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        tap(income.findViewById(R.id.tv_income_details_show));
        assertEquals(10, shadowOf(income).getLastRequestedPermission().requestCode);
        // The permission prompt is taken off the started-activity queue here, so the later null
        // checks see only newly started screens.
        nextStarted();   // the system's permission prompt
        income.onRequestPermissionsResult(10, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请允许打操作SDCard", toast());
        assertEquals(null, nextStarted());

        // Granting in the shadow application before the granted callback lets the screen's own
        // permission check pass when it writes the poster.
        shadowOf(app).grantPermissions(storage);
        income.onRequestPermissionsResult(10, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // The reward toast can replace the share toast before this line runs, so showedToast is
        // used instead of the latest toast.
        assertTrue(ShadowToast.showedToast("分享成功"));   // the reward's toast may already follow it
        waitUntil("the share reward", () -> ("分享金币 +" + gold).equals(rewardToast()));
        assertEquals(before + gold, user(id).getIntValue("gold"));
        List<JSONObject> log = server.store.findAll("gold_log", "uid", id);
        assertEquals("晒收入金币", log.get(log.size() - 1).getString("name"));
        assertEquals(String.valueOf(gold), log.get(log.size() - 1).getString("gold"));
        // The path is relative, so the poster lands under the working directory; dropPoster
        // removes it after each test.
        File poster = new File("sdcard/jalmerio/register.jpeg");
        byte[] jpeg = Files.readAllBytes(poster.toPath());
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(1080, image.getWidth());
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // The 750 px code sits centred, its top 470 px above the middle.
        LuminanceSource code = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels).crop((image.getWidth() - 750) / 2, image.getHeight() / 2 - 470, 750, 750);
        // PURE_BARCODE is set because the crop contains only the code, with no surrounding scene
        // to search.
        Result qr = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(code)), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true));
        assertEquals("http://api.app.example/problem/ureg?id=" + id, qr.getText());

        // Another tap, the permission now held, shares straight away.
        tap(income.findViewById(R.id.tv_income_details_show));
        // No prompt is started this time, and the gold rises by a second reward to before + 2 *
        // gold.
        assertEquals(null, nextStarted());
        waitUntil("the second reward", () -> user(id).getIntValue("gold") == before + 2 * gold);
    }

    @Test
    public void withdrawToWechatWithinTheBalance() throws IOException {
        String id = signIn("13800000014", "123456");
        // A 12.50 balance covers 5 and 10 but not 30, the amounts at list positions 0, 1 and 2.
        user(id).put("money", "12.50");
        MainActivity main = openMain();
        tap(main.findViewById(R.id.lauyout_mine));
        tap(item(main.findViewById(R.id.rv), 2));
        WithdrawWayActivity way = follow(WithdrawWayActivity.class);
        waitUntil("the balance", () -> text(way, R.id.tv_money).equals("12.50"));
        Button confirm = way.findViewById(R.id.btn_confirm);
        // The default amount, 5, is within the balance, so confirm starts enabled.
        assertTrue("5 元 is within the balance", confirm.isEnabled());
        RecyclerView amounts = way.findViewById(R.id.rv);
        tap(item(amounts, 2));
        assertFalse("30 元 is more than the balance", confirm.isEnabled());
        tap(item(amounts, 1));
        assertTrue(confirm.isEnabled());
        assertEquals("连续14天阅读新闻获得金币，即可获得一次10元提现机会，但不可累计", text(way, R.id.tv1));
        tap(way.findViewById(R.id.layout_wechat));

        tap(confirm);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("微信", ((TextView) dialog.findViewById(R.id.tv_way)).getText().toString());
        assertEquals("¥12.50", ((TextView) dialog.findViewById(R.id.tv_withdraw_balance)).getText().toString());
        View submit = dialog.findViewById(R.id.tv_dialog_submit);
        tap(submit);
        assertEquals("请填写您的微信实名", toast());
        // An account of a single space is still refused, so a blank account counts as empty; no
        // draw is stored after either refusal.
        fill(dialog, "张三", " ");
        tap(submit);
        assertEquals("请填写您的微信账号", toast());
        assertTrue(server.store.table("draws").isEmpty());
        // Meanwhile 5 元 went out elsewhere: the stand-in refuses the 10 元 now.
        call("grule/draw", "uid", id, "name", "张三", "account", "zs@example.com", "amount", "5", "channel", "1");
        fill(dialog, "张三", "zhangsan_wx");
        tap(submit);
        waitUntil("the refusal", () -> "零钱余额不足".equals(toast()));
        assertTrue(dialog.isShowing());
        assertEquals(1, server.store.table("draws").size());

        // Position 0 is 5, within 7.50; after it the balance is 7.50 - 5 = 2.50.
        tap(item(amounts, 0));
        tap(confirm);
        Dialog again = ShadowDialog.getLatestDialog();
        fill(again, "张三", "zhangsan_wx");
        tap(again.findViewById(R.id.tv_dialog_submit));
        waitUntil("the withdrawal", () -> !again.isShowing());
        assertEquals("提现申请已提交", toast());
        JSONObject draw = server.store.table("draws").get(1);
        // The stored draw records channel 2 and status 0 for this WeChat withdrawal.
        assertEquals(id + " 张三 zhangsan_wx 5.00 2 微信 0", String.join(" ", draw.getString("uid"), draw.getString("name"),
                draw.getString("account"), draw.getString("amount"), draw.getString("channel"), draw.getString("way"), draw.getString("status")));
        assertEquals("2.50", user(id).getString("money"));
        waitUntil("the lower balance", () -> text(way, R.id.tv_money).equals("2.50"));
        // The balance reloads to 2.50, and the selected 5 is now above it, so confirm is disabled.
        assertFalse("5 元 is more than the balance now", confirm.isEnabled());
    }

    private static void fill(Dialog dialog, String name, String account) {
        ((EditText) dialog.findViewById(R.id.et_withdraw_aplipay_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_withdraw_aplipay_account)).setText(account);
    }

    @Test
    public void withdrawalRecordsShowTimeChannelAmountAndStatus() throws IOException {
        // Another user's draw is stored first, so the record list must show only this user's three
        // draws.
        String other = signIn("13800000015", "123456");
        user(other).put("money", "5.00");
        call("grule/draw", "uid", other, "name", "李四", "account", "lisi", "amount", "5", "channel", "1");
        String id = signIn("13800000014", "123456");
        user(id).put("money", "100.00");
        // The balance is 100.00 - 5 - 30 - 10 = 55.00, which the withdraw screen shows below.
        call("grule/draw", "uid", id, "name", "张三", "account", "zs@example.com", "amount", "5", "channel", "1");
        call("grule/draw", "uid", id, "name", "张三", "account", "zhangsan_wx", "amount", "30", "channel", "2");
        call("grule/draw", "uid", id, "name", "张三", "account", "zs@example.com", "amount", "10", "channel", "1");
        // The back office passed the first and turned down the second.
        List<JSONObject> draws = server.store.findAll("draws", "uid", id);
        // Statuses 1 and 2 mark the first draw passed and the second refused; the third stays at
        // its initial value.
        draws.get(0).put("status", "1");
        draws.get(1).put("status", "2");

        WithdrawWayActivity way = start(WithdrawWayActivity.class);
        waitUntil("the balance", () -> text(way, R.id.tv_money).equals("55.00"));
        tap(way.findViewById(R.id.tv_record));
        WithdrawRecodeActivity records = follow(WithdrawRecodeActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_withdraw_recode);
        waitUntil("the records", () -> list.getAdapter().getItemCount() == 3);
        String[][] rows = {{"支付宝", "10.00", "审核中"}, {"微信", "30.00", "未通过"}, {"支付宝", "5.00", "已通过"}};
        // Records are listed newest first, so row i matches draws index 2 - i; channel 1 shows as
        // the first label and channel 2 as WeChat.
        for (int i = 0; i < 3; i++) {
            View row = item(list, i);
            assertEquals(time(draws.get(2 - i)), ((TextView) row.findViewById(R.id.tv_item_money_list)).getText().toString());
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.tv_item_money_list_name)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tv_item_money_list_recruit)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.tv_item_money_list_money)).getText().toString());
        }
    }

    @After
    public void dropPoster() {
        // The screen writes the poster to a path relative to the working directory.
        new File("sdcard/jalmerio/register.jpeg").delete();
        new File("sdcard/jalmerio").delete();
        new File("sdcard").delete();
    }

    /** Scrolls a history to its end and waits until the page it asks for is in (its progress dialog closed). */
    private static void loadMore(RecyclerView list) {
        // The idle lets the scroll start the request; two more seconds of looper time run delayed
        // posts before the dialog check.
        list.scrollBy(0, 100000);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("the next page", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The row of a list at a position, scrolled into view. */
    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // list is scrolled there and idled first.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String time(JSONObject row) {
        // create_time is in seconds, so it is multiplied by 1000 for Date; the format uses the
        // JVM's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(row.getLongValue("create_time") * 1000));
    }

    private static void assertRow(RecyclerView list, int position, String title, String amount, JSONObject entry) {
        // The row's title, signed amount and time must all match the ledger entry at that
        // position.
        View row = item(list, position);
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_item_income_detials_title)).getText().toString());
        assertEquals(amount, ((TextView) row.findViewById(R.id.tv_item_income_detials_money)).getText().toString());
        assertEquals(time(entry), ((TextView) row.findViewById(R.id.tv_item_income_detials_time)).getText().toString());
    }

    @Test
    public void leavingWithdrawBeforeTheBalanceArrivesStillStoresIt() throws IOException {
        String id = signIn("13800000014", "123456");
        user(id).put("money", "12.50");
        // The screen is destroyed straight after create, so the balance reply arrives with no
        // screen; it must still be written to preferences under "money".
        Robolectric.buildActivity(WithdrawWayActivity.class).create().destroy();
        waitUntil("the stored balance", () -> "12.50".equals(prefs().getResultString("money", "")));
    }

    @Test
    public void showOffIncomeAsksForWriteAccessWhenOnlyReadingIsAllowed() throws IOException {
        signIn("13800000014", "123456");
        // Only read access is granted; the tap must still request write access and must not write
        // the poster.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        IncomeDetailsActivity income = start(IncomeDetailsActivity.class);
        tap(income.findViewById(R.id.tv_income_details_show));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(income).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(new File("sdcard/jalmerio/register.jpeg").exists());
    }

    @Test
    public void billsThatComeBackAfterTheScreenClosedAreLeftAlone() throws Exception {
        String id = signIn("13800000014", "123456");
        // Both bill requests are held until released, so their replies can arrive after the screen
        // is gone.
        CountDownLatch gold = hold("grule/gold-index", call("grule/gold-index?uid=" + id));
        CountDownLatch money = hold("grule/l-index", call("grule/l-index?uid=" + id));
        ActivityController<IncomeDetailsActivity> screen = Robolectric.buildActivity(IncomeDetailsActivity.class).setup();
        tap(screen.get().findViewById(R.id.layout_income_details_lingqian));
        waitUntil("the gold bills asked for", () -> gold.getCount() == 1);
        // The screen is destroyed while both held replies are pending, then they are released; the
        // test passes if their late handling throws nothing.
        screen.pause().stop().destroy();
        release(gold, money);
    }

    @Test
    public void aMoneyPageThatFailedToLoadIsAskedForAgain() throws Exception {
        String id = signIn("13800000014", "123456");
        for (int i = 0; i < 25; i++) {
            // Twenty-five 0.01 entries make a first page of 20 and a second page of 5.
            server.store.money(user(id), "金币兑换零钱", new BigDecimal("0.01"));
        }
        IncomeDetailsActivity income = start(IncomeDetailsActivity.class);
        tap(income.findViewById(R.id.layout_income_details_lingqian));
        IncomeMoneyDetailsFragment tab = (IncomeMoneyDetailsFragment) income.getSupportFragmentManager().getFragments().get(1);
        RecyclerView money = tab.getView().findViewById(R.id.rv_income_details);
        waitUntil("the first page", () -> money.getAdapter().getItemCount() == 20);
        server.stop();
        // With the server stopped, the load fails and the list keeps its 20 rows.
        loadMore(money);
        assertEquals(20, money.getAdapter().getItemCount());
        server.start(Uri.parse(app.getString(R.string.base_url)).getPort());
        // Scrolling back up by 50 px and then to the end again makes the list ask for the page
        // once more; 25 rows show it asked for the page that failed.
        money.scrollBy(0, -50);   // a little back up, then to the end again
        loadMore(money);
        waitUntil("the second page", () -> money.getAdapter().getItemCount() == 25);
    }
}
