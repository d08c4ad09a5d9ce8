/*
 * Replacement for the tracking server that the app talks to (not available here): a small HTTP
 * server on 127.0.0.1 that answers the app's form POSTs from tracking-data.json beside this file,
 * computing each reply from that data and the request, in the JSON that domain/httpresp parses.
 * Login checks the password and issues a token that every later request must carry; the phone's
 * position and changed terminal parameters are kept while the server runs, and each of an account's
 * messages and notices is handed to that account once, so a reply holds only what it was not given.
 */
package trackingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class TrackingServer {
    /** Track points in one history reply at most. */
    public static final int PAGE = 20;

    private final JSONObject data;
    private final HttpServer http;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> phoneLocations = new HashMap<>();
    private final Map<String, Set<JSONObject>> handed = new HashMap<>();

    private TrackingServer(JSONObject data, HttpServer http) {
        this.data = data;
        this.http = http;
    }

    /** Starts on a free port of 127.0.0.1 with the data file beside this class. */
    public static TrackingServer start() throws IOException, JSONException {
        File file = new File(System.getProperty("stubs.dir", "stubs"), "server/trackingserver/tracking-data.json");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final TrackingServer server = new TrackingServer(data, http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last position the user's phone posted, as "lat,lng", or null. */
    public synchronized String phoneLocation(String account) {
        return phoneLocations.get(account);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            reply = answer(exchange.getRequestURI().getPath(), form(exchange.getRequestBody())).toString();
        } catch (JSONException e) {
            reply = "{\"status\":\"1\",\"msg\":\"server error\",\"data\":\"\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private synchronized JSONObject answer(String path, Map<String, String> form) throws JSONException {
        if (path.equals("/login")) {
            JSONObject user = user(form.get("account"));
            if (user == null || !user.getString("password").equals(form.get("password"))) {
                return fail("账号或密码错误");
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, user.getString("account"));
            return ok(new JSONObject().put("tokenid", token));
        }
        String account = tokens.get(form.get("tokenid"));
        if (account == null) {
            return fail("请先登录");
        }
        JSONArray own = user(account).getJSONArray("terminals");
        String terminalId = form.get("terminal_id");
        boolean ownsTerminal = false;
        for (int i = 0; i < own.length(); i++) {
            ownsTerminal |= own.getString(i).equals(terminalId);
        }
        JSONObject terminals = data.getJSONObject("terminals");
        switch (path) {
        case "/terminals": {
            JSONArray list = new JSONArray();
            for (int i = 0; i < own.length(); i++) {
                JSONObject t = terminals.getJSONObject(own.getString(i));
                list.put(new JSONObject().put("id", own.getString(i)).put("type", t.getString("type"))
                        .put("name", t.getString("name")).put("enddate", t.getString("enddate"))
                        .put("online", t.getString("online")));
            }
            return ok(new JSONObject().put("terminals", list));
        }
        case "/terminals/status": {
            JSONArray list = new JSONArray();
            for (int i = 0; i < own.length(); i++) {
                JSONObject t = terminals.getJSONObject(own.getString(i));
                JSONObject status = new JSONObject(t.getJSONObject("status").toString());
                list.put(status.put("id", own.getString(i)).put("online", t.getString("online"))
                        .put("imei", t.getString("imei")).put("sim", t.getString("sim")));
            }
            return ok(new JSONObject().put("terminal_infos", list));
        }
        case "/phone_loc":
            phoneLocations.put(account, form.get("lat") + "," + form.get("lng"));
            return ok(new JSONObject());
        case "/notices":
            return ok(new JSONObject().put("post_list", notHanded(account, data.getJSONArray("notices"))));
        default:
            break;
        }
        if (!ownsTerminal) {
            return fail("终端不存在");
        }
        switch (path) {
        case "/history":
            return history(terminalId, form);
        case "/messages":
            return ok(new JSONObject().put("post_list", notHanded(account, data.getJSONObject("messages").optJSONArray(terminalId))));
        case "/params": {
            JSONObject params = data.getJSONObject("params").getJSONObject(terminalId);
            JSONArray list = new JSONArray();
            for (String key : new String[] { "FREQ", "PROTECTED" }) {
                list.put(new JSONObject().put("pk", key).put("pv", params.getString(key)).put("status", "1"));
            }
            return ok(new JSONObject().put("params", list));
        }
        case "/params/set": {
            JSONObject params = data.getJSONObject("params").getJSONObject(terminalId);
            String freq = form.get("FREQ");
            String protect = form.get("PROTECTED");
            if (freq == null || !freq.matches("\\d+") || !("0".equals(protect) || "1".equals(protect))) {
                return fail("参数错误");
            }
            params.put("FREQ", freq).put("PROTECTED", protect);
            return ok(new JSONObject());
        }
        default:
            return fail("未知请求");
        }
    }

    /** The terminal's points from begin_time to end_time, after last_time when given, a page at a time. */
    private JSONObject history(String terminalId, Map<String, String> form) throws JSONException {
        String begin = form.get("begin_time");
        String end = form.get("end_time");
        String after = form.get("last_time");
        if (begin == null || end == null) {
            return fail("参数错误");
        }
        JSONArray track = data.getJSONObject("track").optJSONArray(terminalId);
        JSONArray page = new JSONArray();
        boolean more = false;
        for (int i = 0; track != null && i < track.length(); i++) {
            JSONObject p = track.getJSONObject(i);
            String time = p.getString("loc_time");
            if (time.compareTo(begin) < 0 || time.compareTo(end) > 0 || (after != null && time.compareTo(after) <= 0)) {
                continue;
            }
            if (page.length() == PAGE) {
                more = true;
                break;
            }
            page.put(p);
        }
        String lastTime = page.length() > 0 ? page.getJSONObject(page.length() - 1).getString("loc_time") : end;
        return ok(new JSONObject().put("pos_list", page).put("hast_next", more ? "1" : "0").put("last_time", lastTime));
    }

    /** The items of the list that the account has not been given yet, marked as given now. */
    private JSONArray notHanded(String account, JSONArray items) throws JSONException {
        Set<JSONObject> given = handed.computeIfAbsent(account, a -> new HashSet<>());
        JSONArray list = new JSONArray();
        for (int i = 0; items != null && i < items.length(); i++) {
            if (given.add(items.getJSONObject(i))) {
                list.put(items.getJSONObject(i));
            }
        }
        return list;
    }

    private JSONObject user(String account) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("account").equals(account)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        data.put("respcode", "0").put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return new JSONObject().put("status", "0").put("msg", "ok").put("data", data);
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("status", "1").put("msg", msg).put("data", "");
    }
}
