// Stand-in for the tracking server: answers the app's form POSTs over HTTPS on 127.0.0.1 (its certificate
// and key, for 127.0.0.1, in trackserver/trackserver.p12, password "trackserver") from trackserver/data.json
// (loaded fresh by each start(), changed in memory by the writes) and serves the vehicle icons it names.
package trackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request is routed by name to an Action in actions, which runs while holding the lock on db
 * and returns JSON text. Any exception a handler throws becomes a result-false answer, so every
 * JSON reply goes out with status 200.
 */
public class TrackServer {

    /**
     * The object returned is sent as String.valueOf(it). For a JSONObject that is its JSON text.
     * Anything the handler throws is caught in handle and answered as a failure.
     */
    interface Action {
        Object run(Req r) throws Exception;
    }

    /** Columns of a track point and of an event row; see "_formats" in data.json. */
    static final int ID = 0, TIME = 1, LAT = 2, LNG = 3, SPEED = 4, IGN = 5, REASON = 6, ODO = 7;
    /**
     * Columns of an event row: VID is the vehicle id, START and END are times, LAT1/LNG1 and
     * LAT2/LNG2 are the start and end places, and from EXTRA on the columns depend on the kind
     * (overspeed reads EXTRA and EXTRA + 1 as average and top speed).
     */
    static final int VID = 0, START = 1, END = 2, LAT1 = 3, LNG1 = 4, LAT2 = 5, LNG2 = 6, EXTRA = 7;
    /**
     * The index of each word is the code that status() returns, and the word also names that
     * status's icon path.
     */
    static final String[] STATUS = {"running", "idle", "stopped", "inactive"};
    /**
     * Kept in step with STATUS, one colour per status word, and used only to paint the generated
     * icons.
     */
    static final int[] STATUS_COLOR = {0x2E7D32, 0xF9A825, 0xC62828, 0x1565C0};
    /**
     * date() tries these patterns in this order and takes the first one that parses the whole
     * string. Because the formats are not lenient, a field out of range fails that pattern instead
     * of rolling over into the next field.
     */
    static final String[] DATE_PATTERNS = {"yyyy-M-d H:m:s", "yyyy-M-d H:m", "yyyy-M-d", "d-M-yyyy H:m:s", "d-M-yyyy h:m a",
            "d-M-yyyy H:m", "d-M-yyyy", "d/M/yyyy H:m:s", "d/M/yyyy", "d MMM yyyy h:m a", "d MMM yyyy H:m:s"};
    /**
     * Keys of a vehicle's "notify" section. section() fills the unset ones ending in _notify with
     * "0" and the two _value keys with null.
     */
    static final String[] NOTIFY = {"is_ign_notify", "is_stoppage_notify", "is_stoppage_value", "is_location_notify",
            "is_ac_notify", "is_overspeed_notify", "is_overspeed_value", "is_site_notify"};
    /**
     * Keys of the "reminder" section. setSection stores those ending in _date as a date alone.
     */
    static final String[] REMINDER = {"insurance_date", "fitness_date", "road_tax_date", "road_tax_duration",
            "loan_installment_date", "loan_installment_duration", "tyre_change", "oil_change", "servicing",
            "wheel_alignment", "wheel_balancing", "reminder_date"};
    /**
     * Keys of the "maintenance" section. maintenance_date is the one _date key that setSection
     * stores with its time kept.
     */
    static final String[] MAINTENANCE = {"description", "amount", "person", "maintenance_date"};
    /**
     * Every fuel() answer carries these keys, with JSON null for any the vehicle has not set.
     */
    static final String[] FUEL = {"fuel_mileage", "fuel_consumption", "initial_fuel", "fuel_type"};

    /**
     * The whole of data.json as one mutable tree. Handlers read it and write into it in place
     * under synchronized (db), so a later request sees the change. Nothing here writes it back to
     * the file.
     */
    private final JSONObject db;
    /**
     * Maps a request name to its handler. register() fills it once, before the server starts.
     */
    private final Map<String, Action> actions = new HashMap<>();
    /**
     * Maps a request path to PNG bytes. handle looks here before it parses a request or looks up
     * an action.
     */
    private final Map<String, byte[]> icons = new HashMap<>();
    /**
     * Maps a user id to the latest OTP issued for that user. A second forgotPassword replaces the
     * first, and updatePassword removes the code once it is used.
     */
    private final Map<String, String> otps = new HashMap<>();
    private final Random random = new Random();
    /**
     * Four threads can take exchanges at once, but actions still run one at a time because handle
     * locks db.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final HttpsServer server;
    /** The data's own clock, its newest track point: live status ages are measured against it. */
    private long clock;

    /**
     * Port 0 lets the system pick a free port; url() then reports the one that was bound.
     */
    public static TrackServer start(int port) throws IOException {
        return new TrackServer(port);
    }

