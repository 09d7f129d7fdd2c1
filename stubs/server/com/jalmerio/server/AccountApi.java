// Stand-in of the app's own backend server (it cannot be had here): its endpoints for users, sign-in and invites, tasks, gold and money, withdrawals and messages.
package com.jalmerio.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/** The backend stand-in's endpoints for users, sign-in and invites, tasks, gold and money, withdrawals and messages. */
class AccountApi {

    /** Ledger names of the share rewards of grule/gold, by type; the daily cap counts them. */
    private static final Map<String, String> SHARES = Map.of("5", "分享到微信金币", "6", "分享到朋友圈金币",
            "7", "晒收入金币", "19", "分享到QQ金币", "20", "分享到QQ空间金币", "21", "分享到微博金币");

    static void register(BackendServer server) {
        Store store = server.store;

        // ---- user/*

        server.on("user/sms", call -> {
            if (call.isPost()) {
                JSONObject user = call.user();
                String newtel = call.param("newtel");
                if (!call.param("tel").equals(user.getString("tel"))) {
                    throw new BackendServer.Refusal(2, "原手机号不正确");
                }
                if (newtel.isEmpty()) {
                    throw new BackendServer.Refusal(2, "请输入新手机号");
                }
                checkCode(store, newtel, call.param("tel_code"));
                telFree(store, newtel, user);
                user.put("tel", newtel);
                return BackendServer.ok("手机号修改成功", null);
            }
            String tel = call.param("tel");
            if (tel.isEmpty()) {
                throw new BackendServer.Refusal(2, "请输入手机号");
            }
            store.table("sms").remove(store.find("sms", "tel", tel));
            JSONObject sms = new JSONObject(true);
            sms.put("tel", tel);
            sms.put("code", String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
            sms.put("create_time", Store.now());
            store.table("sms").add(sms);
            return BackendServer.ok("验证码已发送", sms.getString("code"));
        });

        server.on("user/regist", call -> {
            String tel = call.param("tel");
            checkCode(store, tel, call.param("tel_code"));
            if (call.param("password").isEmpty()) {
                throw new BackendServer.Refusal(2, "请输入密码");
            }
            if (store.find("users", "tel", tel) != null) {
                throw new BackendServer.Refusal(2, "该手机号已注册");
            }
            JSONObject user = newUser(store, "用户" + tel.substring(Math.max(tel.length() - 4, 0)), "");
            user.put("tel", tel);
            user.put("password", call.param("password"));
            return BackendServer.ok("注册成功", null);
        });

        server.on("user/login", call -> {
            JSONObject user = store.find("users", "tel", call.param("tel"));
            if (user == null || call.param("tel").isEmpty() || !user.getString("password").equals(call.param("password"))) {
                throw new BackendServer.Refusal(2, "手机号或密码错误");
            }
            user.put("device_id", call.param("device_id"));
            user.put("online", true);
            return BackendServer.ok("登录成功", loginBean(server, user));
        });

        server.on("user/auth-reg", call -> {
            String platform = call.intParam("type", 0) == 1 ? "qq" : "wx";
            String openId = call.param("openId");
            if (openId.isEmpty()) {
                throw new BackendServer.Refusal(2, "授权失败");
            }
            JSONObject user = store.find("users", platform, openId);
            if (user == null) {
                user = newUser(store, call.param("username"), call.param("portrait"));
                user.put(platform, openId);
            }
            user.put("device_id", call.param("device_id"));
            user.put("online", true);
            if (user.getString("tel").isEmpty()) {
                JSONObject reply = BackendServer.ok("请绑定手机号", loginBean(server, user));
                reply.put("errorCode", 22);
                return reply;
            }
            return BackendServer.ok("登录成功", loginBean(server, user));
        });

        server.on("user/bind-tel", call -> {
            JSONObject user = call.user();
            String tel = call.param("tel");
            checkCode(store, tel, call.param("tel_code"));
            if (call.param("password").isEmpty()) {
                throw new BackendServer.Refusal(2, "请输入密码");
            }
            telFree(store, tel, user);
            user.put("tel", tel);
            user.put("password", call.param("password"));
            return BackendServer.ok("绑定成功", loginBean(server, user));
        });

        server.on("user/logout", call -> {
            call.user().put("online", false);
            return BackendServer.ok("退出成功", null);
        });

        server.on("user/info", call -> BackendServer.ok("获取成功", userInfo(server, call.user())));

        server.on("user/edit-member", call -> {
            JSONObject user = call.user();
            if (call.param("username").isEmpty()) {
                throw new BackendServer.Refusal(2, "昵称不能为空");
            }
            user.put("username", call.param("username"));
            return BackendServer.ok("昵称修改成功", null);
        });

        server.on("user/edit-password", call -> {
            JSONObject user = store.find("users", "tel", call.param("tel"));
            if (user == null || call.param("tel").isEmpty()) {
                throw new BackendServer.Refusal(2, "该手机号未注册");
            }
            checkCode(store, call.param("tel"), call.param("tel_code"));
            if (call.param("repassword").isEmpty()) {
                throw new BackendServer.Refusal(2, "请输入新密码");
            }
            user.put("password", call.param("repassword"));
            return BackendServer.ok("密码设置成功", null);
        });

        server.on("user/edit-sex", call -> {
            JSONObject user = call.user();
            user.put("sex", call.intParam("sex", 1) == 2 ? "2" : "1");
            return BackendServer.ok("性别修改成功", null);
        });

        server.on("user/upload", call -> {
            JSONObject user = call.user();
            List<BackendServer.Upload> files = call.files.get("file");
            if (files == null) {
                throw new BackendServer.Refusal(2, "请选择头像图片");
            }
            user.put("portrait", keep(server, files.get(0)));
            return BackendServer.ok("头像修改成功", null);
        });

        server.on("user/bind-wx", call -> {
            JSONObject user = call.user();
            String openId = call.param("openId");
            if (!user.getString("wx").isEmpty()) {
                throw new BackendServer.Refusal(2, "已经绑定过微信");
            }
            if (openId.isEmpty()) {
                throw new BackendServer.Refusal(2, "微信授权失败");
            }
            if (store.find("users", "wx", openId) != null) {
                throw new BackendServer.Refusal(2, "该微信已绑定其他账号");
            }
            user.put("wx", openId);
            return BackendServer.ok("微信绑定成功", null);
        });

        server.on("user/rule", call -> {
            JSONObject rule = new JSONObject(true);
            rule.put("content", store.config.getString("invite_rule"));
            return BackendServer.ok("获取成功", rule);
        });

        // ---- problem/*: help pages, shown in a WebView

        server.on("problem/index", call -> store.config.getString("problem_page"));
        server.on("problem/about-us", call -> store.config.getString("about_us_page"));

        // ---- shoutu/*

        server.on("shoutu/add", call -> {
            JSONObject user = call.user();
            String code = call.param("in_code");
            if ("1".equals(user.getString("is_c"))) {
                throw new BackendServer.Refusal(2, "您已经填写过邀请码");
            }
            JSONObject master = code.isEmpty() ? null : store.find("users", "in_code", code);
            if (master == null) {
                throw new BackendServer.Refusal(2, "邀请码不存在");
            }
            if (master == user) {
                throw new BackendServer.Refusal(2, "不能填写自己的邀请码");
            }
            user.put("is_c", "1");
            user.put("master", master.getString("id"));
            master.put("s_count", String.valueOf(master.getIntValue("s_count") + 1));
            int tribute = store.config.getIntValue("master_gold");
            user.put("tribute", String.valueOf(tribute));
            store.award(master, "收徒奖励", tribute);
            return BackendServer.ok("邀请码填写成功", store.award(user, "邀请码", store.config.getIntValue("invite_gold")));
        });

        server.on("shoutu/index", call -> {
            List<JSONObject> apprentices = store.findAll("users", "master", call.user().getString("id"));
            return BackendServer.ok("获取成功", recruits(apprentices, call.intParam("page", 1)));
        });

        server.on("shoutu/awaken", call -> {
            long since = Long.parseLong(Store.now()) - store.config.getLongValue("awaken_days") * 24 * 3600;
            List<JSONObject> idle = new ArrayList<>();
            for (JSONObject apprentice : store.findAll("users", "master", call.user().getString("id"))) {
                long last = apprentice.getLongValue("create_time");
                for (JSONObject row : store.findAll("gold_log", "uid", apprentice.getString("id"))) {
                    last = Math.max(last, row.getLongValue("create_time"));
                }
                if (last <= since) {
                    idle.add(apprentice);
                }
            }
            return BackendServer.ok("获取成功", recruits(idle, call.intParam("page", 1)));
        });

        // ---- task/*

        server.on("task/update", call -> BackendServer.ok("获取成功", store.config.getJSONObject("version")));

        server.on("task/gsign", call -> BackendServer.ok("获取成功", store.config.getJSONArray("sign_gold")));

        server.on("task/click", call -> {
            JSONObject user = call.user();
            freshen(user);
            if ("1".equals(user.getString("status"))) {
                throw new BackendServer.Refusal(2, "今日已签到");
            }
            int streak = user.getIntValue("sign") % 7 + 1;
            user.put("sign", String.valueOf(streak));
            user.put("last_sign", LocalDate.now().toString());
            user.put("status", "1");
            int gold = store.config.getJSONArray("sign_gold").getIntValue(streak - 1);
            store.award(user, "签到金币", gold);
            return BackendServer.ok("签到成功 +" + gold + "金币", streak);
        });

        server.on("task/tglist", call -> {
            JSONObject list = new JSONObject(true);
            list.putAll(store.config.getJSONObject("task_gold"));
            JSONObject share = store.config.getJSONObject("share_gold");
            String[][] derived = {{"read", "read_gold"}, {"video", "video_gold"}, {"comment", "comment_gold"},
                    {"push", "push_gold"}, {"invitation", "master_gold"}, {"reg", "invite_gold"}};
            for (String[] field : derived) {
                if (store.config.containsKey(field[1])) {
                    list.put(field[0], store.config.getString(field[1]));
                }
            }
            list.put("share_wx", share.getString("5"));
            list.put("shareq", share.getString("19"));
            list.put("sharep", share.getString("6"));
            list.put("share_zone", share.getString("20"));
            list.put("share_sina", share.getString("21"));
            list.put("bask", share.getString("7"));
            return BackendServer.ok("获取成功", list);
        });

        server.on("task/feedbacks", call -> {
            if (call.param("content").isEmpty()) {
                throw new BackendServer.Refusal(2, "请输入反馈内容");
            }
            JSONObject feedback = new JSONObject(true);
            feedback.put("id", store.nextId("feedbacks"));
            feedback.put("uid", call.param("uid"));
            feedback.put("name", call.param("name"));
            feedback.put("content", call.param("content"));
            feedback.put("tel", call.param("tel"));
            List<String> images = new ArrayList<>();
            for (BackendServer.Upload file : call.files.getOrDefault("file[]", Collections.emptyList())) {
                images.add(keep(server, file));
            }
            feedback.put("images", images);
            feedback.put("create_time", Store.now());
            store.table("feedbacks").add(feedback);
            return BackendServer.ok("提交成功，感谢您的反馈", null);
        });

        // ---- grule/*

        server.on("grule/gold", call -> {
            JSONObject user = call.user();
            String type = call.param("type");
            if (!SHARES.containsKey(type)) {
                throw new BackendServer.Refusal(2, "分享类型错误");
            }
            int today = 0;
            for (JSONObject row : store.findAll("gold_log", "uid", user.getString("id"))) {
                if (row.getString("name").equals(SHARES.get(type)) && day(row).equals(LocalDate.now())) {
                    today++;
                }
            }
            if (today >= store.config.getIntValue("share_limit")) {
                throw new BackendServer.Refusal(2, "今日分享奖励次数已用完");
            }
            return BackendServer.ok("分享成功", store.award(user, SHARES.get(type), store.config.getJSONObject("share_gold").getIntValue(type)));
        });

        server.on("grule/box", call -> {
            JSONObject user = call.user();
            if (boxLeft(store, user) > 0) {
                throw new BackendServer.Refusal(2, "宝箱还未到开启时间");
            }
            user.put("box_time", Store.now());
            JSONObject result = store.award(user, "开宝箱金币", store.config.getIntValue("box_gold"));
            result.put("time", store.config.getString("box_interval"));
            return BackendServer.ok("开宝箱成功", result);
        });

        server.on("grule/yincome", call -> {
            JSONObject user = call.user();
            BigDecimal yesterday = BigDecimal.ZERO.setScale(2);
            BigDecimal total = BigDecimal.ZERO.setScale(2);
            for (JSONObject row : store.findAll("money_log", "uid", user.getString("id"))) {
                BigDecimal change = row.getBigDecimal("lose_change");
                if (change.signum() > 0) {
                    total = total.add(change);
                    if (day(row).equals(LocalDate.now().minusDays(1))) {
                        yesterday = yesterday.add(change);
                    }
                }
            }
            JSONObject income = new JSONObject(true);
            income.put("lose_change", yesterday.toPlainString());
            income.put("money", total.toPlainString());
            income.put("gold", user.getString("gold"));
            income.put("rate_gold", store.config.getString("rate_gold"));
            income.put("lgold", user.getString("lgold"));
            income.put("llose_change", user.getString("llose_change"));
            income.put("rate", BigDecimal.ONE.divide(store.config.getBigDecimal("rate_gold"), 4, RoundingMode.HALF_UP).toPlainString());
            return BackendServer.ok("获取成功", income);
        });

        server.on("grule/gold-index", call -> BackendServer.ok("获取成功",
                Store.page(views(newest(store, "gold_log", call.user()), "name", "gold", "create_time"), call.intParam("page", 1), 20)));

        server.on("grule/l-index", call -> BackendServer.ok("获取成功",
                Store.page(views(newest(store, "money_log", call.user()), "name", "lose_change", "create_time"), call.intParam("page", 1), 20)));

        server.on("grule/draw", call -> {
            JSONObject user = call.user();
            if (call.param("name").isEmpty() || call.param("account").isEmpty()) {
                throw new BackendServer.Refusal(2, "请填写姓名和账号");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(call.param("amount")).setScale(2, RoundingMode.DOWN);
            } catch (NumberFormatException e) {
                amount = BigDecimal.ZERO;
            }
            if (amount.signum() <= 0) {
                throw new BackendServer.Refusal(2, "请选择提现金额");
            }
            if (amount.compareTo(new BigDecimal(user.getString("money"))) > 0) {
                throw new BackendServer.Refusal(2, "零钱余额不足");
            }
            String way = call.intParam("channel", 1) == 2 ? "微信" : "支付宝";
            JSONObject draw = new JSONObject(true);
            draw.put("id", store.nextId("draws"));
            draw.put("uid", user.getString("id"));
            draw.put("name", call.param("name"));
            draw.put("account", call.param("account"));
            draw.put("amount", amount.toPlainString());
            draw.put("channel", String.valueOf(call.intParam("channel", 1)));
            draw.put("way", way);
            draw.put("status", "0");
            draw.put("create_time", Store.now());
            store.table("draws").add(draw);
            store.money(user, "提现", amount.negate());
            notice(store, user, "提现申请已提交", "您申请提现" + amount.toPlainString() + "元到" + way + "账户" + call.param("account") + "，正在审核中。");
            return BackendServer.ok("提现申请已提交", null);
        });

        server.on("grule/draw-table", call -> BackendServer.ok("获取成功",
                views(newest(store, "draws", call.user()), "create_time", "way", "amount", "status", "channel", "name", "account")));

        // ---- message/*

        server.on("message/message-notice", call -> BackendServer.ok("获取成功",
                views(newest(store, "notices", call.user()), "id", "name", "content", "create_time")));

        server.on("message/message-placard", call -> {
            JSONObject user = store.find("users", "id", call.param("uid"));
            long cleared = user == null ? 0 : user.getLongValue("cleared_at");
            List<JSONObject> placards = new ArrayList<>();
            for (JSONObject row : store.table("placards")) {
                if (row.getLongValue("create_time") > cleared) {
                    placards.add(0, row);
                }
            }
            return BackendServer.ok("获取成功", views(placards, "id", "name", "content", "create_time"));
        });

        server.on("message/message-clear", call -> {
            JSONObject user = call.user();
            store.table("notices").removeAll(store.findAll("notices", "uid", user.getString("id")));
            user.put("cleared_at", Store.now());
            return BackendServer.ok("清空成功", null);
        });
    }

    private static JSONObject newUser(Store store, String username, String portrait) {
        JSONObject user = new JSONObject(true);
        String id = store.nextId("users");
        user.put("id", id);
        user.put("tel", "");
        user.put("password", "");
        user.put("username", username);
        user.put("portrait", portrait);
        user.put("sex", "1");
        user.put("gold", "0");
        user.put("money", "0.00");
        user.put("in_code", String.valueOf(800000 + Integer.parseInt(id)));
        user.put("is_c", "0");
        user.put("master", "");
        user.put("tribute", "0");
        user.put("s_count", "0");
        user.put("sign", "0");
        user.put("status", "0");
        user.put("last_sign", "");
        user.put("wx", "");
        user.put("qq", "");
        user.put("device_id", "");
        user.put("online", true);
        user.put("box_time", "0");
        user.put("lgold", "0");
        user.put("llose_change", "0.00");
        user.put("cleared_at", "0");
        user.put("create_time", Store.now());
        store.table("users").add(user);
        notice(store, user, "欢迎加入", "注册成功！阅读资讯、观看视频、每日签到都能赚取金币，金币会自动兑换成零钱，可随时提现。");
        return user;
    }

    /** The LoginBean of a user. */
    private static JSONObject loginBean(BackendServer server, JSONObject user) {
        freshen(user);
        JSONObject bean = view(user, "id", "username", "money", "portrait", "sex", "gold", "tel", "in_code", "s_count", "sign", "status", "device_id");
        bean.put("lose_change", user.getString("money"));
        bean.put("alipay", "");
        bean.put("share_root1", server.baseUrl());
        return bean;
    }

    /** The UserInfo of a user. */
    private static JSONObject userInfo(BackendServer server, JSONObject user) {
        freshen(user);
        JSONObject info = view(user, "id", "username", "portrait", "sex", "money", "gold", "s_count", "in_code", "is_c", "status", "sign", "wx");
        info.put("share_url", server.baseUrl() + "/problem/ureg?id=" + user.getString("id"));
        info.put("share_root", server.baseUrl());
        info.put("share_root1", server.baseUrl());
        info.put("box_interval", boxLeft(server.store, user));
        return info;
    }

    /** Brings today's sign-in flag up to date and drops a streak whose last sign-in was before yesterday. */
    private static void freshen(JSONObject user) {
        String last = user.getString("last_sign");
        user.put("status", LocalDate.now().toString().equals(last) ? "1" : "0");
        if (!LocalDate.now().toString().equals(last) && !LocalDate.now().minusDays(1).toString().equals(last)) {
            user.put("sign", "0");
        }
    }

    /** Seconds until the treasure box can be opened again; 0 when it is ready. */
    private static long boxLeft(Store store, JSONObject user) {
        return Math.max(user.getLongValue("box_time") + store.config.getLongValue("box_interval") - Long.parseLong(Store.now()), 0);
    }

    private static void checkCode(Store store, String tel, String code) {
        JSONObject sms = store.find("sms", "tel", tel);
        if (sms == null || tel.isEmpty() || !sms.getString("code").equals(code)) {
            throw new BackendServer.Refusal(2, "验证码错误");
        }
    }

    private static void telFree(Store store, String tel, JSONObject user) {
        JSONObject owner = store.find("users", "tel", tel);
        if (owner != null && owner != user) {
            throw new BackendServer.Refusal(2, "该手机号已被其他账号使用");
        }
    }

    private static void notice(Store store, JSONObject user, String name, String content) {
        JSONObject notice = new JSONObject(true);
        notice.put("id", store.nextId("notices"));
        notice.put("uid", user.getString("id"));
        notice.put("name", name);
        notice.put("content", content);
        notice.put("create_time", Store.now());
        store.table("notices").add(notice);
    }

    /** Keeps an uploaded file and serves it at a media/ path of this server; returns its URL. */
    private static String keep(BackendServer server, BackendServer.Upload file) {
        JSONObject media = new JSONObject(true);
        media.put("id", server.store.nextId("media"));
        media.put("path", "media/" + media.getString("id") + "-" + file.filename);
        media.put("size", file.data.length);
        server.store.table("media").add(media);
        server.on(media.getString("path"), call -> file.data);
        return server.baseUrl() + "/" + media.getString("path");
    }

    /** A user's rows of a table, newest first. */
    private static List<JSONObject> newest(Store store, String table, JSONObject user) {
        List<JSONObject> rows = store.findAll(table, "uid", user.getString("id"));
        Collections.reverse(rows);
        return rows;
    }

    /** MyRecruitBean rows of one page; null past the last page, which ends the client's paging. */
    private static List<JSONObject> recruits(List<JSONObject> users, int page) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject user : Store.page(users, page, 20)) {
            JSONObject row = view(user, "tel", "username");
            row.put("gold", user.getString("tribute"));
            rows.add(row);
        }
        return rows.isEmpty() ? null : rows;
    }

    private static JSONObject view(JSONObject row, String... keys) {
        JSONObject view = new JSONObject(true);
        for (String key : keys) {
            view.put(key, row.get(key));
        }
        return view;
    }

    private static List<JSONObject> views(List<JSONObject> rows, String... keys) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject row : rows) {
            views.add(view(row, keys));
        }
        return views;
    }

    private static LocalDate day(JSONObject row) {
        return LocalDate.ofInstant(Instant.ofEpochSecond(row.getLongValue("create_time")), ZoneId.systemDefault());
    }
}
