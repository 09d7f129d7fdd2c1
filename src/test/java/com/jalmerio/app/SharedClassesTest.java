/*
 * Checks two shared pieces under Robolectric: RequestManager's asynchronous requests against a
 * local HttpServer bound to the host and port of the base_url string, and ChannelManage's channel
 * table as the start-up steps fill it. The HTTP test turns each callback into one line prefixed
 * with the kind of thread it ran on, pumps the main looper until enough lines arrive, then
 * compares the parameters the server echoed with the ones sent, both reduced to sorted string
 * maps. The channel test runs startWith twice over one ChannelManage to check what a first start
 * and a later start store.
 */
package com.jalmerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jalmerio.app.bean.ChannelItem;
import com.jalmerio.app.db.ChannelManage;
import com.jalmerio.app.db.SQLHelper;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestManager;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RequestManager against a local server at the base-URL setting, and the channel table as MainActivity fills it. */
@RunWith(RobolectricTestRunner.class)
public class SharedClassesTest {

    @Test
    public void getAndPostCarryTheirParametersAndRepliesComeBackOnTheMainThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The server listens exactly where RequestManager sends; a base_url with no explicit port
        // gives getPort() -1, which InetSocketAddress rejects with IllegalArgumentException.
        URI base = URI.create(context.getString(R.string.base_url));
        HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        // The reply echoes the method, path and parameters (query for GET, form body for POST).
        server.createContext("/", exchange -> {
            // The body is read for every method, but only a POST uses it; for a GET it is empty.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // getRawQuery keeps the percent-encoding, so parse() decodes both kinds of request the
            // same way; a GET with no parameters has a null query and echoes "null".
            String params = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery() : body;
            // The reply is "METHOD /path params"; the recorder later prefixes the thread kind,
            // giving e.g. "main GET /article/search uid=7&page=2&...".
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + params).getBytes(StandardCharsets.UTF_8);
            // The declared length equals the bytes written, so the client reads one complete
            // fixed-length body.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // Synchronized because callbacks may append from another thread while waitFor reads the
        // size from the test thread.
        List<String> results = Collections.synchronizedList(new ArrayList<String>());
        Map<String, Object> query = new HashMap<>();
        query.put("uid", "7");
        // An Integer on purpose: decode() turns it into "2", which must match the decoded text the
        // server got.
        query.put("page", 2);
        // Spaces, an ampersand and non-ASCII text must all be escaped; an unescaped & would split
        // into an extra pair and parse() would fail on it.
        query.put("keywords", "新闻 & 视频");
        Map<String, Object> form = new HashMap<>();
        form.put("tel", "13800000000");
        form.put("content", "好文章");
        try {
            // The replies are looked up as GET for this call and POST for the next, so the test
            // relies on type 0 sending a GET and type 1 a POST.
            RequestManager.getInstance(context).requestAsyn("article/search", 0, query, recorder(results));
            RequestManager.getInstance(context).requestAsyn("comment/add", 1, form, recorder(results));
            // Both requests are in flight together and may finish in either order, which is why
            // replies are keyed by method and path below.
            waitFor(results, 2);
        } finally {
            // Stopping in finally frees the port even if waitFor or a request throws; 0 means no
            // grace period.
            server.stop(0);
        }
        // waitFor gives up silently after its deadline, so this assertion is what reports a
        // timeout.
        assertEquals(2, results.size());
        Map<String, String> replies = new HashMap<>();
        for (String result : results) {
            // The limit 4 keeps the parameters whole: "main POST /comment/add tel=...&content=..."
            // splits into thread, method, path and parameters.
            String[] parts = result.split(" ", 4);
            assertEquals("main", parts[0]);
            replies.put(parts[1] + " " + parts[2], parts[3]);
        }
        // Both sides are TreeMaps of strings, so parameter order in the query or body does not
        // matter.
        assertEquals(decode(query), parse(replies.get("GET /article/search")));
        assertEquals(decode(form), parse(replies.get("POST /comment/add")));

        // With the server gone the failure arrives on the main thread too.
        RequestManager.getInstance(context).requestAsyn("user/info", 1, new HashMap<String, Object>(), recorder(results));
        // The server is stopped, so this request fails and its line is the third in the list.
        waitFor(results, 3);
        // Only the prefix is compared because the text after "failed " comes from the network
        // layer.
        assertEquals("main failed", results.get(2).substring(0, "main failed".length()));
    }