    /**
     * The first argument, if given, is the port number. Without one, any free port is used.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Tracking server stand-in on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    /**
     * The order matters: the data and the clock are loaded, then the icons are built, then the
     * actions are registered, and only then does the server start. No request can arrive before
     * the state it needs is ready.
     */
    private TrackServer(int port) throws IOException {
        // The data comes from the class path, not from the file system.
        try (InputStream in = TrackServer.class.getResourceAsStream("/trackserver/data.json")) {
            if (in == null) throw new IOException("trackserver/data.json is not on the class path");
            db = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
            // clock ends as the newest point time over all vehicles. If there are no points it
            // stays 0, and a time that cannot be read counts as 0.
            for (JSONObject v : rows("vehicles")) for (JSONArray p : points(v)) clock = Math.max(clock, time(p.getString(TIME)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        // Builds one 32×32 solid PNG per status under "/icons/<word>.png", for example
        // "/icons/idle.png" in yellow.
        for (int i = 0; i < STATUS.length; i++) icons.put("/icons/" + STATUS[i] + ".png", png(STATUS_COLOR[i]));
        register();
        // The server binds to the loopback address only. A backlog of 0 leaves the queue length to
        // the system default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        // A single context at "/" sends every path, icons included, through handle.
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /**
     * Reads the port the server really bound, so this is correct after start(0) too.
     */
    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Builds the TLS context from the PKCS12 key store on the class path. Only key managers are
     * supplied; trust managers and the random source are left to the platform defaults.
     */
    private static SSLContext tls() throws IOException {
        char[] password = "trackserver".toCharArray();
        try (InputStream in = TrackServer.class.getResourceAsStream("/trackserver/trackserver.p12")) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            // The server presents its own certificate. Nothing here asks the client for one.
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * stop(0) closes the server without waiting for exchanges still running, and shutdownNow then
     * interrupts the pool threads.
     */
    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /**
     * Registers one handler under several names. If a name is registered again, the later handler
     * replaces the earlier one.
     */
    private void on(Action a, String... names) {
        for (String n : names) actions.put(n, a);
    }

    /**
     * The names are the values a request sends as "route" or "cmd", or else the last segment of
     * its path; see handle.
     */
    private void register() {
        on(this::login, "login");
        on(this::forgotPassword, "forgotPassword");
        on(this::updatePassword, "updateForgotPassword");
        // Both names give the same list of live vehicles.
        on(this::liveVehicles, "get_live_vehicle_data", "getMobiHomeVehiclesList");
        // The flag tells liveTrack whether this is the live screen, whose first call (last_id 0)
        // gets only the newest point.
        on(r -> liveTrack(r, true), "get_live_track_data");
        on(r -> liveTrack(r, false), "getInitialForLiveVehicleData");
        on(this::nearby, "getNearByVehiclesList");
        on(this::history, "getHistoryByDate");
        on(this::kms, "getAllKmsSummaryReport");
        on(this::routeMap, "getRouteMapData");
        // Each row is {event kind in data.json, request name, name of the threshold parameter or
        // null for none}.
        String[][] reports = {{"stoppage", "getBasicStoppageReport", "stoppage_time"}, {"overspeed", "getBasicOverSpeedReport", "overspeed"},
                {"ignition", "getIgnitionReport", null}, {"site", "getSiteReport", null}, {"ac", "getAcReport", "on_time"},
                {"cmix", "getCmixReport", "on_time"}, {"run", "getFullReportEvents", "run_time"}};
        // k is a fresh variable on each pass, so each lambda keeps its own row. The threshold is
        // read from the request when the lambda runs, not when it is registered.
        for (String[] k : reports) on(r -> report(r, k[0], k[2] == null ? null : r.get(k[2])), k[1]);
        // A request without company_id gets the sites of every company.
        on(r -> list("siteList", sites(r.get("company_id"))), "getAllSiteList");
        on(this::addSite, "addNewSite");
        on(this::fuelFills, "getAllFuelFilledData");
        // Answers the fuel section that fuel(v) builds, or a failure when the vehicle id is not
        // known.
        on(r -> vehicle(r) == null ? fail("Unknown vehicle") : ok(1).put("vehicleFuelConsumptionData", fuel(vehicle(r))),
                "getMobiInitialForFuelConsumption");
        on(this::addFuel, "addNewFuelConsumptionReport");
        on(this::vehicleSettings, "getVehicleSettingsList");
        // vehicle_type_id is not stored in the fuel section: setSection moves it to the vehicle's
        // own type_id.
        on(r -> setSection(r, "fuel", "fuel_mileage", "fuel_type", "vehicle_type_id"), "setVehicleFuelDetails");
        on(r -> setSection(r, "notify", NOTIFY), "setVehicleAlerts");
        on(r -> setSection(r, "reminder", REMINDER), "setVehicleOtherAlerts");
        on(r -> setSection(r, "maintenance", MAINTENANCE), "setVehicleMaintenance");
        on(r -> lock(r, false), "getVehicleLock");
        on(r -> lock(r, true), "setVehicleLock");
        on(r -> ok(1).put("vehicleTypeList", db.getJSONArray("vehicle_types")), "getVehicleTypeList");
        // Answers the command list stored in data.json unchanged, after checking that the user
        // exists.
        on(r -> user(r) == null ? fail("Unknown user") : obj("result", true, "extra", db.getJSONArray("commands")), "list_command");
        on(this::sendCommand, "send_command");
        on(r -> user(r) == null ? fail("Unknown user") : obj("result", true, "extra", settings(user(r))), "get_settings");
        on(this::updateSettings, "update_settings");
        on(this::registerFcm, "register_fcm_token");
        // Answers messageId 1 (result true) when the user has a stored token, and 0 (result false)
        // otherwise, unknown users included.
        on(r -> ok(user(r) != null && !user(r).optString("fcm_token").isEmpty() ? 1 : 0), "checkIsFCMRegistered");
        on(this::support, "sendSupportEmail");
    }

    // ---- HTTP ----

    static class Req {
        /**
         * Maps each key to its values in arrival order. handle parses the body before the query,
         * so for a key the body's values come first in its list, and body keys come first in
         * iteration.
         */
        final Map<String, List<String>> params = new LinkedHashMap<>();
        /**
         * The request's Host header, port included. Icon URLs are built from it.
         */
        String host;

        /**
         * A pair with no '=' is a key with an empty value. URLDecoder turns '+' into a space, and
         * a bad %-escape throws, which handle answers as a failure. A null or empty string adds
         * nothing.
         */
        void parse(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                // A key can appear more than once: each value is added to the key's list, and none
                // is replaced.
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                params.computeIfAbsent(k, x -> new ArrayList<>()).add(i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        /** The first non-empty value of the first key present; body params come before the query's. */
        String get(String... keys) {
            // Only the first value of each key is checked. For example, body "a=" with query "a=5"
            // gives a → ["", "5"]: the empty first value makes get("a") return null, and the
            // query's "5" is never reached.
            for (String k : keys) {
                List<String> v = params.get(k);
                if (v != null && !v.get(0).trim().isEmpty()) return v.get(0).trim();
            }
            return null;
        }

        /** An array param: "name", "name[]" (repeated) or "name[0]"..., each value possibly comma-separated. */
        List<String> all(String name) {
            // For example, "vehicles[]=3&vehicles[]=4,5" gives [3, 4, 5]. Blank pieces are
            // dropped, and name is used as a regular expression as it stands.
            List<String> out = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : params.entrySet())
                if (e.getKey().matches(name + "(\\[\\d*\\])?"))
                    for (String v : e.getValue()) for (String s : v.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
            return out;
        }
    }

    /**
     * Icon paths skip the parsing and the lock. Everything else becomes a Req and goes to the
     * action that its name picks.
     */
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        try {
            if (icons.containsKey(path)) {
                send(ex, "image/png", icons.get(path));
                return;
            }
            Req r = new Req();
            // Kept so that icon URLs in live answers point at the address and port the client
            // used.
            r.host = ex.getRequestHeaders().getFirst("Host");
            // The body is parsed first, so its values come before any query values of the same
            // key.
            r.parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            r.parse(ex.getRequestURI().getRawQuery());
            // An explicit route or cmd parameter wins. Otherwise the name comes from the path, so
            // for example "/api/login.php" gives "login".
            String name = r.get("route", "cmd");
            if (name == null) name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.php$", "");
            Action a = actions.get(name);
            // The one lock is taken by every action. It covers db and also otps and random, which
            // only actions touch.
            synchronized (db) {
                body = String.valueOf(a == null ? fail("unknown request " + name) : a.run(r)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any exception, a parse error or an unknown key included, is answered as result
            // false, messageId 0, with the exception's text as a quoted JSON string.
            body = ("{\"result\":false,\"messageId\":0,\"message\":" + JSONObject.quote(e.toString()) + "}").getBytes(StandardCharsets.UTF_8);
        }
        send(ex, "application/json; charset=utf-8", body);
    }

    /**
     * Always sends status 200 with the exact body length. Failures are told apart only by the JSON
     * inside.
     */
    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Stops when read returns 0 or -1.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * Returns a 32×32 PNG filled entirely with the colour rgb.
     */
    private static byte[] png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** An object of the given key, value pairs (a null value leaves the key out). */
    static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        // The arguments must alternate key, value. An odd count throws when kv[i + 1] runs past
        // the end.
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** Copies fields of src: each pair is (new name, name in src). */
    static JSONObject rename(JSONObject src, JSONObject to, String... pairs) throws JSONException {
        // A field that src lacks gives null, and JSONObject.put with null removes the key, so any
        // value that "to" already held under that new name is dropped too.
        for (int i = 0; i < pairs.length; i += 2) to.put(pairs[i], src.opt(pairs[i + 1]));
        return to;
    }

    static JSONObject ok(int messageId) throws JSONException {
        // result is true only for messageId 1. ok(0) is the failure form that fail builds on.
        return obj("result", messageId == 1, "messageId", messageId);
    }

    static JSONObject fail(String message) throws JSONException {
        return ok(0).put("message", message);
    }

    static JSONObject list(String key, List<JSONObject> rows) throws JSONException {
        return ok(1).put(key, new JSONArray(rows));
    }

    // ---- data access ----

    private List<JSONObject> rows(String key) throws JSONException {
        // optJSONArray gives null when the key is missing or is not an array, and the result is
        // then empty. The rows are the live objects in db, so editing one edits the data.
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = db.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private JSONObject find(String key, String field, String value) throws JSONException {
        // Compares as text and ignores case, so a numeric id and a string id match. A null value
        // matches nothing, and the first match wins.
        for (JSONObject o : rows(key)) if (value != null && value.equalsIgnoreCase(o.optString(field))) return o;
        return null;
    }

    private int nextId(String key) throws JSONException {
        // One more than the largest numeric "id" in the table. A row without a number counts as 0,
        // so an empty table gives 1.
        int id = 0;
        for (JSONObject o : rows(key)) id = Math.max(id, o.optInt("id"));
        return id + 1;
    }

    private JSONObject user(Req r) throws JSONException {
        // userid is checked before user_id.
        return find("users", "id", r.get("userid", "user_id"));
    }

    private JSONObject vehicle(Req r) throws JSONException {
        // vehicle_id is checked before unitid. scope() checks them in the opposite order.
        return find("vehicles", "id", r.get("vehicle_id", "unitid"));
    }

    private String dealer(JSONObject o) throws JSONException {
        // Gives "" when the company row is not found.
        JSONObject c = find("companies", "id", o.optString("company_id"));
        return c == null ? "" : c.optString("dealer_id");
    }

    /** The vehicles a user sees: the whole company for role "1", else the user's own. */
    private List<JSONObject> vehiclesOf(JSONObject u) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        // Role "1" sees every vehicle of its company_id. Any other role sees only the vehicles
        // whose user_id is its own id.
        boolean admin = "1".equals(u.optString("roleid"));
        for (JSONObject v : rows("vehicles"))
            if (admin ? v.optString("company_id").equals(u.optString("company_id")) : v.optString("user_id").equals(u.optString("id"))) out.add(v);
        return out;
    }

    /** The vehicles a request is about: the one named (id "0" means all), else the company's, else the user's. */
    private List<JSONObject> scope(Req r) throws JSONException {
        // Here unitid is checked before vehicle_id. Examples: id "7" gives vehicle 7 alone; id "0"
        // with company "2" gives all of company 2; neither id nor company gives the user's
        // vehicles, or every vehicle when no user is known.
        String id = r.get("unitid", "vehicle_id"), company = r.get("company_id");
        List<JSONObject> out = new ArrayList<>();
        // This is the only branch where the user decides the set: no company, no specific id, and
        // a known user.
        if (company == null && (id == null || id.equals("0")) && user(r) != null) return vehiclesOf(user(r));
        // With a specific id, the company is ignored. Otherwise a null company lets every vehicle
        // through.
        for (JSONObject v : rows("vehicles"))
            if (id != null && !id.equals("0") ? id.equals(v.optString("id")) : company == null || company.equals(v.optString("company_id"))) out.add(v);
        return out;
    }

    private List<JSONArray> points(JSONObject v) throws JSONException {
        List<JSONArray> out = new ArrayList<>();
        // Points are stored per vehicle id under "points", each one an array in the column order
        // of ID..ODO. getJSONObject throws if "points" is missing, and a vehicle without points
        // gives an empty list.
        JSONArray a = db.getJSONObject("points").optJSONArray(v.optString("id"));
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.getJSONArray(i));
        return out;
    }

    private List<JSONArray> events(String kind, JSONObject v, Date from, Date to) throws JSONException {
        List<JSONArray> out = new ArrayList<>();
        // getJSONArray throws for a kind that has no table, so that report fails with the
        // exception text. Rows are kept when they belong to v and their START lies in range.
        JSONArray a = db.getJSONObject("events").getJSONArray(kind);
        // Each row is tested by vehicle id and by START only; END can fall outside the range.
        for (int i = 0; i < a.length(); i++)
            if (a.getJSONArray(i).getString(VID).equals(v.optString("id")) && inRange(a.getJSONArray(i).getString(START), from, to))
                out.add(a.getJSONArray(i));
        return out;
    }

    // ---- dates, places, distances ----

    static SimpleDateFormat format(String pattern) {
        // Every formatter works in UTC with US month names, so parsing and printing agree whatever
        // the host's zone or locale.
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A strict parse: a month of 13 or a day of 32 fails instead of rolling over.
        f.setLenient(false);
        return f;
    }

    /**
     * Returns epoch milliseconds, or 0 for null or unreadable text. With a from date, such times
     * fall out of range.
     */
    static long time(String s) {
        Date d = date(s, false);
        return d == null ? 0 : d.getTime();
    }

    static String fmt(long t) {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static String now() {
        return fmt(System.currentTimeMillis());
    }

    /** A date in any form the app sends (or epoch seconds/millis); one without a time ends its day if endOfDay. */
    static Date date(String s, boolean endOfDay) {
        if (s == null || (s = s.trim()).isEmpty()) return null;
        // Exactly 10 digits are read as epoch seconds and multiplied by 1000; exactly 13 digits
        // are taken as milliseconds.
        if (s.matches("\\d{10}|\\d{13}")) return new Date(Long.parseLong(s) * (s.length() == 10 ? 1000 : 1));
        // Each pattern gets its own ParsePosition. A parse that stops early leaves the index short
        // of the end and is rejected.
        for (String p : DATE_PATTERNS) {
            ParsePosition pos = new ParsePosition(0);
            Date d = format(p).parse(s, pos);
            // A date-only match with endOfDay gains 86,399,000 ms, which moves it to 23:59:59 of
            // that day, so a to_date given as a bare day covers the whole day.
            if (d != null && pos.getIndex() == s.length())
                return endOfDay && p.indexOf('H') < 0 && p.indexOf('h') < 0 ? new Date(d.getTime() + 86399000L) : d;
        }
        return null;
    }

    static boolean inRange(String t, Date from, Date to) {
        // Both ends are inclusive, and a null bound leaves that side open.
        long x = time(t);
        return (from == null || x >= from.getTime()) && (to == null || x <= to.getTime());
    }

    /** A date param as "yyyy-MM-dd HH:mm:ss" (or its date part); kept as sent when unreadable. */
    static String normDate(String s, boolean dateOnly) {
        Date d = date(s, false);
        // The output is "yyyy-MM-dd HH:mm:ss" in UTC, cut to its first 10 characters when
        // dateOnly.
        return d == null ? s : fmt(d.getTime()).substring(0, dateOnly ? 10 : 19);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        // This is the haversine formula, with 12742 km as twice the Earth's mean radius of 6371
        // km. One degree of latitude comes out at about 111.2 km.
        return 12742 * Math.asin(Math.sqrt(h));
    }

    static int bearing(double lat1, double lng1, double lat2, double lng2) {
        double l1 = Math.toRadians(lat1), l2 = Math.toRadians(lat2), d = Math.toRadians(lng2 - lng1);
        // The initial compass bearing in degrees clockwise from north. Adding 360 before % 360
        // lifts negative angles; for example, due west gives -90 + 360 = 270. Two equal points
        // give atan2(0, 0) = 0.
        return (int) Math.round((Math.toDegrees(Math.atan2(Math.sin(d) * Math.cos(l2),
                Math.cos(l1) * Math.sin(l2) - Math.sin(l1) * Math.cos(l2) * Math.cos(d))) + 360) % 360);
    }

    static String num(double d) {
        // Always two decimals with a '.' point, whatever the host locale.
        return String.format(Locale.US, "%.2f", d);
    }

    static String minutes(long ms) {
        // Partial minutes are dropped. 59 minutes gives "59 min" and 125 minutes gives "2 h 5
        // min".
        long m = ms / 60000;
        return m < 60 ? m + " min" : m / 60 + " h " + m % 60 + " min";
    }

    /** The nearest known place as an address record: grade_5 road, grade_4 area, grade_3 city, grade_2 state, grade_1 country, grade_7 pin. */
    private JSONObject address(double lat, double lng) throws JSONException {
        // Each place row holds texts in columns 0 to 5 and its latitude and longitude in 6 and 7.
        // best is the chosen row's position counted from 1.
        JSONArray places = db.getJSONArray("places"), p = null;
        int best = 0;
        for (int i = 0; i < places.length(); i++) {
            JSONArray q = places.getJSONArray(i);
            // The comparison is strict, so when two places are equally near, the earlier one is
            // kept.
            if (p == null || km(lat, lng, q.getDouble(6), q.getDouble(7)) < km(lat, lng, p.getDouble(6), p.getDouble(7))) {
                p = q;
                best = i + 1;
            }
        }
        // Only the texts vary here. grade_6 is always empty and created_date is a fixed text.
        return obj("id", String.valueOf(best), "grade_5", p.getString(0), "grade_6", "", "grade_4", p.getString(1),
                "grade_3", p.getString(2), "grade_2", p.getString(3), "grade_1", p.getString(4), "grade_7", p.getString(5),
                "lat_lng", p.getString(6) + "," + p.getString(7), "created_date", "2026-06-01 00:00:00");
    }

    /** The address as the app joins it: grades 5, 6, 4, 3, 2, 1, 7, empty ones left out. */
    private String addressText(double lat, double lng) throws JSONException {
        JSONObject a = address(lat, lng);
        StringBuilder sb = new StringBuilder();
        // For example, grade_5 "A", grade_6 "" and grade_4 "B" give "A, B".
        for (String g : new String[]{"5", "6", "4", "3", "2", "1", "7"})
            if (!a.getString("grade_" + g).isEmpty()) sb.append(sb.length() > 0 ? ", " : "").append(a.getString("grade_" + g));
        return sb.toString();
    }

    // ---- vehicle records ----

    /** Track point i of v in the device record form that history, kms, reports and nearby answer. */
    private JSONObject record(JSONObject v, List<JSONArray> ps, int i) throws JSONException {
        // prev is the point just before i. For the first point it is the point itself, so
        // direction comes out 0 and geodist "0.00".
        JSONArray p = ps.get(i), prev = ps.get(Math.max(0, i - 1));
        double lat = p.getDouble(LAT), lng = p.getDouble(LNG);
        String t = p.getString(TIME);
        // The odometer is the stored value plus the vehicle's odometer_offset (set by the ODO
        // command), and its unit is the one that kms and live divide by 1000 to get km. date and
        // time are cut from t, which assumes "yyyy-MM-dd HH:mm:ss".
        return obj("id", p.getString(ID), "msg_serial_no", p.getString(ID), "vts_unit_no", v.optString("imei"),
                "reason", p.getString(REASON), "ignition", p.getString(IGN), "speed", p.getString(SPEED),
                "odometer", String.valueOf(p.getLong(ODO) + v.optLong("odometer_offset")), "gps_fixed", "1",
                "lat", p.getString(LAT), "lang", p.getString(LNG), "direction", String.valueOf(bearing(prev.getDouble(LAT), prev.getDouble(LNG), lat, lng)),
                "geodist", num(km(prev.getDouble(LAT), prev.getDouble(LNG), lat, lng)), "date", t.substring(0, 10),
                "time", t.substring(11), "date_time", t, "in_battery", v.optString("battery"),
                "location", addressText(lat, lng), "loc_address", address(lat, lng));
    }

    private List<JSONObject> records(JSONObject v, Date from, Date to) throws JSONException {
        List<JSONArray> ps = points(v);
        List<JSONObject> out = new ArrayList<>();
        // The index i still refers to the full list, so a record in range measures direction and
        // distance from its real predecessor, even when that point is out of range.
        for (int i = 0; i < ps.size(); i++) if (inRange(ps.get(i).getString(TIME), from, to)) out.add(record(v, ps, i));
        return out;
    }

    private JSONObject lastRecord(JSONObject v) throws JSONException {
        List<JSONArray> ps = points(v);
        return ps.isEmpty() ? null : record(v, ps, ps.size() - 1);
    }

    /** The vehicle fields of the history, kms and nearby lists. The app ages a point by the real clock (reading the
     * time as local), so not_reach_time_limit is max_data_interval plus the time since the data clock, the live status rule. */
    private JSONObject vehicleRow(JSONObject v) throws JSONException {
        // Both real time and the zone offset are counted from the data clock. For example, real
        // time 3 h after the clock with a +5:30 zone gives lag 180 + 330 = 510, so a 120-minute
        // interval becomes 630.
        long lag = (System.currentTimeMillis() - clock + TimeZone.getDefault().getOffset(clock)) / 60000;
        // Vehicle fields that v lacks are left out of the row rather than sent as null.
        return rename(v, obj("vehicle_id", v.optString("id"), "dealer_id", dealer(v), "is_deleted", "0", "show_locality", "1",
                "not_reach_time_limit", String.valueOf(v.optLong("max_data_interval", 120) + lag)),
                "id", "id", "company_id", "company_id", "vehicle_name", "name", "vehicle_type_id", "type_id", "GIMEI", "imei",
                "device_imei_id", "imei", "mobile", "mobile", "installation_date", "installed", "created_date", "installed",
                "updated_date", "installed", "speed_limit", "speed_limit", "stoppage_limit", "stoppage_limit",
                "max_data_interval", "max_data_interval", "is_blocked", "locked");
    }

    /** 0 running, 1 idle, 2 stopped, 3 inactive (no point within max_data_interval minutes of the data clock). */
    private int status(JSONObject v) throws JSONException {
        List<JSONArray> ps = points(v);
        // A vehicle with no points at all counts as inactive.
        JSONArray last = ps.isEmpty() ? null : ps.get(ps.size() - 1);
        // Ages are measured against clock, not real time. With the default 120 minutes, a last
        // point 150 minutes older than the clock gives 3.
        if (last == null || clock - time(last.getString(TIME)) > v.optLong("max_data_interval", 120) * 60000) return 3;
        // Reason "A" means running and "G" idle; any other reason counts as stopped.
        return "A".equals(last.getString(REASON)) ? 0 : "G".equals(last.getString(REASON)) ? 1 : 2;
    }

    /** The time of the first point of the trailing run of points with the same value in column col. */
    private long runStart(List<JSONArray> ps, int col) throws JSONException {
        // ps must not be empty, or get(-1) throws. For example, reasons A, G, G give index 1, the
        // start of the trailing G run.
        int i = ps.size() - 1;
        while (i > 0 && ps.get(i - 1).getString(col).equals(ps.get(i).getString(col))) i--;
        return time(ps.get(i).getString(TIME));
    }

    /** A live list row; role "3" screens compare status codes ("1" running, "2" idle, "0" other), the rest words. */
    private JSONObject live(JSONObject v, boolean codes, String base) throws JSONException {
        List<JSONArray> ps = points(v);
        int st = status(v);
        // codes picks the numeric form of veh_status for role "3". base is the scheme, host and
        // port in front of the icon path.
        JSONObject fuel = fuel(v), rec = lastRecord(v), o = obj("unitid", v.optString("id"), "vehiclename", v.optString("name"),
                "veh_status", codes ? (st == 0 ? "1" : st == 1 ? "2" : "0") : STATUS[st], "icon", base + "/icons/" + STATUS[st] + ".png",
                "Inbatt", v.optString("battery"), "fuel_data", fuel.optString("initial_fuel"), "fuels", fuel.optString("initial_fuel"),
                "ac_sensor", v.optString("ac_sensor", "0"), "location", "", "ign", "0", "speed", "0");
        // Without a point, the row keeps its defaults: empty location, ignition "0" and speed "0".
        if (rec == null) return o;
        double lat = rec.getDouble("lat"), lng = rec.getDouble("lang"), near = Double.MAX_VALUE;
        for (JSONObject s : sites(v.optString("company_id"))) {
            double d = km(lat, lng, s.getDouble("center_lat"), s.getDouble("center_lng"));
            // The landmark is rewritten each time a nearer site is found. With no sites the key is
            // never set; num(near = d) records the new nearest distance and formats it in one
            // step.
            if (d < near) o.put("current_landmark", s.optString("site_name") + " (" + num(near = d) + " km)");
        }
        // rename overwrites the defaults with the last record's values. odom is the odometer over
        // 1000. duration runs from the start of the current reason run to the data clock, and
        // ign_on_off_time is the start of the current ignition run.
        return rename(rec, o, "ign", "ignition", "speed", "speed", "odometer", "odometer", "lat", "lat", "lng", "lang",
                "geodist", "geodist", "location", "location", "gpsfix", "gps_fixed", "dir", "direction", "dt", "date_time", "newdt", "date_time")
                .put("odom", num(rec.getLong("odometer") / 1000.0)).put("duration", minutes(clock - runStart(ps, REASON)))
                .put("ign_on_off_time", fmt(runStart(ps, IGN)));
    }

    // ---- account and settings ----

    private Object login(Req r) throws Exception {
        // The email match ignores case; the password has to match exactly. username is checked
        // before email.
        JSONObject u = find("users", "email", r.get("username", "email"));
        // A wrong password is told apart from an unknown user only by the message text.
        if (u == null || !u.optString("password").equals(r.get("password")))
            return obj("result", false, "message", u == null ? "Unknown user " + r.get("username") : "Wrong password for " + u.optString("email"));
        return obj("result", true, "extra", rename(u, obj("userid", u.optString("id"), "auto_refresh", "1", "fuel_sensor", "1",
                "temp_sensor", "0", "humidity_sensor", "0", "gcm_reg", u.optString("fcm_token").isEmpty() ? "0" : "1"),
                "roleid", "roleid", "user", "email", "email", "email", "displayname", "displayname", "company_id", "company_id",
                "refresh_rate", "refresh_rate"));
    }

    private Object forgotPassword(Req r) throws Exception {
        JSONObject u = find("users", "email", r.get("email"));
        if (u == null) return obj("messageId", 2, "message", "No account for " + r.get("email"));
        // A six-digit code padded with zeros, so for example 42 becomes "000042".
        String otp = String.format(Locale.US, "%06d", random.nextInt(1000000));
        otps.put(u.optString("id"), otp);
        // The code is printed to standard output instead of being mailed.
        System.out.println("Mail to " + u.optString("email") + ": your OTP is " + otp);
        return obj("messageId", 1, "mailNotification", "OTP mailed to " + u.optString("email"));
    }

    /** Needs the OTP issued to that email, sent with it; the new password replaces the old. */
    private Object updatePassword(Req r) throws Exception {
        JSONObject u = find("users", "email", r.get("email"));
        String password = r.get("password", "new_password"), otp = r.get("otp");
        // The message names the first thing missing, in this order: account, issued OTP, password,
        // matching OTP.
        String issued = u == null ? null : otps.get(u.optString("id"));
        if (issued == null || password == null || !issued.equals(otp))
            return fail(u == null ? "No account for " + r.get("email") : issued == null ? "No OTP issued" : password == null ? "No password" : "Wrong OTP");
        u.put("password", password);
        // The OTP is removed once used, so it works only once.
        otps.remove(u.optString("id"));
        return ok(1).put("message", "Password changed for " + u.optString("email"));
    }

    private JSONObject settings(JSONObject u) throws JSONException {
        JSONObject s = u.optJSONObject("settings");
        // The defaults are created once and stored on the user.
        if (s == null) u.put("settings", s = obj("is_notify", "0", "is_vibrate", "0", "is_sound", "0", "max_alerts", ""));
        // Returns the stored object itself, with id, userid and the current token written into it
        // on every call.
        return s.put("id", u.optString("id")).put("userid", u.optString("id")).put("fcm_device_token", u.optString("fcm_token"));
    }

    private Object updateSettings(Req r) throws Exception {
        JSONObject u = user(r);
        if (u == null) return fail("Unknown user");
        // Keys that are absent or empty leave the setting unchanged, because get treats an empty
        // value as absent.
        for (String k : new String[]{"is_notify", "is_vibrate", "is_sound", "max_alerts"}) if (r.get(k) != null) settings(u).put(k, r.get(k));
        if (r.get("fcm_device_token") != null) u.put("fcm_token", r.get("fcm_device_token"));
        return ok(1).put("extra", settings(u));
    }

    private Object registerFcm(Req r) throws Exception {
        JSONObject u = user(r);
        // Both a known user and a non-empty token are needed. The token replaces any earlier one.
        if (u == null || r.get("fcm_device_token") == null) return fail(u == null ? "Unknown user" : "No device token");
        u.put("fcm_token", r.get("fcm_device_token"));
        return ok(1).put("message", "Token registered for " + u.optString("email"));
    }

    private Object support(Req r) throws Exception {
        if (r.get("name") == null || r.get("email") == null || r.get("message") == null) return fail("Name, email and message are needed");
        // user_id and mobile_number are optional; when missing, obj leaves them out of the stored
        // message.
        JSONObject m = obj("id", String.valueOf(nextId("support_messages")), "user_id", r.get("user_id"), "name", r.get("name"),
                "mobile_number", r.get("mobile_number"), "email", r.get("email"), "message", r.get("message"), "created_date", now());
        db.getJSONArray("support_messages").put(m);
        return ok(1).put("supportMessage", m);
    }

    // ---- live data, history, kms, nearby ----

    private Object liveVehicles(Req r) throws Exception {
        JSONObject u = user(r);
        if (u == null) return fail("Unknown user").put("extra", new JSONArray());
        JSONArray extra = new JSONArray();
        // The icon URLs use the Host the client sent, with its port. url() is used only when there
        // is no Host header.
        for (JSONObject v : vehiclesOf(u)) extra.put(live(v, "3".equals(u.optString("roleid")), r.host != null ? "https://" + r.host : url()));
        return obj("result", true, "extra", extra);
    }

    /**
     * The points after last_id of the vehicle named, else of the first vehicle of the user or company asked;
     * the live screen's first request (last_id 0) gets the newest point alone.
     */
    private Object liveTrack(Req r, boolean live) throws Exception {
        // The vehicle named wins. Otherwise the first vehicle of scope(r) is used, in data order.
        JSONObject v = vehicle(r) != null ? vehicle(r) : scope(r).isEmpty() ? null : scope(r).get(0);
        if (v == null) return fail("Unknown vehicle").put("extra", new JSONArray());
        // A last_id that is not a number throws, and the request is answered as a failure.
        long lastId = r.get("last_id") == null ? 0 : Long.parseLong(r.get("last_id"));
        List<JSONObject> recs = records(v, null, null);
        // Only the live screen's first call is cut to the newest point. For example, with ids 5,
        // 6, 7 it gets [7], and a later call with last_id 7 gets [] until a newer point exists.
        if (live && lastId == 0 && !recs.isEmpty()) recs = recs.subList(recs.size() - 1, recs.size());
        JSONArray extra = new JSONArray();
        for (JSONObject rec : recs)
            if (rec.getLong("id") > lastId)
                extra.put(rename(rec, new JSONObject(), "trackid", "id", "ign", "ignition", "speed", "speed",
                        "odom", "odometer", "lat", "lat", "lng", "lang", "geodist", "geodist", "location", "location",
                        "gpsfix", "gps_fixed", "dt", "date_time", "dir", "direction", "Inbatt", "in_battery"));
        return obj("result", true, "unitid", v.optString("id"), "extra", extra);
    }

    /** The company's other vehicles by distance from the vehicle named (or from lat, lng). */
    private Object nearby(Req r) throws Exception {
        JSONObject ref = vehicle(r), at = ref == null ? null : lastRecord(ref);
        // Only vehicles of this company are listed. With no reference vehicle and no company_id,
        // all companies are listed.
        String company = ref != null ? ref.optString("company_id") : r.get("company_id");
        // A sent lat/lng wins over the reference vehicle's last point. With neither, lat is NaN
        // and every distance becomes 0.
        double lat = r.get("lat") != null ? Double.parseDouble(r.get("lat")) : at != null ? at.getDouble("lat") : Double.NaN;
        double lng = r.get("lng") != null ? Double.parseDouble(r.get("lng")) : at != null ? at.getDouble("lang") : Double.NaN;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject v : rows("vehicles")) {
            JSONObject rec = lastRecord(v);
            // The reference vehicle itself is skipped, compared by identity, and so are vehicles
            // with no points.
            if (v == ref || rec == null || (company != null && !company.equals(v.optString("company_id")))) continue;
            double d = Double.isNaN(lat) ? 0 : km(lat, lng, rec.getDouble("lat"), rec.getDouble("lang"));
            found.add(vehicleRow(v).put("distance", num(d)).put("vehicleCurrentData", rec));
        }
        // List.sort is stable, so equal distances, all of them when there is no reference point,
        // keep the data order.
        found.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
        return list("nearByVehiclesList", found);
    }

    /** Each vehicle asked with its last point at or before selected_date_time (the latest without one). */
    private Object history(Req r) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : scope(r)) {
            // A date-only selected_date_time is read as the end of that day. Vehicles with no
            // point by then are left out.
            List<JSONObject> recs = records(v, null, date(r.get("selected_date_time"), true));
            if (!recs.isEmpty()) out.add(vehicleRow(v).put("vehicleHistory", recs.get(recs.size() - 1)));
        }
        return list("vehicleListWithHistory", out);
    }

    private Object kms(Req r) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : scope(r)) {
            List<JSONObject> recs = records(v, date(r.get("from_date"), false), date(r.get("to_date"), true));
            // The distance is the odometer of the last record in range minus the first. For
            // example, 120500 − 100000 gives 20500, shown as "20.50"; with fewer than two records
            // it is 0.
            long m = recs.size() < 2 ? 0 : recs.get(recs.size() - 1).getLong("odometer") - recs.get(0).getLong("odometer");
            // Every vehicle in scope is listed, even one with no points in range.
            out.add(vehicleRow(v).put("total_km", num(m / 1000.0)).put("kmsSummaryReport", new JSONArray(recs)));
        }
        return list("allVehiclesList", out);
    }

    // ---- sites ----

    private List<JSONObject> sites(String company) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : rows("sites")) {
            JSONObject c = find("companies", "id", s.optString("company_id"));
            // updated_date falls back to created_date when the site has never been changed.
            if (company == null || company.equals(s.optString("company_id")))
                out.add(rename(s, obj("dealer_id", dealer(s), "company_name", c == null ? "" : c.optString("name"),
                        "updated_date", s.optString("updated_date", s.optString("created_date"))), "id", "id", "company_id", "company_id",
                        "site_type", "site_type", "site_name", "site_name", "center_lat", "center_lat", "center_lng", "center_lng",
                        "site_radius", "site_radius", "created_date", "created_date", "points", "points"));
        }
        return out;
    }

    private Object addSite(Req r) throws Exception {
        String name = r.get("site_name"), radius = r.get("site_radius"), lat = r.get("site_center_lat"), lng = r.get("site_center_lng");
        if (name == null || radius == null || lat == null || lng == null) return fail("Site name, radius and centre are needed");
        // A value that is not a number makes parseDouble throw, and the request is answered as a
        // failure. A radius of zero or less is refused.
        if (Double.parseDouble(radius) <= 0 || Double.isNaN(Double.parseDouble(lat) + Double.parseDouble(lng))) return fail("Bad radius or centre");
        JSONObject s = obj("id", String.valueOf(nextId("sites")), "company_id", r.get("company_id") == null ? "1" : r.get("company_id"),
                "site_type", r.get("site_type") == null ? "" : r.get("site_type"), "site_name", name, "center_lat", lat,
                "center_lng", lng, "site_radius", radius, "created_date", now());
        try {
            // site_line_points must be JSON array text. If it is missing (null) or is anything
            // else, the site is stored without points, and sitePoints then builds a shape from the
            // circle.
            s.put("points", new JSONArray(r.get("site_line_points")));
        } catch (JSONException | NullPointerException e) {
            s.remove("points");
        }
        db.getJSONArray("sites").put(s);
        return ok(1).put("siteId", s.getString("id"));
    }

    /** The boundary sent with the site, else the square around its circle. */
    private JSONArray sitePoints(JSONObject s) throws JSONException {
        if (s.optJSONArray("points") != null) return s.optJSONArray("points");
        // 111320 metres per degree of latitude turns the radius into degrees. For example, 1113.2
        // m gives d = 0.01°.
        double lat = s.getDouble("center_lat"), lng = s.getDouble("center_lng"), d = s.getDouble("site_radius") / 111320.0;
        // A degree of longitude shrinks with cos(latitude), so the same distance needs more of
        // them. At latitude 60, d = 0.01° gives e = 0.02°.
        double e = d / Math.cos(Math.toRadians(lat));
        JSONArray a = new JSONArray();
        // The corners lie due north, east, south and west of the centre at the radius, and the
        // first is repeated to close the ring.
        for (double[] c : new double[][]{{d, 0}, {0, e}, {-d, 0}, {0, -e}, {d, 0}})
            a.put(obj("lat", String.valueOf(lat + c[0]), "lng", String.valueOf(lng + c[1])));
        return a;
    }

    // ---- reports ----

    /** The id of v's point nearest in time to t: the start_id / stop_id the map screens ask back for. */
    private String pointAt(JSONObject v, String t) throws JSONException {
        String best = "";
        long gap = Long.MAX_VALUE;
        for (JSONArray p : points(v)) {
            // The comparison is strict, so on a tie the earlier point is kept. A vehicle with no
            // points gives "".
            if (Math.abs(time(p.getString(TIME)) - time(t)) < gap) {
                gap = Math.abs(time(p.getString(TIME)) - time(t));
                best = p.getString(ID);
            }
        }
        return best;
    }

    private JSONObject eventRow(String kind, JSONObject v, JSONArray e) throws JSONException {
        String start = e.getString(START), end = e.getString(END), x = e.optString(EXTRA), lat = e.getString(LAT1), lng = e.getString(LNG1);
        // The duration and the start and end addresses are worked out once and shared by every
        // kind.
        String dur = minutes(time(end) - time(start)), from = addressText(e.getDouble(LAT1), e.getDouble(LNG1));
        String to = addressText(e.getDouble(LAT2), e.getDouble(LNG2));
        JSONObject o = obj("vehicle_id", v.optString("id"), "vehicle_name", v.optString("name"), "start_id", pointAt(v, start),
                "stop_id", pointAt(v, end), "start_date", start, "start_loc", from, "stop_time", end, "stop_loc", to, "duration", dur,
                "distance", num(km(e.getDouble(LAT1), e.getDouble(LNG1), e.getDouble(LAT2), e.getDouble(LNG2))), "lat", lat, "lng", lng,
                "latitude", lat, "longitude", lng);
        switch (kind) {
            case "stoppage":
                // For stoppages, stop_time is replaced by the duration text.
                return o.put("location", from).put("date", start).put("stop_time", dur);
            case "overspeed":
                // The average comes from EXTRA and the top speed from the next column.
                return o.put("avg", x).put("max", e.getString(EXTRA + 1));
            case "ignition":
                // EXTRA "ON" means the event starts with ignition on. Any other value swaps which
                // end gives the on time and which the off time.
                boolean on = "ON".equals(x);
                return o.put("ign", x).put("ign_on_time", on ? start : end).put("ign_on_loc", on ? from : to)
                        .put("ign_off_time", on ? end : start).put("ign_off_loc", on ? to : from);
            case "site":
                // EXTRA holds the site id. An unknown site gives an empty name.
                JSONObject s = find("sites", "id", x);
                return o.put("site_id", x).put("site_name", s == null ? "" : s.optString("site_name"))
                        .put("site_in_time", start).put("site_out_time", end).put("site_duration", dur);
            default:
                // A run event's EXTRA is its own event word. Other kinds become, for example, "AC
                // ON" or "CMIX ON".
                String event = kind.equals("run") ? x : kind.toUpperCase(Locale.US) + " ON";
                // An event word of "stop" shows only the start address; others show "from - to".
                return o.put("event", event).put("data", (event.equals("stop") ? from : from + " - " + to) + ", " + dur);
        }
    }

    /** Stored rows of one kind for the vehicles asked, within the dates and at or over the threshold th
     * (minutes of duration; km/h of top speed for overspeed). */
    private Object report(Req r, String kind, String th) throws Exception {
        Date from = date(r.get("from_date"), false), to = date(r.get("to_date"), true);
        // A kind without a threshold uses 0, which keeps every row. A threshold that is not a
        // number throws.
        double min = th == null ? 0 : Double.parseDouble(th);
        JSONArray perVehicle = new JSONArray(), merged = new JSONArray();
        long total = 0;
        for (JSONObject v : scope(r)) {
            JSONArray data = new JSONArray();
            long sum = 0;
            for (JSONArray e : events(kind, v, from, to)) {
                long ms = time(e.getString(END)) - time(e.getString(START));
                // With a threshold of 10, a 9-minute stoppage is skipped. For overspeed the top
                // speed is compared instead: a top of 70 against a threshold of 80 is skipped.
                if (kind.equals("overspeed") ? e.getDouble(EXTRA + 1) < min : ms < min * 60000) continue;
                data.put(eventRow(kind, v, e));
                // eventRow is called twice, so the per-vehicle list and the merged list hold
                // separate objects.
                merged.put(eventRow(kind, v, e));
                // The total is the duration of the rows kept, for overspeed too.
                sum += ms;
            }
            total += sum;
            perVehicle.put(obj("vehicle_id", v.optString("id"), "vehicle_name", v.optString("name"),
                    "vehicleReportData", obj("data", data, "summary", summary(data.length(), sum))));
        }
        // Site reports are per vehicle under their own key. The ac, cmix and run reports merge
        // every vehicle into one list, and the remaining kinds are per vehicle.
        if (kind.equals("site")) return ok(1).put("allSiteReportsData", perVehicle);
        if (kind.equals("ac") || kind.equals("cmix") || kind.equals("run"))
            return ok(1).put("vehicleReportData", obj("data", merged, "summary", summary(merged.length(), total)));
        return ok(1).put("allVehicleReportsData", perVehicle);
    }

    static String summary(int n, long ms) {
        // For example, one event of 45 minutes gives "1 event, 45 min in all".
        return n + (n == 1 ? " event, " : " events, ") + minutes(ms) + " in all";
    }

    /** Track points from start_id to stop_id, else those of the vehicles asked within the dates; with sites and routes. */
    private Object routeMap(Req r) throws Exception {
        String a = r.get("start_id"), b = r.get("stop_id"), company = r.get("company_id");
        // Both ids are needed to select by id. The dates are then ignored and every vehicle is
        // scanned, keeping points whose ids lie between a and b inclusive.
        boolean byId = a != null && b != null;
        Date from = byId ? null : date(r.get("from_date"), false), to = byId ? null : date(r.get("to_date"), true);
        // With ids, scope is not consulted at all, so the ids alone pick the points.
        List<JSONObject> vehicles = byId ? rows("vehicles") : scope(r);
        JSONArray all = new JSONArray(), perVehicle = new JSONArray(), sites = new JSONArray(), routes = new JSONArray();
        for (JSONObject v : vehicles) {
            JSONArray recs = new JSONArray();
            for (JSONObject rec : records(v, from, to))
                if (!byId || (rec.getLong("id") >= Long.parseLong(a) && rec.getLong("id") <= Long.parseLong(b))) {
                    recs.put(rec);
                    all.put(rec);
                }
            // Selected by id, vehicles with no matching point are left out. Selected by dates,
            // each vehicle in scope is listed, even with no points.
            if (recs.length() > 0 || !byId) {
                perVehicle.put(obj("vehicle_name", v.optString("name"), "vehicleReportData", recs));
                // Without a company_id, the sites and routes follow the company of the first
                // vehicle listed.
                if (company == null) company = v.optString("company_id");
            }
        }
        // No visit is under way before the first point: the app reads each pushVisitedSiteList entry, with its values
        // dropped, as a point inside the site, so a stored visit would show as a site entry with no date.
        for (JSONObject s : sites(company)) sites.put(s.put("sitePointList", sitePoints(s)).put("pushVisitedSiteList", new JSONArray()));
        for (JSONObject route : rows("routes")) {
            JSONArray pts = new JSONArray(), src = route.getJSONArray("points");
            // Stored route points are [lat, lng] pairs, turned here into objects with lat and lng
            // keys.
            for (int i = 0; i < src.length(); i++) pts.put(obj("lat", src.getJSONArray(i).getString(0), "lng", src.getJSONArray(i).getString(1)));
            // With no company known, every route is sent.
            if (company == null || company.equals(route.optString("company_id")))
                routes.put(obj("id", route.optString("id"), "route_name", route.optString("name"), "routePointsList", pts));
        }
        return ok(1).put("siteList", sites).put("routesList", routes).put("reportsData", all).put("allVehicleReportsData", perVehicle);
    }

    // ---- fuel ----

    private JSONObject fuel(JSONObject v) throws JSONException {
        // The stored section is copied through its text, so the keys added below never reach db.
        JSONObject f = v.optJSONObject("fuel") == null ? new JSONObject() : new JSONObject(v.optJSONObject("fuel").toString());
        // Unset keys are sent as JSON null.
        for (String k : FUEL) if (!f.has(k)) f.put(k, JSONObject.NULL);
        return f.put("id", v.optString("id")).put("vehicle_id", v.optString("id")).put("dealer_id", dealer(v))
                .put("company_id", v.optString("company_id")).put("vehicle_type_id", v.optString("type_id"));
    }

    /** The vehicle's fills, newest first, with the litres (amount / price per litre) as fuel_filled. */
    private Object fuelFills(Req r) throws Exception {
        JSONObject v = vehicle(r);
        if (v == null) return fail("Unknown vehicle").put("previousFilledData", new JSONArray());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : rows("fuel_fills")) {
            // A missing or non-numeric amount or price counts as 0.
            double amount = f.optDouble("fuel_amount", 0), price = f.optDouble("fuel_price_per_ltr", 0);
            if (f.optString("vehicle_id").equals(v.optString("id")))
                out.add(new JSONObject(f.toString()).put("company_id", v.optString("company_id")).put("fuel_filled", num(price > 0 ? amount / price : amount)));
        }
        // Dates are compared as text. This gives newest first for the "yyyy-MM-dd HH:mm:ss" form
        // that addFuel stores.
        out.sort((x, y) -> y.optString("fuel_fill_date").compareTo(x.optString("fuel_fill_date")));
        return list("previousFilledData", out);
    }

