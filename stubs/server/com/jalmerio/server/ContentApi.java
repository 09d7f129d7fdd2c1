// Stand-in of the app's own backend server (it cannot be had here): its endpoints for news and video categories, articles, videos, comments, collects, follows and reading history.
package com.jalmerio.server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static com.jalmerio.server.BackendServer.ok;

/** The backend stand-in's endpoints for news and video categories, articles, videos, comments, collects, follows and reading history. */
class ContentApi {

    private static final String[] LIST_FIELDS = {"id", "name", "article_category_id", "video_category_id", "create_time", "logo", "views", "source", "comments", "type", "content", "s_image", "url", "deadline", "adv_type", "summary"};
    private static final String[] ARTICLE_FIELDS = {"id", "name", "intro", "s_image", "views", "comments", "content", "source", "type", "logo", "create_time", "url"};
    private static final String[] VIDEO_FIELDS = {"id", "name", "content", "summary", "video_category_id", "status", "create_time", "views", "type", "source", "s_image", "url", "logo", "comments"};
    private static final String[] AD_FIELDS = {"id", "title", "summary", "url"};
    private static final String[] COMMENT_FIELDS = {"id", "portrait", "username", "content", "like", "create_time"};
    private static final String[] ATTENTION_FIELDS = {"id", "head_img", "attention_name", "create_time"};

