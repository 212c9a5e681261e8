// Stand-in for the studio's backend server and sign-in provider, for running the app and its tests
// on this machine. A small HTTP server on loopback with in-memory state seeded from
// stubs/server/seed.json; it also serves ConfigCat flags, keeps telemetry and draws placeholder images.
//
// Layout (base = http://127.0.0.1:<port>/):
//   api/...                     the app's REST API (all service base-URL suffixes point here)
//   oauth/authorize|token|logout  the OpenID Connect sign-in stand-in
//   configcat/configuration-files/<sdk key>/config_v5.json   feature flags
//   telemetry/...               telemetry ingress (POST anything; GET telemetry/received lists it)
//   images/<name>.png, uploads/<file>, agreements/<id>.html, pages/<name>
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

import stubs.server.Http.ApiError;
import stubs.server.Http.Auth;
import stubs.server.Http.Js;
import stubs.server.Http.Req;
import stubs.server.Http.Res;
import stubs.server.Http.Route;

public final class BackendServer {
    static final String API = "api/";

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    final Object lock = new Object();
    final AuthProvider auth;
    final Extras extras;
    private volatile State state;
    private volatile Views views;
    private volatile CardProcessor cardProcessor = CardProcessor.DECLINE_ALL;
    private volatile boolean maintenance;
    private final boolean log = Boolean.getBoolean("backend.log");