    private Object addFuel(Req r) throws Exception {
        JSONObject v = vehicle(r);
        String amount = r.get("fuel_amount"), price = r.get("fuel_price_per_ltr"), date = r.get("fuel_fill_date");
        if (v == null || amount == null) return fail(v == null ? "Unknown vehicle" : "No fuel amount");
        // Only the sum is checked: amount -5 with price 3 gives -2 and is refused. A non-numeric
        // value throws.
        if (Double.parseDouble(amount) + (price == null ? 0 : Double.parseDouble(price)) < 0) return fail("Negative amount");
        // An unreadable fill date is stored as sent. A missing mileage, consumption or price is
        // left out of the row.
        JSONObject f = obj("id", String.valueOf(nextId("fuel_fills")), "vehicle_id", v.optString("id"), "mileage", r.get("mileage"),
                "fuel_consumption", r.get("fuel_consumption"), "fuel_fill_date", date == null ? now() : normDate(date, false),
                "fuel_amount", amount, "fuel_price_per_ltr", price, "created_date", now());
        db.getJSONArray("fuel_fills").put(f);
        return ok(1).put("fuelId", f.getString("id"));
    }

    // ---- vehicle settings, lock, commands ----

    /** A settings section of v with every key the app reads; unset notify flags are "0", other unset values null. */
    private JSONObject section(JSONObject v, String name, String... keys) throws JSONException {
        JSONObject s = v.optJSONObject(name) == null ? new JSONObject() : new JSONObject(v.optJSONObject(name).toString());
        // Keys ending in _notify default to "0"; every other unset key defaults to JSON null.
        for (String k : keys) if (!s.has(k)) s.put(k, k.endsWith("_notify") ? "0" : JSONObject.NULL);
        // updated_date falls back to the install date until setSection stamps it.
        return s.put("id", v.optString("id")).put("vehicle_id", v.optString("id")).put("is_deleted", "0")
                .put("created_date", v.optString("installed")).put("updated_date", s.optString("updated_date", v.optString("installed")));
    }