    @Test
    public void newsChannelsSavedAtStartAreReadBackInOrder() {
        // The field is static, so it is cleared before getManage is handed this test's SQLHelper.
        ChannelManage.channelManage = null;
        ChannelManage manage = ChannelManage.getManage(new SQLHelper(RuntimeEnvironment.getApplication()));

        // First start: nothing stored, so "推荐" and every category are stored as shown channels.
        startWith(manage, "热点", 11, "科技", 12);
        // describe() gives name:orderId:selected; 推荐 comes first because startWith saves it before
        // any category.
        assertEquals(Arrays.asList("推荐:-2:1", "热点:11:1", "科技:12:1"), describe(manage.getUserChannel()));
        assertTrue(manage.getOtherChannel().isEmpty());

        // The user hides 热点; the next start brings a new category, which is stored as not shown.
        manage.updateChannel(0, 11);
        // Trace: 热点 and 科技 are known with ids 0 and 1, so they keep their rows; 体育 is new,
        // appended with selected 0, and the three are renumbered 0, 1, 2.
        startWith(manage, "热点", 11, "科技", 12, "体育", 13);
        assertEquals(Arrays.asList("推荐:-2:1", "科技:12:1"), describe(manage.getUserChannel()));
        // 热点 keeps its stored selected flag of 0, and 体育 follows it because new categories come
        // after the known ones.
        assertEquals(Arrays.asList("热点:11:0", "体育:13:0"), describe(manage.getOtherChannel()));
    }

    /** The steps of MainActivity.setArticleCate for the categories (name, id, ...) the server sent. */
    private static void startWith(ChannelManage manage, Object... categories) {
        // All stored channels, shown or not; an empty result is what marks a first start.
        List<ChannelItem> channels = manage.getChannel();
        List<ChannelItem> list = new ArrayList<>();
        List<ChannelItem> newOnes = new ArrayList<>();
        // The arguments are flat pairs (name, id); an odd count throws
        // ArrayIndexOutOfBoundsException on categories[i + 1].
        for (int i = 0; i < categories.length; i += 2) {
            ChannelItem known = null;
            // There is no break, so if two stored rows share an orderId the later one wins.
            for (ChannelItem channel : channels) {
                if (channel.orderId == (Integer) categories[i + 1]) {
                    known = channel;
                }
            }
            // First start: the id comes from the pair's position (热点 0, 科技 1) and every category
            // is shown.
            if (channels.isEmpty()) {
                list.add(new ChannelItem(i / 2, (String) categories[i], (Integer) categories[i + 1], 1));
            } else if (known != null) {
                // A known category keeps its stored object, with its id and selected flag.
                list.add(known);
            } else {
                // New categories get the id 10000 and are not shown; the id is overwritten by the
                // renumbering below.
                newOnes.add(new ChannelItem(10000, (String) categories[i], (Integer) categories[i + 1], 0));
            }
        }
        // The table is rewritten from scratch; the known ChannelItem objects still hold their
        // values in memory.
        manage.deleteAllChannel();
        // Known channels keep their stored relative order; ids are small, so the subtraction
        // cannot overflow.
        Collections.sort(list, (a, b) -> a.id - b.id);
        for (ChannelItem item : newOnes) {
            list.add(item);
        }
        // 推荐 is saved first with id and orderId -2, so it always leads the user channels.
        manage.saveUserChannelItem(new ChannelItem(-2, "推荐", -2, 1));
        for (int i = 0; i < list.size(); i++) {
            // Renumbering from 0 makes the stored ids follow the list order.
            list.get(i).id = i;
            manage.saveUserChannelItem(list.get(i));
        }
    }

    private static List<String> describe(List<ChannelItem> channels) {
        List<String> names = new ArrayList<>();
        for (ChannelItem channel : channels) {
            // Packs name, orderId and selected into one comparable string such as "科技:12:1".
            names.add(channel.name + ":" + channel.orderId + ":" + channel.selected);
        }
        return names;
    }

    private static ReqCallBack<Object> recorder(final List<String> results) {
        return new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // String concatenation turns the result with String.valueOf, so a null result
                // reads "null".
                results.add(thread() + " " + result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                results.add(thread() + " failed " + errorMsg);
            }

            private String thread() {
                // A thread with no looper gets null from myLooper() and so counts as "other".
                return Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
            }
        };
    }

    private static void waitFor(List<String> results, int count) throws InterruptedException {
        // Ten seconds of wall-clock time; on timeout the method simply returns.
        long deadline = System.currentTimeMillis() + 10000;
        while (results.size() < count && System.currentTimeMillis() < deadline) {
            // The sleep gives the network threads time to work.
            Thread.sleep(20);
            // Callbacks posted to the main looper only run when the test idles it, so polling
            // without this would never see them.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Map<String, String> decode(Map<String, Object> params) {
        Map<String, String> map = new TreeMap<>();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // String.valueOf makes an Integer like 2 compare equal to the decoded "2".
            map.put(param.getKey(), String.valueOf(param.getValue()));
        }
        return map;
    }

    private static Map<String, String> parse(String encoded) throws Exception {
        Map<String, String> map = new TreeMap<>();
        // A null reply throws NullPointerException here, which fails the test when a reply is
        // missing.
        for (String pair : encoded.split("&")) {
            // The limit 2 keeps any '=' inside a value; a pair without '=' throws
            // ArrayIndexOutOfBoundsException on kv[1].
            String[] kv = pair.split("=", 2);
            // URLDecoder turns '+' into a space, so a space sent as '+' or as %20 decodes the
            // same.
            map.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return map;
    }
}
