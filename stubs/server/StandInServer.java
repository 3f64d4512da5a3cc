// Stand-in for the app's back end (no outside library): one in-memory server on 127.0.0.1:18321 for
// every path the app calls (SERVER-API.md) on each of its base URLs (/api/, /lambda/, /new/, the
// host root), images (/image/), voice media (/media/), the region check (/region) and the event
// feed that the AppSync stand-in polls (/appsync/graphql). State is kept in memory; what only an
// operator makes (pairable devices, their positions, life areas, plans, products, the demo
// devices) comes from seed.json or from the public methods below. Speech is made by espeak-ng.
//
// Shapes of the models the app lacks, as sent here: login and setting/get data = {user, token};
// user/get data = {user, twilio_webhook_phone_number}; device/log data = {res:[{lid,lat,lng,ts}]};
// device/edit data = {name, photo, icon, photoFile}; invalid-position-reports data =
// {detail_message}; shop/app data = {res:[product], stripePubKey}; device/{did}/push data =
// {push_bat:1|0, is_notice_life_area_leave:bool, geofence:[{gid, name, arrive:bool, leave:bool}]};
// device/register = {ok, errors:[..], res:{did, botid, name}}; DeviceModel.owner_info = {uid,name,
// mail}; DeviceModel.share = [{uid, name, mail, is_owner, is_location, is_chatroom}].
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Http.Fail;
import server.Http.Req;

import static server.Http.fail;
import static server.Http.fieldError;

public final class StandInServer {
    public static final int PORT = 18321;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    private static final String KEY = "server.StandInServer";
    private static final ZoneId DEFAULT_ZONE = ZoneId.of("Asia/Tokyo");

    private final HttpServer http;
    private final ExecutorService pool;

