// Stand-in (not the real service): part of the one small server that replaces the dispatch server,
// Bing's geocoder and the map-file server for the app's tests and start runner.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Stand-in for the three outside servers the app talks to: the dispatch server (POST form with
 * an "action" to /server1/ and /server2/, shared/PROTOCOL.md), Bing's geocoder
 * (GET /bing/REST/v1/Locations/...) and the map-file server (GET /harti1/NAME, /harti2/NAME).
 * Used by the app's tests and its start runner. All it answers comes from its own state, seeded
 * from town.tsv and changed by what the requests and the methods below do.
 *
 * Start: {@code StandIn.start(18080)} (once per JVM) or {@code java standin.StandIn [port]}. Its
 * HTTP dispatcher thread is not a daemon: a JVM that should end calls System.exit. Under
 * Robolectric keep package standin out of the sandbox (doNotAcquirePackage("standin")), or each
 * sandbox class loader has its own class and a second start on the port fails. town.tsv seeds a
 * confirmed account sofer@fibertaxi.ro / parola123 (indicativ 101).
 *
 * The other parties act through these methods:
 * - client / dispatch: newOrder(client, street, building, details, lat, lon, sos) → order id,
 *   offered to the online free drivers (the test then delivers the push new_command);
 *   orderOptions(id, streetNo, isCard, plataCard, tips, fromWeb, latCom, lonCom);
 *   offerOrder(id, imei); takeOrder(id, imei) (assigns it: check_request4 answers that driver);
 *   setAutoAssign(true) (a driver's get_command bid assigns the order at once);
 *   clientWrites(id, text); clientCancels(id); clientPays(id or payment code, amount, accepted);
 *   sosPosition(id, lat, lon); dispatcherMessage(imei, text); closeOrder(id); clearEvent(id);
 *   addDriver(imei, indicativ, lat, lon) (another driver, online); failNextStop();
 *   replyOnce(action, reply) (the next request with that action gets this reply; null: none).
 * - readers: confirmationCode(email), password(email), indicativ(imei), lastPosition(imei),
 *   driverStatus(imei), isOnline(imei), token(imei), orderState(id), orderDriver(id), bids(id),
 *   messagesToClient(id), orderTotal(id), paymentCode(imei), documents(imei), problems(),
 *   events(), lastRequest(action) (the fields of the last request with that action).
 */
public final class StandIn {
    public static final String HOST = "localhost";
    private static final long ONLINE_MS = 120_000;
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final List<String> DOCS = List.of("dataTransport", "dataTaxi", "dataAgreere", "dataITP",
            "dataAsigBP", "dataMetrologie", "dataRCA", "dataROVIGNETA", "nrTransport", "nrTaxi");
    private static final List<String> FLOW = List.of("taken", "acknowledged", "confirmed", "client picked up", "products picked up");
    private static final Set<String> ACTIVE = Set.copyOf(FLOW);
    private static StandIn running;

    /** A driver: an account (email set) or a device not bound to one (email null). */
    static final class Driver {
        String email, password, code, codeImei, imei, token, indicativ = "0", payCode;
        boolean confirmed;
        double lat, lon;
        boolean hasPosition;
        String status = "1110";
        long lastSeen;
        final Map<String, String> docs = new LinkedHashMap<>();
        final List<String[]> messages = new ArrayList<>();   // {text, timestamp, "1" when read}
    }

    static final class Order {
        int id;
        String client, street, streetNo = "", building, details, state = "offered", destStreet = "", runId, payCode;
        double lat, lon, latCom, lonCom, total, sosLat, sosLon;
        boolean sos, fromWeb, passed, hasSos, seeded, bonus;
        int isCard, plataCard, tips, eta, payStatus, seededParticipants;
        LocalDateTime created = LocalDateTime.now(), closed;
        final Set<String> offered = new LinkedHashSet<>();
        final Map<String, Integer> bids = new LinkedHashMap<>();
        final Map<String, String[]> seen = new HashMap<>();     // imei → {km, "GPS" or station} when offered
        String driver, winnerIndicativ, winnerKm, winnerFrom;
        Driver account;
        final Deque<String> fromClient = new ArrayDeque<>();
        final List<String> toClient = new ArrayList<>();
    }

    private final Town town = Town.load();
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Driver> accounts = new LinkedHashMap<>();  // lower-case email → account
    private final Map<String, Driver> devices = new LinkedHashMap<>();   // imei → driver
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final List<double[]> events = new ArrayList<>();             // {id, tip, lat, lon, time ms}
    private final List<String> problems = new ArrayList<>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private int nextOrder = 1001, nextEvent = 1, nextRun = 5001, nextIndicativ = 101;
    private final Map<String, String> nextReplies = new HashMap<>();
    private boolean failNextStop, autoAssign;

    private StandIn(int port) throws IOException {
        for (String[] a : town.accounts) {
            Driver d = new Driver();
            d.email = a[1]; d.password = a[2]; d.indicativ = a[3]; d.confirmed = true;
            accounts.put(a[1].toLowerCase(Locale.ROOT), d);
            nextIndicativ = Math.max(nextIndicativ, Integer.parseInt(a[3]) + 1);
        }
        int id = 1;
        for (String[] o : town.oldOrders) {
            Order r = new Order();
            r.id = id++;
            r.seeded = true;
            r.created = r.closed = LocalDateTime.parse(o[1], DAY_TIME);
            r.street = o[2];
            double[] p = town.geocode(o[2]);
            if (p != null) { r.lat = p[0]; r.lon = p[1]; }
            r.client = "";
            r.state = "closed";
            r.winnerIndicativ = o[3]; r.winnerKm = o[4]; r.winnerFrom = o[5];
            r.seededParticipants = Integer.parseInt(o[6]);
            r.bonus = o[7].equals("1");
            orders.put(r.id, r);
        }
        http = HttpServer.create(new InetSocketAddress(HOST, port), 50);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the stand-in on localhost:port once per JVM; later calls return the running one. */
    public static synchronized StandIn start(int port) {
        if (running == null) {
            try {
                running = new StandIn(port);
            } catch (java.net.BindException e) {
                throw new IllegalStateException("port " + port + " is taken; if by a StandIn of another class loader"
                        + " (a Robolectric sandbox), keep package standin out of the sandbox", e);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.out.println("[stand-in] listening on http://" + HOST + ":" + running.port() + "/");
        }
        return running;
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        // the HTTP server's own dispatcher thread keeps the JVM running
    }

    public int port() {
        return http.getAddress().getPort();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/server1/") || path.startsWith("/server2/")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                Map<String, String> form = form(ex.getRequestURI().getRawQuery());
                form.putAll(form(new String(body, StandardCharsets.UTF_8)));
                String reply = dispatch(form);
                if (reply == null) send(ex, 400, "text/plain", "unknown action".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/plain; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/bing/REST/v1/Locations/")) {
                String reply = geocoder(path.substring("/bing/REST/v1/Locations/".length()));
                send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/harti[12]/[a-z_.]+") && (MapFiles.GRAPH.contains(name(path)) || name(path).equals(MapFiles.MAP))) {
                send(ex, 200, "application/octet-stream", Files.readAllBytes(MapFiles.dir(town).resolve(name(path))));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);   // sets Content-Length (bodies are never empty)
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---------------------------------------------------------------- geocoder

    private String geocoder(String rawRest) {
        String[] parts = rawRest.split("/");
        for (int i = 0; i < parts.length; i++) parts[i] = URLDecoder.decode(parts[i], StandardCharsets.UTF_8);
        String resources;
        if (parts.length >= 5 && parts[0].equalsIgnoreCase("RO")) {              // RO/<judet>/-/<oras>/<street[ number]>
            double[] p = town.geocode(parts[4]);
            resources = p == null ? "" : Json.obj("point", Json.raw(Json.obj("type", "Point",
                    "coordinates", Json.raw("[" + p[0] + "," + p[1] + "]"))),
                    "address", Json.raw(Json.obj("addressLine", town.addressAt(p[0], p[1]), "locality", parts[3],
                            "adminDistrict", parts[1], "countryRegion", "Romania")));
        } else {                                                                  // <lat>,<lon>
            String[] ll = parts[0].split(",");
            double lat = num(ll[0]), lon = ll.length > 1 ? num(ll[1]) : Double.NaN;
            resources = Double.isNaN(lat) || Double.isNaN(lon) ? "" : Json.obj(
                    "point", Json.raw(Json.obj("type", "Point", "coordinates", Json.raw("[" + lat + "," + lon + "]"))),
                    "address", Json.raw(Json.obj("addressLine", town.addressAt(lat, lon), "locality", town.town,
                            "adminDistrict", town.county, "countryRegion", "Romania")));
        }
        return "{\"resourceSets\":[{\"resources\":[" + resources + "]}]}";
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static int integer(String s, int otherwise) {
        try {
            return (int) Math.round(Double.parseDouble(s.trim()));
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String km2(double km) {
        return String.format(Locale.US, "%.2f", km);
    }

    // ---------------------------------------------------------------- the dispatch server

    /** The reply to one request, or null for an unknown action (→ HTTP 400). */
    private synchronized String dispatch(Map<String, String> p) {
        String action = p.getOrDefault("action", "").toLowerCase(Locale.ROOT);
        lastRequests.put(action, Map.copyOf(p));
        if (nextReplies.containsKey(action)) return nextReplies.remove(action);
        String imei = p.getOrDefault("imei", "");
        Order o = orders.get(integer(p.getOrDefault("id", p.getOrDefault("order_id", "")), -1));
        Driver d = devices.get(imei);
        switch (action) {
            case "check_link_new": return checkLink(imei);
            case "login_new": return login(p.getOrDefault("email", ""), p.getOrDefault("password", ""), p.get("fbcmID"), imei);
            case "register_new": return register(p.getOrDefault("email", ""), p.getOrDefault("password", ""), p.get("repassword"), imei);
            case "resend_code": return resendCode(p.getOrDefault("email", ""));
            case "confirm_code": return confirmCode(imei, p.getOrDefault("code", ""));
            case "forgot_password": return forgotPassword(p.getOrDefault("email", ""));
            case "update_position": return updatePosition(driver(imei), p);
            case "update_token": driver(imei).token = p.get("fbcmID"); return "ok";
            case "get_request": return getRequest(imei);
            case "skip_request": if (o != null) o.offered.remove(imei); return "ok";
            case "get_command": return bid(o, imei, integer(p.getOrDefault("minutes", ""), 5));
            case "check_request4": return checkRequest(o, imei);
            case "comanda_primita": return mine(o, imei) ? step(o, "acknowledged", "taxi_found") : "anulata";
            case "comanda_confirmata": return mine(o, imei) ? step(o, "confirmed", "ok") : "null";
            case "client_preluat": return mine(o, imei) ? step(o, "client picked up", "ok") : "null";
            case "produse_preluate": return mine(o, imei) ? step(o, "products picked up", "ok") : "null";
            case "paseaza_comanda": return passBack(o, imei);
            case "anuleaza_comanda_la_cerere": return cancelCurrent(imei);
            case "check_client_messages": return o != null && !o.fromClient.isEmpty() ? "Mesaj: " + o.fromClient.poll() : "null";
            case "send_message": if (o == null) return "null"; o.toClient.add(p.getOrDefault("mesaj", "")); return "ok";
            case "getmessages": return dispatcherMessageUnread(d);
            case "get_all_messages": return allMessages(d);
            case "new_sosposition": return sosPosition(imei);
            case "check_payment": return checkPayment(o);
            case "send_trafic_event": return trafficEvent(p, imei);
            case "get_event": return getEvents(num(p.getOrDefault("latitude", "")), num(p.getOrDefault("longitude", "")));
            case "get_tarifs": return tariffs(d);
            case "start_taximetru": return startMeter(o, imei, p);
            case "stop_taximetru": return stopMeter(p, imei);
            case "report_a_problem": problems.add(indicativOf(d) + ": " + p.getOrDefault("problema", "")); return "ok";
            case "preia_statii": return stations(d);
            case "get_all_commands": return allOrders();
            case "get_comenzi_vechi": return oldOrders(d, imei);
            case "get_online_history_new": return history(d, p);
            case "cod_plata": return paymentCode(imei, p);
            case "send_documents": return sendDocuments(d, p);
            case "get_documents": return getDocuments(d);
            case "judete": return countiesJson();
            case "orase": return citiesJson(p.getOrDefault("judet", ""));
            case "estimare_cost": return estimate(d, num(p.getOrDefault("latitudine", "")), num(p.getOrDefault("longitudine", "")));
            default: return null;
        }
    }

    private Driver driver(String imei) {
        return devices.computeIfAbsent(imei, i -> {
            Driver d = new Driver();
            d.imei = i;
            return d;
        });
    }

    private Driver account(String email) {
        return accounts.get(email.trim().toLowerCase(Locale.ROOT));
    }

    private static boolean bound(Driver d) {
        return d != null && d.email != null;
    }

    private static String indicativOf(Driver d) {
        return d == null ? "0" : d.indicativ;
    }

    private boolean online(Driver d) {
        return d != null && d.lastSeen > 0 && System.currentTimeMillis() - d.lastSeen <= ONLINE_MS;
    }

    private String code() {
        int digits = 4 + random.nextInt(3);
        StringBuilder b = new StringBuilder().append(1 + random.nextInt(9));
        while (b.length() < digits) b.append(random.nextInt(10));
        return b.toString();
    }

    private static void email(String to, String subject, String text) {
        System.out.println("[stand-in] e-mail to " + to + " | " + subject + " | " + text);
    }

    // accounts

    private String checkLink(String imei) {
        Driver d = devices.get(imei);
        boolean ok = bound(d);
        LocalDate today = LocalDate.now();
        String expired = "0", expiring = "0";
        double toCollect = 0;
        if (ok) {
            for (Map.Entry<String, String> e : d.docs.entrySet()) {
                if (!e.getKey().startsWith("data")) continue;
                try {
                    LocalDate date = LocalDate.parse(e.getValue());
                    if (date.isBefore(today)) expired = "1";
                    else if (date.isBefore(today.plusDays(30))) expiring = "1";
                } catch (RuntimeException ignored) {
                }
            }
            for (Order o : orders.values()) if (o.account == d && o.payStatus >= 2) toCollect += o.total;
        }
        String flag = ok ? "1" : "0";
        return Json.obj("OK", "ok", "expirat", expired, "deIncasat", toCollect > 0 ? km2(toCollect) : "0",
                "expirat1", expiring, "card", flag, "taximetru", flag, "paseaza", flag, "indicativ", ok ? d.indicativ : "0");
    }

    private String login(String email, String password, String token, String imei) {
        Driver a = account(email);
        if (a == null || !a.password.equals(password))
            return Json.obj("result", Json.raw(Json.obj("ok", "0", "verify", 1, "mesaj", "E-mail sau parola gresita.")));
        if (!a.confirmed)
            return Json.obj("result", Json.raw(Json.obj("ok", "0", "verify", 0, "mesaj", "Contul nu este confirmat.")));
        if (a.indicativ.equals("0")) a.indicativ = String.valueOf(nextIndicativ++);
        if (a.imei != null) devices.remove(a.imei);
        Driver before = devices.get(imei);
        if (before != null && before.hasPosition) {
            a.lat = before.lat; a.lon = before.lon; a.hasPosition = true; a.lastSeen = before.lastSeen; a.status = before.status;
        }
        a.imei = imei;
        a.token = token;
        devices.put(imei, a);
        return Json.obj("result", Json.raw(Json.obj("ok", "1", "verify", 1, "imei", imei, "indicativ", a.indicativ,
                "card", "1", "taximetru", "1", "mesaj", "")));
    }

    private String register(String email, String password, String repassword, String imei) {
        String key = email.trim().toLowerCase(Locale.ROOT);
        Driver a = accounts.get(key);
        if (a != null)
            return Json.obj("result", Json.raw(Json.obj("ok", "0", "verify", a.confirmed ? 1 : 0, "imei", a.codeImei == null ? "" : a.codeImei)));
        if (!key.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.isEmpty() || (repassword != null && !repassword.equals(password)))
            return Json.obj("result", Json.raw(Json.obj("ok", "0", "verify", 2, "imei", imei)));
        a = new Driver();
        a.email = email.trim();
        a.password = password;
        a.codeImei = imei.isEmpty() ? String.valueOf(1 + random.nextInt(86_400_000)) : imei;
        a.code = code();
        accounts.put(key, a);
        email(a.email, "Confirmare cont FiberTaxi", "Codul de confirmare este " + a.code);
        return Json.obj("result", Json.raw(Json.obj("ok", "1", "verify", 0, "imei", a.codeImei)));
    }

    private String resendCode(String email) {
        Driver a = account(email);
        if (a == null) return Json.obj("result", Json.raw(Json.obj("ok", "0", "imei", "")));
        if (a.confirmed) return Json.obj("result", Json.raw(Json.obj("ok", "2", "imei", a.imei == null ? "" : a.imei)));
        if (a.codeImei == null) a.codeImei = String.valueOf(1 + random.nextInt(86_400_000));
        a.code = code();
        email(a.email, "Confirmare cont FiberTaxi", "Codul de confirmare este " + a.code);
        return Json.obj("result", Json.raw(Json.obj("ok", "1", "imei", a.codeImei)));
    }

    private String confirmCode(String imei, String code) {
        for (Driver a : accounts.values()) {
            if (imei.equals(a.codeImei) && a.code != null && a.code.equals(code.trim())) {
                a.confirmed = true;
                return Json.obj("result", Json.raw(Json.obj("ok", "1")));
            }
        }
        return Json.obj("result", Json.raw(Json.obj("ok", "0")));
    }

    private String forgotPassword(String email) {
        Driver a = account(email);
        if (a == null) return Json.obj("result", Json.raw(Json.obj("ok", "0")));
        String letters = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 8; i++) b.append(letters.charAt(random.nextInt(letters.length())));
        a.password = b.toString();
        email(a.email, "Parola noua FiberTaxi", "Parola noua este " + a.password);
        return Json.obj("result", Json.raw(Json.obj("ok", "1")));
    }

    // drivers and orders

    private String updatePosition(Driver d, Map<String, String> p) {
        double lat = num(p.getOrDefault("latitude", "")), lon = num(p.getOrDefault("longitude", ""));
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) { d.lat = lat; d.lon = lon; d.hasPosition = true; }
        if (p.get("status") != null && !p.get("status").isEmpty()) d.status = p.get("status");
        d.lastSeen = System.currentTimeMillis();
        Order cur = current(d.imei);
        if (cur != null && d.status.equals("1110") && cur.state.endsWith("picked up")) close(cur);
        return "ok";
    }

    private Order current(String imei) {
        Order found = null;
        for (Order o : orders.values()) if (imei != null && imei.equalsIgnoreCase(o.driver) && ACTIVE.contains(o.state)) found = o;
        return found;
    }

    private boolean mine(Order o, String imei) {
        return o != null && imei.equalsIgnoreCase(o.driver) && ACTIVE.contains(o.state);
    }

    /** Moves the order forward (never back) in FLOW. */
    private static String step(Order o, String state, String reply) {
        if (FLOW.indexOf(state) > FLOW.indexOf(o.state)) o.state = state;
        return reply;
    }

    private String[] where(Driver d, Order o) {
        if (d == null || !d.hasPosition) return new String[]{"0", "GPS"};
        Town.Station s = town.stationAt(d.lat, d.lon);
        return new String[]{km2(Town.km(d.lat, d.lon, o.lat, o.lon)), s == null ? "GPS" : s.name()};
    }

    private void offer(Order o, String imei) {
        o.offered.add(imei);
        o.seen.put(imei, where(devices.get(imei), o));
        if (o.state.equals("passed back")) o.state = "offered";
        System.out.println("[stand-in] push " + (o.sos ? "new_SOScommand" : "new_command") + " to " + imei + " (order " + o.id + ")");
    }

    private String getRequest(String imei) {
        Order found = null;
        for (Order o : orders.values())
            if (o.state.equals("offered") && o.offered.contains(imei) && !o.bids.containsKey(imei)) found = o;
        if (found == null) return "null";
        String reply = Json.obj("id", String.valueOf(found.id), "first_name", found.client, "street", address(found),
                "building", found.building, "details", found.details, "distanta", found.seen.get(imei)[0],
                "contor", 15, "pasata", found.passed ? "1" : "0", "sos", found.sos ? "1" : "0",
                "latitude", found.lat, "longitude", found.lon);
        if (found.sos) assign(found, imei);   // an SOS order opens at once as this driver's order (ShowCommand), no bid
        return reply;
    }

    private static String address(Order o) {
        return o.streetNo.isEmpty() ? o.street : o.street + " " + o.streetNo;
    }

    private String bid(Order o, String imei, int minutes) {
        if (o == null) return "null";
        if (imei.equalsIgnoreCase(o.driver)) return "ok";
        if (!o.state.equals("offered")) return "null";
        o.bids.put(imei, minutes);
        o.seen.computeIfAbsent(imei, i -> where(devices.get(i), o));
        if (autoAssign) assign(o, imei);
        return "ok";
    }

    private void assign(Order o, String imei) {
        Driver d = driver(imei);
        o.driver = imei;
        o.account = d;
        o.winnerIndicativ = d.indicativ;
        String[] w = o.seen.computeIfAbsent(imei, i -> where(d, o));
        o.winnerKm = w[0];
        o.winnerFrom = w[1];
        o.eta = o.bids.getOrDefault(imei, Math.max(1, (int) Math.round(num(w[0]) * 2)));
        o.state = "taken";
        System.out.println("[stand-in] push check_request41 to the bidders of order " + o.id + ", winner " + imei);
    }

    private String checkRequest(Order o, String imei) {
        if (o == null) return "null";
        if (o.state.equals("cancelled")) return "anulata";
        if (o.driver == null) return "null";
        if (!imei.equalsIgnoreCase(o.driver))
            return Json.obj("driver_uuid", o.driver, "indicativ", o.winnerIndicativ, "car_estimated_time", o.eta);
        Driver d = devices.get(imei);
        double realMinutes = d != null && d.hasPosition ? Town.km(d.lat, d.lon, o.lat, o.lon) / 30.0 * 60.0 : o.eta;
        List<Object> kv = new ArrayList<>(List.of("driver_uuid", o.driver, "indicativ", o.winnerIndicativ,
                "car_estimated_time", o.eta, "first_name", o.client, "street", o.street, "street_no", o.streetNo,
                "building", o.building, "details", o.details, "id", String.valueOf(o.id),
                "comision", o.latCom != 0 ? "1" : "0", "comanda_refuzata", o.passed ? "1" : "0",
                "from_web", o.fromWeb ? "1" : "0", "latitude", o.lat, "longitude", o.lon,
                "timp_real", Math.round(realMinutes * 10) / 10.0, "tips", o.tips, "isCard", o.isCard, "plata_card", o.plataCard));
        if (o.latCom != 0) kv.addAll(List.of("latitudeCom", o.latCom, "longitudeCom", o.lonCom));
        return Json.obj(kv.toArray());
    }

    private String passBack(Order o, String imei) {
        if (!mine(o, imei)) return "nu";
        o.state = "passed back";
        o.passed = true;
        o.driver = o.winnerIndicativ = o.winnerKm = o.winnerFrom = null;
        o.account = null;
        o.bids.clear();
        o.offered.clear();
        return "ok";
    }

    private String cancelCurrent(String imei) {
        Order o = current(imei);
        if (o == null) return "null";
        o.state = "cancelled";
        return "ok";
    }

    private void close(Order o) {
        o.state = "closed";
        if (o.closed == null) o.closed = LocalDateTime.now();
    }

    // messages, SOS, events

    private static String dispatcherMessageUnread(Driver d) {
        if (d == null) return "null";
        for (String[] m : d.messages)
            if (m[2].equals("0")) {
                m[2] = "1";
                return Json.obj("mesaj", m[0]);
            }
        return "null";
    }

    private static String allMessages(Driver d) {
        List<String> items = new ArrayList<>();
        if (d != null) for (int i = d.messages.size() - 1; i >= 0; i--)
            items.add(Json.obj("mesaj", d.messages.get(i)[0], "timestamp", d.messages.get(i)[1]));
        return Json.arr(items);
    }

    private String sosPosition(String imei) {
        Order o = current(imei);
        return o == null || !o.sos || !o.hasSos ? "null" : Json.obj("latitude", o.sosLat, "longitude", o.sosLon);
    }

    private String trafficEvent(Map<String, String> p, String imei) {
        int tip = integer(p.getOrDefault("tipevent", ""), 0);
        double lat = num(p.getOrDefault("latitude", "")), lon = num(p.getOrDefault("longitude", ""));
        if (tip < 1 || tip > 5 || Double.isNaN(lat) || Double.isNaN(lon)) return "nu";
        events.add(new double[]{nextEvent++, tip, lat, lon, System.currentTimeMillis()});
        System.out.println("[stand-in] traffic event " + tip + " from " + imei);
        return "ok";
    }

    private String getEvents(double lat, double lon) {
        events.removeIf(e -> System.currentTimeMillis() - e[4] > 3_600_000);
        List<String> all = new ArrayList<>(), near = new ArrayList<>();
        for (double[] e : events) {
            all.add(Json.obj("id", (int) e[0], "tip", (int) e[1], "latitude", e[2], "longitude", e[3]));
            if (!Double.isNaN(lat) && !Double.isNaN(lon) && Town.km(lat, lon, e[2], e[3]) <= 1.0)
                near.add(Json.obj("id", (int) e[0]));
        }
        return Json.obj("evenimente", Json.raw(Json.arr(all)), "evenimente_av", Json.raw(Json.arr(near)));
    }

    // taximeter and payments

    private String tariffs(Driver d) {
        Town.Tariff t = town.tariffNow();
        return Json.obj("tarif", t.perKm(), "stationare", t.perHour(), "cotaTVA", town.vat, "pornire", t.start(),
                "cost_card", town.cardFee, "cost_comision", town.commission, "cost_aglomerat", town.busy,
                "enable_taximetru", bound(d) ? 1 : 0);
    }

    /** A ride without an order of the dispatch (hailed in the street). */
    private Order streetOrder(String imei, double lat, double lon) {
        Order o = create("Client strada", town.addressAt(lat, lon), "", "", lat, lon, false);
        o.driver = imei;
        o.account = driver(imei);
        o.winnerIndicativ = o.account.indicativ;
        o.state = "client picked up";
        return o;
    }

    private Order create(String client, String street, String building, String details, double lat, double lon, boolean sos) {
        Order o = new Order();
        o.id = nextOrder++;
        o.client = client == null ? "" : client;
        o.street = street == null ? "" : street;
        o.building = building == null ? "" : building;
        o.details = details == null ? "" : details;
        o.lat = lat;
        o.lon = lon;
        o.sos = sos;
        orders.put(o.id, o);
        return o;
    }

    private String startMeter(Order o, String imei, Map<String, String> p) {
        double lat = num(p.getOrDefault("latitude_start", "")), lon = num(p.getOrDefault("longitude_start", ""));
        if (o == null) o = streetOrder(imei, Double.isNaN(lat) ? 0 : lat, Double.isNaN(lon) ? 0 : lon);
        o.runId = String.valueOf(nextRun++);
        return Json.obj("id_comanda", o.runId);
    }

    private String stopMeter(Map<String, String> p, String imei) {
        if (failNextStop) {
            failNextStop = false;
            return Json.obj("OK1", "eroare");
        }
        Order o = orders.get(integer(p.getOrDefault("order_id", ""), -1));
        if (o == null) for (Order x : orders.values()) if (x.runId != null && x.runId.equals(p.get("id_comanda"))) o = x;
        double lat = num(p.getOrDefault("latitude_stop", "")), lon = num(p.getOrDefault("longitude_stop", ""));
        if (o == null) o = streetOrder(imei, lat, lon);
        double total = num(p.getOrDefault("total", ""));
        o.total = Double.isNaN(total) ? 0 : total;
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) o.destStreet = town.addressAt(lat, lon);
        if (o.isCard > 0 && o.payStatus == 0) o.payStatus = 1;
        close(o);
        return Json.obj("OK1", "ok");
    }

    private static String checkPayment(Order o) {
        if (o == null || (o.total <= 0 && o.payStatus == 0)) return "null";
        String text = o.payStatus >= 2 ? String.format(Locale.US, "Plata de %.2f RON a fost efectuata.", o.total)
                : o.payStatus < 0 ? "Plata a fost refuzata." : "Plata este in asteptare.";
        return Json.obj("total", o.total, "status", o.payStatus, "mesaj", text);
    }

    private String paymentCode(String imei, Map<String, String> p) {
        Driver d = driver(imei);
        d.payCode = String.valueOf(100_000 + random.nextInt(900_000));
        Order o = current(imei);
        if (o != null) {
            o.payCode = d.payCode;
            if (p.get("street") != null) o.destStreet = p.get("street");
        }
        return Json.obj("OK", "1", "code", d.payCode);
    }

    // menu screens

    private String stations(Driver d) {
        List<String> items = new ArrayList<>();
        for (Town.Station s : town.stations) {
            int around = 0, inside = 0;
            for (Driver x : new LinkedHashSet<>(devices.values())) {
                if (!online(x) || !x.hasPosition) continue;
                double k = Town.km(x.lat, x.lon, s.lat(), s.lon());
                if (k <= 2.0) around++;
                if (k <= 0.3) inside++;
            }
            boolean here = d != null && d.hasPosition && Town.km(d.lat, d.lon, s.lat(), s.lon()) <= 0.3;
            items.add(Json.obj("nume", s.name(), "distanta", d != null && d.hasPosition ? km2(Town.km(d.lat, d.lon, s.lat(), s.lon())) : "-",
                    "masini", String.valueOf(around), "in_statie", here ? "1" : "0", "masini_in_statie", String.valueOf(inside)));
        }
        return Json.arr(items);
    }

    private List<Order> newestFirst() {
        List<Order> list = new ArrayList<>(orders.values());
        list.sort(Comparator.comparing((Order o) -> o.created).reversed());
        return list;
    }

    private String allOrders() {
        List<String> items = new ArrayList<>();
        for (Order o : newestFirst())
            items.add(Json.obj("data", o.created.format(DAY_TIME), "adresa", address(o),
                    "participanti", String.valueOf(o.seeded ? o.seededParticipants : o.bids.size()), "bonus", o.bonus ? "1" : "0"));
        return Json.arr(items);
    }

    private String oldOrders(Driver d, String imei) {
        List<String> items = new ArrayList<>();
        for (Order o : newestFirst()) {
            if (o.winnerIndicativ == null) continue;
            String[] me = o.seen.containsKey(imei) ? o.seen.get(imei) : where(d, o);
            boolean won = d != null && !d.indicativ.equals("0") && d.indicativ.equals(o.winnerIndicativ);
            items.add(Json.obj("data", o.created.format(DAY_TIME), "adresa", address(o), "castigator_indicativ", o.winnerIndicativ,
                    "castigator_distanta", o.winnerKm, "castigator_tip", o.winnerFrom, "eu_distanta", me[0], "eu_tip", me[1],
                    "am_castigat", won ? "da" : "nu", "bonus", o.bonus ? "1" : "0"));
        }
        return Json.arr(items);
    }

    private static LocalDateTime date(String s) {
        try {
            return LocalDateTime.parse(s.trim(), DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm"));
        } catch (RuntimeException e) {
            try {
                return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern("dd-MM-yyyy")).atStartOfDay();
            } catch (RuntimeException e2) {
                return null;
            }
        }
    }

    private String history(Driver d, Map<String, String> p) {
        LocalDateTime from = date(p.getOrDefault("datastart", "")), to = date(p.getOrDefault("datastop", ""));
        List<String> items = new ArrayList<>();
        double settled = 0;
        for (Order o : orders.values()) {
            if (d == null || o.account != d || !o.state.equals("closed") || o.closed == null) continue;
            if ((from != null && o.closed.isBefore(from)) || (to != null && o.closed.isAfter(to))) continue;
            if (o.payStatus >= 2) settled += o.total;
            items.add(Json.obj("nume_client", o.client, "total", km2(o.total), "dest_street", o.destStreet,
                    "dataStop", o.closed.format(DAY_TIME), "decontat", o.payStatus >= 2 ? "1" : "0"));
        }
        String decont = "1".equals(p.get("getDecont")) && settled > 0 ? km2(settled) : "0";
        return Json.obj("comenzi", Json.raw(Json.arr(items)), "totalDecont", decont);
    }

    private static String sendDocuments(Driver d, Map<String, String> p) {
        if (!bound(d) || !d.password.equals(p.getOrDefault("pass_doc", ""))) return Json.obj("result", "parola gresita");
        for (String k : DOCS) if (p.containsKey(k)) d.docs.put(k, p.get(k));
        return Json.obj("result", "ok");
    }

    private static String getDocuments(Driver d) {
        List<Object> kv = new ArrayList<>();
        for (String k : DOCS) kv.addAll(List.of(k, d == null ? "" : d.docs.getOrDefault(k, "")));
        return Json.obj(kv.toArray());
    }

    private String countiesJson() {
        List<String> items = new ArrayList<>();
        for (String c : town.counties.keySet()) items.add(Json.obj("denumire", c));
        return Json.obj("judete", Json.raw(Json.arr(items)));
    }

    private String citiesJson(String county) {
        List<String> items = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : town.counties.entrySet())
            if (Town.norm(e.getKey()).equals(Town.norm(county))) for (String c : e.getValue()) items.add(Json.obj("denumire", c));
        return Json.obj("orase", Json.raw(Json.arr(items)));
    }

    private String estimate(Driver d, double lat, double lon) {
        Town.Tariff day = town.tariffs.get("zi"), night = town.tariffs.get("noapte");
        double km = d == null || !d.hasPosition || Double.isNaN(lat) || Double.isNaN(lon) ? 0 : Town.km(d.lat, d.lon, lat, lon);
        return Json.obj("tarif_zi", day.perKm(), "tarif_noapte", night.perKm(), "pornire_zi", day.start(),
                "pornire_noapte", night.start(), "distanta", Math.round(km * 100) / 100.0, "cost_card", town.cardFee,
                "cost_comision", town.commission, "cost_aglomerat", town.busy, "isZi", town.isDay() ? "1" : "0");
    }

    // ---------------------------------------------------------------- the other parties

    /** A client's order, offered to every online free driver; returns its id. */
    public synchronized String newOrder(String clientName, String street, String building, String details,
                                        double lat, double lon, boolean sos) {
        Order o = create(clientName, street, building, details, lat, lon, sos);
        for (Map.Entry<String, Driver> e : devices.entrySet())
            if (online(e.getValue()) && e.getValue().status.equals("1110")) offer(o, e.getKey());
        return String.valueOf(o.id);
    }

    /** The order's other details: house number, card (0 no, 1 card, 2 OP), online payment, tips, from the web, pick-up point of products (0 = none). */
    public synchronized void orderOptions(String orderId, String streetNo, int isCard, int plataCard, int tips,
                                          boolean fromWeb, double latCom, double lonCom) {
        Order o = order(orderId);
        o.streetNo = streetNo == null ? "" : streetNo;
        o.isCard = isCard; o.plataCard = plataCard; o.tips = tips; o.fromWeb = fromWeb;
        o.latCom = latCom; o.lonCom = lonCom;
    }

    public synchronized void offerOrder(String orderId, String imei) {
        offer(order(orderId), imei);
    }

    /** The dispatch gives the order to this driver (another one, or the one that bid). */
    public synchronized void takeOrder(String orderId, String imei) {
        assign(order(orderId), imei);
    }

    /** When on, a driver's bid (get_command) takes the order at once. */
    public synchronized void setAutoAssign(boolean on) {
        autoAssign = on;
    }

    public synchronized void clientWrites(String orderId, String text) {
        order(orderId).fromClient.add(text);
    }

    public synchronized void clientCancels(String orderId) {
        order(orderId).state = "cancelled";
    }

    /** The client pays (by order id or by the code cod_plata gave); amount sets the total if none yet. False: no such order. */
    public synchronized boolean clientPays(String orderIdOrCode, double amount, boolean accepted) {
        Order o = orders.get(integer(orderIdOrCode, -1));
        if (o == null) for (Order x : orders.values()) if (orderIdOrCode.equals(x.payCode)) o = x;
        if (o == null) return false;
        if (o.total <= 0 && amount > 0) o.total = amount;
        o.payStatus = accepted ? 2 : -1;
        return true;
    }

    public synchronized void sosPosition(String orderId, double lat, double lon) {
        Order o = order(orderId);
        o.sosLat = lat; o.sosLon = lon; o.hasSos = true;
    }

    public synchronized void dispatcherMessage(String imei, String text) {
        driver(imei).messages.add(new String[]{text, LocalDateTime.now().format(STAMP), "0"});
    }

    public synchronized void closeOrder(String orderId) {
        close(order(orderId));
    }

    public synchronized void clearEvent(int eventId) {
        events.removeIf(e -> (int) e[0] == eventId);
    }

    /** Another driver, online at that place. */
    public synchronized void addDriver(String imei, String indicativ, double lat, double lon) {
        Driver d = driver(imei);
        d.indicativ = indicativ;
        d.lat = lat; d.lon = lon; d.hasPosition = true;
        d.lastSeen = System.currentTimeMillis();
    }

    /** The next stop_taximetru is refused (OK1 other than "ok"). */
    public synchronized void failNextStop() {
        failNextStop = true;
    }

    /** The next request with this action gets this body (null: HTTP 400, the app's "error"). */
    public synchronized void replyOnce(String action, String body) {
        nextReplies.put(action.toLowerCase(Locale.ROOT), body);
    }

    private Order order(String orderId) {
        Order o = orders.get(integer(orderId, -1));
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        return o;
    }

    // readers

    public synchronized String confirmationCode(String email) {
        return account(email) == null ? null : account(email).code;
    }

    public synchronized String password(String email) {
        return account(email) == null ? null : account(email).password;
    }

    public synchronized String indicativ(String imei) {
        return indicativOf(devices.get(imei));
    }

    /** {latitude, longitude} of the last update_position, or null. */
    public synchronized double[] lastPosition(String imei) {
        Driver d = devices.get(imei);
        return d == null || !d.hasPosition ? null : new double[]{d.lat, d.lon};
    }

    public synchronized String driverStatus(String imei) {
        Driver d = devices.get(imei);
        return d == null ? null : d.status;
    }

    public synchronized boolean isOnline(String imei) {
        return online(devices.get(imei));
    }

    public synchronized String token(String imei) {
        Driver d = devices.get(imei);
        return d == null ? null : d.token;
    }

    /** offered, taken, acknowledged, confirmed, client picked up, products picked up, passed back, cancelled, closed; null if none. */
    public synchronized String orderState(String orderId) {
        Order o = orders.get(integer(orderId, -1));
        return o == null ? null : o.state;
    }

    public synchronized String orderDriver(String orderId) {
        return order(orderId).driver;
    }

    /** imei → minutes of each driver's bid. */
    public synchronized Map<String, Integer> bids(String orderId) {
        return Map.copyOf(order(orderId).bids);
    }

    public synchronized List<String> messagesToClient(String orderId) {
        return List.copyOf(order(orderId).toClient);
    }

    public synchronized double orderTotal(String orderId) {
        return order(orderId).total;
    }

    public synchronized String paymentCode(String imei) {
        Driver d = devices.get(imei);
        return d == null ? null : d.payCode;
    }

    public synchronized Map<String, String> documents(String imei) {
        Driver d = devices.get(imei);
        return d == null ? Map.of() : Map.copyOf(d.docs);
    }

    public synchronized List<String> problems() {
        return List.copyOf(problems);
    }

    /** The active traffic events: {id, tip, latitude, longitude}. */
    public synchronized List<double[]> events() {
        List<double[]> list = new ArrayList<>();
        for (double[] e : events) list.add(new double[]{e[0], e[1], e[2], e[3]});
        return list;
    }

    /** The fields of the last request with this action (null if none came). */
    public synchronized Map<String, String> lastRequest(String action) {
        return lastRequests.get(action.toLowerCase(Locale.ROOT));
    }
}
