// Stand-in for the app's own servers (sign-in, the home page, wallet and payments), which can't be
// had: a plain HTTP server on 127.0.0.1 (the JDK's HttpServer) that answers the gateway's calls in
// the envelope the gateway parses ({"code", "msg", "data"}, with X-Resp-Code and X-Timestamp-Ms).
// Sign-in is worked out from the request and the server's own state: a new random OTP for each
// request, kept per phone and printed here (no SMS goes out), the code checked at pre-login (a
// phone bound to a shopping account, home_page.json's shop_accounts, is sent to sign in through it) and
// login, tokens and cookies issued and kept, refreshed and dropped at logout. An account's PIN
// (weak ones refused at the strength check; set once; its auth methods; checked at its verification, after a
// pre-check; a forgotten PIN's reset, started by an OTP to its phone) is kept per phone; the authentication
// screen's launch info is the signed-in account's masked phone. An account that the data file names among not_activated_phones
// is made not yet activated: its pending set-up step is the terms consent (type 1), done once
// /user/v1/terms/consent-status/update agrees to the latest version of every required term group;
// the others have none. The home page and
// the terms come from home_page.json beside this file; the templates its pages list are the files
// of templates/ beside it, served as the zip (manifest.json and one <template id>.json each) that
// the app's template download reads, built here, with its md5 as the hash the app checks. Payment, wallet, top-up and billing calls
// are declined. start() points the app in this JVM at the server (the setting gateway.url).
package com.beeasy.toppay.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LocalServer {
    /** The setting the gateway's debug host override reads: scheme, host and port of this server. */
    public static final String SETTING = "gateway.url";

    /** The business codes this server answers with, as the app reads them. */
    static final int CODE_WRONG_OTP = 100013;
    static final int CODE_NO_OTP = 100014;
    static final int CODE_TOKEN_EXPIRED = 100025;
    static final int CODE_REFRESH_TOKEN_INVALID = 100026;
    static final int CODE_DECLINED = 200001;
    static final int CODE_PIN_NOT_SET = 102003;
    static final int CODE_WRONG_PIN = 102012;
    static final int CODE_PIN_ALREADY_SET = 102015;
    static final int CODE_TERMS_NOT_AGREED = 100040;
    static final int CODE_NO_SUCH_API = 404;

    /** The set-up step that records the account's consent to the terms. */
    static final int TYPE_TERMS_CONSENT = 1;

    /** How long an access token lasts, in seconds. */
    static final long ACCESS_TOKEN_SECONDS = 3600;

    private final HttpServer server;
    private final JsonObject data;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    /** The code last sent to each phone. */
    private final Map<String, String> otpByPhone = new ConcurrentHashMap<>();
    /** The app version each device last reported. */
    private final Map<String, String> versionByDevice = new ConcurrentHashMap<>();
    /** The account of each phone that has logged in once: its uid. */
    private final Map<String, Long> uidByPhone = new ConcurrentHashMap<>();
    /** The PIN each account set (as the app sends it, encrypted), by phone. */
    private final Map<String, String> pinByPhone = new ConcurrentHashMap<>();

    /** The accounts not yet activated: the pending set-up steps of each uid (types, as the app reads them). */
    private final Map<Long, JsonArray> pendingByUid = new ConcurrentHashMap<>();
    /** The sessions, by access token and by refresh token. */
    private final Map<String, Session> sessionsByAccessToken = new ConcurrentHashMap<>();
    private final Map<String, Session> sessionsByRefreshToken = new ConcurrentHashMap<>();

    /** One logged-in device: its phone, uid, tokens and the cookies issued with them. */
    static final class Session {
        final String phone;
        final long uid;
        String accessToken;
        String refreshToken;
        long accessTokenExpireAt;
        final JsonObject dfsToken;

        Session(String phone, long uid, JsonObject dfsToken) {
            this.phone = phone;
            this.uid = uid;
            this.dfsToken = dfsToken;
        }
    }

    private LocalServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /**
     * Starts the server on 127.0.0.1 (port 0: any free port) and points the app in this JVM at it
     * (the system property gateway.url).
     */
    public static LocalServer start(int port) throws IOException {
        JsonObject data;
        try (InputStream in = LocalServer.class.getResourceAsStream("home_page.json")) {
            if (in == null) {
                throw new IOException("home_page.json is not on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        LocalServer localServer = new LocalServer(httpServer, data);
        httpServer.createContext("/", localServer::handle);
        httpServer.createContext("/core/app/", new ConfigServer()::handle);
        httpServer.setExecutor(Executors.newCachedThreadPool());
        httpServer.start();
        System.setProperty(SETTING, localServer.baseUrl());
        log("listening on " + localServer.baseUrl());
        return localServer;
    }

    /** The server's address, e.g. http://127.0.0.1:8080. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stops the server; the app's setting is cleared when it still names this server. */
    public void stop() {
        server.stop(0);
        if (baseUrl().equals(System.getProperty(SETTING))) {
            System.clearProperty(SETTING);
        }
    }

    /** Runs the server alone: java com.beeasy.toppay.server.LocalServer [port], 8080 by default. */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    static void log(String line) {
        System.out.println("[LocalServer] " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(TEMPLATE_ZIP_PATH)) {
            sendTemplateZip(exchange, path.substring(TEMPLATE_ZIP_PATH.length()).replaceFirst("\\.zip$", ""));
            return;
        }
        JsonObject request;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonElement parsed = body.isEmpty() ? null : JsonParser.parseString(body);
            request = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            request = new JsonObject();
        }
        JsonObject meta = request.has("meta") && request.get("meta").isJsonObject() ? request.getAsJsonObject("meta") : new JsonObject();
        JsonObject in = request.has("data") && request.get("data").isJsonObject() ? request.getAsJsonObject("data") : new JsonObject();
        Answer answer;
        try {
            answer = answer(path, meta, in, exchange.getRequestHeaders().getFirst("X-Token"),
                    exchange.getRequestHeaders().getFirst("Host"));
        } catch (RuntimeException e) {
            answer = Answer.error(-1, "bad request: " + e);
        }
        log(exchange.getRequestMethod() + " " + path + " -> " + (answer == null ? "404" : answer.code + (answer.msg.isEmpty() ? "" : " " + answer.msg)));
        byte[] bytes;
        if (answer == null) {
            bytes = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(CODE_NO_SUCH_API, bytes.length);
        } else {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", answer.code);
            envelope.addProperty("msg", answer.msg);
            envelope.add("data", answer.data);
            bytes = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.getResponseHeaders().set("X-Resp-Code", String.valueOf(answer.code));
            exchange.getResponseHeaders().set("X-Timestamp-Ms", String.valueOf(System.currentTimeMillis()));
            exchange.sendResponseHeaders(200, bytes.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A business answer: code 0 with data, or an error code with its message. */
    static final class Answer {
        final int code;
        final String msg;
        final JsonElement data;

        Answer(int code, String msg, JsonElement data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        static Answer ok(JsonElement data) {
            return new Answer(0, "", data);
        }

        static Answer error(int code, String msg) {
            return new Answer(code, msg, new JsonObject());
        }
    }

    /** The answer to one call, or null for a path this server does not serve. */
    private Answer answer(String path, JsonObject meta, JsonObject in, String token, String host) {
        switch (path) {
            case "/user/v1/terms/latest/get":
                return terms(meta);
            case "/user/v1/app/login/otp/get":
                return sendOtp(meta, in);
            case "/user/v1/app/pre-login":
                return preLogin(in);
            case "/user/v1/app/login":
                return login(meta, in, host);
            case "/user/v1/app/token/refresh":
                return refresh(in);
            case "/user/v1/app/force_upgrade/check":
                return upgradeCheck(meta);
            case "/user/v1/terms/get_landing_guide_config":
                return Answer.ok(data.getAsJsonObject("landing_guide"));
            case "/user/v1/spw/version/report":
                return versionReport(meta);
            case "/spp/app/v3/page_config_main":
                // The app asks for its pages as a guest too (header guest-mode).
                return page(in);
            case "/spp/app/page_template_list":
                return templateList(in);
            default:
                break;
        }
        if (isPayment(path)) {
            return Answer.error(CODE_DECLINED, "declined: no payment, wallet, top-up or billing service here");
        }
        boolean logout = path.equals("/user/v1/app/logout");
        boolean pin = path.equals("/user/v1/auth-method/get") || path.equals("/user/v1/pin/set")
                || path.equals("/user/v1/pin/strength-check") || path.equals("/user/v1/pin/forget/init")
                || path.equals("/user/v1/pin/auth/precheck") || path.equals("/user/v1/pin/auth");
        boolean consent = path.equals("/user/v1/terms/consent-status/update");
        boolean launchInfo = path.equals("/user/v1/app-launch/info/get");
        if (!logout && !pin && !consent && !launchInfo && !path.equals("/user/v1/user-pending-guide-processes/get")) {
            return null;
        }
        Session session = token == null ? null : sessionsByAccessToken.get(token);
        if (session == null || session.accessTokenExpireAt < nowSeconds()) {
            return Answer.error(CODE_TOKEN_EXPIRED, "the session has expired, log in again");
        }
        if (logout) {
            return logout(session);
        }
        if (pin) {
            return pin(path, session, in);
        }
        if (consent) {
            return consent(session, in);
        }
        if (launchInfo) {
            return launchInfo(session);
        }
        // The account's pending set-up steps: none once it is activated.
        JsonObject out = new JsonObject();
        out.add("pending_guide_processes", pendingByUid.getOrDefault(session.uid, new JsonArray()).deepCopy());
        return Answer.ok(out);
    }

    /**
     * What the authentication screen shows of the signed-in account: its masked phone (this server
     * keeps no name or avatar), and no popup in place of the verification.
     */
    private Answer launchInfo(Session session) {
        JsonObject popUp = new JsonObject();
        popUp.addProperty("need_pop_up", false);
        popUp.addProperty("title", "");
        popUp.addProperty("content", "");
        JsonObject out = new JsonObject();
        out.addProperty("masked_phone", maskedPhone(session.phone));
        out.add("pop_up", popUp);
        return Answer.ok(out);
    }

    /** The phone with all but its last four digits starred. */
    private static String maskedPhone(String phone) {
        return "*".repeat(Math.max(0, phone.length() - 4)) + phone.substring(Math.max(0, phone.length() - 4));
    }

    /**
     * The account's PIN: its auth methods (1: a PIN is set), setting it once, the verification's
     * pre-check (the methods it may use) and the PIN checked against the one set (an auth code for
     * the right one), and the start of a forgotten PIN's reset, verified by an OTP to the account's
     * phone (verification type 2).
     */
    private Answer pin(String path, Session session, JsonObject in) {
        boolean isSet = pinByPhone.containsKey(session.phone);
        JsonObject out = new JsonObject();
        switch (path) {
            case "/user/v1/auth-method/get":
                JsonArray methods = new JsonArray();
                if (isSet) {
                    methods.add(1);
                }
                out.add("auth_methods", methods);
                return Answer.ok(out);
            case "/user/v1/pin/auth/precheck":
                if (!isSet) {
                    return Answer.error(CODE_PIN_NOT_SET, "no PIN is set");
                }
                JsonArray allowed = new JsonArray();
                allowed.add(1);
                out.add("auth_methods", allowed);
                out.addProperty("show_forget_pin_entry", true);
                return Answer.ok(out);
            case "/user/v1/pin/auth":
                if (!isSet) {
                    return Answer.error(CODE_PIN_NOT_SET, "no PIN is set");
                }
                if (!pinByPhone.get(session.phone).equals(string(in, "auth_key"))) {
                    return Answer.error(CODE_WRONG_PIN, "the PIN is incorrect");
                }
                out.addProperty("auth_code", newToken());
                return Answer.ok(out);
            case "/user/v1/pin/strength-check":
                out.addProperty("check_result", !isWeakPin(string(in, "pin")));
                return Answer.ok(out);
            case "/user/v1/pin/set":
                if (isSet) {
                    return Answer.error(CODE_PIN_ALREADY_SET, "a PIN is already set");
                }
                pinByPhone.put(session.phone, string(in, "pin"));
                out.addProperty("secureToken", newToken());
                return Answer.ok(out);
            default:
                if (!isSet) {
                    return Answer.error(CODE_PIN_NOT_SET, "no PIN is set");
                }
                JsonObject otpParam = new JsonObject();
                otpParam.addProperty("masked_phone_no", maskedPhone(session.phone));
                out.addProperty("request_id", newToken());
                out.addProperty("next_verification_type", 2);
                out.add("verify_otp_param", otpParam);
                return Answer.ok(out);
        }
    }

    /**
     * Whether a PIN, as the app sends it (the six digits, or their MD5 in hex), is one of the weak
     * ones: one digit six times, or six digits in a row up or down.
     */
    static boolean isWeakPin(String pin) {
        for (int first = 0; first <= 9; first++) {
            StringBuilder same = new StringBuilder();
            StringBuilder up = new StringBuilder();
            StringBuilder down = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                same.append(first);
                up.append(first + i < 10 ? String.valueOf(first + i) : "-");
                down.append(first - i >= 0 ? String.valueOf(first - i) : "-");
            }
            for (String weak : new String[] {same.toString(), up.toString(), down.toString()}) {
                if (weak.equals(pin) || md5(weak.getBytes(StandardCharsets.UTF_8)).equals(pin)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The account's consent to the terms (operation: group id, status and version of each): when
     * it agrees (status 1) to the latest version of every required group, its terms step is done.
     */
    private Answer consent(Session session, JsonObject in) {
        JsonArray operations = in.has("operation") && in.get("operation").isJsonArray() ? in.getAsJsonArray("operation") : new JsonArray();
        for (JsonElement group : data.getAsJsonArray("term_groups")) {
            JsonObject terms = group.getAsJsonObject();
            if (!terms.get("required").getAsBoolean()) {
                continue;
            }
            boolean agreed = false;
            for (JsonElement element : operations) {
                JsonObject operation = element.getAsJsonObject();
                agreed |= operation.get("groupId").getAsInt() == terms.get("group_id").getAsInt()
                        && operation.get("status").getAsInt() == 1
                        && operation.get("version").getAsLong() == terms.get("latest_version").getAsLong();
            }
            if (!agreed) {
                return Answer.error(CODE_TERMS_NOT_AGREED, "the required terms are not agreed: " + string(terms, "title"));
            }
        }
        JsonArray pending = pendingByUid.get(session.uid);
        if (pending != null) {
            pending.remove(process(TYPE_TERMS_CONSENT));
            if (pending.isEmpty()) {
                pendingByUid.remove(session.uid);
                log("activated uid " + session.uid);
            }
        }
        return Answer.ok(new JsonObject());
    }

    /** The set-up step of that type, as the pending list holds it. */
    private static JsonObject process(int type) {
        JsonObject process = new JsonObject();
        process.addProperty("type", type);
        process.addProperty("business_data", "");
        process.addProperty("is_optional", false);
        return process;
    }

    static boolean isPayment(String path) {
        return path.startsWith("/wallet/") || path.startsWith("/merchant_wallet/") || path.startsWith("/payment/")
                || path.contains("/topup/") || path.contains("/top_up/") || path.contains("/billing/")
                || path.contains("/pay/");
    }

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /** The latest terms, in the language the request's meta names. */
    private Answer terms(JsonObject meta) {
        JsonArray groups = data.getAsJsonArray("term_groups").deepCopy();
        for (JsonElement group : groups) {
            group.getAsJsonObject().addProperty("language", string(meta, "language"));
        }
        JsonObject out = new JsonObject();
        out.add("term_groups", groups);
        return Answer.ok(out);
    }

    /** Whether the app's version (meta app_version) is below the lowest one this server serves. */
    private Answer upgradeCheck(JsonObject meta) {
        JsonObject upgrade = data.getAsJsonObject("upgrade");
        long version = Long.parseLong("0" + string(meta, "app_version").replaceAll("\\D", ""));
        boolean needToUpgrade = version < upgrade.get("min_app_version").getAsLong();
        JsonObject out = new JsonObject();
        out.addProperty("need_to_upgrade", needToUpgrade);
        out.addProperty("mandatory", needToUpgrade);
        out.addProperty("title", needToUpgrade ? string(upgrade, "title") : "");
        out.addProperty("content", needToUpgrade ? string(upgrade, "content") : "");
        return Answer.ok(out);
    }

    /** The page that the request's page_id names, from the data file's pages ("home" for any other). */
    private Answer page(JsonObject in) {
        return Answer.ok(data.getAsJsonObject("pages").get(pageName(string(in, "page_id"))));
    }

    /** The data file's name for a page id: the id itself, or "home" for an id it does not have. */
    private String pageName(String pageId) {
        return data.getAsJsonObject("pages").has(pageId) ? pageId : "home";
    }

    /** Where a page's template zip is downloaded: this path, then <page name>.zip. */
    static final String TEMPLATE_ZIP_PATH = "/spp/app/page_template/";

    /**
     * The template packages of the pages in the request's page_list whose file_hash (the md5 of
     * the package the app holds) is not the one this server builds now; none for the others.
     */
    private Answer templateList(JsonObject in) {
        JsonArray modules = new JsonArray();
        JsonArray pageList = in.has("page_list") ? in.getAsJsonArray("page_list") : new JsonArray();
        for (JsonElement element : pageList) {
            JsonObject page = element.getAsJsonObject();
            String name = pageName(string(page, "page_id"));
            String md5 = md5(templateZip(name));
            if (md5.equals(string(page, "file_hash"))) {
                continue;
            }
            JsonObject module = new JsonObject();
            module.addProperty("page_id", string(page, "page_id"));
            module.addProperty("download_url", baseUrl() + TEMPLATE_ZIP_PATH + name + ".zip");
            module.addProperty("file_hash", md5);
            module.addProperty("template_version", templateVersion(name));
            module.addProperty("template_version_code", 1);
            modules.add(module);
        }
        JsonObject out = new JsonObject();
        out.add("page_template_list", modules);
        return Answer.ok(out);
    }

    /** The page's template ids, as its page_template_info lists them in the data file. */
    private JsonArray templateIds(String name) {
        JsonObject info = data.getAsJsonObject("pages").getAsJsonObject(name).getAsJsonObject("page_template_info");
        return info.has("template_list") ? info.getAsJsonArray("template_list") : new JsonArray();
    }

    /** The text of templates/<id>.json beside this file. */
    private static String templateText(String templateId) throws IOException {
        try (InputStream in = LocalServer.class.getResourceAsStream("templates/" + templateId + ".json")) {
            if (in == null) {
                throw new IOException("templates/" + templateId + ".json is not on the class path");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The version of the page's templates: the md5 of their ids and texts. */
    private String templateVersion(String name) {
        StringBuilder all = new StringBuilder();
        for (JsonElement id : templateIds(name)) {
            try {
                all.append(id.getAsString()).append('\n').append(templateText(id.getAsString())).append('\n');
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return md5(all.toString().getBytes(StandardCharsets.UTF_8)).substring(0, 12);
    }

    /** The page's template package: manifest.json, then <id>.json for each template it lists. */
    private byte[] templateZip(String name) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            JsonObject manifest = new JsonObject();
            manifest.addProperty("page_id", name);
            manifest.addProperty("template_version", templateVersion(name));
            manifest.addProperty("template_version_code", 1);
            manifest.addProperty("min_sdk_version_code", 1);
            putEntry(zip, "manifest.json", gson.toJson(manifest));
            for (JsonElement id : templateIds(name)) {
                putEntry(zip, id.getAsString() + ".json", templateText(id.getAsString()));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** One entry with a fixed time, so the same files make the same package and md5. */
    private static void putEntry(ZipOutputStream zip, String entryName, String text) throws IOException {
        ZipEntry entry = new ZipEntry(entryName);
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends the template package of the page the data file names so, else 404. */
    private void sendTemplateZip(HttpExchange exchange, String name) throws IOException {
        boolean known = data.getAsJsonObject("pages").has(name);
        byte[] bytes = known ? templateZip(name) : ("no such page: " + name).getBytes(StandardCharsets.UTF_8);
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + (known ? bytes.length + " bytes" : "404"));
        exchange.getResponseHeaders().set("Content-Type", known ? "application/zip" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(known ? 200 : CODE_NO_SUCH_API, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Whether the data file names the phone among the accounts not yet activated. */
    private boolean notActivated(String phone) {
        for (JsonElement element : data.getAsJsonArray("not_activated_phones")) {
            if (element.getAsString().equals(phone)) {
                return true;
            }
        }
        return false;
    }

    /** Keeps the app version each device reports. */
    private Answer versionReport(JsonObject meta) {
        versionByDevice.put(string(meta, "device_id"), string(meta, "app_version"));
        return Answer.ok(new JsonObject());
    }

    /** The code last sent to the phone (its SMS), or null. */
    public String otpSentTo(String phone) {
        return otpByPhone.get(phone);
    }

    /** A new random code for the phone, kept for it and printed here in place of the SMS. */
    private Answer sendOtp(JsonObject meta, JsonObject in) {
        String phone = string(in, "phone");
        if (phone.isEmpty()) {
            return Answer.error(CODE_NO_OTP, "the phone number is missing");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        otpByPhone.put(phone, code);
        log("OTP for " + phone + ": " + code);
        JsonObject out = new JsonObject();
        out.addProperty("encrypted_data", Integer.toHexString(phone.hashCode()));
        // A phone with an account, or one bound to a shopping account, goes through pre-login first.
        out.addProperty("need_pre_login", uidByPhone.containsKey(phone) || shopAccount(phone) != null);
        out.addProperty("device_id", string(meta, "device_id"));
        out.addProperty("display_phone", "+" + phone);
        return Answer.ok(out);
    }

    /** Null when the code is the one sent to the phone, else the refusal. */
    private Answer checkOtp(String phone, String otp) {
        String sent = otpByPhone.get(phone);
        if (sent == null) {
            return Answer.error(CODE_NO_OTP, "no verification code was sent to this phone, ask for a new one");
        }
        if (!sent.equals(otp)) {
            return Answer.error(CODE_WRONG_OTP, "the verification code is incorrect");
        }
        return null;
    }

    /** The shopping account (home_page.json's shop_accounts) the phone is bound to, or null. */
    private JsonObject shopAccount(String phone) {
        JsonObject accounts = data.getAsJsonObject("shop_accounts");
        return accounts != null && accounts.has(phone) ? accounts.getAsJsonObject(phone) : null;
    }

    /**
     * Checks the code; next step 3 for a phone bound to a shopping account (it signs in through
     * that account, shown to the user), else 1: log in with it.
     */
    private Answer preLogin(JsonObject in) {
        String phone = string(in, "phone");
        Answer refused = checkOtp(phone, string(in, "otp"));
        if (refused != null) {
            return refused;
        }
        JsonObject out = new JsonObject();
        out.addProperty("otp_token", Integer.toHexString((phone + otpByPhone.get(phone)).hashCode()));
        JsonObject shopAccount = shopAccount(phone);
        out.addProperty("next_step", shopAccount != null ? 3 : 1);
        if (shopAccount != null) {
            out.add("display_user_info", shopAccount);
        }
        return Answer.ok(out);
    }

    /** Checks the code, then opens a session: the tokens and the cookies, all kept here. */
    private Answer login(JsonObject meta, JsonObject in, String host) {
        String phone = string(in, "phone");
        Answer refused = checkOtp(phone, string(in, "otp"));
        if (refused != null) {
            return refused;
        }
        otpByPhone.remove(phone);
        boolean isNewUser = !uidByPhone.containsKey(phone);
        long uid = uidByPhone.computeIfAbsent(phone, p -> 10000L + uidByPhone.size() + 1);
        if (isNewUser && notActivated(phone)) {
            // An account made elsewhere, not yet activated here: it is to agree to the terms first.
            JsonArray pending = new JsonArray();
            pending.add(process(TYPE_TERMS_CONSENT));
            pendingByUid.put(uid, pending);
        }
        JsonObject dfsToken = new JsonObject();
        dfsToken.addProperty("cookie_key", "SPC_DFS");
        JsonArray domains = new JsonArray();
        domains.add(host == null ? "127.0.0.1" : host.replaceFirst(":\\d+$", ""));
        dfsToken.add("domains", domains);
        dfsToken.addProperty("token", newToken());
        dfsToken.addProperty("token_expire_at", nowSeconds() + ACCESS_TOKEN_SECONDS);
        dfsToken.addProperty("cookie_key_expire_at", nowSeconds() + ACCESS_TOKEN_SECONDS);
        Session session = new Session(phone, uid, dfsToken);
        issueTokens(session);
        log("login " + phone + " uid " + uid + (isNewUser ? " (new user)" : ""));
        JsonObject out = tokens(session);
        out.addProperty("language", string(meta, "language"));
        out.addProperty("is_new_user", isNewUser);
        out.addProperty("is_grayscale_user", false);
        out.addProperty("device_id", string(meta, "device_id"));
        return Answer.ok(out);
    }

    /** A new access token (and refresh token) for the session that the refresh token names. */
    private Answer refresh(JsonObject in) {
        Session session = sessionsByRefreshToken.get(string(in, "refresh_token"));
        if (session == null) {
            return Answer.error(CODE_REFRESH_TOKEN_INVALID, "the refresh token is invalid, log in again");
        }
        issueTokens(session);
        return Answer.ok(tokens(session));
    }

    /** Ends the session: its tokens are dropped. */
    private Answer logout(Session session) {
        sessionsByAccessToken.remove(session.accessToken);
        sessionsByRefreshToken.remove(session.refreshToken);
        log("logout " + session.phone);
        return Answer.ok(new JsonObject());
    }

    private void issueTokens(Session session) {
        if (session.accessToken != null) {
            sessionsByAccessToken.remove(session.accessToken);
            sessionsByRefreshToken.remove(session.refreshToken);
        }
        session.accessToken = newToken();
        session.refreshToken = newToken();
        session.accessTokenExpireAt = nowSeconds() + ACCESS_TOKEN_SECONDS;
        sessionsByAccessToken.put(session.accessToken, session);
        sessionsByRefreshToken.put(session.refreshToken, session);
    }

    private JsonObject tokens(Session session) {
        JsonObject out = new JsonObject();
        out.addProperty("access_token", session.accessToken);
        out.addProperty("access_token_expire_at", session.accessTokenExpireAt);
        out.addProperty("refresh_token", session.refreshToken);
        out.addProperty("uid", session.uid);
        out.addProperty("uid_hash", Integer.toHexString(Long.hashCode(session.uid)));
        out.add("dfs_token", session.dfsToken);
        out.add("product_token_list", new JsonArray());
        return out;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