    // state
    private JsonObject seed = new JsonObject();
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<Long, String> passwords = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<Long, String> pushIds = new HashMap<>();
    private final Map<String, JsonObject> cardTokens = new HashMap<>();
    private final Map<Long, JsonObject> cards = new HashMap<>();
    private final Map<Long, List<JsonObject>> invoices = new HashMap<>();
    private final Map<Long, List<JsonObject>> orders = new HashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, JsonObject> demoDevices = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> locations = new HashMap<>();
    private final List<JsonObject> shares = new ArrayList<>();
    private final Map<String, JsonObject> pushSettings = new HashMap<>();
    private final Map<Integer, JsonObject> geofences = new LinkedHashMap<>();
    private final Map<String, JsonObject> geofenceNotices = new HashMap<>();
    private final List<JsonObject> geofenceBans = new ArrayList<>();
    private final Map<Long, JsonObject> lifeAreas = new LinkedHashMap<>();
    private final Map<String, JsonObject> appSettings = new HashMap<>();
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    private final Map<String, Long> readMarks = new HashMap<>();
    private final Map<String, JsonObject> speech = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JsonObject> events = new ArrayList<>();
    private String regionCountry = "JP";
    private long nextId = 1;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        reset();
    }

    /**
     * Starts the server once per JVM and returns it. A server left by another class loader (a
     * Robolectric sandbox) is stopped first, so the port is held by the caller's own instance.
     */
    public static synchronized StandInServer start() {
        Object running = System.getProperties().get(KEY);
        if (running instanceof StandInServer) return (StandInServer) running;
        if (running != null) {
            try {
                running.getClass().getMethod("stop").invoke(running);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        for (int tries = 1; ; tries++) {
            try {
                StandInServer s = new StandInServer();
                s.http.start();
                System.getProperties().put(KEY, s);
                return s;
            } catch (IOException e) {
                // Another process on this machine (a second test run) holds the port: wait for it.
                if (tries == 600) throw new IllegalStateException("port " + PORT + " is in use", e);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            }
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("Stand-in server on " + BASE);
    }

    public synchronized void stop() {
        http.stop(0);
        pool.shutdownNow();
        System.getProperties().remove(KEY, this);
    }

    /** Forgets everything the calls made and loads the seed again. */
    public synchronized void reset() {
        for (Map<?, ?> m : List.of(users, passwords, tokens, pushIds, cardTokens, cards, invoices, orders,
                devices, demoDevices, locations, pushSettings, geofences, geofenceNotices, lifeAreas,
                appSettings, messages, readMarks, speech, files)) {
            m.clear();
        }
        shares.clear();
        geofenceBans.clear();
        reports.clear();
        calls.clear();
        synchronized (events) {
            events.clear();
        }
        nextId = 1;
        seed = loadSeed();
        regionCountry = str(seed, "region_country", "JP");
        for (JsonElement e : arr(seed, "pairable_devices")) addPairableDevice(e.getAsJsonObject());
        for (JsonElement e : arr(seed, "demo_devices")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            JsonArray locs = d.has("locations") ? d.remove("locations").getAsJsonArray() : new JsonArray();
            d.addProperty("demo", 1);
            demoDevices.put(d.get("did").getAsString(), d);
            seedLocations(d.get("did").getAsString(), locs);
        }
        for (JsonElement e : arr(seed, "life_areas")) {
            JsonObject a = e.getAsJsonObject();
            addLifeArea(a.get("did").getAsString(), text(a.get("geo_json1")), text(a.get("geo_json2")),
                    text(a.get("geo_json3")), !a.has("is_inside_life_area") || a.get("is_inside_life_area").getAsBoolean());
        }
    }

    private JsonObject loadSeed() {
        try {
            String path = System.getProperty("standin.seed", "stubs/server/seed.json");
            InputStream in = StandInServer.class.getResourceAsStream("/server/seed.json");
            if (in == null && new File(path).exists()) in = Files.newInputStream(new File(path).toPath());
            if (in == null) return new JsonObject();
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void seedLocations(String did, JsonArray locs) {
        long now = Instant.now().getEpochSecond();
        for (JsonElement l : locs) {
            JsonArray a = l.getAsJsonArray();
            addLocation(did, a.get(0).getAsDouble(), a.get(1).getAsDouble(), a.get(2).getAsDouble(),
                    now - a.get(3).getAsLong() * 60);
        }
    }

    // ---------------------------------------------------------------- operator methods

    /** A device that a user can pair (made at the factory). Its "locations" are [lat, lng, acc, minutes ago]. */
    public synchronized void addPairableDevice(JsonObject device) {
        JsonObject d = device.deepCopy();
        JsonArray locs = d.has("locations") ? d.remove("locations").getAsJsonArray() : new JsonArray();
        String did = d.get("did").getAsString();
        for (String k : new String[]{"name", "photoFile", "message", "delivery_no", "addr", "info"}) {
            if (!d.has(k)) d.addProperty(k, "");
        }
        for (String k : new String[]{"icon", "photo", "bat", "sleep", "flight", "method", "suspended", "sim_waiting"}) {
            if (!d.has(k)) d.addProperty(k, 0);
        }
        if (!d.has("pay")) d.addProperty("pay", 5);
        if (!d.has("bat_level")) d.addProperty("bat_level", -1);
        if (!d.has("bot_function")) d.add("bot_function", new JsonArray());
        if (d.has("plan_code")) applyPlan(d, d.get("plan_code").getAsString());
        devices.put(did, d);
        seedLocations(did, locs);
    }

    public synchronized void addPairableDevice(String did, String botid, String name, String countryCode, String... botFunction) {
        JsonObject d = new JsonObject();
        d.addProperty("did", did);
        d.addProperty("botid", botid);
        d.addProperty("name", name);
        d.addProperty("country_code", countryCode);
        JsonArray f = new JsonArray();
        for (String s : botFunction) f.add(s);
        d.add("bot_function", f);
        addPairableDevice(d);
    }

    /** A position the device reports; publishes onAddLoc. Returns its lid. */
    public synchronized long addLocation(String did, double lat, double lng, double acc, long tsSeconds) {
        long lid = nextId++;
        JsonObject l = new JsonObject();
        l.addProperty("lid", lid);
        l.addProperty("lat", lat);
        l.addProperty("lng", lng);
        l.addProperty("acc", acc);
        l.addProperty("ts", (double) tsSeconds);
        locations.computeIfAbsent(did, k -> new ArrayList<>()).add(l);
        JsonObject ev = new JsonObject();
        ev.addProperty("did", did);
        ev.addProperty("lat", lat);
        ev.addProperty("lng", lng);
        ev.addProperty("ts", tsSeconds);
        publish("onAddLoc", did, ev);
        return lid;
    }

    public long addLocation(String did, double lat, double lng, double acc) {
        return addLocation(did, lat, lng, acc, Instant.now().getEpochSecond());
    }

    /** Battery level 0..9 as the device reports it; 1 or less counts as low. */
    public synchronized void setBattery(String did, int level) {
        JsonObject d = device(did);
        d.addProperty("bat_level", level);
        d.addProperty("bat", level <= 1 ? 1 : 0);
    }

    /** A life area the server suggests for a device, GeoJSON Polygon texts per size. Returns its id. */
    public synchronized long addLifeArea(String did, String geoJson1, String geoJson2, String geoJson3, boolean inside) {
        long id = nextId++;
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("did", did);
        a.addProperty("selected", false);
        a.addProperty("area_size", 1);
        a.addProperty("is_inside_life_area", inside);
        a.addProperty("geo_json1", geoJson1);
        a.addProperty("geo_json2", geoJson2);
        a.addProperty("geo_json3", geoJson3);
        a.addProperty("created_ts", Instant.now().getEpochSecond());
        lifeAreas.put(id, a);
        return id;
    }

    /** A text message from the device or the system ("bot"/"system"); publishes onAddMsg. Returns its id. */
    public synchronized String publishMessage(String did, String from, String text) {
        JsonObject d = device(did);
        return addMessage(did, null, from, "text", text, 0, null, str(d, "name", ""),
                String.valueOf(d.get("icon").getAsInt()), str(d, "photoFile", ""));
    }

    /** An account made on the sign-up web page, with its plain password. Returns the uid. */
    public synchronized long addUser(String mail, String pass, String countryCode) {
        for (JsonObject u : users.values()) {
            if (u.get("mail").getAsString().equalsIgnoreCase(mail)) throw fail("The mail address is already registered.");
        }
        long uid = nextId++;
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("mail", mail);
        u.addProperty("name1", "");
        u.addProperty("name2", "");
        u.addProperty("mailConfirm", 0);
        u.addProperty("gender", 0);
        u.addProperty("account_type", 0);
        u.addProperty("is_representative", 0);
        u.addProperty("country_code", countryCode);
        u.addProperty("country_calling_code", "JP".equals(countryCode) ? "81" : "1");
        u.addProperty("ln", "JP".equals(countryCode) ? "ja" : "en");
        u.addProperty("TZ", "JP".equals(countryCode) ? "Asia/Tokyo" : "America/New_York");
        u.addProperty("payment_type", "card");
        users.put(uid, u);
        passwords.put(uid, pass);
        return uid;
    }

    /** The account type the web sets on uid: 0 individual, 1 company; representative marks its representative. */
    public synchronized void setAccountType(long uid, int accountType, boolean representative) {
        users.get(uid).addProperty("account_type", accountType);
        users.get(uid).addProperty("is_representative", representative ? 1 : 0);
    }

    /** A login made elsewhere (another device of the same user): a fresh token for uid. */
    public synchronized String issueToken(long uid) {
        if (!users.containsKey(uid)) throw new IllegalArgumentException("no user " + uid);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    /** A card token as Stripe issued it, with the card details Stripe would tell the server. */
    public synchronized void addCardToken(String token, String brand, String last4, int expMonth, int expYear) {
        JsonObject c = new JsonObject();
        c.addProperty("brand", brand);
        c.addProperty("last4", last4);
        c.addProperty("exp_month", expMonth);
        c.addProperty("exp_year", expYear);
        cardTokens.put(token, c);
    }

    public synchronized void setRegionCountry(String countryCode) {
        regionCountry = countryCode;
    }

    /** The versions app/version answers from: below minimum is a forced update, below latest a normal one. */
    public synchronized void setAppVersions(String latest, String minimum) {
        JsonObject v = seed.has("app_version") ? seed.getAsJsonObject("app_version") : new JsonObject();
        v.addProperty("latest", latest);
        v.addProperty("minimum", minimum);
        seed.add("app_version", v);
    }

    // read-outs for tests (copies)
    public synchronized JsonObject user(String mail) {
        for (JsonObject u : users.values()) if (u.get("mail").getAsString().equals(mail)) return u.deepCopy();
        return null;
    }

    public synchronized JsonObject deviceState(String did) {
        JsonObject d = devices.containsKey(did) ? devices.get(did) : demoDevices.get(did);
        return d == null ? null : d.deepCopy();
    }

    public synchronized List<JsonObject> sharesOf(String did) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : shares) if (s.get("did").getAsString().equals(did)) out.add(s.deepCopy());
        return out;
    }

    public synchronized List<JsonObject> geofencesOf(long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : geofences.values()) if (g.get("uid").getAsLong() == uid) out.add(g.deepCopy());
        return out;
    }

    public synchronized List<JsonObject> geofenceBansOf(String did) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : geofenceBans) if (b.get("did").getAsString().equals(did)) out.add(b.deepCopy());
        return out;
    }

    public synchronized JsonObject lifeArea(long id) {
        return lifeAreas.containsKey(id) ? lifeAreas.get(id).deepCopy() : null;
    }

    public synchronized JsonObject pushSetting(long uid, String did) {
        return pushOf(uid, did).deepCopy();
    }

    public synchronized JsonObject card(long uid) {
        return cards.containsKey(uid) ? cards.get(uid).deepCopy() : null;
    }

    public synchronized List<JsonObject> invoicesOf(long uid) {
        return copies(invoices.getOrDefault(uid, List.of()));
    }

    public synchronized List<JsonObject> messagesOf(String did) {
        return copies(messages.getOrDefault(did, List.of()));
    }

    public synchronized JsonObject appSettingsOf(String did) {
        return appSettings.containsKey(did) ? appSettings.get(did).deepCopy() : null;
    }

    /** The API paths called so far (base prefix removed), oldest first. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    public synchronized List<JsonObject> reports() {
        return copies(reports);
    }

    public synchronized String pushId(long uid) {
        return pushIds.get(uid);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            String p = r.path;
            if (p.startsWith("/appsync/")) {
                feed(r);
            } else if (p.startsWith("/image/")) {
                image(r);
            } else if (p.startsWith("/media/")) {
                byte[] b;
                synchronized (this) {
                    b = files.get(p);
                }
                if (b == null) Http.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else Http.send(ex, 200, p.endsWith(".wav") ? "audio/wav" : "audio/mp4", b);
            } else if (p.equals("/region") || p.startsWith("/region/")) {
                ex.getResponseHeaders().set("X-Cloudfront-Viewer-Country", regionCountry);
                Http.send(ex, 200, "text/plain", regionCountry.getBytes(StandardCharsets.UTF_8));
            } else {
                String path = p.replaceFirst("^/(api|lambda|new|scenario)/", "/").substring(1);
                JsonObject body;
                synchronized (this) {
                    calls.add(path);
                    body = api(r, path);
                }
                Http.sendJson(ex, 200, body);
            }
        } catch (Fail f) {
            Http.sendJson(ex, f.status, Http.envelope(f.code, f.getMessage(), f.errorCode, f.data));
        } catch (RuntimeException e) {
            Http.sendJson(ex, 500, Http.envelope(1, "Server error: " + e, null, null));
        } finally {
            ex.close();
        }
    }

    private static JsonObject ok(JsonElement data) {
        return ok("", data);
    }

    private static JsonObject ok(String message, JsonElement data) {
        return Http.envelope(0, message, null, data);
    }

    private JsonObject api(Req r, String path) {
        Matcher m;
        switch (path) {
            // --- login and user
            case "login": return login(r);
            case "logout": {
                // The session ends: pushes stop reaching this phone.
                pushIds.remove(tokens.remove(token(r)));
                return ok(null);
            }
            case "signup": return signup(r);
            case "pushid": {
                long uid = uid(r);
                pushIds.put(uid, r.p("pushid") == null ? "" : r.p("pushid"));
                return ok(null);
            }
            case "user/get": {
                JsonObject d = new JsonObject();
                d.add("user", users.get(uid(r)).deepCopy());
                d.addProperty("twilio_webhook_phone_number", str(seed, "twilio_webhook_phone_number", ""));
                return ok(d);
            }
            case "setting/get": return ok(loginData(uid(r), token(r)));
            case "setting/set": return settingSet(r);
            case "user/info/set": return userInfoSet(r, true);
            case "global/user/info/set": return userInfoSet(r, false);
            case "user/mail/set": return mailSet(r);
            case "user/phone/set": {
                JsonObject u = users.get(uid(r));
                String phone = r.p("phone_number") == null ? "" : r.p("phone_number").replace("-", "");
                if (!phone.matches("0\\d{9,10}")) throw fieldError("phone_number", "Enter a phone number of 10 or 11 digits starting with 0.");
                u.addProperty("phone_number", phone);
                return ok("The phone number was saved.", null);
            }
            case "user/photo/set": {
                byte[] photo = r.files.get("photo");
                if (photo == null || photo.length == 0) throw fail("No photo was sent.");
                savePhoto(users.get(uid(r)), photo);
                return ok(null);
            }
            case "user/password/set": return passwordSet(r, "password");
            case "password/set": return passwordSet(r, "pass");
            case "mailConfirm": {
                JsonObject d = new JsonObject();
                d.addProperty("msg", "A confirmation mail was sent to " + users.get(uid(r)).get("mail").getAsString() + ".");
                return ok(d);
            }
            // --- devices
            case "device/list": {
                long uid = uid(r);
                JsonArray list = new JsonArray();
                for (String did : devices.keySet()) if (access(uid, did) != null) list.add(deviceFor(uid, did));
                return ok(list);
            }
            case "device/list/demo": {
                JsonArray list = new JsonArray();
                for (String did : demoDevices.keySet()) list.add(deviceFor(0, did));
                return ok(list);
            }
            case "device/info": return ok(deviceFor(uid(r), canSee(r, r.need("did"))));
            case "device/info/demo": return ok(deviceFor(0, demo(r.need("did"))));
            case "device/loc": {
                long uid = uid(r);
                String did = canSee(r, r.need("did"));
                needLocationRight(uid, did);
                return ok(deviceFor(uid, did));
            }
            case "device/log": {
                long uid = uid(r);
                String did = canSee(r, r.need("did"));
                needLocationRight(uid, did);
                return ok(log(r, did));
            }
            case "device/log/demo": return ok(log(r, demo(r.need("did"))));
            case "device/edit": return deviceEdit(r);
            case "device/sleep": {
                JsonObject d = device(owned(r, r.need("did")));
                int sleep = r.intParam("sleep", -1);
                if (sleep != 0 && sleep != 1) throw fail("The mode is not valid.");
                d.addProperty("sleep", sleep);
                d.addProperty("flight", 0);
                return ok("The mode was changed.", null);
            }
            case "device/flight": {
                device(owned(r, r.need("did"))).addProperty("flight", 1);
                return ok("The BoT will enter flight mode.", null);
            }
            case "device/register": return register(r);
            case "invalid-position-reports": return report(r);
            // --- geofences
            case "geofence/list": {
                long uid = uid(r);
                JsonArray list = new JsonArray();
                for (JsonObject g : geofences.values()) if (g.get("uid").getAsLong() == uid) list.add(g.deepCopy());
                return ok(list);
            }
            case "geofence/set": return geofenceSet(r);
            case "geofence/del": {
                JsonObject g = ownGeofence(r);
                geofences.remove(g.get("gid").getAsInt());
                geofenceNotices.keySet().removeIf(k -> k.endsWith(":" + g.get("gid").getAsInt()));
                return ok("The spot was deleted.", null);
            }
            case "geofence/notice/set": {
                String did = canSee(r, r.need("did"));
                JsonObject g = ownGeofence(r);
                JsonObject n = notice(did, g.get("gid").getAsInt());
                if (r.p("arrive") != null) n.addProperty("arrive", r.intParam("arrive", 0) == 1);
                if (r.p("leave") != null) n.addProperty("leave", r.intParam("leave", 0) == 1);
                return ok(new JsonArray());
            }
            case "geofence/ban": {
                String did = canSee(r, r.need("did"));
                JsonObject b = new JsonObject();
                b.addProperty("did", did);
                b.addProperty("uid", uid(r));
                b.addProperty("lat", r.doubleParam("lat"));
                b.addProperty("lng", r.doubleParam("lng"));
                geofenceBans.add(b);
                return ok(null);
            }
            // --- life areas
            case "life-areas": {
                String did = canSee(r, r.need("did"));
                JsonArray list = new JsonArray();
                for (JsonObject a : lifeAreas.values()) if (a.get("did").getAsString().equals(did)) list.add(lifeAreaOut(a));
                return ok(list);
            }
            // --- shares
            case "v3/share/list": {
                String did = canSee(r, r.need("did"));
                JsonArray list = new JsonArray();
                for (JsonObject s : sharesOfDevice(did, true)) list.add(shareOut(s));
                return ok(list);
            }
            case "v3/share/unapproved-user-list": {
                String did = owned(r, r.need("did"));
                JsonArray list = new JsonArray();
                for (JsonObject s : sharesOfDevice(did, false)) list.add(shareOut(s));
                return ok(list);
            }
            case "v3/share/set": {
                String did = owned(r, r.need("did"));
                JsonObject s = shareOfOther(did, r.need("uid"));
                s.addProperty("is_location", "1".equals(r.p("is_location")) ? 1 : 0);
                s.addProperty("is_chatroom", "1".equals(r.p("is_chatroom")) ? 1 : 0);
                return ok("The sharing settings were saved.", null);
            }
            case "share/agree": {
                String did = owned(r, r.need("did"));
                JsonObject s = shareOfOther(did, r.need("uid"));
                if ("1".equals(r.p("agree"))) {
                    s.addProperty("approved", true);
                    return ok("The request was accepted.", null);
                }
                shares.remove(s);
                return ok("The request was declined.", null);
            }
            case "share/del": return shareDel(r);
            case "share/pairing": {
                long uid = uid(r);
                if (!cards.containsKey(uid)) throw new Fail(200, 2, "Please register a credit card first.", null, null);
                JsonObject d = deviceByBotId(r.need("bot_id"));
                requestShare(uid, d);
                return ok("A watch request was sent to the owner.", null);
            }
            // --- pairing and plans
            case "pairing": case "global/pairing": return pairing(r, 0);
            case "pairing/via-shop": case "global/pairing/via-shop": return pairing(r, 3);
            case "pairing/via-amazon": case "global/pairing/via-amazon": return pairing(r, 6);
            case "v3/plan/list": case "global/plan/list": return planList(r);
            case "v3/plan/edit": case "global/plan/edit": return planEdit(r);
            // --- order and payment
            case "card/get": return ok(card(uid(r)));
            case "card/set": return cardSet(r);
            case "stripe/tokens": return ok(stripeToken(r));
            case "shop/app": {
                JsonObject d = new JsonObject();
                d.add("res", arr(seed, "products").deepCopy());
                d.addProperty("stripePubKey", str(seed, "stripe_pub_key", ""));
                return ok(d);
            }
            case "invoice": case "global/invoice": {
                JsonArray list = new JsonArray();
                for (JsonObject i : invoices.getOrDefault(uid(r), List.of())) list.add(i.deepCopy());
                return ok(list);
            }
            case "orderinfo2": {
                long uid = uid(r);
                for (String k : new String[]{"postal_code", "state", "city", "address", "name", "phone"}) r.need(k);
                if (r.p("card") == null && r.p("card_id") == null && !cards.containsKey(uid)) {
                    throw new Fail(200, 2, "Please register a credit card first.", null, null);
                }
                JsonObject o = new JsonObject();
                o.addProperty("date", LocalDate.now(zone(r)).toString());
                o.addProperty("amount", 0);
                JsonArray items = new JsonArray();
                if (r.p("cart") != null) for (String s : r.p("cart").split(",")) items.add(s);
                o.add("items", items);
                orders.computeIfAbsent(uid, k -> new ArrayList<>()).add(o);
                return ok("Your order was received.", null);
            }
            case "orderlist2": return ok(toArray(orders.getOrDefault(uid(r), List.of())));
            case "app/version": return appVersion(r);
            // --- messages
            case "v3/message/list": return messageList(r);
            default:
        }
        if ((m = Pattern.compile("device/([^/]+)/push").matcher(path)).matches()) return push(r, m.group(1));
        if ((m = Pattern.compile("device/([^/]+)/life-area").matcher(path)).matches()) return lifeAreaSet(r, m.group(1));
        if ((m = Pattern.compile("life-areas/(\\d+)").matcher(path)).matches()) {
            JsonObject a = lifeAreas.get(Long.parseLong(m.group(1)));
            if (a == null) throw fail(404, "The life area was not found.");
            canSee(r, a.get("did").getAsString());
            return ok(lifeAreaOut(a));
        }
        if ((m = Pattern.compile("(text-to-speech|text-to-speech-trial|get-trial-speech|send-trial-speech|"
                + "send-voice-message|get-voice-data|app-settings)/([^/]+)").matcher(path)).matches()) {
            return voice(r, m.group(1), m.group(2));
        }
        throw fail(404, "No such API: " + r.method + " /" + path);
    }

    // ---------------------------------------------------------------- users

    private String token(Req r) {
        String t = r.header("api_user_token");
        return t.isEmpty() ? r.header("x-bsize-token") : t;
    }

    private long uid(Req r) {
        Long uid = tokens.get(token(r));
        if (uid == null) throw fail(401, "Please log in again.");
        return uid;
    }

    /** "pass" fields come as the app's NetUtils.encodePass makes them: Base64 of the UTF-8 bytes. */
    private static String decodePass(String pass) {
        try {
            return new String(java.util.Base64.getDecoder().decode(pass), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw fail("The password could not be read.");
        }
    }

    private JsonObject loginData(long uid, String token) {
        JsonObject d = new JsonObject();
        d.add("user", users.get(uid).deepCopy());
        d.addProperty("token", token);
        return d;
    }

    private JsonObject login(Req r) {
        String mail = r.need("mail");
        String pass = decodePass(r.need("pass"));
        for (JsonObject u : users.values()) {
            long uid = u.get("uid").getAsLong();
            if (u.get("mail").getAsString().equalsIgnoreCase(mail) && pass.equals(passwords.get(uid))) {
                String ln = r.p("ln");
                if (ln != null && !ln.isEmpty()) u.addProperty("ln", ln.split("-")[0]);
                return ok(loginData(uid, issueToken(uid)));
            }
        }
        throw fail("The mail address or password is incorrect.");
    }

    private JsonObject signup(Req r) {
        String mail = r.need("mail");
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fieldError("mail", "The mail address is not valid.");
        String pass = decodePass(r.need("pass"));
        for (JsonObject u : users.values()) {
            if (u.get("mail").getAsString().equalsIgnoreCase(mail)) throw fieldError("mail", "The mail address is already registered.");
        }
        long uid = addUser(mail, pass, r.p("country_code") == null ? regionCountry : r.p("country_code"));
        JsonObject u = users.get(uid);
        for (String k : new String[]{"name1", "name2", "birthday"}) if (r.p(k) != null) u.addProperty(k, r.p(k));
        if (r.p("gender") != null) u.addProperty("gender", r.intParam("gender", 0));
        savePhoto(u, r.files.get("photo"));
        return ok(loginData(uid, issueToken(uid)));
    }

    private void savePhoto(JsonObject u, byte[] photo) {
        if (photo == null || photo.length == 0) return;
        String name = "u" + u.get("uid").getAsLong() + "_" + (nextId++) + ".jpg";
        files.put("/image/user/" + u.get("uid").getAsLong() + "/" + name, photo);
        u.addProperty("photoFile", name);
    }

    private JsonObject settingSet(Req r) {
        long uid = uid(r);
        JsonObject u = users.get(uid);
        if (r.p("mail") != null) checkMail(uid, r.p("mail"));
        if (r.p("gender") != null) {
            int g = r.intParam("gender", 0);
            if (g < 0 || g > 3) throw fieldError("gender", "The gender is not valid.");
            u.addProperty("gender", g);
        }
        for (String k : new String[]{"name1", "name2", "mail", "birthday"}) if (r.p(k) != null) u.addProperty(k, r.p(k));
        savePhoto(u, r.files.get("photo"));
        return ok("The profile was saved.", loginData(uid, token(r)));
    }

    private static final String[] JP_INFO = {"name1", "name2", "name1_kana", "name2_kana", "group_name", "postal_code",
            "state", "city", "address1", "address2", "address3", "address_building", "address_ridge",
            "address_room_number", "partner_name", "partner_name_kana", "partner_phone_number"};
    private static final String[] GLOBAL_INFO = {"name1", "name2", "postal_code", "state", "city", "address_line_1",
            "address_line_2", "global_phone_number"};

    private JsonObject userInfoSet(Req r, boolean jp) {
        JsonObject u = users.get(uid(r));
        for (String k : new String[]{"name1", "name2"}) {
            if (r.p(k) == null || r.p(k).trim().isEmpty()) throw fieldError(k, "This field is required.");
        }
        String postal = r.p("postal_code") == null ? "" : r.p("postal_code").replace("-", "");
        if (jp && !postal.matches("\\d{7}")) throw fieldError("postal_code", "Enter a postal code of 7 digits.");
        if (!jp && postal.isEmpty()) throw fieldError("postal_code", "This field is required.");
        String partnerPhone = r.p("partner_phone_number");
        if (jp && partnerPhone != null && !partnerPhone.isEmpty() && !partnerPhone.replace("-", "").matches("0\\d{9,10}")) {
            throw fieldError("partner_phone_number", "Enter a phone number of 10 or 11 digits starting with 0.");
        }
        for (String k : jp ? JP_INFO : GLOBAL_INFO) if (r.p(k) != null) u.addProperty(k, r.p(k));
        u.addProperty("postal_code", postal);
        return ok("Your information was saved.", null);
    }

    private void checkMail(long uid, String mail) {
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fieldError("mail", "The mail address is not valid.");
        for (JsonObject u : users.values()) {
            if (u.get("uid").getAsLong() != uid && u.get("mail").getAsString().equalsIgnoreCase(mail)) {
                throw fieldError("mail", "The mail address is already registered.");
            }
        }
    }

    private JsonObject mailSet(Req r) {
        long uid = uid(r);
        String mail = r.p("mail") == null ? "" : r.p("mail").trim();
        checkMail(uid, mail);
        JsonObject u = users.get(uid);
        u.addProperty("mail", mail);
        u.addProperty("mailConfirm", 0);
        return ok("The mail address was changed. Please confirm it from the mail we sent.", null);
    }

    private JsonObject passwordSet(Req r, String field) {
        long uid = uid(r);
        String pass = r.p(field) == null ? "" : r.p(field);
        if (field.equals("pass")) pass = decodePass(pass);
        if (pass.length() < 8) throw fieldError(field, "Use at least 8 characters.");
        passwords.put(uid, pass);
        return ok("The password was changed.", null);
    }

    // ---------------------------------------------------------------- devices

    private JsonObject device(String did) {
        JsonObject d = devices.get(did);
        if (d == null) d = demoDevices.get(did);
        if (d == null) throw fail(404, "The BoT was not found.");
        return d;
    }

    private String demo(String did) {
        if (!demoDevices.containsKey(did)) throw fail(404, "The BoT was not found.");
        return did;
    }

    private JsonObject deviceByBotId(String botid) {
        for (JsonObject d : devices.values()) if (d.get("botid").getAsString().equalsIgnoreCase(botid)) return d;
        throw fail("The BoT ID was not found. Please check it.");
    }

    /** The approved share (owner included) of uid on did, or null. */
    private JsonObject access(long uid, String did) {
        for (JsonObject s : shares) {
            if (s.get("did").getAsString().equals(did) && s.get("uid").getAsLong() == uid && s.get("approved").getAsBoolean()) return s;
        }
        return null;
    }

    private String canSee(Req r, String did) {
        device(did);
        if (access(uid(r), did) == null) throw fail(403, "You cannot see this BoT.");
        return did;
    }

    private String owned(Req r, String did) {
        JsonObject s = access(uid(r), canSee(r, did));
        if (s.get("is_owner").getAsInt() != 1) throw fail(403, "Only the owner can do this.");
        return did;
    }

    private void needLocationRight(long uid, String did) {
        if (access(uid, did).get("is_location").getAsInt() != 1) throw fail("The owner does not share the location with you.");
    }

    private Long ownerOf(String did) {
        for (JsonObject s : shares) {
            if (s.get("did").getAsString().equals(did) && s.get("is_owner").getAsInt() == 1) return s.get("uid").getAsLong();
        }
        return null;
    }

    private JsonObject latest(String did) {
        List<JsonObject> l = locations.getOrDefault(did, List.of());
        JsonObject best = null;
        for (JsonObject o : l) if (best == null || o.get("ts").getAsDouble() >= best.get("ts").getAsDouble()) best = o;
        return best;
    }

    private JsonObject deviceFor(long uid, String did) {
        JsonObject d = device(did).deepCopy();
        JsonObject acc = access(uid, did);
        boolean demo = demoDevices.containsKey(did);
        d.addProperty("owner", acc != null && acc.get("is_owner").getAsInt() == 1 ? 1 : 0);
        d.addProperty("demo", demo ? 1 : 0);
        JsonObject loc = latest(did);
        boolean seesLocation = demo || (acc != null && acc.get("is_location").getAsInt() == 1);
        d.addProperty("lat", loc != null && seesLocation ? loc.get("lat").getAsDouble() : 0.0);
        d.addProperty("lng", loc != null && seesLocation ? loc.get("lng").getAsDouble() : 0.0);
        d.addProperty("acc", loc != null && seesLocation ? loc.get("acc").getAsDouble() : 0.0);
        d.addProperty("ts", loc != null && seesLocation ? loc.get("ts").getAsLong() : 0L);
        Long owner = ownerOf(did);
        if (owner != null) {
            JsonObject u = users.get(owner);
            JsonObject o = new JsonObject();
            o.addProperty("uid", owner);
            o.addProperty("name", fullName(u));
            o.addProperty("mail", u.get("mail").getAsString());
            d.add("owner_info", o);
        }
        JsonArray share = new JsonArray();
        for (JsonObject s : sharesOfDevice(did, true)) {
            JsonObject o = shareOut(s);
            o.remove("did");
            o.remove("photo");
            share.add(o);
        }
        d.add("share", share);
        return d;
    }

    private JsonObject log(Req r, String did) {
        String dt = r.need("dt");
        LocalDate day;
        try {
            day = LocalDate.parse(dt);
        } catch (RuntimeException e) {
            throw fail("The date is not valid.");
        }
        ZoneId zone = zone(r);
        long from = day.atStartOfDay(zone).toEpochSecond();
        long to = day.plusDays(1).atStartOfDay(zone).toEpochSecond();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : locations.getOrDefault(did, List.of())) {
            double ts = o.get("ts").getAsDouble();
            if (ts >= from && ts < to) l.add(o);
        }
        l.sort((a, b) -> Double.compare(a.get("ts").getAsDouble(), b.get("ts").getAsDouble()));
        JsonArray res = new JsonArray();
        for (JsonObject o : l) {
            JsonObject c = o.deepCopy();
            c.remove("acc");
            res.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("res", res);
        return data;
    }

    private JsonObject deviceEdit(Req r) {
        String did = owned(r, r.need("did"));
        JsonObject d = device(did);
        if (r.p("name") != null) {
            String name = r.p("name").trim();
            if (name.isEmpty() || name.length() > 20) throw fail("Enter a name of 1 to 20 characters.");
            d.addProperty("name", name);
        }
        if (r.p("icon") != null) d.addProperty("icon", r.intParam("icon", 0));
        byte[] photo = r.files.get("photo");
        if (photo != null && photo.length > 0) {
            String name = d.get("botid").getAsString() + "_" + (nextId++) + ".jpg";
            files.put("/image/bot/" + d.get("botid").getAsString() + "/" + name, photo);
            d.addProperty("photoFile", name);
            d.addProperty("photo", 1);
        } else if (r.p("icon") != null) {
            d.addProperty("photo", 0);
        }
        JsonObject out = new JsonObject();
        for (String k : new String[]{"name", "photo", "icon", "photoFile"}) out.add(k, d.get(k));
        return ok("The BoT was updated.", out);
    }

    private JsonObject report(Req r) {
        String did = canSee(r, r.need("did"));
        long lid = Long.parseLong(r.need("lid"));
        boolean found = false;
        for (JsonObject o : locations.getOrDefault(did, List.of())) found |= o.get("lid").getAsLong() == lid;
        if (!found) throw fail("The position was not found.");
        JsonObject rep = new JsonObject();
        rep.addProperty("uid", uid(r));
        rep.addProperty("did", did);
        rep.addProperty("lid", lid);
        rep.addProperty("claim_lat", r.doubleParam("claim_lat"));
        rep.addProperty("claim_lng", r.doubleParam("claim_lng"));
        rep.addProperty("note", r.p("note") == null ? "" : r.p("note"));
        reports.add(rep);
        JsonObject d = new JsonObject();
        d.addProperty("detail_message", "We will check this position and improve the accuracy. Report number " + reports.size() + ".");
        return ok("Thank you for your report.", d);
    }

    /** device/register: the old pairing call, answered in the GenericModel envelope. */
    private JsonObject register(Req r) {
        JsonObject out = new JsonObject();
        out.addProperty("ok", 0);
        JsonArray errors = new JsonArray();
        out.add("errors", errors);
        Long uid = tokens.get(r.p("token") == null ? "" : r.p("token"));
        JsonObject d = null;
        for (JsonObject x : devices.values()) if (x.get("botid").getAsString().equalsIgnoreCase(String.valueOf(r.p("botid")))) d = x;
        if (uid == null) errors.add("Please log in again.");
        else if (d == null) errors.add("The BoT ID was not found.");
        else if (ownerOf(d.get("did").getAsString()) != null) errors.add("The BoT is already registered.");
        if (errors.size() > 0) return out;
        addShare(uid, d.get("did").getAsString(), true, true);
        out.addProperty("ok", 1);
        JsonObject res = new JsonObject();
        for (String k : new String[]{"did", "botid", "name"}) res.add(k, d.get(k));
        out.add("res", res);
        return out;
    }

    // ---------------------------------------------------------------- geofences, push, life areas

    private JsonObject geofenceSet(Req r) {
        long uid = uid(r);
        String name = r.p("name") == null ? "" : r.p("name").trim();
        if (name.isEmpty()) throw fail("Enter a name for the spot.");
        double lat = r.doubleParam("lat");
        double lng = r.doubleParam("lng");
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) throw fail("The position is not valid.");
        int radius = r.intParam("radius", 100);
        if (radius < 50 || radius > 5000) throw fail("The radius must be between 50 m and 5000 m.");
        String did = r.p("did");
        if (did != null && !did.isEmpty()) canSee(r, did);
        JsonObject g;
        if (r.intParam("gid", 0) > 0) {
            g = ownGeofence(r);
        } else {
            g = new JsonObject();
            g.addProperty("gid", (int) nextId++);
            g.addProperty("uid", uid);
            geofences.put(g.get("gid").getAsInt(), g);
        }
        g.addProperty("name", name);
        g.addProperty("lat", lat);
        g.addProperty("lng", lng);
        g.addProperty("radius", radius);
        g.addProperty("updated", Instant.now().getEpochSecond());
        if (did != null && !did.isEmpty()) {
            JsonObject n = notice(did, g.get("gid").getAsInt());
            n.addProperty("arrive", true);
            n.addProperty("leave", true);
        }
        return ok("The spot was saved.", g.deepCopy());
    }

    private JsonObject ownGeofence(Req r) {
        JsonObject g = geofences.get(r.intParam("gid", 0));
        if (g == null || g.get("uid").getAsLong() != uid(r)) throw fail("The spot was not found.");
        return g;
    }

    private JsonObject notice(String did, int gid) {
        return geofenceNotices.computeIfAbsent(did + ":" + gid, k -> {
            JsonObject n = new JsonObject();
            n.addProperty("arrive", false);
            n.addProperty("leave", false);
            return n;
        });
    }

    private JsonObject pushOf(long uid, String did) {
        return pushSettings.computeIfAbsent(uid + ":" + did, k -> {
            JsonObject p = new JsonObject();
            p.addProperty("push_bat", 1);
            p.addProperty("is_notice_life_area_leave", false);
            return p;
        });
    }

    private JsonObject push(Req r, String did) {
        long uid = uid(r);
        canSee(r, did);
        JsonObject p = pushOf(uid, did);
        if (r.method.equals("POST")) {
            p.addProperty("push_bat", "1".equals(r.p("push_bat")) ? 1 : 0);
            p.addProperty("is_notice_life_area_leave", "1".equals(r.p("is_notice_life_area_leave")));
            return ok("The notification settings were saved.", null);
        }
        JsonObject d = p.deepCopy();
        JsonArray list = new JsonArray();
        for (JsonObject g : geofences.values()) {
            if (g.get("uid").getAsLong() != uid) continue;
            JsonObject n = notice(did, g.get("gid").getAsInt());
            JsonObject o = new JsonObject();
            o.add("gid", g.get("gid"));
            o.add("name", g.get("name"));
            o.add("arrive", n.get("arrive"));
            o.add("leave", n.get("leave"));
            list.add(o);
        }
        d.add("geofence", list);
        return ok(d);
    }

    private JsonObject lifeAreaOut(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.remove("did");
        return o;
    }

    private JsonObject lifeAreaSet(Req r, String did) {
        canSee(r, did);
        JsonObject a = lifeAreas.get((long) r.intParam("life_area_id", 0));
        if (a == null || !a.get("did").getAsString().equals(did)) throw fail("The life area was not found.");
        int size = r.intParam("area_size", 1);
        if (size < 1 || size > 3) throw fail("The area size is not valid.");
        for (JsonObject x : lifeAreas.values()) if (x.get("did").getAsString().equals(did)) x.addProperty("selected", false);
        a.addProperty("selected", true);
        a.addProperty("area_size", size);
        return ok("The life area was set.", new JsonArray());
    }

    // ---------------------------------------------------------------- shares

    private List<JsonObject> sharesOfDevice(String did, boolean approved) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : shares) {
            if (s.get("did").getAsString().equals(did) && s.get("approved").getAsBoolean() == approved) out.add(s);
        }
        out.sort((a, b) -> b.get("is_owner").getAsInt() - a.get("is_owner").getAsInt());
        return out;
    }

    private JsonObject shareOut(JsonObject s) {
        JsonObject u = users.get(s.get("uid").getAsLong());
        JsonObject o = new JsonObject();
        o.add("uid", s.get("uid"));
        o.add("did", s.get("did"));
        o.addProperty("mail", u.get("mail").getAsString());
        o.addProperty("name", fullName(u));
        o.addProperty("photo", str(u, "photoFile", ""));
        o.add("is_owner", s.get("is_owner"));
        o.add("is_location", s.get("is_location"));
        o.add("is_chatroom", s.get("is_chatroom"));
        return o;
    }

    private JsonObject shareOfOther(String did, String uidText) {
        for (JsonObject s : shares) {
            if (s.get("did").getAsString().equals(did) && s.get("uid").getAsString().equals(uidText) && s.get("is_owner").getAsInt() == 0) return s;
        }
        throw fail("The user was not found.");
    }

    private JsonObject addShare(long uid, String did, boolean owner, boolean approved) {
        JsonObject s = new JsonObject();
        s.addProperty("did", did);
        s.addProperty("uid", uid);
        s.addProperty("is_owner", owner ? 1 : 0);
        s.addProperty("is_location", owner ? 1 : 0);
        s.addProperty("is_chatroom", owner ? 1 : 0);
        s.addProperty("approved", approved);
        shares.add(s);
        return s;
    }

    private void requestShare(long uid, JsonObject d) {
        String did = d.get("did").getAsString();
        if (ownerOf(did) == null) throw fail("This BoT has no owner yet.");
        for (JsonObject s : shares) {
            if (s.get("did").getAsString().equals(did) && s.get("uid").getAsLong() == uid) {
                throw fail(s.get("approved").getAsBoolean() ? "You already watch this BoT." : "You have already sent a request.");
            }
        }
        addShare(uid, did, false, false);
    }

    private JsonObject shareDel(Req r) {
        long uid = uid(r);
        String did = canSee(r, r.need("did"));
        String target = r.need("uid");
        boolean owner = access(uid, did).get("is_owner").getAsInt() == 1;
        if (!owner && !target.equals(String.valueOf(uid))) throw fail(403, "Only the owner can do this.");
        if (owner && target.equals(String.valueOf(uid))) throw fail("The owner cannot stop sharing.");
        shares.remove(shareOfOther(did, target));
        return ok("The user was removed.", null);
    }

    // ---------------------------------------------------------------- pairing, plans, cards

    /** pairing only checks and says what comes next; via-shop pairs, applies the plan and goes on; via-amazon completes. */
    private JsonObject pairing(Req r, int via) {
        long uid = uid(r);
        JsonObject d = deviceByBotId(r.need("bot_id"));
        String did = d.get("did").getAsString();
        Long owner = ownerOf(did);
        boolean mine = owner != null && owner == uid;
        JsonObject data = new JsonObject();
        data.addProperty("country_code", str(d, "country_code", regionCountry));
        if (mine && via == 0) throw fail("You already own this BoT.");
        if (owner != null && !mine) {
            requestShare(uid, d);
            data.addProperty("pairing_type", 1);
            data.addProperty("detail_message", "When the owner accepts, the BoT is added to your list.");
            return ok("A watch request was sent to the owner.", data);
        }
        if (via == 0) {
            if (!cards.containsKey(uid)) throw new Fail(200, 2, "Please register a credit card first.", null, data);
            data.addProperty("pairing_type", 0);
            data.addProperty("plan_select_flag", d.has("plan_code") ? 0 : 1);
            return ok(d.has("plan_code") ? "Pair this BoT with its current plan?" : "Please choose a plan.", data);
        }
        String planCode = d.has("plan_code") ? r.p("plan_code") : r.need("plan_code");
        if (planCode != null) plan(planCode);
        if (!mine) addShare(uid, did, true, true);
        if (planCode != null && !planCode.equals(str(d, "plan_code", ""))) {
            applyPlan(d, planCode);
            invoice(uid, d);
        }
        data.addProperty("pairing_type", via == 3 ? 0 : via);
        data.addProperty("plan_select_flag", 0);
        return ok(via == 3 ? "The BoT was paired. Press OK to finish." : "Pairing is complete.", data);
    }

    private JsonObject plan(String code) {
        for (JsonElement e : arr(seed, "plans")) {
            if (e.getAsJsonObject().get("plan_code").getAsString().equals(code)) return e.getAsJsonObject();
        }
        throw new Fail(200, 1, "The plan was not found.", "STP-801", null);
    }

    private void applyPlan(JsonObject d, String code) {
        JsonObject p = plan(code);
        d.addProperty("plan_code", code);
        d.add("plan_name", p.get("plan_name"));
        d.addProperty("contract_plan_id", "cp_" + d.get("did").getAsString() + "_" + code);
        d.add("bot_function", p.get("bot_function").deepCopy());
    }

    private void invoice(long uid, JsonObject d) {
        JsonObject p = plan(d.get("plan_code").getAsString());
        JsonObject u = users.get(uid);
        LocalDate today = LocalDate.now(DEFAULT_ZONE);
        int total = p.get("plan_price_include_tax").getAsInt();
        JsonObject i = new JsonObject();
        i.addProperty("date", today.toString());
        i.addProperty("total", total);
        i.addProperty("plan_code", p.get("plan_code").getAsString());
        i.addProperty("priceText", "JP".equals(str(u, "country_code", "")) ? "¥" + total : String.format("$%d.%02d", total / 100, total % 100));
        i.addProperty("title", p.get("plan_name").getAsString() + " (" + d.get("name").getAsString() + ")");
        i.addProperty("period_start", today.toString());
        i.addProperty("period_end", today.plusMonths(1).minusDays(1).toString());
        invoices.computeIfAbsent(uid, k -> new ArrayList<>()).add(i);
    }

    private JsonObject planTarget(Req r) {
        if (r.p("did") != null) return device(owned(r, r.p("did")));
        JsonObject d = deviceByBotId(r.need("bot_id"));
        owned(r, d.get("did").getAsString());
        return d;
    }

    private JsonObject planList(Req r) {
        // While pairing, the plans of a bot nobody owns yet are listed by its bot_id.
        JsonObject d = r.p("did") == null ? deviceByBotId(r.need("bot_id")) : null;
        if (d == null || ownerOf(d.get("did").getAsString()) != null) d = planTarget(r);
        String current = str(d, "plan_code", "");
        JsonArray list = new JsonArray();
        JsonArray plans = arr(seed, "plans");
        for (int i = 0; i < plans.size(); i++) {
            JsonObject p = plans.get(i).getAsJsonObject().deepCopy();
            boolean def = current.isEmpty() ? i == 0 : current.equals(p.get("plan_code").getAsString());
            p.addProperty("is_default", def ? 1 : 0);
            list.add(p);
        }
        return ok(list);
    }

    private JsonObject planEdit(Req r) {
        long uid = uid(r);
        JsonObject d = planTarget(r);
        String code = r.need("plan_code");
        plan(code);
        if (!cards.containsKey(uid)) throw new Fail(200, 1, "Please register a credit card first.", "STP-001", null);
        if (code.equals(str(d, "plan_code", ""))) throw new Fail(200, 1, "This plan is already in use.", "STP-999", null);
        applyPlan(d, code);
        invoice(uid, d);
        return ok("The plan was changed.", deviceFor(uid, d.get("did").getAsString()));
    }

    /**
     * The card service's side of the Stripe stand-in: a token for the card, whose details stay here
     * (brand from the number's prefix, last four digits, funding, expiry) until card/set reads them.
     */
    private JsonObject stripeToken(Req r) {
        // Stripe answers a wrong key with 401 and a body of the form {error: {...}}; here the
        // failure goes out in the app's {code, error_code, message, data} envelope.
        if (!r.header("Authorization").equals("Bearer " + str(seed, "stripe_pub_key", ""))) throw fail(401, "Invalid API key.");
        // The fields are read flat as number, exp_month, exp_year and funding, whereas Stripe's
        // tokens API takes card[number], card[exp_month] and card[exp_year]; nothing here checks
        // the number's digits, checksum or expiry, which Stripe rejects as card errors.
        String number = r.need("number");
        String brand = number.startsWith("4") ? "Visa" : number.matches("5[1-5].*|2[2-7].*") ? "MasterCard"
                : number.matches("3[47].*") ? "American Express" : number.startsWith("35") ? "JCB"
                : number.matches("6011.*|65.*") ? "Discover" : number.matches("3[0689].*") ? "Diners Club" : "Unknown";
        String token = "tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        addCardToken(token, brand, number.substring(number.length() - 4), r.intParam("exp_month", 0), r.intParam("exp_year", 0));
        JsonObject card = cardTokens.get(token);
        // The funding type comes from the request; Stripe takes no such field and reports funding
        // from the card number itself.
        card.addProperty("funding", r.need("funding"));
        JsonObject d = new JsonObject();
        d.addProperty("id", token);
        d.add("card", card.deepCopy());
        return d;
    }

    private JsonObject cardSet(Req r) {
        long uid = uid(r);
        String token = r.need("card");
        // Any id that starts with tok_ is accepted, whether it is known or not, and the same token
        // can be used again; Stripe refuses unknown tokens and tokens that were already used.
        if (!token.startsWith("tok_")) throw fail("The card could not be registered: invalid token.");
        JsonObject u = users.get(uid);
        if (!u.has("customer_id") || u.get("customer_id").isJsonNull()) u.addProperty("customer_id", "cus_" + uid);
        JsonObject c = new JsonObject();
        c.addProperty("id", "card_" + (nextId++));
        c.addProperty("object", "card");
        c.addProperty("customer", u.get("customer_id").getAsString());
        c.addProperty("funding", "credit");
        // Here country is the user's country; on a Stripe card it is the country that issued the
        // card.
        c.addProperty("country", str(u, "country_code", ""));
        JsonObject known = cardTokens.get(token);
        if (known != null) for (Map.Entry<String, JsonElement> e : known.entrySet()) c.add(e.getKey(), e.getValue());
        cards.put(uid, c);
        return ok("The card was registered.", null);
    }

    private JsonObject appVersion(Req r) {
        String version = r.need("version");
        JsonObject v = seed.has("app_version") ? seed.getAsJsonObject("app_version") : new JsonObject();
        JsonObject d = new JsonObject();
        int update = 0;
        if (compareVersion(version, str(v, "minimum", "0")) < 0) update = 2;
        else if (compareVersion(version, str(v, "latest", "0")) < 0) update = 1;
        d.addProperty("update", update);
        d.addProperty("display_message", update == 0 ? "" : str(v, "message", ""));
        return ok(d);
    }

    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    // ---------------------------------------------------------------- messages and voice

    private static long seq(String id) {
        String n = id == null ? "" : id.replaceAll("\\D", "");
        return n.isEmpty() ? 0 : Long.parseLong(n);
    }

    private String addMessage(String did, Long uid, String from, String type, String text, int duration,
                              String mediaUrl, String name, String icon, String photo) {
        long n = nextId++;
        JsonObject m = new JsonObject();
        m.addProperty("id", ("voice".equals(type) ? "v_" : "t_") + n);
        m.addProperty("uid", uid);
        m.addProperty("did", did);
        m.addProperty("type", type);
        m.addProperty("from", from);
        m.addProperty("name", name);
        m.addProperty("icon", icon);
        m.addProperty("photo", photo);
        m.addProperty("text", text);
        m.addProperty("duration", duration);
        m.addProperty("media_url", mediaUrl);
        m.addProperty("ts", Instant.now().getEpochSecond());
        messages.computeIfAbsent(did, k -> new ArrayList<>()).add(m);
        JsonObject ev = new JsonObject();
        ev.addProperty("did", did);
        ev.addProperty("id", m.get("id").getAsString());
        publish("onAddMsg", did, ev);
        return m.get("id").getAsString();
    }

    private JsonObject messageList(Req r) {
        long uid = uid(r);
        String did = canSee(r, r.need("did"));
        boolean chat = access(uid, did).get("is_chatroom").getAsInt() == 1;
        long after = seq(r.p("last_v_id"));
        String markKey = uid + ":" + did;
        long read = readMarks.getOrDefault(markKey, 0L);
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        JsonArray list = new JsonArray();
        long last = read;
        for (JsonObject m : messages.getOrDefault(did, List.of())) {
            long n = seq(m.get("id").getAsString());
            last = Math.max(last, n);
            if (n <= after || (!chat && "voice".equals(m.get("type").getAsString()))) continue;
            JsonObject o = m.deepCopy();
            o.remove("ts");
            o.addProperty("created_at", f.format(ZonedDateTime.ofInstant(Instant.ofEpochSecond(m.get("ts").getAsLong()), zone(r))));
            boolean mine = !m.get("uid").isJsonNull() && m.get("uid").getAsLong() == uid;
            o.addProperty("is_read", mine || n <= read ? "1" : "0");
            list.add(o);
        }
        readMarks.put(markKey, last);
        JsonObject d = new JsonObject();
        d.add("messages", list);
        d.addProperty("last_read_v_id", last == 0 ? "" : "v_" + last);
        return ok(d);
    }

    private String talkDevice(Req r, String did) {
        long uid = uid(r);
        canSee(r, did);
        if (access(uid, did).get("is_chatroom").getAsInt() != 1) throw fail(403, "The owner does not share the chat with you.");
        JsonArray f = device(did).getAsJsonArray("bot_function");
        if (f == null || !f.contains(new com.google.gson.JsonPrimitive("talk"))) throw fail("This BoT cannot talk.");
        return did;
    }

    private JsonObject voice(Req r, String op, String did) {
        long uid = uid(r);
        switch (op) {
            case "app-settings": {
                owned(r, did);
                JsonObject s = appSettings.computeIfAbsent(did, k -> {
                    JsonObject o = new JsonObject();
                    JsonObject d = device(did);
                    o.addProperty("flight_mode", d.get("flight").getAsInt() == 1);
                    o.addProperty("upload_period", d.get("sleep").getAsInt() == 1 ? 1 : 0);
                    o.addProperty("playback_volume", 5);
                    o.addProperty("restriction", 0);
                    o.addProperty("version", str(d, "version", "1.0.0"));
                    return o;
                });
                if (r.method.equals("GET")) return ok(s.deepCopy());
                JsonObject in = r.json == null ? new JsonObject() : r.json;
                String[][] keys = {{"flight_mode", "flightMode"}, {"upload_period", "uploadPeriod"},
                        {"playback_volume", "playbackVolume"}, {"restriction", "restriction"}, {"version", "version"}};
                for (String[] k : keys) {
                    JsonElement v = in.has(k[0]) ? in.get(k[0]) : in.get(k[1]);
                    if (v != null && !v.isJsonNull()) s.add(k[0], v);
                }
                int volume = s.get("playback_volume").getAsInt();
                if (volume < 0 || volume > 10) throw fail("The volume must be between 0 and 10.");
                JsonObject d = device(did);
                d.addProperty("flight", s.get("flight_mode").getAsBoolean() ? 1 : 0);
                d.addProperty("sleep", s.get("upload_period").getAsInt() == 0 ? 0 : 1);
                return ok("The settings were saved.", null);
            }
            case "text-to-speech":
            case "text-to-speech-trial": {
                talkDevice(r, did);
                String text = r.p("text") == null ? "" : r.p("text").trim();
                if (text.isEmpty()) throw fail("Enter a message.");
                if (text.length() > 100) throw fail("The message is longer than 100 characters.");
                String tone = r.p("tone") == null ? "2" : r.p("tone");
                if (!tone.matches("[123]")) throw fail("The voice is not valid.");
                String acid = "ac_" + (nextId++);
                JsonObject job = new JsonObject();
                job.addProperty("acid", acid);
                job.addProperty("did", did);
                job.addProperty("uid", uid);
                job.addProperty("text", text);
                job.addProperty("bell", r.p("bell") == null ? "0" : r.p("bell"));
                job.addProperty("trial", op.endsWith("trial"));
                job.addProperty("status", 1);
                job.addProperty("media_url", "");
                job.addProperty("duration", 0);
                speech.put(acid, job);
                pool.execute(() -> speak(job, tone));
                JsonObject d = new JsonObject();
                d.addProperty("acid", acid);
                return ok(d);
            }
            case "get-trial-speech": {
                JsonObject job = trialJob(r, did);
                JsonObject d = new JsonObject();
                for (String k : new String[]{"status", "media_url", "text", "duration"}) d.add(k, job.get(k));
                return ok(d);
            }
            case "send-trial-speech": {
                talkDevice(r, did);
                JsonObject job = trialJob(r, did);
                if (job.get("status").getAsInt() != 0) throw fail("The voice is not ready yet.");
                sendVoice(uid, did, job.get("text").getAsString(), job.get("duration").getAsInt(), job.get("media_url").getAsString());
                speech.remove(job.get("acid").getAsString());
                JsonObject d = new JsonObject();
                d.add("acid", job.get("acid"));
                return ok("The message was sent.", d);
            }
            case "send-voice-message": {
                talkDevice(r, did);
                byte[] audio = r.files.get("file");
                if (audio == null || audio.length == 0) throw fail("No voice was sent.");
                String name = "/media/voice_" + (nextId++) + ".m4a";
                files.put(name, audio);
                sendVoice(uid, did, "", 0, BASE + name.substring(1));
                return ok("The voice was sent.", null);
            }
            case "get-voice-data": {
                canSee(r, did);
                String vid = r.need("v_id");
                for (JsonObject m : messages.getOrDefault(did, List.of())) {
                    if (m.get("id").getAsString().equals(vid.startsWith("v_") ? vid : "v_" + vid)) {
                        JsonObject d = new JsonObject();
                        for (String k : new String[]{"media_url", "text", "duration"}) d.add(k, m.get(k));
                        return ok(d);
                    }
                }
                throw fail("The voice was not found.");
            }
            default:
                throw fail(404, "No such API");
        }
    }

    private JsonObject trialJob(Req r, String did) {
        canSee(r, did);
        JsonObject job = speech.get(r.need("acid"));
        if (job == null || !job.get("did").getAsString().equals(did) || !job.get("trial").getAsBoolean()) {
            throw fail("The voice was not found.");
        }
        return job;
    }

    private void sendVoice(long uid, String did, String text, int duration, String mediaUrl) {
        JsonObject u = users.get(uid);
        addMessage(did, uid, "user", "voice", text, duration, mediaUrl, fullName(u), "0", str(u, "photoFile", ""));
    }

    /** Makes the speech with espeak-ng (off the lock), then stores it and tells the subscribers. */
    private void speak(JsonObject job, String tone) {
        String text = job.get("text").getAsString();
        String voice = (text.chars().anyMatch(c -> c > 127) ? "ja" : "en") + ("1".equals(tone) ? "+m3" : "3".equals(tone) ? "+f3" : "");
        byte[] wav = null;
        try {
            File out = File.createTempFile("speech", ".wav");
            Process p = new ProcessBuilder("espeak-ng", "-v", voice, "-w", out.getPath(), text).redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() == 0) wav = Files.readAllBytes(out.toPath());
            out.delete();
        } catch (IOException | InterruptedException e) {
            wav = null;
        }
        synchronized (this) {
            String acid = job.get("acid").getAsString();
            if (wav == null || wav.length <= 44) {
                job.addProperty("status", 2);
            } else {
                String name = "/media/tts_" + acid + ".wav";
                files.put(name, wav);
                int byteRate = (wav[28] & 0xff) | (wav[29] & 0xff) << 8 | (wav[30] & 0xff) << 16 | (wav[31] & 0xff) << 24;
                job.addProperty("status", 0);
                job.addProperty("media_url", BASE + name.substring(1));
                job.addProperty("duration", (int) Math.ceil((wav.length - 44) / (double) byteRate));
                if (!job.get("trial").getAsBoolean()) {
                    sendVoice(job.get("uid").getAsLong(), job.get("did").getAsString(), text,
                            job.get("duration").getAsInt(), job.get("media_url").getAsString());
                    speech.remove(acid);
                }
            }
            JsonObject ev = new JsonObject();
            ev.addProperty("did", job.get("did").getAsString());
            ev.addProperty("acid", acid);
            publish("onAddAcid", job.get("did").getAsString(), ev);
        }
    }

    // ---------------------------------------------------------------- images

    private void image(Req r) throws IOException {
        String[] seg = r.path.substring("/image/".length()).split("/");
        byte[] b = null;
        synchronized (this) {
            boolean authorized = tokens.containsKey(r.header("image_user_token")) || seg[0].equals("product");
            String file = r.p("filename");
            if (authorized && seg.length == 2 && file != null) b = files.get("/image/" + seg[0] + "/" + seg[1] + "/" + file);
            if (!authorized) {
                Http.sendJson(r.ex, 401, Http.envelope(1, "Please log in again.", null, null));
                return;
            }
        }
        if (b == null) Http.send(r.ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else Http.send(r.ex, 200, "image/jpeg", b);
    }

    // ---------------------------------------------------------------- AppSync event feed

    private void publish(String field, String did, JsonObject payload) {
        JsonObject data = payload.deepCopy();
        data.addProperty("__typename", Character.toUpperCase(field.charAt(5)) + field.substring(6));
        synchronized (events) {
            JsonObject e = new JsonObject();
            e.addProperty("id", events.size() + 1);
            e.addProperty("field", field);
            e.addProperty("did", did);
            e.add("data", data);
            events.add(e);
            events.notifyAll();
        }
    }

    /**
     * POST /appsync/graphql {query, variables:{did}, after}: waits up to 20 s for the events of the
     * subscription's field and did that came after the id "after" (-1 = from now) and answers
     * {last, events:[{id, data:{field:{...}}}]}.
     */
    private void feed(Req r) throws IOException {
        // Subscriptions are served by long polling: each POST returns once matching events arrive
        // or 20 s pass, and the client sends the returned last as after on its next POST. AppSync
        // instead pushes subscription data over a WebSocket connection.
        JsonObject in = r.json == null ? new JsonObject() : r.json;
        Matcher m = Pattern.compile("subscription[^{]*\\{\\s*(\\w+)").matcher(str(in, "query", ""));
        if (!m.find()) throw fail(400, "A subscription document is required.");
        String field = m.group(1);
        JsonObject vars = in.has("variables") ? in.getAsJsonObject("variables") : new JsonObject();
        String did = str(vars, "did", "");
        long after = in.has("after") ? in.get("after").getAsLong() : -1;
        // Instant, not System.nanoTime: a Robolectric sandbox replaces the latter with its paused clock.
        long deadline = Instant.now().toEpochMilli() + 20_000;
        JsonArray found = new JsonArray();
        long last;
        synchronized (events) {
            if (after < 0) after = events.size();
            while (true) {
                for (int i = (int) after; i < events.size(); i++) {
                    JsonObject e = events.get(i);
                    if (e.get("field").getAsString().equals(field) && e.get("did").getAsString().equals(did)) {
                        JsonObject o = new JsonObject();
                        o.add("id", e.get("id"));
                        JsonObject data = new JsonObject();
                        // The whole stored payload is sent, whatever the subscription's selection
                        // set asks for; a GraphQL server returns only the selected fields.
                        data.add(field, e.get("data"));
                        o.add("data", data);
                        found.add(o);
                    }
                }
                last = events.size();
                long wait = deadline - Instant.now().toEpochMilli();
                if (found.size() > 0 || wait <= 0) break;
                after = last;
                try {
                    events.wait(wait);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("last", last);
        out.add("events", found);
        Http.sendJson(r.ex, 200, out);
    }

    // ---------------------------------------------------------------- helpers

    private ZoneId zone(Req r) {
        try {
            return r.header("timezone").isEmpty() ? DEFAULT_ZONE : ZoneId.of(r.header("timezone"));
        } catch (RuntimeException e) {
            return DEFAULT_ZONE;
        }
    }

    private static String fullName(JsonObject u) {
        return (str(u, "name1", "") + " " + str(u, "name2", "")).trim();
    }

    private static String str(JsonObject o, String k, String def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    private static String text(JsonElement e) {
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static JsonArray toArray(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o.deepCopy());
        return a;
    }

    private static List<JsonObject> copies(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) out.add(o.deepCopy());
        return out;
    }
}
