// Stand-in of the app's own backend server (it cannot be had here): its data, seeded from seed.json.
package com.jalmerio.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's data: named tables of rows whose keys are the app's bean field names,
 * seeded from seed.json; users and everything else are created by requests.
 */
public class Store {
    public final JSONObject config;
    private final JSONObject tables;

    Store(JSONObject seed) {
        config = seed.getJSONObject("config");
        tables = seed.getJSONObject("tables");
    }

    public static Store seeded() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            return new Store(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The live rows of a table, created empty when it does not exist yet. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<JSONObject> table(String name) {
        if (!tables.containsKey(name)) {
            tables.put(name, new JSONArray());
        }
        return (List) tables.getJSONArray(name);
    }

    public JSONObject find(String table, String key, Object value) {
        for (JSONObject row : table(table)) {
            if (String.valueOf(value).equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    public List<JSONObject> findAll(String table, String key, Object value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (String.valueOf(value).equals(row.getString(key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** One more than the largest numeric id of the table. */
    public String nextId(String table) {
        long max = 0;
        for (JSONObject row : table(table)) {
            max = Math.max(max, row.getLongValue("id"));
        }
        return String.valueOf(max + 1);
    }

    /** The current time as a Unix timestamp in seconds, as the app's beans carry it. */
    public static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Page {@code page} (from 1) of {@code size} rows. */
    public static List<JSONObject> page(List<JSONObject> rows, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size())));
    }

    /**
     * Gives a user gold and writes it to the gold ledger; whole multiples of config rate_gold are
     * then turned into money. Returns the AddGoldResult the app reads (alter = the amount,
     * total = the gold left).
     */
    public JSONObject award(JSONObject user, String name, int gold) {
        user.put("gold", String.valueOf(user.getIntValue("gold") + gold));
        goldLog(user, name, gold);
        int rate = config.getIntValue("rate_gold");
        int settled = rate > 0 ? user.getIntValue("gold") / rate * rate : 0;
        if (settled > 0) {
            BigDecimal yuan = BigDecimal.valueOf(settled / rate).setScale(2);
            user.put("gold", String.valueOf(user.getIntValue("gold") - settled));
            goldLog(user, "金币兑换零钱", -settled);
            money(user, "金币兑换零钱", yuan);
            user.put("lgold", String.valueOf(settled));
            user.put("llose_change", yuan.toPlainString());
        }
        JSONObject result = new JSONObject(true);
        result.put("alter", String.valueOf(gold));
        result.put("total", user.getString("gold"));
        return result;
    }

    /** Changes a user's money (yuan) and writes it to the money ledger. */
    public void money(JSONObject user, String name, BigDecimal change) {
        user.put("money", new BigDecimal(user.getString("money")).add(change).setScale(2).toPlainString());
        JSONObject row = new JSONObject(true);
        row.put("uid", user.getString("id"));
        row.put("name", name);
        row.put("lose_change", change.setScale(2).toPlainString());
        row.put("create_time", now());
        table("money_log").add(row);
    }

    private void goldLog(JSONObject user, String name, int gold) {
        JSONObject row = new JSONObject(true);
        row.put("uid", user.getString("id"));
        row.put("name", name);
        row.put("gold", String.valueOf(gold));
        row.put("create_time", now());
        table("gold_log").add(row);
    }
}
