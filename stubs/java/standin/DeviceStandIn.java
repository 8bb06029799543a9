/* Stand-in for the Belrifen devices on the home LAN (hardware, not served by any registry): a plug, a 6-port strip,
 * a colour bulb, a melody light and a sensor hub answering the app's LAN protocol on loopback: UDP discovery
 * "00dv=all,...", "V3"+JSON commands, firmware packets "80"/"81", and LAN HTTP "?cmd=N&json=..." (melody light and
 * the older-firmware provisioning calls). All replies come from one address, so devices are told apart by SN. */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.fogcloud.sdk.easylink.api.EasylinkP2P;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceStandIn {
    /** sn -> regid of the account the device is bound to (UDP 73 / HTTP 005); absent = not bound. */
    public final Map<String, String> bound = new ConcurrentHashMap<>();
    /** The devices' state by SN, as commands change it and reads return it. */
    public final Map<String, JSONObject> devices = new LinkedHashMap<>();
    /** Wi-Fi networks the devices see (UDP 77 / HTTP 2): {"ssid","range","security"}. */
    public final JSONArray air = new JSONArray();
    /** The cloud the devices report a bind to (the account with that regid then lists the device), if any. */
    public CloudStandIn cloud;

    private DatagramSocket udp;
    private HttpServer http;
    private final Map<String, int[]> uploads = new HashMap<>(); // sn -> {next packet, bytes, sum}
    private final Map<String, StringBuilder> images = new HashMap<>(); // sn -> the data taken; an image carries "ver=x.y;"
    private volatile Thread player;

    /** bindAddress "0.0.0.0": on Linux a datagram to 127.0.0.255 reaches a socket on 0.0.0.0, not one on 127.0.0.1. */
    public static DeviceStandIn start(String bindAddress, int udpPort, int httpPort) throws IOException {
        DeviceStandIn s = new DeviceStandIn();
        EasylinkP2P.handedOver = null; // nothing handed over on the air yet
        try {
            // The same devices, states and names as the cloud stand-in's seed (stubs/cloud-seed.json); load in W.
            s.add("SWW1000041A10001", "Desk plug", "5.07", "01", new JSONObject().put("switch", new JSONArray("[1]"))
                    .put("load", new JSONArray("[42]")));
            s.add("SWW6000041A10003", "Office strip", "5.12", "03", new JSONObject().put("switch", new JSONArray("[1,1,0,1,0,0]"))
                    .put("load", new JSONArray("[120,35,15,9,5,40]")));
            s.add("CTW3000041A10005", "Colour bulb", "5.05", "05", new JSONObject().put("effect", 0).put("switch", 1)
                    .put("color", 33521664).put("br", 200).put("data", new JSONObject().put("long", 0).put("lat", 0)));
            s.add("SPW1000001A10006", "Melody light", "3.5", "06", new JSONObject().put("r", 255).put("g", 170).put("b", 80)
                    .put("br", 70).put("switch", 1).put("volume", 40).put("spkmode", 0).put("disco", 0).put("save", 0)
                    .put("location", 0).put("spk", 0).put("rule", new JSONArray()));
            s.add("SRW1000041A10007", "Sensor hub", "5.02", "07", new JSONObject().put("alarmstate", 0).put("light", 0)
                    .put("sensor", new JSONArray("[{id:'01000701',name:'',state:1,data:1225,batt:100,online:1},"
                            + "{id:'02000702',name:'',state:1,data:455,batt:100,online:1},"
                            + "{id:'06000703',name:'',state:1,data:10132,batt:100,online:1},"
                            + "{id:'14000704',name:'Hall motion',state:0,data:0,batt:90,online:1},"
                            + "{id:'15000705',name:'Front door',state:0,data:0,batt:12,online:1}]"))
                    .put("dev", new JSONArray("[{id:'E3000706',name:'Hub bulb',state:1,switch:1,data:60,batt:100,online:1}]")));
            s.air.put(new JSONObject().put("ssid", "HomeWiFi").put("range", 80).put("security", 4));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        InetAddress at = InetAddress.getByName(bindAddress);
        s.udp = new DatagramSocket(null);
        s.udp.setReuseAddress(true);
        s.udp.bind(new InetSocketAddress(at, udpPort));
        s.http = HttpServer.create(new InetSocketAddress(at, httpPort), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        Thread t = new Thread(s::listen, "device-standin-udp");
        t.setDaemon(true);
        t.start();
        return s;
    }

    public void stop() {
        player = null;
        udp.close();
        http.stop(0);
    }

    private void add(String sn, String name, String ver, String mac, JSONObject st) throws JSONException {
        devices.put(sn, st.put("sn", sn).put("name", name).put("ver", ver).put("mac", "C8:93:46:00:00:" + mac).put("sak", ""));
    }

    /** The device whose own access point the phone is on: the one set up first asked without an SN (it stays so once bound). */
    private JSONObject hotspot;

    /** The device an SN names; without an SN, the one being set up (first not bound), as on its own access point. */
    private JSONObject pick(String sn) {
        if (!sn.isEmpty()) return devices.get(sn);
        if (hotspot != null) return hotspot;
        for (JSONObject d : devices.values()) if (!bound.containsKey(d.optString("sn"))) return hotspot = d;
        return devices.values().iterator().next();
    }

    private void listen() {
        byte[] buf = new byte[4096];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String s = new String(p.getData(), 0, p.getLength(), StandardCharsets.ISO_8859_1);
                if (s.startsWith("00dv=")) {
                    for (JSONObject d : devices.values()) if (!bound.containsKey(d.getString("sn")) && onLan(d)) discovered(d, p);
                    for (JSONObject d : devices.values()) if (bound.containsKey(d.getString("sn"))) discovered(d, p);
                } else if (s.startsWith("V3")) {
                    JSONObject r = command(new JSONObject(new String(p.getData(), 2, p.getLength() - 2, StandardCharsets.UTF_8)));
                    if (r != null) send("V3" + r, p.getSocketAddress());
                } else if (s.startsWith("80") || s.startsWith("81")) {
                    JSONObject r = flash(p.getData(), s.charAt(1) == '1');
                    if (r != null) send("V3" + r, p.getSocketAddress());
                }
            } catch (IOException | RuntimeException | JSONException e) {
                if (!udp.isClosed()) e.printStackTrace();
            }
        }
    }

    /** A device put in pairing mode ("pairing":true) is on the LAN once EasyLink has handed it the Wi-Fi details. */
    private synchronized boolean onLan(JSONObject d) throws JSONException {
        EasyLinkParams air = EasylinkP2P.handedOver;
        if (d.optBoolean("pairing") && air != null) {
            d.remove("pairing");
            d.put("wifi", new JSONObject().put("ssid", air.ssid).put("password", air.password));
        }
        return !d.optBoolean("pairing");
    }

    private void discovered(JSONObject d, DatagramPacket p) throws JSONException, IOException {
        JSONObject data = new JSONObject();
        for (String k : new String[]{"sn", "name", "ver", "mac", "sak"}) data.put(k, d.get(k));
        data.put("regid", bound.getOrDefault(d.getString("sn"), ""));
        send(new JSONObject().put("code", 200).put("data", data).toString(), p.getSocketAddress());
    }

    private void send(String s, SocketAddress to) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        udp.send(new DatagramPacket(b, b.length, to));
    }

    /** "V3" JSON commands (net/UdpUtilsControl); null = no device with that SN, so no answer. */
    private synchronized JSONObject command(JSONObject q) throws JSONException {
        JSONObject d = pick(q.optString("sn"));
        if (d == null) return null;
        String sn = d.getString("sn");
        JSONObject r = new JSONObject().put("code", 200).put("sn", sn);
        switch (q.getInt("cmd")) {
            case 73:
                bind(d, q.getString("regid"));
                return r;
            case 76:
                d.put("wifi", new JSONObject().put("ssid", q.getString("ssid")).put("password", q.getString("password")));
                return r;
            case 77:
                return r.put("data", new JSONObject().put("signal", air));
            case 20:
                if (!d.has("load")) break;
                JSONArray sw = d.getJSONArray("switch");
                int port = q.getInt("port");
                for (int i = 0; i < sw.length(); i++) if (port == 0 || port == i + 1) sw.put(i, q.getInt("state"));
                return r.put("switch", sw);
            case 90:
                if (!d.has("load")) break;
                JSONArray on = d.getJSONArray("switch"), load = d.getJSONArray("load"), watt = new JSONArray(), amp = new JSONArray();
                for (int i = 0; i < on.length(); i++) {
                    watt.put(on.getInt(i) * load.getInt(i) * 1000); // mW
                    amp.put(on.getInt(i) * load.getInt(i) * 1000 / 230); // mA at 230 V
                }
                return r.put("watt", watt).put("switch", on).put("amp", amp);
            case 82:
                if (!d.has("effect")) break;
                for (String k : new String[]{"effect", "switch", "color", "br", "data"}) if (q.has(k)) d.put(k, q.get(k));
                return r;
            case 88:
                if (d.has("sensor")) {
                    JSONObject hub = new JSONObject().put("sn", sn);
                    for (String k : new String[]{"alarmstate", "light", "sensor", "dev"}) hub.put(k, d.get(k));
                    return r.put("data", hub);
                } // a bulb answers the sensor read with its light state, as to 92
            case 92:
                if (!d.has("effect")) break;
                JSONObject data = new JSONObject();
                for (String k : new String[]{"effect", "switch", "color", "br", "data"}) data.put(k, d.get(k));
                return r.put("data", data);
        }
        return r.put("code", 400);
    }

    /** The device takes the account and tells the cloud, which then lists it for that account (cmd 500). */
    private void bind(JSONObject d, String regid) throws JSONException {
        bound.put(d.getString("sn"), regid);
        if (cloud != null && cloud.device(d.getString("sn")) == null) cloud.bind(regid, new JSONObject(d.toString()).put("line", 1));
    }

    /** Firmware packets (service/UpdatePlugThreadSmartLink): "8x" + 16-char SN + number, length, data, checksum. */
    private synchronized JSONObject flash(byte[] p, boolean big) throws JSONException {
        String sn = new String(p, 2, 16, StandardCharsets.ISO_8859_1);
        if (!devices.containsKey(sn)) return null;
        int o = big ? 3 : 0;
        int n = big ? (p[18] & 255) << 24 | (p[19] & 255) << 16 | (p[20] & 255) << 8 | p[21] & 255 : p[18] & 255;
        int len = (p[19 + o] & 255) << 8 | p[20 + o] & 255;
        int[] up = n == 1 ? new int[]{1, 0, 0} : uploads.getOrDefault(sn, new int[]{1, 0, 0});
        uploads.put(sn, up);
        if (n == 1) images.put(sn, new StringBuilder());
        int code = 200;
        if (len == 0) { // end packet: padded image length and the 16-bit sum of all data
            int total = (p[21 + o] & 255) << 24 | (p[22 + o] & 255) << 16 | (p[23 + o] & 255) << 8 | p[24 + o] & 255;
            int sum = (p[25 + o] & 255) << 8 | p[26 + o] & 255;
            if (n != up[0] || total != up[1] || sum != (up[2] & 0xFFFF)) code = 400;
            uploads.remove(sn);
            java.util.regex.Matcher ver = java.util.regex.Pattern.compile("ver=([0-9.]+);").matcher(String.valueOf(images.remove(sn)));
            if (code == 200 && ver.find()) { // it runs the image's firmware and tells the cloud so
                devices.get(sn).put("ver", ver.group(1));
                if (cloud != null && cloud.device(sn) != null) cloud.device(sn).put("ver", ver.group(1));
            }
        } else if (n == up[0]) {
            int cs = 0;
            for (int i = 0; i < len; i++) cs += p[21 + o + i] & 255;
            if ((cs & 255) == (p[21 + o + len] & 255)) {
                images.get(sn).append(new String(p, 21 + o, len, StandardCharsets.ISO_8859_1));
                up[0]++;
                up[1] += len;
                up[2] += cs;
            } else {
                code = 400;
                n--;
            }
        } else if (n > up[0]) {
            code = 400;
            n = up[0] - 1;
        } // n < next: a resend of a packet already taken, acknowledged again
        return new JSONObject().put("code", code).put("num", n);
    }

    /** LAN HTTP "http://<device>?cmd=N&json=..." (api/RequestClient's local calls). */
    private void serve(HttpExchange x) throws IOException {
        String cmd = "", json = "{}";
        String query = x.getRequestURI().getRawQuery();
        for (String kv : (query == null ? "" : query).split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) continue;
            String v = URLDecoder.decode(kv.substring(i + 1), "UTF-8");
            if (kv.startsWith("cmd=")) cmd = v;
            if (kv.startsWith("json=")) json = v;
        }
        String out;
        try {
            out = String.valueOf(http(Integer.parseInt(cmd), new JSONObject(json)));
        } catch (JSONException | NumberFormatException e) {
            out = "{\"code\":400}";
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(200, b.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(b);
        }
    }

    private synchronized JSONObject http(int cmd, JSONObject q) throws JSONException {
        JSONObject d = pick(q.optString("sn"));
        JSONObject r = new JSONObject().put("code", 200);
        if (d == null) return r.put("code", 400);
        String sn = d.getString("sn");
        switch (cmd) {
            case 2:
                return r.put("data", new JSONObject().put("signal", air));
            case 5: // bind to the account
                bind(d, q.getString("regid"));
                return r;
            case 1: // join the router
                d.put("wifi", new JSONObject().put("ssid", q.getString("ssid")).put("password", q.getString("password")));
                return r;
            case 120: // restart
                player = null;
                return r;
        }
        if (!d.has("rule")) return r.put("code", 400);
        switch (cmd) {
            case 235: { // schedule: mode 0 add, 1 edit, 2 delete
                JSONArray rules = d.getJSONArray("rule"), kept = new JSONArray();
                int mode = q.getInt("mode"), id = q.getInt("id");
                JSONObject rule = new JSONObject(q.toString());
                rule.remove("sn");
                rule.remove("protocol");
                rule.remove("mode");
                for (int i = 0; i < rules.length(); i++) {
                    JSONObject old = rules.getJSONObject(i);
                    if (mode == 0) id = Math.max(id, old.getInt("id") + 1);
                    if (mode == 0 || old.getInt("id") != id) kept.put(old);
                    else if (mode == 1) kept.put(rule);
                }
                if (mode == 0) kept.put(rule.put("id", id));
                d.put("rule", kept);
                return r;
            }
            case 236:
                d.put("volume", q.getInt("volume"));
                return r;
            case 237:
                for (String k : new String[]{"r", "g", "b", "br", "switch"}) d.put(k, q.getInt(k));
                return r;
            case 238:
                d.put("spk", q.getInt("spk"));
                return r;
            case 239:
                d.put("disco", q.getInt("disco")).put("save", q.getInt("save"));
                return r;
            case 240: // play (mode 1) the song at url from location, or pause (mode 2)
                player = null;
                if (q.getInt("mode") == 1) play(d, q.getString("url"), q.optInt("location"));
                return r.put("location", d.getInt("location"));
            case 534: {
                JSONObject data = new JSONObject(d.toString());
                data.remove("rule");
                return r.put("data", data);
            }
            case 535:
                return r.put("data", new JSONObject().put("rule", d.getJSONArray("rule")));
        }
        return r.put("code", 400);
    }

    /** The lamp fetches the song with an HTTP GET and plays it at 16 kB/s (128 kbit/s); location = bytes played. */
    private void play(JSONObject d, String url, int from) throws JSONException {
        d.put("location", from);
        Thread t = new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                long skip = from;
                while (skip > 0 && player == Thread.currentThread()) skip -= Math.max(1, in.skip(skip));
                byte[] b = new byte[4096];
                for (int n; player == Thread.currentThread() && (n = in.read(b)) > 0; ) {
                    synchronized (this) {
                        if (player != Thread.currentThread()) break;
                        d.put("location", d.getInt("location") + n);
                    }
                    Thread.sleep(n * 1000L / 16000);
                }
            } catch (IOException | InterruptedException | JSONException e) {
                e.printStackTrace();
            }
        }, "melody-light-player");
        t.setDaemon(true);
        player = t;
        t.start();
    }
}