    private BackendServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        executor = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        auth = new AuthProvider(this);
        extras = new Extras(this);
        new AccountApi(this).register(routes);
        new ScheduleApi(this).register(routes);
        new CommerceApi(this).register(routes);
    }

    /** Starts a server on loopback; port 0 picks a free port (see {@link #port()}). */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            s.reset();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("Could not start the backend stand-in on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Reloads the seed state and forgets tokens, telemetry and uploads. */
    public void reset() {
        synchronized (lock) {
            State s = new State(baseUrl());
            state = s;
            views = new Views(s);
            auth.reset();
            extras.reset();
            maintenance = false;
        }
    }

    public void setAccessTokenLifetimeSeconds(long seconds) { auth.accessTokenLifetimeSeconds = seconds; }

    public void setCardProcessor(CardProcessor processor) { cardProcessor = processor == null ? CardProcessor.DECLINE_ALL : processor; }

    /** Sets the android entry of app_version_metadatas (a higher mandatory version makes the app ask for an update). */
    public void setAndroidAppVersion(String version, boolean mandatory) {
        synchronized (lock) {
            for (com.google.gson.JsonElement e : state.appVersions) {
                com.google.gson.JsonObject o = e.getAsJsonObject();
                if ("android".equals(o.get("app_name").getAsString())) {
                    o.addProperty("app_version", version);
                    o.addProperty("is_mandatory", mandatory);
                }
            }
        }
    }

    /** Sets the home location of the account with this email (null: an account that has none yet). */
    public void setHomeLocation(String email, String locationId) {
        synchronized (lock) {
            for (Model.Account a : state.accounts.values()) if (a.email.equals(email)) a.homeLocation = locationId;
        }
    }

    /** Turns the distance gate on a location's check-in on or off. */
    public void setGeoCheckInGate(String locationId, boolean gated) {
        synchronized (lock) { state.locations.get(locationId).gateGeoCheckInByDistance = gated; }
    }

    /** Uses up every class credit of the account with this email, as bookings would. */
    public void useUpCredits(String email) {
        synchronized (lock) {
            for (Model.Credit c : state.credits.values()) if (state.accounts.get(c.account).email.equals(email)) c.creditsUsed = c.creditsTotal;
        }
    }

    /**
     * Books the account with this email into {@code count} more classes it holds no reservation for:
     * the latest ones whose check-in window has closed, checked in ({@code past}), or the next ones after now; each paid as
     * its first reservation was.
     */
    public void addReservations(String email, int count, boolean past) {
        synchronized (lock) {
            State s = state;
            java.time.ZonedDateTime now = s.now();
            Model.Account a = s.accounts.values().stream().filter(x -> x.email.equals(email)).findFirst().get();
            List<Model.Reservation> mine = new ArrayList<>();
            for (Model.Reservation r : s.reservations.values()) if (r.account.equals(a.id)) mine.add(r);
            java.util.Comparator<Model.ClassSession> byStart = java.util.Comparator.comparing(c -> c.start.toInstant());
            s.classes.values().stream()
                    .filter(c -> !c.isCancelled && (past ? c.start.isBefore(now) && !s.inCheckInWindow(c) : !c.start.isBefore(now)) && mine.stream().noneMatch(r -> r.classId.equals(c.id)))
                    .sorted(past ? byStart.reversed() : byStart).limit(count).forEach(c -> {
                        Model.Reservation r = new Model.Reservation();
                        r.id = s.newId(); r.account = a.id; r.classId = c.id; r.status = past ? "Check In" : "Pending";
                        r.payment = mine.get(0).payment; r.order = s.nextOrder(); r.created = c.start.minusDays(1);
                        s.reservations.put(r.id, r);
                    });
        }
    }

    /** Adds {@code count} classes at this location {@code dayOffset} days from today, every 20 minutes from 06:00, each like its first class that day. */
    public void addClasses(String locationId, int dayOffset, int count) {
        synchronized (lock) {
            State s = state;
            java.time.LocalDate day = java.time.LocalDate.now(s.zone(locationId)).plusDays(dayOffset);
            Model.ClassSession like = s.classes.values().stream()
                    .filter(c -> c.location.equals(locationId) && c.start.toLocalDate().equals(day)).findFirst().get();
            for (int i = 1; i <= count; i++) {
                Model.ClassSession c = new Model.ClassSession();
                c.id = s.newId(); c.location = locationId; c.classType = like.classType; c.classroom = like.classroom;
                c.layout = like.layout; c.instructors = new ArrayList<>(like.instructors); c.capacity = like.capacity;
                c.start = like.start.with(java.time.LocalTime.of(6, 0)).plusMinutes(20L * i);
                s.classes.put(c.id, c);
            }
        }
    }

    /** Adds an active link to the tenant's fifth-tab links (config mobile_app_tabs). */
    public void addMobileAppTab(String name, String url, String androidIcon) {
        synchronized (lock) {
            state.config.getAsJsonArray("mobile_app_tabs").add(Js.obj("is_active", true, "page_name", name, "page_url", url,
                    "tab_name", name, "tab_icon_android", androidIcon));
        }
    }

    /** Turns the tenant's maintenance-window banner on, for a two-hour window starting this many days from now. */
    public void setMaintenanceWindow(int daysFromNow) {
        synchronized (lock) {
            java.time.ZonedDateTime start = state.now().plusDays(daysFromNow);
            state.config.addProperty("maintenance_window_banner_enabled", true);
            state.config.addProperty("maintenance_window_banner_start_datetime", State.iso(start));
            state.config.addProperty("maintenance_window_banner_end_datetime", State.iso(start.plusHours(2)));
        }
    }

    /** While on, every API call answers 503 with the maintenance key the app looks for. */
    public void setMaintenanceMode(boolean on) { maintenance = on; }

    public static void main(String[] args) throws InterruptedException {
        int port = Integer.getInteger("backend.port", 8765);
        BackendServer s = start(port);
        System.out.println("Backend stand-in listening on " + s.baseUrl() + " (API under " + s.baseUrl() + API + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    State state() { return state; }
    Views views() { return views; }
    CardProcessor cards() { return cardProcessor; }

    // ------------------------------------------------------------------ dispatch

    private void exchange(HttpExchange ex) throws IOException {
        Res res;
        String path = "";
        Req req = null;
        try {
            req = new Req(ex);
            path = req.path.startsWith("/") ? req.path.substring(1) : req.path;
            path = java.net.URLDecoder.decode(path.replace("+", "%2B"), java.nio.charset.StandardCharsets.UTF_8);
            res = route(req, path);
        } catch (ApiError e) {
            res = Res.json(e.status, e.body);
            if (e.status == 401) res.header("WWW-Authenticate", "Bearer error=\"invalid_token\"");
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = Res.json(500, Js.obj("detail", "Server error: " + e));
        }
        if (log) System.out.println(ex.getRequestMethod() + " /" + path + " -> " + res.status
                + (req != null && !path.startsWith("telemetry") && String.valueOf(req.header("content-type")).contains("json") ? " " + req.text() : ""));
        res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        if (res.contentType != null) ex.getResponseHeaders().set("Content-Type", res.contentType);
        boolean empty = res.status == 204 || res.status == 304 || "HEAD".equals(ex.getRequestMethod()) || res.body.length == 0;
        ex.sendResponseHeaders(res.status, empty ? -1 : res.body.length);
        if (!empty) try (OutputStream out = ex.getResponseBody()) { out.write(res.body); }
        ex.close();
    }

    private Res route(Req req, String path) {
        if (path.startsWith("oauth/") || path.startsWith(".well-known/")) return auth.handle(req, path);
        if (path.startsWith("configcat/")) return extras.configCat(req, path.substring("configcat/".length()));
        if (path.startsWith("telemetry/") || path.equals("telemetry")) return extras.telemetry(req, path);
        if (path.startsWith("images/")) return extras.image(req, path.substring("images/".length()));
        if (path.startsWith("uploads/")) return extras.upload(path.substring("uploads/".length()));
        if (path.startsWith("agreements/")) return extras.agreementDocument(path.substring("agreements/".length()));
        if (path.startsWith("pages/")) return extras.page(path.substring("pages/".length()));
        if (path.isEmpty()) return Res.json(Js.obj("service", "backend stand-in", "api", baseUrl() + API));
        if (!path.startsWith(API)) throw ApiError.notFound();
        if (maintenance) return Res.json(503, Js.obj("detail", "ex_maintenance_mode", "code", "ex_maintenance_mode"));

        String apiPath = path.substring(API.length());
        while (apiPath.endsWith("/")) apiPath = apiPath.substring(0, apiPath.length() - 1);
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(apiPath);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.equals(req.method)) continue;
            List<String> params = new ArrayList<>();
            for (int i = 1; i <= m.groupCount(); i++) params.add(m.group(i));
            req.params = params;
            synchronized (lock) {
                if (r.auth != Auth.NONE) req.user = auth.authenticate(req.header("authorization"));
                if (r.auth == Auth.REQUIRED && req.user == null) throw AuthProvider.unauthorized("Authentication credentials were not provided.");
                return r.handler.handle(req);
            }
        }
        if (pathKnown) return Res.json(405, Js.obj("detail", "Method \"" + req.method + "\" not allowed."));
        throw ApiError.notFound();
    }
}
