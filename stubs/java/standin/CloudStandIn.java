/* Stand-in for the Belrifen cloud (the app's vendor server, not served by any registry): HTTP on loopback
 * (JDK HttpServer) answering GET/POST /services/ajax.html?cmd=N&json=... with {"code","msg","data"} as the app's
 * JSONParseUtils reads them. It keeps accounts, sessions (cookie JSESSIONID), devices and whatever the app sets on
 * them in memory, seeded from a JSON file (default stubs/cloud-seed.json): a set command (2xx) is kept per device
 * and the matching query (5xx, 30xxx) answers it back. Commands to a device the seed marks offline (line 0) get 500.
 * Run alone: java standin.CloudStandIn <port> [seed]. The app reaches it through the system property belrifen.cloud
 * (read by the com.common.volley stand-in), which this class does not set. Event and history times are wall-clock
 * (java.time); a 204 countdown runs on System.currentTimeMillis(), the clock the app's code sees (Robolectric's in tests). */
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class CloudStandIn {
    /** set command -> the query command that answers what it set */
    private static final Map<Integer, String> SETS = new HashMap<>();
    /** what a query answers before anything was set; %P = a 0 per port, %2 = a 2 per port, %T = an empty timer per port */
    private static final Map<String, String> DEFAULTS = new HashMap<>();
    private static final List<Integer> RULES = Arrays.asList(203, 252, 235, 271), ACCOUNT_WIDE = Arrays.asList(270, 271, 533, 536);
    private static final String[] PUBLIC = {"sn", "name", "ver", "line", "sak", "mac", "pname"};

    static {
        for (String s : ("202:512 203:514 204:515 205:513 206:516 223:523 228:524 233:526 245:525 250:529 252:30402 253:30401 "
                + "235:535 236:534 237:534 239:534 260:30500 270:536 271:533").split(" ")) {
            SETS.put(Integer.valueOf(s.split(":")[0]), s.split(":")[1]);
        }
        String[] defaults = {"514|30402|535|533={\"rule\":[]}", "512={\"limit\":0,\"master\":%2}", "516={\"en\":0,\"port\":%P}", "513={\"enable\":0,\"time\":[480,1200],\"week\":[1,1,1,1,1,1,1],\"port\":%P}",
                "515={\"port\":%T}", "536={\"scene\":[]}", "525={\"alarm\":[]}", "526={\"ringtone\":1}",
                "529={\"en\":0,\"disturb\":[0,0],\"id\":[]}", "30500={\"en\":0,\"time\":[0,0]}",
                "30401={\"effect\":0,\"switch\":0,\"color\":2700,\"br\":200,\"data\":{\"long\":0,\"lat\":0}}",
                "534={\"switch\":0,\"r\":255,\"g\":255,\"b\":255,\"br\":100,\"volume\":50,\"disco\":0,\"save\":0,\"spkmode\":0,\"location\":0}",
                "517={\"alarmstate\":0,\"light\":0,\"sensor\":[],\"dev\":[]}"};
        for (String d : defaults) for (String cmd : d.substring(0, d.indexOf('=')).split("\\|")) DEFAULTS.put(cmd, d.substring(d.indexOf('=') + 1));
    }

    private final HttpServer server;
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>(), keys = new HashMap<>(), resetCodes = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Random random = new Random();
    /** How long each answer takes, as a network round trip does (0: at once). */
    public volatile long roundTripMillis;

    public static CloudStandIn start(int port) throws IOException {
        return start(port, "stubs/cloud-seed.json");
    }

    public static CloudStandIn start(int port, String seedPath) throws IOException {
        return new CloudStandIn(port, new String(Files.readAllBytes(Paths.get(seedPath)), UTF_8));
    }

    public static void main(String[] args) throws IOException {
        CloudStandIn cloud = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : "stubs/cloud-seed.json");
        System.out.println("cloud stand-in at " + cloud.url());
    }

    private CloudStandIn(int port, String seed) throws IOException {
        try {
            JSONArray list = new JSONObject(seed).getJSONArray("accounts");
            for (int i = 0; i < list.length(); i++) {
                JSONObject account = list.getJSONObject(i);
                account.put("hash", md5(account.getString("password"))).remove("password");
                accounts.put(account.getString("username"), account);
                JSONArray devices = account.getJSONArray("devices");
                for (int k = 0; k < devices.length(); k++) loadEvents(devices.getJSONObject(k));
            }
        } catch (JSONException e) {
            throw new IOException("bad seed: " + e.getMessage(), e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                Thread.sleep(roundTripMillis);
                serve(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** every session ends: the app's next session command gets 401 and logs in again */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    /** the code that cmd 113 "mailed" to this account, or null */
    public synchronized String lastResetCode(String username) {
        return resetCodes.get(username);
    }

    /** a hub's sensor reports (motion, door opened/closed, ...): kept in its trigger history, shown in its state */
    public synchronized void trigger(String sn, String sensorId, int state) throws JSONException {
        addEvent(device(sn), sensorId, Instant.now().getEpochSecond(), state);
    }

    /** binds a device (seed format) to the account with this username or regid, as provisioning does */
    public synchronized void bind(String usernameOrRegid, JSONObject device) throws JSONException {
        for (JSONObject account : accounts.values()) {
            if (usernameOrRegid.equals(account.getString("username")) || usernameOrRegid.equals(account.optString("regid"))) {
                account.getJSONArray("devices").put(device.put("line", device.optInt("line", 1)));
            }
        }
    }

    /** the live record of a device (seed format plus "q": query command -> what it answers) */
    public synchronized JSONObject device(String sn) {
        for (JSONObject account : accounts.values()) {
            JSONObject d = find(account, sn);
            if (d != null) return d;
        }
        return null;
    }

    /** what an account-wide query (536 scenes, 533 rules) answers for this account: the app's saves, kept */
    public synchronized JSONObject kept(String username, int cmd) throws JSONException {
        return q(accounts.get(username), String.valueOf(cmd));
    }

    private void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/avatar/")) {
            byte[] image;
            synchronized (this) {
                image = avatars.get(path.substring(8));
            }
            send(exchange, image == null ? 404 : 200, image == null ? new byte[0] : image, "image/jpeg");
            return;
        }
        Map<String, String> params = new HashMap<>();
        form(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes(), image = null;
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            image = multipart(body, type, params);
        }
        Matcher cookie = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
        JSONObject reply;
        synchronized (this) {
            reply = answer(Integer.parseInt(params.getOrDefault("cmd", "0")), new JSONObject(params.getOrDefault("json", "{}")),
                    cookie.find() ? cookie.group(1) : null, image, exchange.getResponseHeaders());
        }
        send(exchange, 200, reply.toString().getBytes(UTF_8), "application/json; charset=utf-8");
    }

    private JSONObject answer(int cmd, JSONObject j, String token, byte[] image, Headers out) throws Exception {
        String username = j.optString("username");
        JSONObject account = accounts.get(username);
        switch (cmd) {
            case 100:
                return reply(200, new JSONObject().put("url", url() + "/services/ajax.html"));
            case 109:
                if (account != null) return reply(402, null);
                accounts.put(username, new JSONObject().put("username", username).put("hash", j.getString("password"))
                        .put("name", j.optString("name")).put("avatar", "").put("regid", hex(6)).put("id", String.valueOf(10000 + accounts.size() + 1))
                        .put("devices", new JSONArray()));
                return reply(200, null);
            case 102:
                if (account == null) return reply(406, null);
                keys.put(username, hex(8));
                return reply(200, new JSONObject().put("key", keys.get(username)));
            case 103: {
                if (account == null) return reply(406, null);
                String key = keys.remove(username);
                if (key == null || !key.equals(j.optString("key")) || !md5(account.getString("hash") + key).equals(j.optString("password"))) {
                    return reply(402, null);
                }
                String session = hex(16);
                sessions.put(session, username);
                out.add("Set-Cookie", "JSESSIONID=" + session);
                JSONObject data = new JSONObject();
                for (String k : new String[]{"username", "name", "avatar", "regid", "id"}) data.put(k, account.opt(k));
                return reply(200, data);
            }
            case 113:
                if (account == null) return reply(406, null);
                resetCodes.put(username, String.valueOf(100000 + random.nextInt(900000)));
                return reply(200, null);
            case 118: {
                if (account == null) return reply(406, null);
                boolean byCode = j.optString("auth").equals(resetCodes.get(username));
                if (!byCode && !(username.equals(sessions.get(token)) && account.getString("hash").equals(j.optString("auth")))) {
                    return reply(402, null);
                }
                resetCodes.remove(username);
                account.put("hash", j.getString("password"));
                return reply(200, null);
            }
        }
        account = token == null ? null : accounts.get(sessions.get(token));
        if (account == null) return reply(401, null);
        switch (cmd) {
            case 104:
                sessions.remove(token);
                return reply(200, null);
            case 115:
                account.accumulate("feedback", j);
                return reply(200, null);
            case 117:
                account.put("name", j.optString("name"));
                return reply(200, null);
            case 226: {
                avatars.put(account.getString("id"), image);
                account.put("avatar", url() + "/avatar/" + account.getString("id"));
                return reply(200, new JSONObject().put("url", account.getString("avatar")));
            }
            case 500: {
                JSONArray list = new JSONArray(), devices = account.getJSONArray("devices");
                for (int i = 0; i < devices.length(); i++) {
                    JSONObject d = devices.getJSONObject(i), entry = new JSONObject();
                    if (!j.optString("dev").equals("all") && !j.optString("dev").equals(d.getString("sn"))) continue;
                    for (String k : PUBLIC) entry.putOpt(k, d.opt(k));
                    list.put(entry);
                }
                return reply(200, new JSONObject().put("url", "").put("dev", list));
            }
            case 511: {
                JSONArray list = new JSONArray(), sns = j.getJSONArray("sn");
                for (int i = 0; i < sns.length(); i++) {
                    JSONObject d = find(account, sns.getString(i));
                    if (d == null) continue;
                    fireTimers(d);
                    JSONArray watt = new JSONArray(), amp = new JSONArray(), sw = switches(d);
                    for (int p = 0; p < sw.length(); p++) {
                        int mw = d.optInt("line") == 1 && sw.getInt(p) == 1 ? d.getJSONArray("load").getInt(p) * 1000 : 0;
                        watt.put(mw);
                        amp.put(mw / 230);
                    }
                    list.put(new JSONObject().put("sn", d.getString("sn")).put("online", d.optInt("line")).put("softver", d.optString("ver"))
                            .put("switch", sw).put("watt", watt).put("amp", amp));
                }
                return reply(200, list);
            }
            case 272:
                runScene(account, j.optInt("seid"));
                return reply(200, null);
        }
        String sn = j.optString("sn");
        JSONObject d = find(account, sn);
        if (d != null && d.optInt("line") != 1 && cmd != 120 && cmd != 112 && cmd != 201) return reply(500, null);
        JSONObject holder = ACCOUNT_WIDE.contains(cmd) ? account : d;
        if (holder == null) return reply(400, null);
        if (d != null) fireTimers(d);
        JSONObject hub = d != null && d.getString("sn").startsWith("SRW") ? q(d, "517") : new JSONObject();
        switch (cmd) {
            case 112:
            case 120: {
                removeWhere(account.getJSONArray("devices"), "sn", sn);
                return reply(200, null);
            }
            case 200:
                setSwitch(d, j.optInt("port"), j.optInt("state"));
                return reply(200, null);
            case 201:
                if (j.optInt("port") == 0) d.put("name", j.optString("name"));
                else d.getJSONArray("pname").put(j.optInt("port") - 1, j.optString("name"));
                return reply(200, null);
            case 222:
                sensor(hub, j.optString("seid")).put("name", j.optString("name"));
                return reply(200, null);
            case 229: {
                int op = j.optInt("op");
                if (op == 0) d.put("pairing", 1);
                if (op == 2) d.remove("pairing");
                for (String list : new String[]{"sensor", "dev"}) if (op == 1) removeWhere(hub.optJSONArray(list), "id", j.optString("seid"));
                return reply(200, null);
            }
            case 232:
                hub.put(j.optInt("mode") == 1 ? "alarmstate" : "light", j.optInt("operation"));
                return reply(200, null);
            case 234: {
                JSONArray list = j.getJSONArray("dev");
                for (int i = 0; i < list.length(); i++) merge(sensor(hub, list.getJSONObject(i).optString("id")), list.getJSONObject(i));
                return reply(200, null);
            }
            case 510:
            case 521: {
                int type = j.optInt("type"), n = new int[]{24, 30, 12}[type];
                long length = new long[]{3600, 86400, 30 * 86400}[type], now = Instant.now().getEpochSecond();
                JSONArray sw = cmd == 510 ? switches(d) : new JSONArray("[1]"), series = new JSONArray();
                for (int p = 0; p < sw.length(); p++) {
                    JSONArray values = new JSONArray();
                    for (int i = 0; i < n; i++) { // newest first: the i-th period starts i lengths before time
                        if (cmd == 510) values.put(sw.getInt(p) == 1 ? d.getJSONArray("load").getInt(p) * Math.max(0, Math.min(length, now - j.optLong("time") + i * length)) / 3600 : 0);
                        else values.put(sensor(hub, j.optString("id")).optInt("data")); // counted back from time: each period has begun
                    }
                    series.put(values);
                }
                return reply(200, cmd == 510 ? new JSONObject().put("type", type).put("watt", series)
                        : new JSONObject().put("content", series.get(0)).put("num", 0));
            }
            case 522: {
                JSONArray all = events(d, j.optString("id")), page = new JSONArray();
                for (int i = j.optInt("index"); i < Math.min(all.length(), j.optInt("index") + j.optInt("number")); i++) page.put(all.get(i));
                return reply(200, new JSONObject().put("event", page));
            }
            case 30501: {
                JSONArray all = events(d, "motion"), times = new JSONArray(), range = j.getJSONArray("time");
                for (int i = 0; i < all.length(); i++) {
                    long t = all.getJSONObject(i).getLong("time");
                    if (t >= range.getLong(0) && t <= range.getLong(1)) times.put(t);
                }
                return reply(200, new JSONObject().put("time", times));
            }
            case 517: {
                int pairing = d.optInt("pairing");
                JSONArray spare = d.optJSONArray("spare");
                if (pairing >= 2 && spare != null && spare.length() > 0) {
                    hub.getJSONArray("sensor").put(spare.remove(0));
                    d.remove("pairing");
                } else if (pairing > 0) {
                    d.put("pairing", pairing + 1);
                }
                break;
            }
        }
        if (cmd >= 200 && cmd < 300) {
            JSONObject kept = q(holder, SETS.getOrDefault(cmd, String.valueOf(cmd)));
            j.remove("protocol");
            if (RULES.contains(cmd)) {
                removeWhere(kept.getJSONArray("rule"), "id", j.opt("id"));
                if (j.optInt("mode") != 2) kept.getJSONArray("rule").put(j);
            } else if (cmd == 204) {
                int delay = j.optInt("delay");
                j.put("due", System.currentTimeMillis() + delay * 1000L);
                kept.getJSONArray("port").put(Math.max(0, j.optInt("port") - 1), delay == 0 ? new JSONObject() : j);
            } else {
                j.remove("sn");
                merge(kept, j);
                if (cmd == 233) kept.put("ringtone", j.opt("tone"));
            }
            return reply(200, null);
        }
        JSONObject data = new JSONObject(q(holder, String.valueOf(cmd)).toString());
        if (d != null) data.put("sn", sn);
        return reply(200, data).putOpt("sn", d == null ? null : sn);
    }

    /** what a query command answers for a device or account; made from DEFAULTS the first time */
    private JSONObject q(JSONObject holder, String cmd) throws JSONException {
        if (holder.optJSONObject("q") == null) holder.put("q", new JSONObject());
        JSONObject q = holder.getJSONObject("q");
        if (!q.has(cmd)) {
            StringBuilder zeros = new StringBuilder("["), timers = new StringBuilder("[");
            for (int i = 0; i < Math.max(1, switches(holder).length()); i++) {
                zeros.append(i == 0 ? "0" : ",0");
                timers.append(i == 0 ? "{}" : ",{}");
            }
            q.put(cmd, new JSONObject(DEFAULTS.getOrDefault(cmd, "{}").replace("%P", zeros + "]").replace("%2", zeros.toString().replace('0', '2') + "]").replace("%T", timers + "]")));
        }
        return q.getJSONObject(cmd);
    }

    /** a 204 countdown that ran out switches the device (or its port) as it was told */
    private void fireTimers(JSONObject d) throws JSONException {
        JSONArray slots = d.has("q") && d.getJSONObject("q").has("515") ? q(d, "515").getJSONArray("port") : new JSONArray();
        for (int i = 0; i < slots.length(); i++) {
            JSONObject t = slots.getJSONObject(i);
            if (!t.has("due") || t.getLong("due") > System.currentTimeMillis()) continue;
            String kind = d.getString("sn").substring(0, 3);
            if (kind.equals("CTW")) q(d, "30401").put("switch", t.optInt("switch"));
            else if (kind.equals("SPW")) q(d, "534").put("switch", t.optInt("switch"));
            else setSwitch(d, t.optInt("port"), t.optInt("switch"));
            slots.put(i, new JSONObject());
        }
    }

    /** 272: carries out a saved scene's actions on the account's online devices (the delay is not waited for) */
    private void runScene(JSONObject account, int sid) throws JSONException {
        JSONArray scenes = q(account, "536").getJSONArray("scene");
        for (int i = 0; i < scenes.length(); i++) {
            JSONArray tags = scenes.getJSONObject(i).optInt("sid") == sid ? scenes.getJSONObject(i).getJSONArray("tag") : new JSONArray();
            for (int k = 0; k < tags.length(); k++) {
                JSONObject tag = new JSONObject(tags.getJSONObject(k).toString()), d = find(account, tag.optString("tagsn"));
                if (d == null || d.optInt("line") != 1) continue;
                String kind = d.getString("sn").substring(0, 3);
                tag.remove("tagsn");
                tag.remove("delay");
                if (tag.has("port")) {
                    JSONArray ports = tag.getJSONArray("port");
                    for (int p = 0; p < ports.length(); p++) if (ports.getInt(p) < 2) setSwitch(d, p + 1, ports.getInt(p));
                } else if (kind.equals("SRW") && tag.optString("id").isEmpty()) {   // guard mode on or off
                    q(d, "517").put("alarmstate", tag.optInt("switch"));
                } else if (kind.equals("SRW")) {
                    merge(sensor(q(d, "517"), tag.optString("id")), tag);
                } else {
                    merge(q(d, kind.equals("SPW") ? "534" : "30401"), tag);
                }
            }
        }
    }

    private static JSONArray switches(JSONObject d) {
        return d.optJSONArray("switch") != null ? d.optJSONArray("switch") : new JSONArray();
    }

    private static void setSwitch(JSONObject d, int port, int state) throws JSONException {
        JSONArray sw = switches(d);
        for (int p = 0; p < sw.length(); p++) if (port == 0 || port == p + 1) sw.put(p, state);
    }

    /** a hub's sensor or attached device (bulb, siren) by id; an unknown id gives a detached object */
    private static JSONObject sensor(JSONObject hub, String id) throws JSONException {
        for (String list : new String[]{"sensor", "dev"}) {
            JSONArray a = hub.optJSONArray(list);
            for (int i = 0; a != null && i < a.length(); i++) if (id.equals(a.getJSONObject(i).optString("id"))) return a.getJSONObject(i);
        }
        return new JSONObject();
    }

    private static JSONArray events(JSONObject d, String id) throws JSONException {
        if (d.optJSONObject("events") == null) d.put("events", new JSONObject());
        if (d.getJSONObject("events").optJSONArray(id) == null) d.getJSONObject("events").put(id, new JSONArray());
        return d.getJSONObject("events").getJSONArray(id);
    }

    /** newest first; a trigger sensor shows its last event: state, and the time as its data */
    private void addEvent(JSONObject d, String id, long time, int state) throws JSONException {
        JSONArray old = events(d, id), all = new JSONArray().put(new JSONObject().put("time", time).put("state", state));
        for (int i = 0; i < old.length(); i++) all.put(old.get(i));
        d.getJSONObject("events").put(id, all);
        JSONObject s = sensor(q(d, "517"), id);
        if (s.has("id")) s.put("state", state).put("data", time);
    }

    /** the seed gives events as id -> [[seconds ago, state], ...], oldest first */
    private void loadEvents(JSONObject d) throws JSONException {
        JSONObject seed = d.optJSONObject("events");
        d.remove("events");
        long now = Instant.now().getEpochSecond();
        for (Iterator<String> ids = seed == null ? new JSONObject().keys() : seed.keys(); ids.hasNext(); ) {
            String id = ids.next();
            JSONArray list = seed.getJSONArray(id);
            for (int i = 0; i < list.length(); i++) addEvent(d, id, now - list.getJSONArray(i).getLong(0), list.getJSONArray(i).getInt(1));
        }
    }

    private static JSONObject find(JSONObject account, String sn) {
        JSONArray devices = account.optJSONArray("devices");
        for (int i = 0; devices != null && i < devices.length(); i++) {
            if (devices.optJSONObject(i).optString("sn").equals(sn)) return devices.optJSONObject(i);
        }
        return null;
    }

    private static void removeWhere(JSONArray a, String key, Object value) {
        for (int i = a == null ? -1 : a.length() - 1; i >= 0; i--) {
            if (String.valueOf(a.optJSONObject(i).opt(key)).equals(String.valueOf(value))) a.remove(i);
        }
    }

    private static void merge(JSONObject into, JSONObject from) throws JSONException {
        for (Iterator<String> k = from.keys(); k.hasNext(); ) {
            String key = k.next();
            into.put(key, from.get(key));
        }
    }

    private static JSONObject reply(int code, Object data) throws JSONException {
        String msg = code == 200 ? "success" : code == 401 ? "session expired" : code == 402 ? "wrong account or password"
                : code == 406 ? "account does not exist" : code == 500 ? "device offline" : "request failed";
        return new JSONObject().put("code", code).put("msg", msg).putOpt("data", data);
    }

    private String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", random.nextInt(256)));
        return s.toString();
    }

    /** the app's StaticUtils.getMD5Str: the middle 16 of the 32 lowercase hex digits of MD5 */
    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) hex.append(String.format("%02x", b & 0xff));
            return hex.substring(8, 24);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void form(String query, Map<String, String> into) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** multipart/form-data: text parts go into params, the file part is returned */
    private static byte[] multipart(byte[] body, String type, Map<String, String> params) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] file = null;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) continue;
            byte[] value = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(ISO_8859_1);
            if (part.substring(0, split).contains("filename=")) file = value;
            else params.put(name.group(1), new String(value, UTF_8));
        }
        return file;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) exchange.getResponseBody().write(body);
    }
}