    /** The maintenance record only once one is stored: the screen shows its fields as they come, nulls included. */
    private Object vehicleSettings(Req r) throws Exception {
        JSONObject v = vehicle(r);
        if (v == null) return fail("Unknown vehicle");
        // putOpt skips a null value, so vehicles without maintenance have no
        // vehicleMaintenanceSetting key at all.
        return ok(1).put("vehicleFuelSetting", fuel(v)).put("vehicleNotifySetting", section(v, "notify", NOTIFY))
                .put("vehicleReminderSetting", section(v, "reminder", REMINDER))
                .putOpt("vehicleMaintenanceSetting", v.has("maintenance") ? section(v, "maintenance", MAINTENANCE) : null);
    }

    /** Stores the keys sent in the vehicle's section: empty values clear, dates are normalised. */
    private Object setSection(Req r, String name, String... keys) throws Exception {
        JSONObject v = vehicle(r);
        if (v == null) return fail("Unknown vehicle");
        // The section is created on first write and stored on the vehicle, so the changes persist.
        JSONObject s = v.optJSONObject(name);
        if (s == null) v.put(name, s = new JSONObject());
        // A key sent empty is stored as null, because containsKey is true while get returns null,
        // so "fuel_type=" clears it. A key not sent is left unchanged. vehicle_type_id goes to the
        // vehicle's type_id, and only when it is non-empty.
        for (String k : keys) {
            String value = r.get(k);
            if (k.equals("vehicle_type_id") && value != null) v.put("type_id", value);
            else if (r.params.containsKey(k) && !k.equals("vehicle_type_id"))
                s.put(k, value == null ? JSONObject.NULL : k.endsWith("_date") ? normDate(value, !k.equals("maintenance_date")) : value);
        }
        // The section is stamped even when no key was sent.
        s.put("updated_date", now());
        return ok(1).put("vehicle_id", v.optString("id"));
    }

