/*
 * Serves JSON answers, generated PNGs and built APK files over HTTP from one catalogue read at
 * construction, with ${base} replaced by this server's own address. The constructor indexes titles
 * by media_id and runs buildApps before routes, because settings, sourceSites and checkUpdate read
 * the file and md5 fields that buildApps writes into the catalogue's version objects. handle tries
 * img/ paths first, drawing each PNG once and caching it, then files/ names, then the route table.
 * Routes run while holding this object's lock, so no two run at once; a Refused becomes code 1
 * with HTTP 200, an unknown path code 404, and any other exception HTTP 500.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.sigpipe.jbsdiff.Diff;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's HTTP server (127.0.0.1:18090). It answers every endpoint the app calls
 * from the catalogue data file stubs/servers/catalogue.json: pages and filters titles, keeps each
 * device's watch history, read notices, users and used coupons in memory, builds each app version's
 * APK with a bsdiff patch to the newest one, and draws placeholder PNGs under /img/. Sign-in and
 * billing are plain stand-ins of services that are not rebuilt: an SMS code is printed to
 * System.out, and nothing is ever paid.
 */
public class HttpStandIn {
    public static final int PORT = 18090;
    static final String CATALOGUE = "stubs/servers/catalogue.json";
    static final int PAGE_SIZE = 6, HISTORY_MAX = 50;
    static final Gson GSON = new Gson();

    interface Route {
        JsonElement answer(Map<String, String> p) throws Exception;
    }

    /** A request the server turns down: answered with code 1 and this message. */
    static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private final int port;
    private final String base;
    private final JsonObject cat;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, JsonObject> titles = new LinkedHashMap<>();
    private final List<JsonObject> apps = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>(), images = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> history = new HashMap<>();
    private final Map<String, Set<String>> readNotices = new HashMap<>(), seenPromotions = new HashMap<>();
    private final Set<String> usedCoupons = new HashSet<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> boundPhones = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public HttpStandIn(int port) throws Exception {
        this.port = port;
        base = "http://127.0.0.1:" + port + "/";
        cat = catalogue(base);
        objects(cat.getAsJsonArray("titles")).forEach(t -> titles.put(str(t, "media_id"), t));
        buildApps();
        routes();
    }

    public static void main(String[] args) throws Exception {
        new HttpStandIn(args.length > 0 ? Integer.parseInt(args[0]) : PORT).start();
    }

