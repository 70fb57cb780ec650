/*
 * Stand-in for the game SDK's backend servers (login, real-name, heartbeat, FAQ, config, agreement and pay
 * pages), which are not rebuilt here. A small HTTP server on loopback (JDK com.sun.net.httpserver) that answers
 * every endpoint the SDK calls from its own in-memory state: the accounts it created, the tokens it issued,
 * ended sessions, unread counts, uploads and agreement versions. The FAQ picture upload is served over TLS on a
 * second port with the test key "/standin.p12" (made by keytool at build time), when that resource exists.
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    private static final List<String> PAGES = Arrays.asList("/", "/bind", "/game/index.html", "/faq/client/",
            "/sdk/order_pay.aspx", "/sdk/apipayaction.aspx", "/sdk/alipay_callback.aspx", "/sdk/webview_pay_callback",
            "/user/personal_info", "/user/service_center");
    private static final char[] KEY_PASSWORD = "standin".toCharArray();
    /** key, key_id, name of each agreement (the asset's; version "1" until setAgreementVersion). */
    private static final String[][] AGREEMENTS = {
            {"user_server", "dh_user_server", "《用户协议》"},
            {"user_private", "dh_user_private", "《隐私政策》"},
            {"child_private", "dh_child_private", "《儿童隐私保护指引》"},
            {"other_sdk", "other_sdk_menu", "《第三方SDK目录》"}};
    private static final String COMMON_DESC = "&#12288;&#12288;欢迎来到本游戏！我们依据相关法律法规制定了{user_server}、{user_private}、"
            + "{child_private}和{other_sdk}，请您在使用前仔细阅读并充分理解。<br>&#12288;&#12288;如您同意以上协议，请点击“同意”开始使用我们的服务。";
    private static final String DIANHUNV2_DESC = "&#12288;&#12288;欢迎来到本游戏！请您在使用前仔细阅读{user_server}、{user_private}、"
            + "{child_private}和{other_sdk}，了解我们如何收集、使用和保护您的个人信息。<br>&#12288;&#12288;如您同意以上协议，请点击“同意”开始使用我们的服务。";

    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;
    private int nextId = 100001;
    private final Map<String, JSONObject> accounts = new HashMap<>();  // accountid -> account JSON (with token)
    private final Map<String, String> logins = new HashMap<>();        // "name:x", "guest:x", "flash:x", "third:ch:x" -> accountid
    private final Set<String> ended = new HashSet<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private final List<byte[]> uploads = new ArrayList<>();
    private final Map<String, String> versions = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    private BackendServer() {
    }

    /** HTTP on a free 127.0.0.1 port; HTTPS on another one when the classpath holds "/standin.p12". */
    public static BackendServer start() {
        BackendServer s = new BackendServer();
        try {
            InetSocketAddress loopback = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0);
            s.pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-backend");
                t.setDaemon(true);
                return t;
            });
            s.http = HttpServer.create(loopback, 0);
            s.http.createContext("/", s::handle);
            s.http.setExecutor(s.pool);
            s.http.start();
            try (InputStream in = BackendServer.class.getResourceAsStream("/standin.p12")) {
                if (in != null) {
                    KeyStore store = KeyStore.getInstance("PKCS12");
                    store.load(in, KEY_PASSWORD);
                    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    kmf.init(store, KEY_PASSWORD);
                    SSLContext ssl = SSLContext.getInstance("TLS");
                    ssl.init(kmf.getKeyManagers(), null, null);
                    s.https = HttpsServer.create(loopback, 0);
                    s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                    s.https.createContext("/", s::handle);
                    s.https.setExecutor(s.pool);
                    s.https.start();
                }
            }
        } catch (Exception e) {
            s.stop();
            throw new IllegalStateException("backend stand-in did not start", e);
        }
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The TLS port, or -1 when no key was found. */
    public int tlsPort() {
        return https == null ? -1 : https.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    /** Points the shipped URL config (ports 8086 / 8443) at this server. */
    public String rewrite(String text) {
        String out = text.replace("127.0.0.1:8086", "127.0.0.1:" + port()).replace("localhost:8086", "localhost:" + port());
        return https == null ? out : out.replace("127.0.0.1:8443", "127.0.0.1:" + tlsPort());
    }

    /** Creates (or logs in again) an account and returns its JSON as the datum holds it, with a new token. */
    public synchronized JSONObject createAccount(String name, boolean guest) {
        String id = logIn((guest ? "guest:" : "name:") + name, name, guest ? 10 : 1);
        return json(new String(Base64.getDecoder().decode(datum(id)), StandardCharsets.UTF_8));
    }

    /** The encoded datum of the account as it is now (fresh timestamp and sign). */
    public synchronized String datum(String accountid) {
        JSONObject d = json(account(accountid).toString());
        String ts = String.valueOf(System.currentTimeMillis());
        set(d, "timestamp", ts);
        set(d, "sign", md5(accountid + d.optString("token") + ts));
        set(d, "userinfo", d.optJSONObject("userinfo").toString()); // the datum carries userinfo as JSON text
        return Base64.getEncoder().encodeToString(d.toString().getBytes(StandardCharsets.UTF_8));
    }

    public synchronized void setIndulge(String accountid, JSONObject indulge) {
        set(account(accountid).optJSONObject("userinfo"), "indulge", json(indulge.toString()));
    }

    /** The next heartbeat of this account answers "logout". */
    public synchronized void endSession(String accountid) {
        ended.add(account(accountid).optString("accountid"));
    }

    public synchronized void setUnread(String accountid, int n) {
        unread.put(accountid, n);
    }

    public synchronized List<byte[]> uploads() {
        return new ArrayList<>(uploads);
    }

    public synchronized void setAgreementVersion(String key, String version) {
        versions.put(key, version);
    }

    /** "METHOD path?query" of every request received so far. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> p = form(query);
        if ("POST".equals(method) && !path.startsWith("/api/upload/")) {
            p.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        Object reply;
        int status = 200;
        synchronized (this) {
            requests.add(method + " " + path + (query == null ? "" : "?" + query));
            try {
                reply = answer(method, path, p, body);
            } catch (RuntimeException e) {
                reply = "<html><body>" + e + "</body></html>";
                status = 500;
            }
        }
        if (reply == null) {
            reply = "<html><body>404 " + path + "</body></html>";
            status = 404;
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                (reply instanceof JSONObject ? "application/json" : "text/html") + "; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A JSONObject, an html String, or null (404). */
    private Object answer(String method, String path, Map<String, String> p, byte[] body) {
        boolean get = "GET".equals(method), post = "POST".equals(method);
        if (post && path.equals("/Native/AjaxQuickLoginSDK.ashx")) return quickLogin(p);
        if (post && path.equals("/Wbsrv/Check_Login_RealNameAuth.aspx")) {
            if (!"gettokenauthnative".equals(p.get("action"))) return error(10001, "unknown action");
            JSONObject a = auth(p, "accountid");
            return a.has("resultCode") ? a : ok("datum", datum(a.optString("accountid")));
        }
        if (post && path.equals("/Wbsrv/RealNameAuth.aspx")) return realNameAuth(p);
        if (post && path.equals("/heartbeat")) {
            JSONObject a = auth(p, "accountid");
            if (a.has("resultCode")) return set(a, "action", "logout");
            return ok("action", ended.contains(a.optString("accountid")) ? "logout" : "continue");
        }
        if (post && path.equals("/linked/info")) {
            JSONObject a = "exchangetoken".equals(p.get("action")) ? auth(p, "userid") : error(10001, "unknown action");
            if (a.has("resultCode")) return obj("result", 0, "msg", a.optString("msg"));
            return obj("result", 1, "data", obj("token", hex()));
        }
        if (post && path.equals("/api/upload/picture/")) {
            if (empty(p.get("name")) || body.length == 0) return obj("code", 1, "msg", "name and picture required");
            uploads.add(body);
            String url = "https://127.0.0.1:" + tlsPort() + "/uploads/" + uploads.size() + "." + p.getOrDefault("ext", "");
            return obj("code", 0, "data", obj("url", url, "size", body.length));
        }
        if (get && path.equals("/faq/api/common/user/unread")) {
            String id = p.get("accountId");
            if (empty(p.get("productId")) || empty(id)) return obj("code", 10001, "msg", "productId and accountId required");
            if (!accounts.containsKey(id) && !unread.containsKey(id)) return obj("code", 10002, "msg", "unknown account");
            return obj("code", 0, "data", obj("accountId", id, "roleId", p.getOrDefault("roleId", ""),
                    "unread", unread.getOrDefault(id, 0)));
        }
        if (get && path.equals("/agreement/config")) {
            if (empty(p.get("appId"))) return error(10001, "appId required");
            return agreements();
        }
        if (get && path.matches("/login/[^/]+/[^/]+/[^/]+/[^/]+/h5game\\.json")) {
            return obj("androidUrl", "http://127.0.0.1:" + port() + "/game/index.html?from=config");
        }
        if ((get && (PAGES.contains(path) || path.matches("/agreement/[^/]+\\.html")))
                || (post && path.equals("/sdk/alipay_callback.aspx"))) {
            return "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body>" + path + "</body></html>";
        }
        return null;
    }

    private JSONObject quickLogin(Map<String, String> p) {
        String action = p.getOrDefault("action", "");
        if (empty(p.get("appid"))) return error(10001, "appid required");
        String id;
        switch (action) {
            case "login":
                if (empty(p.get("account"))) return error(10001, "account required");
                id = logIn("name:" + p.get("account"), p.get("account"), 1);
                break;
            case "guestlogin":
                if (empty(p.get("mobileinfo"))) return error(10001, "mobileinfo required");
                id = logIn("guest:" + p.get("mobileinfo"), null, 10);
                break;
            case "authgotqrcode":
                return ok("datum", hex());
            case "flashlogin":
                if (empty(p.get("flashtoken"))) return error(10001, "flashtoken required");
                id = logIn("flash:" + p.get("flashtoken"), null, 1);
                break;
            case "thirdlogin":
            case "thirdlink": {
                int channel;
                try {
                    channel = Integer.parseInt(p.getOrDefault("channelid", ""));
                } catch (NumberFormatException e) {
                    return error(10001, "channelid required");
                }
                JSONObject data = json(p.getOrDefault("data", ""));
                if (data == null || empty(data.optString("code")) && empty(data.optString("access_token"))) {
                    return error(10001, "data needs code or access_token");
                }
                String openid = first(data.optString("openid"), data.optString("unionid"), data.optString("code"),
                        data.optString("access_token"));
                if ("thirdlogin".equals(action)) {
                    id = logIn("third:" + channel + ":" + openid, null, 1);
                } else {
                    JSONObject a = auth(p, "accountid");
                    if (a.has("resultCode")) return a;
                    id = a.optString("accountid");
                    logins.put("third:" + channel + ":" + openid, id);
                }
                JSONArray bound = account(id).optJSONArray("bindChannel");
                boolean known = false;
                for (int i = 0; i < bound.length(); i++) {
                    JSONObject b = bound.optJSONObject(i);
                    known |= b.optInt("channelid") == channel && openid.equals(b.optString("openid"));
                }
                if (!known) bound.put(obj("channelid", channel, "openid", openid));
                break;
            }
            default:
                return error(10001, "unknown action " + action);
        }
        return ok("datum", datum(id));
    }

    private JSONObject realNameAuth(Map<String, String> p) {
        if (!"realnameauth".equals(p.get("action"))) return error(10001, "unknown action");
        JSONObject a = auth(p, "accountid");
        if (a.has("resultCode")) return a;
        String idcard = p.getOrDefault("idcard", "");
        if (empty(p.get("realname")) || idcard.length() != 18) return error(10001, "realname and 18-char idcard required");
        LocalDate birth;
        try {
            birth = LocalDate.parse(idcard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return error(10001, "idcard has no valid birth date");
        }
        int age = Period.between(birth, LocalDate.now()).getYears();
        JSONObject userinfo = a.optJSONObject("userinfo");
        JSONObject indulge = userinfo.optJSONObject("indulge");
        if (indulge == null) indulge = set(userinfo, "indulge", new JSONObject()).optJSONObject("indulge");
        set(indulge, "isRealNameAuth", 1);
        set(indulge, "isAdult", age >= 18 ? 1 : 0);
        set(indulge, "age", age);
        return ok();
    }

    /** The agreements of assets/sdk_peimissions_config.json, with this server's versions and port. */
    private JSONObject agreements() {
        JSONObject all = new JSONObject();
        for (String channel : new String[]{"common", "dianhunv2"}) {
            JSONArray list = new JSONArray();
            for (String[] a : AGREEMENTS) {
                list.put(obj("key", a[0], "key_id", a[1], "name", a[2], "version", versions.getOrDefault(a[0], "1"),
                        "url", "http://127.0.0.1:" + port() + "/agreement/"
                                + ("common".equals(channel) ? "" : channel + "_") + a[0] + ".html"));
            }
            String desc = "common".equals(channel) ? COMMON_DESC : DIANHUNV2_DESC;
            set(all, channel, obj("user_agreed_desc", desc, "agreements", list));
        }
        return all;
    }

    // ---- state ----

    /** Finds or creates the account for a login key, issues it a new token and reopens its session. */
    private String logIn(String key, String name, int logintype) {
        String id = logins.get(key);
        if (id == null) {
            id = String.valueOf(nextId++);
            String account = name != null ? name : (logintype == 10 ? "guest" : "user") + id;
            JSONObject a = obj("accountid", id, "account", account, "accountview", account, "logintype", logintype,
                    "region", "cn", "userinfo", obj("accountid", id, "nickname", account), "bindChannel", new JSONArray());
            accounts.put(id, a);
            logins.put(key, id);
        }
        set(accounts.get(id), "token", hex());
        ended.remove(id);
        return id;
    }

    private JSONObject account(String accountid) {
        JSONObject a = accounts.get(accountid);
        if (a == null) throw new IllegalArgumentException("unknown account " + accountid);
        return a;
    }

    /** The account when the id and token match; otherwise the error reply (it has "resultCode"). */
    private JSONObject auth(Map<String, String> p, String idKey) {
        String id = p.get(idKey), token = p.get("token");
        if (empty(p.get("appid")) || empty(id) || empty(token)) return error(10001, "appid, " + idKey + " and token required");
        JSONObject a = accounts.get(id);
        if (a == null) return error(10002, "unknown account");
        if (!token.equals(a.optString("token"))) return error(10002, "wrong token");
        return a;
    }

    // ---- helpers ----

    private static JSONObject ok(Object... kv) {
        JSONObject o = obj(kv);
        set(o, "resultCode", 10000);
        return o;
    }

    private static JSONObject error(int code, String msg) {
        return obj("resultCode", code, "msg", msg);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) set(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject set(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The JSON object in text, or null when it is not one. */
    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> m = new HashMap<>();
        if (text == null || text.isEmpty()) return m;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String first(String... values) {
        for (String v : values) if (!empty(v)) return v;
        return "";
    }

    private String hex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return toHex(b);
    }

    private static String md5(String text) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