    private Object lock(Req r, boolean set) throws Exception {
        JSONObject v = vehicle(r);
        String lock = r.get("lock_status");
        // Reading needs only the vehicle. Setting also needs lock_status to be exactly "0" or "1".
        if (v == null || (set && !"0".equals(lock) && !"1".equals(lock))) return fail(v == null ? "Unknown vehicle" : "lock_status must be 0 or 1");
        if (set) v.put("locked", lock);
        // A vehicle never locked reads as "0".
        return ok(1).put("vehicleLock", obj("vehicle_id", v.optString("id"), "is_locked", v.optString("locked", "0")));
    }

    /** Logs the command for each vehicle and applies it: ODO=km sets the odometer, LOCK=0|1 the lock. */
    private Object sendCommand(Req r) throws Exception {
        JSONObject u = user(r);
        String command = r.get("command");
        List<JSONObject> vs = new ArrayList<>();
        // Every id is checked before anything changes, so one unknown id fails the whole request
        // with no command applied.
        for (String id : r.all("vehicles")) {
            if (find("vehicles", "id", id) == null) return fail("Unknown vehicle " + id);
            vs.add(find("vehicles", "id", id));
        }
        if (u == null || command == null || vs.isEmpty()) return fail(u == null ? "Unknown user" : command == null ? "No command" : "No vehicle");
        // "ODO=1500" gives key "ODO" and value "1500". A command without '=' gives that whole text
        // as the key and "" as the value.
        String key = command.replaceFirst("=.*", ""), value = command.contains("=") ? command.substring(command.indexOf('=') + 1) : "";
        StringBuilder names = new StringBuilder();
        for (JSONObject v : vs) {
            List<JSONArray> ps = points(v);
            // The offset is the sent km × 1000 minus the latest stored odometer, so that point
            // then reads as the sent value. For example, 1500 km against 1200000 stored gives an
            // offset of 300000. Vehicles without points keep their offset.
            if (key.equals("ODO") && !ps.isEmpty())
                v.put("odometer_offset", Math.round(Double.parseDouble(value) * 1000) - ps.get(ps.size() - 1).getLong(ODO));
            // A LOCK value other than 0 or 1 is logged but not applied.
            if (key.equals("LOCK") && value.matches("[01]")) v.put("locked", value);
            // Each command is logged once per vehicle, including keys that change nothing.
            db.getJSONArray("sent_commands").put(obj("vehicle_id", v.optString("id"), "userid", u.optString("id"), "command", command, "sent_date", now()));
            names.append(names.length() > 0 ? ", " : "").append(v.optString("name"));
        }
        // The message lists the vehicle names in the order the ids were sent.
        return obj("result", true, "message", command + " sent to " + names);
    }
}