    static void register(BackendServer server) {
        Store store = server.store;

        server.on("article-category/index", call -> ok("获取成功", store.table("article_categories")));
        server.on("video-category/index", call -> ok("获取成功", store.table("video_categories")));

        // Articles; the pinned ones come from stick-list and stay out of the home feed.
        server.on("article/home", call -> ok("获取成功", list(page(call, newest(where(store.table("articles"), row -> !"1".equals(row.getString("stick"))))))));
        server.on("article/article-list", call -> ok("获取成功", list(page(call, newest(store.findAll("articles", "article_category_id", call.param("article_category_id")))))));
        server.on("article/stick-list", call -> ok("获取成功", list(newest(store.findAll("articles", "stick", "1")))));
        server.on("article/search", call -> {
            String keywords = call.param("keywords");
            return ok("搜索成功", list(page(call, newest(where(store.table("articles"), row -> !"3".equals(row.getString("type"))
                    && (row.getString("name").contains(keywords) || row.getString("summary").contains(keywords) || row.getString("content").contains(keywords)))))));
        });
        server.on("article/tuijian", call -> ok("获取成功", list(Store.page(newest(where(store.findAll("articles", "article_category_id", call.param("article_category_id")),
                row -> !"3".equals(row.getString("type")))), 1, 5))));
        server.on("article/index", call -> {
            JSONObject article = item(store, "1", call.param("article_id"));
            record(store, call, article);
            JSONObject details = view(article, ARTICLE_FIELDS);
            details.put("app_article_time", store.config.getString("app_article_time"));
            return ok("获取成功", details);
        });
        server.on("article/click", call -> {
            JSONObject article = item(store, "1", call.param("article_id"));
            article.put("views", plusOne(article, "views"));
            return ok("成功", null);
        });
        server.on("article/read", call -> {
            JSONObject user = call.user();
            String id = item(store, "1", call.param("article_id")).getString("id");
            switch (call.intParam("type", 0)) {
                case 2:
                    return ok("阅读奖励已发放", once(store, user, "read:" + id, "阅读资讯金币", "read_gold", "这篇文章的阅读金币已经领过了"));
                case 10:
                    return ok("评论奖励已发放", commentGold(store, user));
                default:
                    throw new BackendServer.Refusal(2, "奖励类型不正确");
            }
        });
        server.on("article/push-gold", call -> {
            JSONObject user = call.user();
            String id = item(store, "1", call.param("id")).getString("id");
            return ok("推送奖励已发放", once(store, user, "push:" + id, "阅读推送金币", "push_gold", "这篇推送的金币已经领过了"));
        });

        // Ads: the first view of an ad by a user pays the ad's gold; AdActivity reads the reply at the top level.
        server.on("article/get-adver", call -> {
            List<JSONObject> ads = new ArrayList<>();
            for (JSONObject ad : store.table("ads")) {
                ads.add(view(ad, AD_FIELDS));
            }
            return ok("获取成功", ads);
        });
        server.on("article/adver-info", call -> {
            JSONObject user = call.user();
            JSONObject ad = store.find("ads", "id", call.param("id"));
            if (ad == null) {
                throw new BackendServer.Refusal(2, "广告不存在");
            }
            boolean seen = !mine(store, "ad_views", user, "ad_id", ad.getString("id")).isEmpty();
            store.table("ad_views").add(row("uid", user.getString("id"), "ad_id", ad.getString("id"), "create_time", Store.now()));
            int gold = seen ? 0 : ad.getIntValue("gold");
            if (gold > 0) {
                store.award(user, "阅读头条广告", gold);
            }
            return row("errorCode", 0, "errorMsg", seen ? "这条广告的金币已经领过了" : "阅读头条广告 +" + gold + "金币", "gold", gold);
        });

        // Videos carry type "2"; ad rows (type "3", no category) come only in the recommended feed.
        server.on("video/video-recomment", call -> ok("获取成功", list(page(call, newest(store.table("videos"))))));
        server.on("video/video-list", call -> ok("获取成功", list(page(call, newest(store.findAll("videos", "video_category_id", call.param("video_category_id")))))));
        server.on("video/tuijian", call -> ok("获取成功", list(Store.page(newest(store.findAll("videos", "video_category_id", call.param("video_category_id"))), 1, 5))));
        server.on("video/index", call -> {
            JSONObject video = item(store, "2", call.param("video_id"));
            record(store, call, video);
            return ok("获取成功", view(video, VIDEO_FIELDS));
        });
        server.on("video/click", call -> {
            JSONObject video = item(store, "2", call.param("video_id"));
            video.put("views", plusOne(video, "views"));
            return ok("成功", null);
        });
        server.on("video/watch", call -> {
            try {
                JSONObject user = call.user();
                String id = item(store, "2", call.param("video_id")).getString("id");
                switch (call.intParam("type", 0)) {
                    case 3:
                        return ok("观看奖励已发放", once(store, user, "video:" + id, "观看视频金币", "video_gold", "这个视频的观看金币已经领过了"));
                    case 10:
                        return ok("评论奖励已发放", commentGold(store, user));
                    default:
                        throw new BackendServer.Refusal(2, "奖励类型不正确");
                }
            } catch (BackendServer.Refusal refusal) {
                // The client reads this reply without checking errorCode, so nothing paid is data null.
                return ok(refusal.getMessage(), null);
            }
        });

        // Comments of articles (article_id) and videos (video_id) share one table and one like table.
        server.on("comment/index", call -> comments(store, call, "article_id"));
        server.on("comment/vindex", call -> comments(store, call, "video_id"));
        server.on("comment/add", call -> addComment(store, call, "1", "article_id"));
        server.on("comment/vadd", call -> addComment(store, call, "2", "video_id"));
        server.on("comment/click", call -> like(store, call));
        server.on("comment/vclick", call -> like(store, call));

        // Collects, keyed by the item's own type ("2" for videos).
        server.on("task/collect", call -> {
            JSONObject user = call.user();
            JSONObject item = item(store, call.param("type"), call.param("rid"));
            if (!collects(store, user, item).isEmpty()) {
                throw new BackendServer.Refusal(3, "已经收藏过了");
            }
            store.table("collects").add(0, row("uid", user.getString("id"), "rid", item.getString("id"), "type", item.getString("type"), "create_time", Store.now()));
            return ok("收藏成功", null);
        });
        server.on("task/collect-delete", call -> {
            JSONObject user = call.user();
            List<JSONObject> rows = collects(store, user, item(store, call.param("type"), call.param("rid")));
            if (rows.isEmpty()) {
                throw new BackendServer.Refusal(3, "还没有收藏");
            }
            store.table("collects").removeAll(rows);
            return ok("已取消收藏", null);
        });
        server.on("task/is-collect", call -> {
            JSONObject user = store.find("users", "id", call.param("uid"));
            boolean collected = user != null && !collects(store, user, item(store, call.param("type"), call.param("rid"))).isEmpty();
            return ok("获取成功", row("status", collected ? "1" : "0"));
        });
        server.on("task/collect-list", call -> ok("获取成功", items(store, page(call, mine(store, "collects", call.user())))));

        // Reading history, written by article/index and video/index.
        server.on("task/user-record", call -> ok("获取成功", items(store, mine(store, "records", call.user()))));
        server.on("task/delete-record", call -> {
            store.table("records").removeAll(mine(store, "records", call.user()));
            return ok("已清空历史记录", null);
        });

        // Follows of a source name.
        server.on("message/attention", call -> {
            JSONObject user = call.user();
            String name = call.param("attention_name");
            if (!mine(store, "follows", user, "attention_name", name).isEmpty()) {
                throw new BackendServer.Refusal(3, "已经关注过了");
            }
            String avatar = "";
            for (JSONObject item : bySource(store, name)) {
                avatar = item.getString("s_image");
            }
            store.table("follows").add(0, row("id", store.nextId("follows"), "uid", user.getString("id"), "attention_name", name, "head_img", avatar, "create_time", Store.now()));
            return ok("关注成功", null);
        });
        server.on("message/is-attention", call -> {
            JSONObject user = store.find("users", "id", call.param("uid"));
            boolean followed = user != null && !mine(store, "follows", user, "attention_name", call.param("attention_name")).isEmpty();
            return ok("获取成功", row("status", followed ? "1" : "0"));
        });
        server.on("message/cancel-attention", call -> {
            List<JSONObject> rows = mine(store, "follows", call.user(), "attention_name", call.param("attention_name"));
            if (rows.isEmpty()) {
                throw new BackendServer.Refusal(3, "还没有关注");
            }
            store.table("follows").removeAll(rows);
            return ok("已取消关注", null);
        });
        server.on("message/my-attention", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject follow : mine(store, "follows", call.user())) {
                rows.add(view(follow, ATTENTION_FIELDS));
            }
            return ok("获取成功", rows);
        });
        server.on("message/attention-article", call -> ok("获取成功", list(newest(bySource(store, call.param("attention_name"))))));
    }

    private static JSONObject comments(Store store, BackendServer.Call call, String key) {
        int page = call.intParam("page", 1);
        List<JSONObject> rows = Store.page(store.findAll("comments", key, call.param(key)), page, 10);
        if (rows.isEmpty() && page > 1) {
            // The screens stop paging comments only on null data.
            return ok("没有更多评论了", null);
        }
        List<JSONObject> beans = new ArrayList<>();
        for (JSONObject comment : rows) {
            JSONObject bean = view(comment, COMMENT_FIELDS);
            JSONObject author = store.find("users", "id", comment.getString("uid"));
            if (author != null) {
                bean.put("username", author.getString("username"));
                bean.put("portrait", author.getString("portrait"));
            }
            bean.put("status", liked(store, comment, call.param("uid")) ? "1" : "0");
            beans.add(bean);
        }
        return ok("获取成功", beans);
    }

    private static JSONObject addComment(Store store, BackendServer.Call call, String type, String key) {
        JSONObject user = call.user();
        JSONObject item = item(store, type, call.param(key));
        String content = call.param("content");
        if (content.length() < 4) {
            throw new BackendServer.Refusal(2, "评论至少4个字符");
        }
        store.table("comments").add(0, row("id", store.nextId("comments"), key, item.getString("id"), "uid", user.getString("id"),
                "content", content, "like", "0", "create_time", Store.now()));
        item.put("comments", plusOne(item, "comments"));
        return ok("评论成功", null);
    }

    private static JSONObject like(Store store, BackendServer.Call call) {
        JSONObject user = call.user();
        JSONObject comment = store.find("comments", "id", call.param("cid"));
        if (comment == null) {
            throw new BackendServer.Refusal(2, "评论不存在");
        }
        if (liked(store, comment, user.getString("id"))) {
            throw new BackendServer.Refusal(3, "已经点过赞了");
        }
        store.table("likes").add(row("cid", comment.getString("id"), "uid", user.getString("id"), "create_time", Store.now()));
        comment.put("like", plusOne(comment, "like"));
        return ok("点赞成功", comment.getString("like"));
    }

    private static boolean liked(Store store, JSONObject comment, String uid) {
        return !where(store.findAll("likes", "cid", comment.getString("id")), like -> uid.equals(like.getString("uid"))).isEmpty();
    }

    /** Pays a reward once per key and user; refuses with {@code refusal} after that. */
    private static JSONObject once(Store store, JSONObject user, String key, String name, String goldKey, String refusal) {
        if (!mine(store, "rewards", user, "key", key).isEmpty()) {
            throw new BackendServer.Refusal(4, refusal);
        }
        return reward(store, user, key, name, goldKey);
    }

    /** Pays the comment reward up to the configured number of times a day. */
    private static JSONObject commentGold(Store store, JSONObject user) {
        String key = "comment:" + LocalDate.now();
        if (mine(store, "rewards", user, "key", key).size() >= store.config.getIntValue("comment_gold_daily")) {
            throw new BackendServer.Refusal(4, "今天的评论金币已经领完了");
        }
        return reward(store, user, key, "评论金币", "comment_gold");
    }

    private static JSONObject reward(Store store, JSONObject user, String key, String name, String goldKey) {
        store.table("rewards").add(row("uid", user.getString("id"), "key", key, "create_time", Store.now()));
        return store.award(user, name, store.config.getIntValue(goldKey));
    }

    /** The article with this id, or the video when type is "2"; refuses when there is none. */
    private static JSONObject item(Store store, String type, String id) {
        JSONObject item = store.find("2".equals(type) ? "videos" : "articles", "id", id);
        if (item == null) {
            throw new BackendServer.Refusal(2, "内容不存在");
        }
        return item;
    }

    /** The items that rows of collects or records name by rid and type, as ArticleList rows. */
    private static List<JSONObject> items(Store store, List<JSONObject> rows) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject row : rows) {
            items.add(view(item(store, row.getString("type"), row.getString("rid")), LIST_FIELDS));
        }
        return items;
    }

    private static List<JSONObject> collects(Store store, JSONObject user, JSONObject item) {
        return mine(store, "collects", user, "rid", item.getString("id"), "type", item.getString("type"));
    }

    /** Enters the item first in the reading history of the user named by uid, if any. */
    private static void record(Store store, BackendServer.Call call, JSONObject item) {
        JSONObject user = store.find("users", "id", call.param("uid"));
        if (user != null) {
            store.table("records").removeAll(mine(store, "records", user, "rid", item.getString("id"), "type", item.getString("type")));
            store.table("records").add(0, row("uid", user.getString("id"), "rid", item.getString("id"), "type", item.getString("type"), "create_time", Store.now()));
        }
    }

    private static List<JSONObject> bySource(Store store, String source) {
        List<JSONObject> items = store.findAll("articles", "source", source);
        items.addAll(store.findAll("videos", "source", source));
        return items;
    }

    /** The user's rows of a table that also match the given key/value pairs. */
    private static List<JSONObject> mine(Store store, String table, JSONObject user, String... pairs) {
        return where(store.findAll(table, "uid", user.getString("id")), row -> {
            for (int i = 0; i < pairs.length; i += 2) {
                if (!pairs[i + 1].equals(row.getString(pairs[i]))) {
                    return false;
                }
            }
            return true;
        });
    }

    private static List<JSONObject> where(List<JSONObject> rows, Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows) {
            if (test.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    private static List<JSONObject> newest(List<JSONObject> rows) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("create_time")).reversed());
        return sorted;
    }

    private static List<JSONObject> page(BackendServer.Call call, List<JSONObject> rows) {
        return Store.page(rows, call.intParam("page", 1), 20);
    }

    private static List<JSONObject> list(List<JSONObject> rows) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : rows) {
            list.add(view(row, LIST_FIELDS));
        }
        return list;
    }

    /** A copy of the row with only the given fields (those it has). */
    private static JSONObject view(JSONObject row, String... fields) {
        JSONObject view = new JSONObject(true);
        for (String field : fields) {
            if (row.containsKey(field)) {
                view.put(field, row.get(field));
            }
        }
        return view;
    }

    private static JSONObject row(Object... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    private static String plusOne(JSONObject row, String key) {
        return String.valueOf(row.getIntValue(key) + 1);
    }
}