    public HttpStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                reply(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.out.println("[http] stand-in serving " + base);
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code requestSendSms issued for this phone, or null. */
    public static String lastSmsCode(String phone) {
        return smsCodes().get(phone);
    }

    /** The content lines received by uploadLog, oldest first. */
    public static List<String> logLines() {
        return StandIns.shared("http.logs", () -> Collections.synchronizedList(new ArrayList<String>()));
    }

    /** The parameters of every setPlayerData call, oldest first. */
    public static List<Map<String, String>> playerReports() {
        return StandIns.shared("http.players", () -> Collections.synchronizedList(new ArrayList<Map<String, String>>()));
    }

    static Map<String, String> smsCodes() {
        return StandIns.shared("http.sms", () -> new ConcurrentHashMap<String, String>());
    }

    static JsonObject catalogue(String base) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(CATALOGUE)), UTF_8);
        return GSON.fromJson(text.replace("${base}", base), JsonObject.class);
    }

    private void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath().substring(1);
        if (path.startsWith("img/") && path.endsWith(".png")) {
            reply(ex, 200, "image/png", images.computeIfAbsent(path.substring(4), this::png));
            return;
        }
        if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
            reply(ex, 200, "application/octet-stream", files.get(path.substring(6)));
            return;
        }
        Route route = routes.get(path);
        JsonObject res = new JsonObject();
        if (route == null) {
            res.addProperty("code", 404);
            res.addProperty("message", "no such endpoint: /" + path);
        } else {
            try {
                JsonElement data;
                synchronized (this) {
                    data = route.answer(query(ex.getRequestURI().getRawQuery()));
                }
                res.addProperty("code", 0);
                res.addProperty("message", "ok");
                res.add("data", data);
            } catch (Refused e) {
                res.addProperty("code", 1);
                res.addProperty("message", e.getMessage());
            }
        }
        reply(ex, route == null ? 404 : 200, "application/json; charset=utf-8", res.toString().getBytes(UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return p;
    }

    private void routes() {
        Route setting = p -> {
            JsonObject s = new JsonObject();
            s.addProperty("server", base + "service/");
            return s;
        };
        routes.put("service/getSystemSetting", setting);
        routes.put("backup/getBackup", setting);
        routes.put("checkUpdate", this::checkUpdate);
        Map<String, Route> s = new HashMap<>();
        s.put("getSettings", p -> settings());
        s.put("getNavigation", p -> copy("navigation"));
        s.put("query_media_types", p -> copy("media_types"));
        s.put("query_source_site", p -> sourceSites());
        s.put("home_page", p -> entry("home_pages", need(p, "page")).deepCopy());
        s.put("getNewUserGift", p -> copy("new_user_gift"));
        s.put("getExeceptionClause", p -> {
            need(p, "app_name");
            return copy("disclaimer");
        });
        s.put("getSearchParameter", p -> cat.getAsJsonObject("screening").get("parameters").deepCopy());
        s.put("getLoginBackground", p -> copy("login_background"));
        s.put("getVoiceIntro", p -> copy("voice_intro"));
        s.put("getSubscribeQrcode", p -> copy("subscribe_qrcode"));
        s.put("getRewardInfo", p -> copy("reward_info"));
        s.put("getGridPage", p -> entry("grid_pages", need(p, "page_name")).deepCopy());
        s.put("getAlbumData", p -> album(entry("albums", need(p, "uuid")).getAsJsonArray()));
        s.put("getSeasonData", p -> seasons(entry("seasons", need(p, "season_id")).getAsJsonObject()));
        s.put("query_media_detail", p -> detail(need(p, "id"), need(p, "type")));
        s.put("load_classify_media", this::classify);
        s.put("searchMedia", this::search);
        s.put("searchMediaLibrary", this::library);
        s.put("loadLocalData", p -> {
            JsonObject r = new JsonObject();
            r.addProperty("data", GSON.toJson(history.getOrDefault(need(p, "tvid"), new ArrayList<>())));
            return r;
        });
        s.put("saveLocalData", this::saveHistory);
        s.put("getNotice", p -> notices(need(p, "tvid")));
        s.put("readNotice", this::readNotice);
        s.put("requestSendSms", this::sendSms);
        s.put("userLogin", this::login);
        s.put("useCoupon", this::useCoupon);
        s.put("feedbackVipPromotion", this::feedbackPromotion);
        s.put("getPayData", this::payData);
        s.put("checkUpdate", this::checkUpdate);
        s.put("setPlayerData", p -> {
            need(p, "media_id");
            need(p, "media_type");
            playerReports().add(new TreeMap<>(p));
            return null;
        });
        s.put("uploadLog", p -> {
            logLines().add(need(p, "content"));
            return null;
        });
        s.forEach((name, route) -> routes.put("service/" + name, route));
    }

    // ---- catalogue ----

    private JsonObject settings() {
        JsonObject s = copy("settings");
        objects(s.getAsJsonArray("players")).forEach(player -> {
            JsonObject last = newest(str(player, "key"));
            if (last != null) {
                player.add("version", last.get("version_code"));
            }
        });
        return s;
    }

    private JsonArray sourceSites() {
        return array(objects(cat.getAsJsonArray("source_sites")).map(site -> {
            JsonObject s = site.deepCopy(), player = player(str(site, "name")), last = newest(str(site, "name"));
            s.addProperty("tv_name", str(player, "app_name"));
            s.addProperty("tv_icon", str(player, "app_icon"));
            s.addProperty("tv_package_name", str(player, "package_name"));
            s.addProperty("tv_protocol", str(player, "protocol"));
            s.addProperty("tv_download_url", base + "files/" + str(last, "file"));
            s.addProperty("tv_md5", str(last, "md5"));
            s.addProperty("tv_version", str(last, "version_name"));
            return s;
        }));
    }

    private JsonObject detail(String id, String type) {
        JsonObject t = titles.get(id);
        if (t == null || !str(t, "media_type").equals(type)) {
            throw new Refused("没有这部影片: " + id + "/" + type);
        }
        return pick(t, "media_id", "media_type", "title", "poster", "small_poster", "score", "directors", "actors", "year", "intro", "sources");
    }

    private JsonArray seasons(JsonObject season) {
        return array(StreamSupport.stream(season.getAsJsonArray("items").spliterator(), false).map(id -> {
            JsonObject t = titles.get(id.getAsString()), s = pick(t, "media_id", "media_type");
            s.add("poster", t.get("small_poster"));
            return s;
        }));
    }

    private JsonObject album(JsonArray items) {
        JsonObject page = new JsonObject();
        page.add("album", array(objects(items).map(item -> {
            JsonObject a = pick(titles.get(str(item, "media_id")), "media_id", "media_type", "title", "poster", "small_poster");
            a.add("info", item.get("info"));
            return a;
        })));
        return page;
    }

    /** A listing entry (VideoContent); with grouped, a season of a series stands for its series. */
    private JsonObject content(JsonObject t, boolean grouped) {
        String seasonId = grouped ? str(t, "season_id") : "";
        JsonObject season = seasonId.isEmpty() ? t : cat.getAsJsonObject("seasons").getAsJsonObject(seasonId);
        JsonObject c = new JsonObject();
        c.add("poster", t.get("small_poster"));
        c.add("media_name", season.get("title"));
        c.add("media_id", t.get("media_id"));
        c.addProperty("detail_id", seasonId.isEmpty() ? str(t, "media_id") : seasonId);
        c.add("media_type", t.get("media_type"));
        c.addProperty("detail_type", seasonId.isEmpty() ? "detail" : "season");
        c.add("tips", season.get("tips"));
        return c;
    }

    private Stream<JsonObject> grouped(Stream<JsonObject> list) {
        Set<String> seasons = new HashSet<>();
        return list.filter(t -> str(t, "season_id").isEmpty() || seasons.add(str(t, "season_id"))).map(t -> content(t, true));
    }

    private JsonArray classify(Map<String, String> p) {
        String type = need(p, "type"), classify = need(p, "classify");
        JsonArray categories = cat.getAsJsonObject("media_types").getAsJsonArray(type);
        if (categories == null || !categories.contains(new JsonPrimitive(classify))) {
            throw new Refused("没有这个分类: " + type + "/" + classify);
        }
        return page(grouped(titles.values().stream().filter(t -> str(t, "media_type").equals(type)
                && ("全部".equals(classify) || t.getAsJsonArray("genres").contains(new JsonPrimitive(classify))))), p, 1);
    }

    private JsonArray search(Map<String, String> p) {
        String name = need(p, "name"), type = need(p, "type");
        if (!"all".equals(type) && !cat.getAsJsonObject("media_types").has(type)) {
            throw new Refused("没有这个类型: " + type);
        }
        return page(titles.values().stream().filter(t -> ("all".equals(type) || str(t, "media_type").equals(type))
                && (str(t, "title").contains(name) || str(t, "initials").contains(name.toUpperCase())))
                .map(t -> content(t, false)), p, 0);
    }

    private JsonArray library(Map<String, String> p) {
        JsonObject screening = cat.getAsJsonObject("screening");
        String key = need(p, "key"), type = str(screening.getAsJsonObject("types"), key);
        if (type.isEmpty()) {
            throw new Refused("没有这个片库: " + key);
        }
        Predicate<JsonObject> match = t -> str(t, "media_type").equals(type);
        for (String pair : need(p, "data").split(",")) {
            String[] kv = pair.split("=", 2);
            String field = kv.length == 2 ? str(screening.getAsJsonObject("fields"), kv[0]) : "";
            if (field.isEmpty()) {
                throw new Refused("筛选条件错误: " + pair);
            }
            if (!"全部".equals(kv[1])) {
                JsonPrimitive value = new JsonPrimitive(kv[1]);
                match = match.and(t -> t.get(field).isJsonArray() ? t.getAsJsonArray(field).contains(value) : value.equals(t.get(field)));
            }
        }
        return page(grouped(titles.values().stream().filter(match)), p, 1);
    }

    private JsonArray notices(String tvid) {
        Set<String> read = readNotices.getOrDefault(tvid, Collections.emptySet());
        return array(objects(cat.getAsJsonArray("notices")).filter(n -> !read.contains(str(n, "id"))).map(JsonObject::deepCopy));
    }

    private JsonObject readNotice(Map<String, String> p) {
        String tvid = need(p, "tvid"), id = need(p, "notice_id");
        JsonObject notice = objects(cat.getAsJsonArray("notices")).filter(n -> str(n, "id").equals(id)).findFirst()
                .orElseThrow(() -> new Refused("没有这条公告: " + id));
        readNotices.computeIfAbsent(tvid, k -> new HashSet<>()).add(id);
        return notice.deepCopy();
    }

    private JsonElement saveHistory(Map<String, String> p) {
        List<JsonObject> list = history.computeIfAbsent(need(p, "tvid"), k -> new ArrayList<>());
        String data = p.get("data");
        if (data == null) {
            throw new Refused("缺少参数 data");
        }
        if (data.isEmpty()) {
            list.clear();
            return null;
        }
        JsonObject video;
        try {
            video = GSON.fromJson(data, JsonObject.class);
        } catch (JsonParseException e) {
            throw new Refused("data 不是一条观看记录");
        }
        if (video == null || str(video, "media_id").isEmpty() || str(video, "media_type").isEmpty()) {
            throw new Refused("data 不是一条观看记录");
        }
        list.removeIf(h -> str(h, "media_id").equals(str(video, "media_id")) && str(h, "media_type").equals(str(video, "media_type")));
        list.add(0, video);
        list.subList(Math.min(list.size(), HISTORY_MAX), list.size()).clear();
        return null;
    }

    // ---- users, sign-in, VIP ----

    private JsonObject user(String id, String name, int authMode) {
        return users.computeIfAbsent(id, k -> {
            JsonObject u = new JsonObject();
            u.addProperty("user_name", name);
            u.addProperty("uuid", UUID.nameUUIDFromBytes(id.getBytes(UTF_8)).toString());
            u.addProperty("auth_mode", authMode);
            u.add("icon", cat.get("user_icon"));
            u.addProperty("start_time", "");
            u.addProperty("end_time", "");
            u.addProperty("token", "");
            return u;
        });
    }

    /** The device's user: the phone bound to it, else its guest. */
    private JsonObject userOf(String tvid) {
        String phone = boundPhones.get(tvid);
        return phone != null ? user("phone:" + phone, phone, 0) : user("guest:" + tvid, tvid, 1);
    }

    private static boolean isVip(JsonObject u) {
        return !str(u, "end_time").isEmpty() && !LocalDate.parse(str(u, "end_time")).isBefore(LocalDate.now());
    }

    /** Promotions for a non-VIP: home and detail ones once per device, launch_player ones always. */
    private JsonArray promotions(JsonObject u, String tvid) {
        Set<String> seen = seenPromotions.getOrDefault(tvid, Collections.emptySet());
        return isVip(u) ? new JsonArray() : array(objects(cat.getAsJsonArray("promotions"))
                .filter(pr -> !seen.contains(str(pr, "id"))).map(JsonObject::deepCopy));
    }

    private JsonObject userInfo(JsonObject u, String tvid) {
        JsonObject info = u.deepCopy();
        info.add("vip_promotion", promotions(u, tvid));
        return info;
    }

    private JsonElement sendSms(Map<String, String> p) {
        String phone = need(p, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Refused("手机号格式错误: " + phone);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes().put(phone, code);
        System.out.println("[sms] verification code for " + phone + ": " + code);
        return null;
    }

    private JsonObject login(Map<String, String> p) {
        String tvid = need(p, "tvid"), phone = p.get("user");
        JsonObject u;
        if (phone != null) {
            if (!need(p, "password").equals(smsCodes().get(phone))) {
                throw new Refused("验证码错误");
            }
            boundPhones.put(tvid, phone);
            u = userOf(tvid);
        } else if ("0".equals(need(p, "auth_mode"))) {
            if (!boundPhones.containsKey(tvid)) {
                throw new Refused("该设备没有绑定手机号");
            }
            u = userOf(tvid);
        } else if ("1".equals(p.get("auth_mode"))) {
            u = user("guest:" + tvid, tvid, 1);
        } else {
            throw new Refused("auth_mode 错误: " + p.get("auth_mode"));
        }
        u.addProperty("token", new BigInteger(128, random).toString(16));
        return userInfo(u, tvid);
    }

    private JsonObject useCoupon(Map<String, String> p) {
        String tvid = need(p, "tvid"), code = need(p, "code");
        JsonObject coupon = objects(cat.getAsJsonArray("coupons")).filter(c -> str(c, "code").equals(code)).findFirst()
                .orElseThrow(() -> new Refused("兑换码无效"));
        if (!usedCoupons.add(code)) {
            throw new Refused("兑换码已被使用");
        }
        JsonObject u = userOf(tvid);
        LocalDate from = LocalDate.now();
        if (isVip(u)) {
            from = LocalDate.parse(str(u, "end_time"));
        } else {
            u.addProperty("start_time", from.toString());
        }
        u.addProperty("end_time", from.plusDays(coupon.get("days").getAsInt()).toString());
        return userInfo(u, tvid);
    }

    private JsonArray feedbackPromotion(Map<String, String> p) {
        String tvid = need(p, "tvid"), id = need(p, "promotion_id");
        JsonObject promotion = objects(cat.getAsJsonArray("promotions")).filter(pr -> str(pr, "id").equals(id)).findFirst()
                .orElseThrow(() -> new Refused("没有这个促销: " + id));
        if (!"launch_player".equals(str(promotion, "location"))) {
            seenPromotions.computeIfAbsent(tvid, k -> new HashSet<>()).add(id);
        }
        return promotions(userOf(tvid), tvid);
    }

    /** Billing stand-in: a QR to pay with and the price; nothing is ever paid. */
    private JsonObject payData(Map<String, String> p) {
        String key = need(p, "key");
        JsonObject plan = objects(cat.getAsJsonObject("reward_info").getAsJsonArray("data")).filter(r -> str(r, "key").equals(key))
                .findFirst().orElseThrow(() -> new Refused("没有这个套餐: " + key));
        JsonObject pay = new JsonObject();
        pay.addProperty("qrcode", base + "img/pay_" + key + "_300x300.png");
        pay.addProperty("info", str(plan, "title") + "  ￥" + str(plan, "price") + " / " + str(plan, "days") + "天");
        return pay;
    }

    // ---- updates ----

    /** Builds every version's APK and a patch from each older version to the newest. */
    private void buildApps() throws Exception {
        for (JsonObject app : objects(cat.getAsJsonArray("apps")).toArray(JsonObject[]::new)) {
            String key = str(app, "key"), name = key.isEmpty() ? "app" : key;
            JsonObject player = player(key);
            String pkg = player == null ? name : str(player, "package_name");
            List<JsonObject> versions = Arrays.asList(objects(app.getAsJsonArray("versions")).toArray(JsonObject[]::new));
            JsonObject last = versions.get(versions.size() - 1);
            byte[] newest = apk(name, pkg, last);
            for (JsonObject v : versions) {
                byte[] bytes = v == last ? newest : apk(name, pkg, v);
                v.addProperty("file", name + "-" + v.get("version_code") + ".apk");
                v.addProperty("md5", md5(bytes));
                files.put(str(v, "file"), bytes);
                if (v != last) {
                    ByteArrayOutputStream patch = new ByteArrayOutputStream();
                    Diff.diff(bytes, newest, patch);
                    v.addProperty("patch", name + "-" + v.get("version_code") + "-" + last.get("version_code") + ".patch");
                    v.addProperty("patch_md5", md5(patch.toByteArray()));
                    files.put(str(v, "patch"), patch.toByteArray());
                }
            }
            apps.add(app);
        }
    }

    /** A small zip that stands for an APK; the same bytes for the same app and version on every start. */
    private static byte[] apk(String name, String pkg, JsonObject version) throws IOException {
        int code = version.get("version_code").getAsInt();
        byte[] dex = new byte[32768];
        new Random(name.hashCode()).nextBytes(dex);
        Random changes = new Random(name.hashCode() * 31L + code);
        for (int i = 0; i < code * 256; i++) {
            dex[changes.nextInt(dex.length)] = (byte) changes.nextInt();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            String manifest = "package=" + pkg + "\nversionCode=" + code + "\nversionName=" + str(version, "version_name") + "\n";
            store(zip, "AndroidManifest.xml", manifest.getBytes(UTF_8));
            store(zip, "classes.dex", dex);
        }
        return out.toByteArray();
    }

    private static void store(ZipOutputStream zip, String name, byte[] bytes) throws IOException {
        ZipEntry e = new ZipEntry(name);
        CRC32 crc = new CRC32();
        crc.update(bytes);
        e.setMethod(ZipEntry.STORED);
        e.setSize(bytes.length);
        e.setCrc(crc.getValue());
        e.setTime(946684800000L);
        zip.putNextEntry(e);
        zip.write(bytes);
        zip.closeEntry();
    }

    /** Finds the app by key, else by the MD5 of the installed APK; answers its newest version. */
    private JsonObject checkUpdate(Map<String, String> p) {
        String key = p.getOrDefault("key", ""), md5 = p.getOrDefault("apk_md5", "").toLowerCase();
        JsonObject app = apps.stream().filter(a -> !key.isEmpty() && key.equals(str(a, "key"))).findFirst()
                .orElseGet(() -> apps.stream().filter(a -> objects(a.getAsJsonArray("versions")).anyMatch(v -> str(v, "md5").equals(md5)))
                        .findFirst().orElseThrow(() -> new Refused("unknown app")));
        JsonArray versions = app.getAsJsonArray("versions");
        JsonObject last = versions.get(versions.size() - 1).getAsJsonObject();
        JsonObject from = objects(versions).filter(v -> v != last && str(v, "md5").equals(md5)).findFirst().orElse(null);
        JsonObject u = new JsonObject();
        u.addProperty("url", base + "files/" + str(last, "file"));
        u.add("md5", last.get("md5"));
        u.addProperty("patch_url", from == null ? "" : base + "files/" + str(from, "patch"));
        u.addProperty("patch_md5", from == null ? "" : str(from, "patch_md5"));
        u.add("version_code", last.get("version_code"));
        u.add("version_name", last.get("version_name"));
        u.add("description", last.get("description"));
        u.add("upgrade_tips", app.get("upgrade_tips"));
        return u;
    }

    private JsonObject newest(String key) {
        return apps.stream().filter(a -> !key.isEmpty() && key.equals(str(a, "key"))).findFirst().map(a -> {
            JsonArray versions = a.getAsJsonArray("versions");
            return versions.get(versions.size() - 1).getAsJsonObject();
        }).orElse(null);
    }

    private JsonObject player(String key) {
        return objects(cat.getAsJsonObject("settings").getAsJsonArray("players")).filter(pl -> str(pl, "key").equals(key))
                .findFirst().orElse(null);
    }

    // ---- helpers ----

    /** A solid placeholder PNG, one colour per name; a name ending in _WxH sets its size. */
    private byte[] png(String name) {
        Matcher m = Pattern.compile(".*_(\\d+)x(\\d+)\\.png").matcher(name);
        int w = m.matches() ? Integer.parseInt(m.group(1)) : 256, h = m.matches() ? Integer.parseInt(m.group(2)) : 256;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.75f));
        image.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private JsonObject copy(String section) {
        return cat.getAsJsonObject(section).deepCopy();
    }

    private JsonElement entry(String section, String id) {
        JsonElement e = cat.getAsJsonObject(section).get(id);
        if (e == null) {
            throw new Refused("没有找到 " + id);
        }
        return e;
    }

    private static JsonArray page(Stream<JsonObject> items, Map<String, String> p, int first) {
        int page;
        try {
            page = Integer.parseInt(need(p, "page"));
        } catch (NumberFormatException e) {
            page = first - 1;
        }
        if (page < first) {
            throw new Refused("page 错误: " + p.get("page"));
        }
        return array(items.skip((long) (page - first) * PAGE_SIZE).limit(PAGE_SIZE));
    }

    static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw new Refused("缺少参数 " + key);
        }
        return v;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, src.get(k).deepCopy());
        }
        return o;
    }

    static Stream<JsonObject> objects(JsonArray a) {
        return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    static JsonArray array(Stream<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
